package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBObject;

/**
 * Remote API for task assignment, due dates, priority and subject. Single-task methods return a
 * boolean, while collection methods return how many tasks were changed, so a partial success
 * returns a count below the collection size.
 */
public interface TaskAPIInterface extends EJBObject
{
  /**
   * @param taskID -1 is treated as the wildcard. set to Task.ANY_ID, to (re)assign any task to himself
   * @throws com.alvilin.core.AlraNoException if no tasks were assigned.
   * @throws java.rmi.RemoteException
   * @see #assignTasks(java.util.Collection)
   */
  boolean assignTask(BigDecimal taskID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @throws com.alvilin.core.AlraNoException if no tasks were assigned.
   * @throws java.rmi.RemoteException
   * @see #assignTasks(java.util.Collection,java.math.BigDecimal)
   */
  boolean assignTask(BigDecimal taskID, BigDecimal userID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * assigns a collection of tasks to the current user.
   * @param taskIDs collection of task ids to assign to the current user
   * @return number of tasks assigned.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  int assignTasks(Collection taskIDs) throws RemoteException, AlraNoException, AlraNoException;


  /**
   * assigns a collection of tasks to the specified user.
   * @param taskIDs collection of task ids to assign to the specified user
   * @param userID the user to which the tasks will be assigned.
   * @return number of tasks assigned
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  int assignTasks(Collection taskIDs, BigDecimal userID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @see #reassignTasks(java.util.Collection)
   */
  boolean reassignTask(BigDecimal taskID, boolean sendEmail) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Releases the given tasks back to the pool.
   *
   * @param taskIDs the collection of Task IDs.
   * @return number of tasks released
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  int reassignTasks(Collection taskIDs) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @see #reassignTasksToUser(java.util.Collection,java.math.BigDecimal)
   */
  boolean reassignTaskToUser(BigDecimal taskID, BigDecimal userID, boolean sendEmail) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @param taskIDs
   * @param userID
   * @return number of tasks assigned
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  int reassignTasksToUser(Collection<BigDecimal> taskIDs, BigDecimal userID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @see #reassignTasksToRole(java.util.Collection,java.math.BigDecimal)
   */
  boolean reassignTaskToRole(BigDecimal taskID, BigDecimal roleID, boolean sendEmail) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Moves the tasks to the given role and returns the number actually reassigned.
   */
  int reassignTasksToRole(Collection<BigDecimal> taskIDs, BigDecimal roleID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @param overrideCheck true to override check if due date is okay.
   * @see #changeTasksDueDate(java.util.Collection,java.util.Date,boolean)
   */
  boolean changeTaskDueDate(BigDecimal id, Date dueDate, boolean sendEmail, boolean overrideCheck) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @param taskIDs task ids for which due dates are to be changed.
   * @param dueDate new due date.
   * @param sendEmail send email.
   * @return number of tasks whose due date has been changed.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  int changeTasksDueDate(Collection<BigDecimal> taskIDs, Date dueDate, boolean sendEmail) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @param taskId
   * @param dueDate
   * @return true if the due date is okay, false otherwise
   */
  boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @see #changeTasksPriority(java.util.Collection,ID)
   */
  boolean changeTaskPriority(BigDecimal taskID, ID<POType.Priority> priority, boolean sendEmail) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  int changeTasksPriority(Collection<BigDecimal> taskIDs, ID<POType.Priority> priorityID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Returns whether the subject was changed; sendEmail controls notification of the change.
   */
  boolean changeTaskSubject(BigDecimal taskID, String subject, boolean sendEmail) throws RemoteException, AlraNoException, AlraNoException;
}
