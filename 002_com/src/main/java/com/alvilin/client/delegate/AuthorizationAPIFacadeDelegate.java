/*
 * Declares the authorization checks offered through the delegate layer. They cover searching on
 * users or roles, viewing instances or tasks, reassigning tasks, starting a process, sending an
 * event, and running an action code against an object or a policy. Many checks come in pairs, one
 * taking a single id and one taking a collection. The bulk forms return a set, or a map from each
 * id to a list of action codes. The annotation names a JNDI constant and a remote interface for
 * this delegate.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

@DelegateBean(jndiConstant = "EJB_AUTHORIZATION_API_FACADE",
              remoteInterfaceName = "com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")
public interface AuthorizationAPIFacadeDelegate extends AbstractDelegate
{
   /**
    * Interface fields are implicitly public static final, so this string is a constant seen
    * through every implementation.
    */
   String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2006, 2016.\n\n";

   boolean canSearchOnUser(final BigDecimal userId) throws AlraNoException;

   boolean canSearchOnUsers(final Collection<BigDecimal> userIds) throws AlraNoException;

   boolean canSearchOnRole(final BigDecimal roleId) throws AlraNoException;

   boolean canSearchOnRoles(final Collection<BigDecimal> roleIds) throws AlraNoException;

   boolean canViewInstance(BigDecimal bpdInstanceId) throws AlraNoException;

   boolean canViewInstances(Collection<BigDecimal> instanceIds) throws AlraNoException;

   boolean canViewTask(BigDecimal taskId) throws AlraNoException;

   boolean canViewTasks(Collection<BigDecimal> taskIds) throws AlraNoException;



   boolean canReassignToUser(BigDecimal currentTaskId, BigDecimal destinationUserId) throws AlraNoException;

   boolean canReassignsToUser(BigDecimal currentTaskId, Collection<BigDecimal> destinationUserIds)
   throws AlraNoException;

   boolean canReassignToRole(BigDecimal currentTaskId, BigDecimal destinationRoleId) throws AlraNoException;

   boolean canReassignsToRole(BigDecimal currentTaskId, Collection<BigDecimal> destinationRoleIds)
   throws AlraNoException;

   boolean canExecuteStartProcess(VersioningContext contextDetails, BPDBusinessProcessDiagramImpl bpd,
                                  BigDecimal bpdinstanceid) throws AlraNoException;



   boolean canExecuteAction(int action, Object object) throws AlraNoException;

   /**
    * This overload adds an allPossibleParents flag that the two-argument form does not take.
    */
   boolean canExecuteAction(int action, Object object, boolean allPossibleParents) throws AlraNoException;

   boolean canExecuteActionAndThrowsNotAuthorized(int action, Object object) throws AlraNoException;

   boolean canExecuteActionAndThrowsNotAuthorized(int action, Object object, boolean allPossibleParents)
      throws AlraNoException;

   /**
    * Uses raw Set and Collection types, so element types are unchecked and callers must cast.
    */
   Set canExecuteActionBulk(int action, Collection objects) throws AlraNoException;

   boolean canExecutesAction(int action, Collection objects) throws AlraNoException;

   boolean processHelp_canView(final BigDecimal userId) throws AlraNoException;

   boolean processHelp_canEdit(final BigDecimal userId) throws AlraNoException;

   /**
    * Maps each instance id to a list of Integer action codes; the overload below adds an anyOne
    * flag.
    */
   Map<BigDecimal, List<Integer>> canExecuteBpdInstancesActions(final List<Integer> actions, final List<BigDecimal> instanceIds, final BigDecimal userId)
   throws AlraNoException;

   Map<BigDecimal, List<Integer>> canExecuteBpdInstancesActions(final List<Integer> actions, final List<BigDecimal> instanceIds, final BigDecimal userId, final boolean anyOne)
      throws AlraNoException;



   /**
    * Has the same shape as the instance form, but keyed by task id, with an anyOne overload after
    * it.
    */
   Map<BigDecimal, List<Integer>> canExecuteTasksActions(final List<Integer> actions, final List<BigDecimal> taskIds, final BigDecimal userId)
   throws AlraNoException;

   Map<BigDecimal, List<Integer>> canExecuteTasksActions(final List<Integer> actions, final List<BigDecimal> taskIds, final BigDecimal userId, final boolean anyOne)
      throws AlraNoException;

   boolean canSendEvent(final BigDecimal eventID) throws AlraNoException;

   boolean canExecuteActionByPolicy(int action, final BigDecimal policyId) throws AlraNoException;

}
