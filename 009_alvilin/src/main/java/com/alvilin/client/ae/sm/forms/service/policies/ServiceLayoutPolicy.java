/*
 * Converts GEF layout requests on the service diagram into model commands. Moves and adds become
 * MoveServiceItemCommand, with the dropped rectangle's origin shifted by the widget's content
 * offset. Label constraint changes keep the whole rectangle. Creation requests become either a
 * global exception handler or a palette-driven service item, depending on the creation template.
 * createChildEditPolicy makes only labels resizable, which matches the size being kept only for
 * labels. Target feedback is extended so move and add drags also refresh change-bounds feedback.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.forms.bpd.policies.TWDragFeedbackXYLayoutEditPolicy;
import com.alvilin.client.ae.gef.policies.TWNonResizableEditPolicy;
import com.alvilin.client.ae.gef.policies.TWResizableEditPolicy;
import com.alvilin.client.ae.sm.forms.service.command.ChangeServiceNoteConstraintsCommand;
import com.alvilin.client.ae.sm.forms.service.command.CreateGlobalExceptionHandlerCommand;
import com.alvilin.client.ae.sm.forms.service.command.CreateServiceItemCommand;
import com.alvilin.client.ae.sm.forms.service.command.MoveServiceItemCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceItemCreationTemplate;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class ServiceLayoutPolicy extends TWDragFeedbackXYLayoutEditPolicy {

   /**
    * Every use is guarded by isDebugEnabled, so the message strings are only built when debug
    * logging is on.
    */
   static private final Category logger = Category.getInstance(ServiceLayoutPolicy.class);

   /**
    * Handles a child dragged in from another container. Models that are not TWModelObject give
    * null, and so do error handlers. Other models get a move command whose location is set only
    * when the edit part and figure are the expected service item types.
    */
   protected Command createAddCommand(EditPart child, Object constraint) {

      if (logger.isDebugEnabled()) {
         logger.debug("BEGIN: createAddCommand(), child = " + child + ", constraint = " + constraint);
      }

      if (child.getModel() instanceof TWModelObject) {

         if (child.getModel() instanceof TWProcessItemErrorHandler) {
            //
            // Error handlers are not moved through an add request
            //
         	return null;
         }
         //
         // Never change parents
         //
         MoveServiceItemCommand command = new MoveServiceItemCommand();
         command.setServiceItem((TWModelObject) child.getModel());
         // When the edit part or its figure is of another type, the command is still returned but
         // no location is ever set on it.
         if (child instanceof ServiceItemEditPart) {
            if (((ServiceItemEditPart) child).getFigure() instanceof ServiceItemWidget) {
               ServiceItemWidget widget = (ServiceItemWidget) ((ServiceItemEditPart) child).getFigure();
               // The constraint must be a Rectangle, or the cast throws ClassCastException.
               Rectangle rect = (Rectangle) constraint;
               Point location = new Point(rect.x, rect.y);
               // The stored location is the rectangle origin minus this offset. For example, rect
               // (100, 80) with offset (10, 5) gives location (90, 75).
               Point offset = widget.findRequiredContentFigureOffset();
               location.x -= offset.x;
               location.y -= offset.y;
               command.setLocation(location);
            }
         }
         return command;
      }

      return null;
   }

   /**
    * Items, start points and global exception handlers are moved using only the rectangle origin.
    * Labels get the full rectangle, size included. Any other model gives null.
    */
   protected Command createChangeConstraintCommand(EditPart child, Object constraint) {

      if ((child.getModel() instanceof TWProcessItem) ||
         (child.getModel() instanceof TWProcessStartPoint) ||
         (child.getModel() instanceof TWProcessGlobalExceptionHandler)) {
         //
         // Move the Service Item;
         //
         MoveServiceItemCommand command = new MoveServiceItemCommand();
         command.setServiceItem((TWModelObject) child.getModel());
         // These casts are unconditional, so any model of the three types above must be shown by a
         // ServiceItemEditPart with a ServiceItemWidget figure, or this throws ClassCastException.
         ServiceItemEditPart editPart = (ServiceItemEditPart) child;
         ServiceItemWidget widget = (ServiceItemWidget) editPart.getFigure();
         // Width and height are dropped here, because these children get the non-resizable child
         // policy.
         Rectangle rect = (Rectangle) constraint;
         Point location = new Point(rect.x, rect.y);
         Point offset = widget.findRequiredContentFigureOffset();
         location.x -= offset.x;
         location.y -= offset.y;
         command.setLocation(location);
         return command;
      } else if (child.getModel() instanceof TWProcessLabel) {
         //
         // Just change the Note constraints
         //
         Rectangle rect = (Rectangle) constraint;
         ChangeServiceNoteConstraintsCommand command = new ChangeServiceNoteConstraintsCommand();
         command.setServiceNote((TWProcessLabel) child.getModel());
         command.setConstraints(rect);
         return command;
      }

      return null;
   }

   /**
    * The request's new object type must be a ServiceItemCreationTemplate. The exception branch
    * logs and returns early, so the shared trace at the end only runs for ordinary service items.
    */
   protected Command getCreateCommand(CreateRequest request) {

      ServiceItemCreationTemplate template = (ServiceItemCreationTemplate) request.getNewObjectType();

      Command result;

      if (template.isExceptionItem()) {

         CreateGlobalExceptionHandlerCommand command = new CreateGlobalExceptionHandlerCommand();
         command.setService(((TWServiceModel) getHost().getModel()).getService());

         // Only the x and y of the inherited constraint are passed to the handler command.
         Rectangle constraint = (Rectangle) getConstraintFor(request);

         command.setX(constraint.x);
         command.setY(constraint.y);

         // A command that cannot execute is replaced with null, so GEF sees no command for this
         // request.
         if (!command.canExecute()) {
            command = null;
         }

         if (logger.isDebugEnabled()) {
            logger.debug("END: getCreateCommand(), result = " + command);
         }

         return command;
      } else {
         CreateServiceItemCommand command = new CreateServiceItemCommand();
         command.setService(((TWServiceModel) getHost().getModel()).getService());
         // The palette item's name and command class are handed over, along with the viewer, and
         // the creation itself is left to the command.
         command.setPaletteItemName(template.getPaletteItemName());
         command.setPaletteItemCommandClass(template.getCommandClass());
         command.setViewer(getHost().getViewer());

         Rectangle constraint = (Rectangle) getConstraintFor(request);
         if (logger.isDebugEnabled()) {
            logger.debug("constraint: " + constraint);
         }
         // Unlike the exception branch, the whole rectangle is passed on as the location.
         command.setLocation(constraint);
         result = command;
      }

      if (logger.isDebugEnabled()) {
         logger.debug("END: getCreateCommand(), result = " + result);
      }

      return result;
   }

   /**
    * Delete-dependant requests contribute no command.
    */
   protected Command getDeleteDependantCommand(Request request) {

      return null;
   }

   /**
    * Labels can be resized; every other child can only be moved. createChangeConstraintCommand
    * relies on this split.
    */
   protected EditPolicy createChildEditPolicy(EditPart child) {
      if (logger.isDebugEnabled()) {
         logger.debug("createChildEditPolicy(), child = " + child);
      }

      if (child.getModel() instanceof com.alvilin.client.persistence.TWProcessLabel) {
         return new TWResizableEditPolicy();
      } else {
         return new TWNonResizableEditPolicy();
      }
   }

   /**
    * overridden so we also updateChangeBoundsFeedback for move and add requests
    */
   public void showTargetFeedback(Request request) {
      // The base feedback runs first, then change-bounds feedback is added only for move and add
      // requests that really are ChangeBoundsRequest instances.
      super.showTargetFeedback(request);

      if (REQ_MOVE.equals(request.getType()) || REQ_ADD.equals(request.getType())) {
         if (request instanceof ChangeBoundsRequest ) {
            updateChangeBoundsFeedback((ChangeBoundsRequest)request);
         }
      }
   }
}
