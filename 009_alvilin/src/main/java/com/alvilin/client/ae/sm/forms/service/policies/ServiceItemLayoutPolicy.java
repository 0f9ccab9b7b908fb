/*
 * Lays out children on a service item, which in practice means attached exception handlers. A
 * handler can be created or moved only when findAttachedExceptionLocation yields a position id for
 * the rectangle's top edge. Handler children get a non-resizable policy. Target feedback turns the
 * item's ports on during move, add and create requests, and eraseTargetFeedback turns them off.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.forms.bpd.policies.TWDragFeedbackXYLayoutEditPolicy;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.policies.TWNonResizableEditPolicy;
import com.alvilin.client.ae.sm.forms.service.command.CreateAttachedExceptionCommand;
import com.alvilin.client.ae.sm.forms.service.command.MoveAttachedExceptionCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemErrorHandlerEditPart;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceItemCreationTemplate;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.component.exception.persistence.ExceptionComponent;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class ServiceItemLayoutPolicy extends TWDragFeedbackXYLayoutEditPolicy
{
  private static final Category logger = Category.getInstance(ServiceItemLayoutPolicy.class);

  protected Command createAddCommand(EditPart child, Object constraint)
  {
    // Children cannot be moved into a service item from elsewhere.
    return null;
  }

  protected Command createChangeConstraintCommand(EditPart child, Object constraint)
  {
    // Only attached error handlers can be moved, and the move of any other child gives null.
    if (child instanceof ServiceItemErrorHandlerEditPart)
    {
      MoveAttachedExceptionCommand command = new MoveAttachedExceptionCommand();
      TWProcessItemErrorHandler errorHandler = (TWProcessItemErrorHandler) ((ServiceItemErrorHandlerEditPart) child).getModel();
      command.setErrorHandler(errorHandler);

      // The constraint must be a Rectangle. Its top edge and the handler's current figure bounds
      // choose the new position id, with the true flag used for moves.
      Rectangle rect = (Rectangle) constraint;

      String newPositionId = ((ServiceItemEditPart) getHost())
          .findAttachedExceptionLocation(rect.getTop(), ((TWAbstractGraphicalEditPart) child)
              .getFigure().getBounds(), true);
      command.setLocationId(newPositionId);

      return command;
    }
    return null;
  }

  protected Command getCreateCommand(CreateRequest request)
  {
    // The new object type must be a ServiceItemCreationTemplate. Only exception templates placed
    // on a TWProcessItem host get a command.
    if (((ServiceItemCreationTemplate) request.getNewObjectType()).isExceptionItem())
    {
      Object o = getHost().getModel();
      if (o instanceof TWProcessItem)
      {
        TWProcessItem item = (TWProcessItem) o;
        CreateAttachedExceptionCommand command = new CreateAttachedExceptionCommand();
        command.setParentServiceItem(item);
        Rectangle constraint = (Rectangle) getConstraintFor(request);
        // On creation there are no bounds yet, so null and false are passed, unlike the move case
        // above.
        String newPositionId = ((ServiceItemEditPart) getHost()).findAttachedExceptionLocation(
            constraint.getTop(), null, false);
        if (logger.isDebugEnabled())
        {
          logger.debug("newPositionId = " + newPositionId);
        }
        // A null position id means no place was found, and creation is refused by returning null.
        if (newPositionId != null)
        {
          command.setPositionId(newPositionId);
          return command;
        }
      }
    }
    return null;
  }

  protected Command getDeleteDependantCommand(Request request)
  {
    // Dependants of a child are not deleted through this policy.
    return null;
  }

  protected EditPolicy createChildEditPolicy(EditPart child)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("createChildEditPolicy(), child = " + child);
    }
    // Children whose component is an ExceptionComponent get a non-resizable policy, so they can be
    // moved but not resized. Any other child gets the parent class's policy.
    if (child.getModel() instanceof TWProcessItem
        && ((TWProcessItem) child.getModel()).getTWComponentPO() instanceof ExceptionComponent)
    {
      return new TWNonResizableEditPolicy();
    }
    else
    {
      return super.createChildEditPolicy(child);
    }
  }

  public void eraseTargetFeedback(Request request)
  {
    // Ports are hidden again once feedback is erased, which undoes what showTargetFeedback turned
    // on.
    super.eraseTargetFeedback(request);
    ((ServiceItemWidget) ((ServiceItemEditPart) getHost()).getFigure()).setShowPorts(false);

  }

  public void showTargetFeedback(Request request)
  {
    super.showTargetFeedback(request);

    // For move and add, ports are shown only for a ChangeBoundsRequest, after updating its bounds
    // feedback. Any CreateRequest shows them directly.
    if (RequestConstants.REQ_MOVE.equals(request.getType())
        || RequestConstants.REQ_ADD.equals(request.getType()))
    {

      if (request instanceof ChangeBoundsRequest)
      {
        ChangeBoundsRequest cbr = (ChangeBoundsRequest) request;
        updateChangeBoundsFeedback(cbr);
        ((ServiceItemWidget) ((ServiceItemEditPart) getHost()).getFigure()).setShowPorts(true);
      }
    }
    else if (request instanceof CreateRequest)
    {
      CreateRequest createRequest = (CreateRequest) request;
      ((ServiceItemWidget) ((ServiceItemEditPart) getHost()).getFigure()).setShowPorts(true);
    }
  }
}
