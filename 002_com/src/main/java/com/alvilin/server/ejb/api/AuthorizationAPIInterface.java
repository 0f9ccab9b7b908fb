/*
 * Declares the remote EJB interface for permission checks on process help, users, roles,
 * instances, tasks, actions and policies. Single-target checks return a boolean, and every
 * Collection overload except canExecuteActionBulk also returns one boolean for its whole input.
 * canExecuteActionBulk returns a Set of ids instead, and the two Map-returning methods give a list
 * of Integer action ids per BigDecimal key. The instance operations in BPDInstanceAPIInterface do
 * no authorization of their own and direct callers here first.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;

public interface AuthorizationAPIInterface extends EJBObject
{
  boolean processHelp_canView(BigDecimal processHelpID) throws RemoteException, AlraNoException, AlraNoException;

  boolean processHelp_canEdit(BigDecimal processHelpID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canSearchOnUser(BigDecimal userID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canSearchOnUsers(Collection<BigDecimal> userIDs) throws RemoteException, AlraNoException, AlraNoException;

  boolean canSearchOnRole(BigDecimal roleID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canSearchOnRoles(Collection<BigDecimal> roleIDs) throws RemoteException, AlraNoException, AlraNoException;

  boolean canViewInstance(BigDecimal bpdInstanceID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canViewInstances(Collection<BigDecimal> bpdInstanceIDs) throws RemoteException, AlraNoException, AlraNoException;

  boolean canViewTask(BigDecimal taskID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canViewTasks(Collection<BigDecimal> taskIDs) throws RemoteException, AlraNoException, AlraNoException;

  boolean canReassignToUser(BigDecimal taskID, BigDecimal userID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * The task id comes first, then a Collection of user ids, and the answer is a single boolean for
   * the whole collection.
   */
  boolean canReassignsToUser(BigDecimal taskID, Collection<BigDecimal> userIDs) throws RemoteException, AlraNoException, AlraNoException;

  boolean canReassignToRole(BigDecimal taskID, BigDecimal roleID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canReassignsToRole(BigDecimal taskID, Collection<BigDecimal> roleIDs) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * actionID is an int code and targetID an untyped Object, so the caller must supply whichever id
   * type the action targets. BPDInstanceAPIInterface sends callers here before single-instance
   * abort, suspend, resume and due-date changes.
   */
  boolean canExecuteAction(int actionID, Object targetID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canExecuteActionAndThrowsNotAuthorized(int actionID, Object targetID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canExecutesAction(int actionID, Collection targetIDs) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * BPDInstanceAPIInterface names this method for the collection forms of those same instance
   * operations.
   */
  Set<BigDecimal> canExecuteActionBulk(int actionID, Collection targetIDs) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * actionIDs and bpdIDs are separate lists, and one snapshotID is passed alongside both.
   */
  Map<BigDecimal,List<Integer>> canExecuteBpdInstancesActions(List<Integer> actionIDs, List<BigDecimal> bpdIDs, BigDecimal snapshotID) throws RemoteException, AlraNoException, AlraNoException;

  Map<BigDecimal,List<Integer>> canExecuteTasksActions(List<Integer> actionIDs, List<BigDecimal> taskIDs, BigDecimal snapshotID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canExecuteStartProcess(BPDBusinessProcessDiagramImpl bpd, BigDecimal processID) throws RemoteException, AlraNoException, AlraNoException;

  boolean canSendEvent(BigDecimal processID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Here the action id is a BigDecimal, not the int code that the other action checks take.
   */
  boolean canExecuteActionByPolicy(int policyID, BigDecimal actionID) throws RemoteException, AlraNoException, AlraNoException;
}
