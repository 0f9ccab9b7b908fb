/*
 * Lets events be attached to an activity's boundary; the host edit part is always treated as a
 * FlowObjectEditPart. Moving or adding a child that ActivityAE.canAttachedToActivity accepts
 * yields a MoveAttachedEventCommand. Dropping an attachable palette template yields a
 * CreateAttachedEventCommand. Both take a position id from the host's findAttachedEventLocation,
 * fed with the top-centre point of the constraint rectangle. For example, a constraint
 * (40,10,20,30) gives the point (50,10). During drag feedback the host's FlowObjectWidget ports
 * are shown, and they are hidden again when feedback is erased. Any other child or request gets
 * null, so GEF treats it as not executable.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.forms.bpd.command.CreateAttachedEventCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveAttachedEventCommand;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;
import com.alvilin.client.ae.gef.policies.TWNonResizableEditPolicy;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class ActivityLayoutPolicy extends TWDragFeedbackXYLayoutEditPolicy {
  private static final Category logger = Category.getInstance(ActivityLayoutPolicy.class);

  /**
   * Handles a child dragged in from another container. It builds the same move command as a
   * reposition, passing the child's current figure bounds and true.
   */
  protected Command createAddCommand(EditPart child, Object constraint) {
    if (ActivityAE.canAttachedToActivity(child)) {
      MoveAttachedEventCommand command = new MoveAttachedEventCommand();
      command.setEvent((BPDViewFlowObject) child.getModel());
      String newLocationId = ((FlowObjectEditPart)getHost()).findAttachedEventLocation(((Rectangle)constraint).getTop(),
        (((FlowObjectEditPart)child).getFigure().getBounds()), true);
      command.setNewPositionId(newLocationId);
      command.setBpdActivity((BPDViewFlowObject) getHost().getModel());
      return command;
    }
    return null;
  }

  /**
   * Handles a reposition inside the activity. The move command is returned even when
   * findAttachedEventLocation returns null.
   */
  protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
    if (ActivityAE.canAttachedToActivity(child)) {
      MoveAttachedEventCommand command = new MoveAttachedEventCommand();
      command.setEvent((BPDViewFlowObject) child.getModel());
      Point originalLocation = ((Rectangle)constraint).getTop();
      if (logger.isDebugEnabled()) logger.debug(">>> originalLocation = " + originalLocation);
      String newLocationId = ((FlowObjectEditPart)getHost()).findAttachedEventLocation(originalLocation,
        ((FlowObjectEditPart)child).getFigure().getBounds(), true);
      if (logger.isDebugEnabled()) logger.debug("newLocationId = " + newLocationId);
      command.setNewPositionId(newLocationId);
      command.setBpdActivity((BPDViewFlowObject) getHost().getModel());
      return command;
    }
    return null;
  }

  /**
   * The request's new object type must be a BPDFlowObjectCreationTemplate, because it is cast
   * before any check.
   */
  protected Command getCreateCommand(CreateRequest request) {
    if (((BPDFlowObjectCreationTemplate)request.getNewObjectType()).canAttachToActivity()) {
      CreateAttachedEventCommand command = new CreateAttachedEventCommand();
      command.setPaletteItemName(((BPDFlowObjectCreationTemplate)
        request.getNewObjectType()).getPaletteItemName());
      command.setPaletteItemCommandClass(((BPDFlowObjectCreationTemplate)
        request.getNewObjectType()).getCommandClass());
      command.setViewer(getHost().getViewer());
      command.setParentFlowObject((BPDViewFlowObject) getHost().getModel());
      Rectangle constraint = (Rectangle) getConstraintFor(request);
      // Unlike the move paths, this call passes null bounds and false, since no child figure
      // exists yet.
      String newPositionId = ((FlowObjectEditPart)getHost()).findAttachedEventLocation(constraint.getTop(), null, false);
      if (logger.isDebugEnabled()) logger.debug("newPositionId = " + newPositionId);
      // A null position id means no command, so the drop onto the activity is refused.
      if (newPositionId != null) {
        command.setPositionId(newPositionId);
        return command;
      }
    }
    return null;
  }

  /**
   * Returning null means delete-dependant requests add nothing for children of an activity.
   */
  protected Command getDeleteDependantCommand(Request request) {
    return null;
  }

  /**
   * Children whose model is a BPDViewFlowObject with a BPDViewEvent component get a non-resizable
   * policy; other children get the inherited default.
   */
  protected EditPolicy createChildEditPolicy(EditPart child) {
    if (logger.isDebugEnabled()) logger.debug("createChildEditPolicy(), child = " + child);
    if ((child.getModel() instanceof BPDViewFlowObject) &&
      (((BPDViewFlowObject)child.getModel()).getComponent() instanceof BPDViewEvent)) {
      return new TWNonResizableEditPolicy();
    }
    return super.createChildEditPolicy(child);
  }

  /**
   * Counterpart of showTargetFeedback: the base feedback is erased first, then the port marks are
   * switched off.
   */
  public void eraseTargetFeedback(Request request) {
    super.eraseTargetFeedback(request);
    // turn off anchor preview marks
    ((FlowObjectWidget) ((FlowObjectEditPart)getHost()).getFigure()).setShowPorts(false);
  }

  public void showTargetFeedback(Request request) {
    super.showTargetFeedback(request);
    // A move or add request that is not a ChangeBoundsRequest falls into neither branch, so it
    // shows no ports.
    if (RequestConstants.REQ_MOVE.equals(request.getType()) ||
          RequestConstants.REQ_ADD.equals(request.getType())) {
      if (request instanceof ChangeBoundsRequest) {
        ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest) request;
        super.updateChangeBoundsFeedback(changeBoundsRequest);
        // turn ON anchor preview marks
        ((FlowObjectWidget) ((FlowObjectEditPart)getHost()).getFigure()).setShowPorts(true);
      }
    } else if (request instanceof CreateRequest) {
      CreateRequest createRequest = (CreateRequest) request;
      // turn ON anchor preview marks
      ((FlowObjectWidget) ((FlowObjectEditPart)getHost()).getFigure()).setShowPorts(true);
    }
  }

}
