/*
 * Builds the delete command for a service connection. It wraps the host's model in a
 * DeleteServiceLinkCommand.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceLinkCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;
import com.alvilin.client.persistence.TWProcessConnection;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ServiceConnectionComponentEditPolicy extends ComponentEditPolicy
{
  private static final Category logger = Category.getInstance(ServiceConnectionComponentEditPolicy.class);

  protected Command createDeleteCommand(GroupRequest deleteRequest)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: createDeleteCommand()");
    }

    DeleteServiceLinkCommand deleteCommand = new DeleteServiceLinkCommand();
    // The host is assumed to be a ServiceConnectionEditPart whose model is a TWProcessConnection,
    // and a ClassCastException is thrown otherwise.
    deleteCommand.setConnection((TWProcessConnection) ((ServiceConnectionEditPart) getHost()).getModel());
    
    if (logger.isDebugEnabled())
    {
      logger.debug("END: createDeleteCommand(), result = " + deleteCommand);
    }
    return deleteCommand;
  }
}
