/*
 * Turns a delete request into a command that matches the kind of the host edit part. Service items
 * and attached error handlers get a DeleteServiceItemCommand. Notes get a DeleteServiceNoteCommand
 * with the label set on it. Any other host gets a null command.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceItemCommand;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceNoteCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemErrorHandlerEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceNoteEditPart;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLabel;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ServiceComponentEditPolicy extends ComponentEditPolicy
{
  private static final Category logger = Category.getInstance(ServiceComponentEditPolicy.class);

  protected Command createDeleteCommand(GroupRequest deleteRequest)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: createDeleteCommand()");
    }

    // The value stays null when no branch matches, and GEF treats a null command as a delete that
    // cannot run.
    Command deleteCommand = null;
    if (getHost() instanceof ServiceItemEditPart)
    {
      // An item edit part whose model is not a TWProcessItem falls through and leaves the command
      // null.
      if (((ServiceItemEditPart) getHost()).getModel() instanceof TWProcessItem)
      {
        TWProcessItem serviceItem = (TWProcessItem) ((ServiceItemEditPart) getHost()).getModel();
        deleteCommand = new DeleteServiceItemCommand(serviceItem);
      }
    }

    // The checks are separate ifs, not else-ifs, so a host that matched an earlier one and also
    // matches this one ends up with the later command.
    if (getHost() instanceof ServiceItemErrorHandlerEditPart)
    {
      if (((ServiceItemErrorHandlerEditPart) getHost()).getModel() instanceof TWProcessItemErrorHandler)
      {
        TWProcessItemErrorHandler item = (TWProcessItemErrorHandler) ((ServiceItemErrorHandlerEditPart) getHost())
            .getModel();
        deleteCommand = new DeleteServiceItemCommand(item);
      }
    }

    if (getHost() instanceof ServiceNoteEditPart)
    {
      // The model is cast without a check, so a note edit part must hold a TWProcessLabel.
      TWProcessLabel label = (TWProcessLabel) ((ServiceNoteEditPart) getHost()).getModel();
      // This command takes its note through a setter, so the label must be set before the command
      // is returned.
      deleteCommand = new DeleteServiceNoteCommand();
      ((DeleteServiceNoteCommand) deleteCommand).setServiceNote(label);
    }

    if (logger.isDebugEnabled())
    {
      logger.debug("END: createDeleteCommand(), result = " + deleteCommand);
    }
    return deleteCommand;
  }
}
