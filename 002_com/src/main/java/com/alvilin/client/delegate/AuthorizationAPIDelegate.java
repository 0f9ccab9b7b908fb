/*
 * Declares the client-side authorization checks as a delegate interface: boolean questions about
 * users, roles, process instances, tasks, task reassignment targets, events, process start and
 * policy-based actions. Most single-id checks have a collection variant. The bulk variants return
 * sets or maps of ids instead of one boolean. Every method declares AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both attribute values are plain strings, so renaming the JNDI constant or the remote interface
 * class is not caught at compile time.
 */
@DelegateBean(jndiConstant = "EJB_AUTHORIZATION_API",
   remoteInterfaceName = "com.alvilin.server.ejb.api.AuthorizationAPIInterface")

public interface AuthorizationAPIDelegate extends AbstractDelegate
{
   /**
    * Help access is asked for a user id; viewing and editing are checked separately.
    */
   public boolean processHelp_canView(BigDecimal userId) throws AlraNoException;

   public boolean processHelp_canEdit(BigDecimal userId) throws AlraNoException;

   public boolean canSearchOnUser(BigDecimal userId) throws AlraNoException;

   /**
    * Collection variants mirror the single-id checks and answer with one boolean for the whole
    * collection.
    */
   public boolean canSearchOnUsers(Collection<BigDecimal> userIds) throws AlraNoException;

   public boolean canSearchOnRole(BigDecimal roleId) throws AlraNoException;

   public boolean canSearchOnRoles(Collection<BigDecimal> roleIds) throws AlraNoException;

   public boolean canViewInstance(BigDecimal instanceId) throws AlraNoException;

   public boolean canViewInstances(Collection<BigDecimal> instanceIds) throws AlraNoException;

   public boolean canViewTask(BigDecimal taskId) throws AlraNoException;

   public boolean canViewTasks(Collection<BigDecimal> taskIds) throws AlraNoException;

   public boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws AlraNoException;

   public boolean canReassignsToUser(BigDecimal taskId, Collection<BigDecimal> userIds) throws AlraNoException;

   public boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws AlraNoException;

   public boolean canReassignsToRole(BigDecimal taskId, Collection<BigDecimal> roleIds) throws AlraNoException;

   // returns true if no exception, otherwise, NotAuthorizedException is thrown
   public boolean canExecuteAction(int action, Object targetId) throws AlraNoException;

   public boolean canExecuteActionAndThrowsNotAuthorized(int action, Object target) throws AlraNoException;

   // returns true if have permissions to execute action on all passed targets,
   // otherwise, NotAuthorizedException is thrown
   public boolean canExecutesAction(int action, Collection targets) throws AlraNoException;
   
   /**
    * Returns a Set<BigDecimal> rather than a boolean. targetIds is a raw Collection, so its
    * element types are not checked at compile time.
    */
   public Set<BigDecimal> canExecuteActionBulk(int action, Collection targetIds) throws AlraNoException;

   /**
    * Takes the user explicitly and returns a map keyed by BigDecimal, with a list of Integer
    * action ids for each key.
    */
   public Map<BigDecimal, List<Integer>> canExecuteBpdInstancesActions(List<Integer> actionIds, List<BigDecimal> instanceIds,
      BigDecimal userId) throws AlraNoException;

   public Map<BigDecimal, List<Integer>> canExecuteTasksActions(List<Integer> actionIds, List<BigDecimal> taskIds,
      BigDecimal userId) throws AlraNoException;

   public boolean canExecuteStartProcess(BPDBusinessProcessDiagramImpl bpd, BigDecimal userId) throws AlraNoException;

   public boolean canSendEvent(BigDecimal bpdInstanceId) throws AlraNoException;

   /**
    * Check if policy data defines the group with currently logged user/principal associated.
    */
   public boolean canExecuteActionByPolicy(int action, BigDecimal policyInstanceId) throws AlraNoException;
}
