/*
 * Handles link creation and reconnection on service items. Creating a link happens in two calls.
 * getConnectionCreateCommand makes a CreateServiceLinkCommand with the host as source, stores the
 * mouse location in it, and sets it as the request's start command. getConnectionCompleteCommand
 * later takes that same command, sets the target, and works out port location ids at both ends.
 * Reconnecting keeps one end's item and port id from the current link and computes the port id for
 * the moved end.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.controller.TWAbstractStepEditPart;
import com.alvilin.client.ae.gef.policies.TWAbstractStepEditPolicy;
import com.alvilin.client.ae.sm.forms.service.command.CreateServiceLinkCommand;
import com.alvilin.client.ae.sm.forms.service.command.ReconnectServiceLinkCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;
import com.alvilin.client.ae.sm.forms.service.view.ServiceLinkWidget;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class ServiceItemEditPolicy extends TWAbstractStepEditPolicy
{
  private static final Category logger = Category.getInstance(ServiceItemEditPolicy.class);

  static boolean foo = false;

  /**
   * Draws the line that follows the mouse during a link drag as a ServiceLinkWidget, so the
   * preview looks like a real link.
   */
  protected Connection createDummyConnection(Request req)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("createDummyConnection(), request.getClass() = " + req.getClass());
    }
    return new ServiceLinkWidget();
  }

  protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("getConnectionCompleteCommand(), request = " + request + ", request.getLocation() = "
          + request.getLocation());
    }

    // A start point is never accepted as a link target, so completing a link on one gives no
    // command.
    if (getHost().getModel() instanceof TWProcessStartPoint)
    {
      return null;
    }

    // The cast assumes getConnectionCreateCommand on the source item has stored its
    // CreateServiceLinkCommand as the start command.
    CreateServiceLinkCommand command = (CreateServiceLinkCommand) request.getStartCommand();
    command.setTarget(getItem());
    // The target is set first so canExecute can judge this source and target pair. It is cleared
    // on refusal so the shared start command does not keep a target the user was only hovering
    // over.
    if (!command.canExecute())
    {
      command.setTarget(null);
      return null;
    }

    TWAbstractStepEditPart sourceEditPart = (TWAbstractStepEditPart) request.getSourceEditPart();
    // The source port comes from the location stored when the drag began, not the current mouse
    // position. That point is made relative to the source item and then mapped to a port id on its
    // boundary.
    Point sourceLocation = pointRelativeToFlowObject(sourceEditPart, command.getOriginalSourceLocation());
    String sourceLocationId = sourceEditPart.translateToPortsBoundary(sourceLocation);

    TWAbstractStepEditPart targetEditPart = (TWAbstractStepEditPart) request.getTargetEditPart();
    // The drop point is mapped in the same way to a port id on the target item's boundary.
    Point targetLocation = pointRelativeToFlowObject(targetEditPart, request.getLocation());
    String targetLocationId = ((TWAbstractStepEditPart) request.getTargetEditPart())
        .translateToPortsBoundary(targetLocation);

    command.setSourcePortLocationId(sourceLocationId);
    command.setTargetPortLocationId(targetLocationId);
    return command;
  }

  protected Command getConnectionCreateCommand(CreateConnectionRequest request)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("getConnectionCreateCommand(), request.getLocation() = " + request.getLocation());
    }

    CreateServiceLinkCommand command = new CreateServiceLinkCommand();

    // The host's model becomes the link source, and the command is only passed on if canExecute
    // accepts that source.
    TWModelObject source = (TWModelObject) ((TWAbstractGraphicalEditPart) getHost()).getModel();
    command.setSource(source);
    if (command.canExecute())
    {
      // The start location is kept on the command so the completion step can later work out the
      // source port from it.
      command.setOriginalSourceLocation(request.getLocation());
      request.setStartCommand(command);
    }
    else
    {
      if (logger.isDebugEnabled())
      {
        logger.debug("END: getConnectionCreateCommand(), command = null");
      }

      return null;
    }
    if (logger.isDebugEnabled())
    {
      logger.debug("END: getConnectionCreateCommand(), command = " + command);
    }

    return command;
  }

  /**
   * Returns the host's model, which is used as the link target when a link is completed.
   */
  private TWModelObject getItem()
  {
    return (TWModelObject) ((TWAbstractStepEditPart) getHost()).getModel();
  }

  protected Command getReconnectTargetCommand(ReconnectRequest request)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("getReconnectTargetCommand(), request.getTarget() = " + request.getTarget()
          + ", request.getLocation() = " + request.getLocation());
    }
    ReconnectServiceLinkCommand command = new ReconnectServiceLinkCommand();
    ServiceConnectionEditPart connectionPart = (ServiceConnectionEditPart) request.getConnectionEditPart();
    command.setViewer(connectionPart.getViewer());
    command.setConnection(connectionPart.getModelConnection());

    // The link's source end does not move. Its item is the model of the parent of the connection's
    // source edit part, and its port id is copied from the existing link.
    command.setSource((TWModelObject) request.getConnectionEditPart().getSource().getParent().getModel());
    command.setSourceLocationId(connectionPart.getModelConnection().getFromItemPort().getLocationId());

    // The new target is the edit part under the mouse, and the drop point is mapped to a port id
    // on its boundary.
    command.setTarget((TWModelObject) request.getTarget().getModel());
    TWAbstractStepEditPart targetEditPart = (TWAbstractStepEditPart) request.getTarget();
    Point targetLocation = pointRelativeToFlowObject(targetEditPart, request.getLocation());
    String targetLocationId = targetEditPart.translateToPortsBoundary(targetLocation);
    command.setTargetLocationId(targetLocationId);

    // A command that cannot execute is turned into null so GEF shows the reconnect as not allowed.
    if (command.canExecute())
    {
      return command;
    }
    return null;
  }

  protected Command getReconnectSourceCommand(ReconnectRequest request)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("getReconnectSourceCommand()");
    }

    ReconnectServiceLinkCommand command = new ReconnectServiceLinkCommand();
    ServiceConnectionEditPart connectionPart = (ServiceConnectionEditPart) request.getConnectionEditPart();

    command.setViewer(connectionPart.getViewer());
    command.setConnection(connectionPart.getModelConnection());

    // This mirrors getReconnectTargetCommand. The target end and its port id stay as they are, and
    // the item under the mouse becomes the new source.
    command.setTarget((TWModelObject) request.getConnectionEditPart().getTarget().getParent().getModel());
    command.setTargetLocationId(connectionPart.getModelConnection().getToItemPort().getLocationId());

    command.setSource((TWModelObject) request.getTarget().getModel());
    TWAbstractStepEditPart sourceEditPart = (TWAbstractStepEditPart) request.getTarget();
    Point sourceLocation = pointRelativeToFlowObject(sourceEditPart, request.getLocation());
    String sourceLocationId = sourceEditPart.translateToPortsBoundary(sourceLocation);
    command.setSourceLocationId(sourceLocationId);

    if (command.canExecute())
    {
      return command;
    }
    return null;
  }
}
