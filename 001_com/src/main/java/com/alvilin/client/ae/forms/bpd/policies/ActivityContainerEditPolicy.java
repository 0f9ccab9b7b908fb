package com.alvilin.client.ae.forms.bpd.policies;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Container policy for an activity; it never produces a command, so GEF treats orphan and create
 * requests on this host as not executable.
 */
public class ActivityContainerEditPolicy extends ContainerEditPolicy {
  private static final Category logger = Category.getInstance(ActivityContainerEditPolicy.class);


  /**
   * Returns a command to remove the children specified in the given request.
   * @return <code>null</code> if no children can be orphaned.
   */
  protected Command getOrphanChildrenCommand(GroupRequest request) {
    if (logger.isDebugEnabled()) logger.debug("getOrphanChildrenCommand(), request = " + request);
    // Returning null means children can never be orphaned out of an activity through this policy.
    return null;
  }

  /**
   * @return the command to perform the Create
   */
  protected Command getCreateCommand(CreateRequest request) {
    if (logger.isDebugEnabled()) logger.debug("getCreateCommand(), request = " + request);
    // Creation inside an activity is handled by ActivityLayoutPolicy, not here.
    return null;
  }
}
