package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.component.connection.common.ae.BPDConnectionWidget;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.forms.bpd.command.CreateSequenceFlowCommand;
import com.alvilin.client.ae.forms.bpd.command.ReconnectFlowCommand;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.gef.policies.TWAbstractStepEditPolicy;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Class purpose is to support AND SUPPLEMENT connectable behavior of FlowObjects:
 *  To make Flow object able to serve as a SOURCE / TARGET for a Flow.
 */
public class FlowObjectEditPolicy extends TWAbstractStepEditPolicy {
  private static final Category logger = Category.getInstance(FlowObjectEditPolicy.class);

  /**
   * Draws the rubber-band line while a new flow is dragged out.
   */
  protected Connection createDummyConnection(Request req) {
    if (logger.isDebugEnabled()) logger.debug("createDummyConnection(), request.getClass() = " + req.getClass());
    // for create new connections
    return new BPDConnectionWidget();
  }

  /**
   * Completes a flow started in getConnectionCreateCommand; the start command must be a
   * CreateSequenceFlowCommand or the cast fails.
   */
  protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
    if (logger.isDebugEnabled()) logger.debug("getConnectionCompleteCommand(), request = " + request +
      ", request.getLocation() = " + request.getLocation());
    // The same command object carries the source and its original click point from the start of
    // the drag.
    CreateSequenceFlowCommand command = (CreateSequenceFlowCommand) request.getStartCommand();
    command.setTarget(getFlowObject());
    //-- Adjust source and target
    // Get source flow object
    AbstractGraphicalEditPart sourceEditPart = (AbstractGraphicalEditPart) request.getSourceEditPart();
    // Calculate relative location
    Point sourceLocation = pointRelativeToFlowObject(
      (FlowObjectEditPart) sourceEditPart, command.getOriginalSourceLocation());
    // Convert relative location to appropriate anchor
    String sourceLocationId = ((FlowObjectEditPart) sourceEditPart).translateToPortsBoundary(sourceLocation);
    // Get targeted flow object
    AbstractGraphicalEditPart targetEditPart = (AbstractGraphicalEditPart) request.getTargetEditPart();
    // Calculate relative location
    Point targetLocation = pointRelativeToFlowObject((FlowObjectEditPart) targetEditPart, request.getLocation());
    // Convert relative location to appropriate anchor
    String targetLocationId = ((FlowObjectEditPart)request.
      getTargetEditPart()).translateToPortsBoundary(targetLocation);
    // Both ends are stored as port ids derived from the click points, not raw coordinates.
    command.setSourcePortLocationId(sourceLocationId);
    command.setTargetPortLocationId(targetLocationId);
    //-- End adjust source and target
    return command;
  }

  /** Allow source node of the potential connection */
  protected Command getConnectionCreateCommand(CreateConnectionRequest req) {
    if (logger.isDebugEnabled()) logger.debug("getConnectionCreateCommand(), request.getLocation() = " + req.getLocation());
    // The click point is kept so the source port can be chosen only when the connection completes.
    CreateSequenceFlowCommand command = new CreateSequenceFlowCommand();
    command.setSource(getFlowObject());
    command.setOriginalSourceLocation(req.getLocation());
    // Storing the start command is what lets getConnectionCompleteCommand retrieve it.
    req.setStartCommand(command);
    return command;
  }

  private BPDViewFlowObject getFlowObject() {
    return (BPDViewFlowObject) ((FlowObjectEditPart)getHost()).getModel();
  }

  /**
   * Moves the target end of an existing flow to the flow object under the request, snapping to the
   * nearest port boundary.
   */
  protected Command getReconnectTargetCommand(final ReconnectRequest request) {
    if (logger.isDebugEnabled()) logger.debug("getReconnectTargetCommand(), request.getTarget() = " + request.getTarget() +
      ", request.getLocation() = " + request.getLocation());
    //-- Start adjust target
    ReconnectFlowCommand command = new ReconnectFlowCommand();
    // True marks the target end; getReconnectSourceCommand passes false.
    command.setTarget(true);
    command.setFlow((BPDViewFlow) request.getConnectionEditPart().getModel());
    command.setNewFlowObject((BPDViewFlowObject) request.getTarget().getModel());
    // Get targeted flow object
    FlowObjectEditPart targetEditPart = (FlowObjectEditPart) request.getTarget();
    // Calculate relative location
    Point targetLocation = pointRelativeToFlowObject(targetEditPart, request.getLocation());
    // Convert relative location to appropriate anchor
    String targetLocationId = targetEditPart.translateToPortsBoundary(targetLocation);
    command.setPortPositionId(targetLocationId);
    //-- End adjust target
    return command;
  }

  /**
   * Moves the source end; the new object still comes from request.getTarget(), which is the object
   * being dropped on.
   */
  protected Command getReconnectSourceCommand(ReconnectRequest request) {
    if (logger.isDebugEnabled()) logger.debug("getReconnectSourceCommand()");
    //-- Start adjust source
    ReconnectFlowCommand command = new ReconnectFlowCommand();
    command.setTarget(false);
    command.setFlow((BPDViewFlow) request.getConnectionEditPart().getModel());
    command.setNewFlowObject((BPDViewFlowObject) request.getTarget().getModel());
    // Get targeted flow object
    FlowObjectEditPart targetEditPart = (FlowObjectEditPart) request.getTarget();
    // Calculate relative location
    Point targetLocation = pointRelativeToFlowObject(targetEditPart, request.getLocation());
    // Convert relative location to appropriate anchor
    String targetLocationId = targetEditPart.translateToPortsBoundary(targetLocation);
    command.setPortPositionId(targetLocationId);
    //-- End adjust source
    return command;
  }
}
