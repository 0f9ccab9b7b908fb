/*
 * Container policy for service diagrams that only logs requests. Orphan and create requests both
 * get null, and GEF reads null as an operation that cannot run.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public class ServiceContainerEditPolicy extends ContainerEditPolicy
{
  private static final Category logger = Category.getInstance(ServiceContainerEditPolicy.class);

  protected Command getOrphanChildrenCommand(GroupRequest request)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("getOrphanChildrenCommand(), request = " + request);
    }

    // Children cannot be removed from this container through orphan requests.
    return null;
  }

  protected Command getCreateCommand(CreateRequest request)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("getCreateCommand(), request = " + request);
    }

    // Creation in the container is not handled here, only logged.
    return null;
  }
}
