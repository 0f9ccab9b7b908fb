package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.CriticalPathVector;
import com.alvilin.data.criticalpath.DueDateData;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * APIs for dealing with Business Process Instances.
 */
public interface BPDInstanceAPIInterface extends EJBObject
{
  /**
   * Return business data for a list of business data descriptors.  Returns a list of business data values (the
   * business data values correlate to the business data descriptors in the list one-to-one). The return value for
   * any given entry could be a @link Document or some other @link BusinessData object, or null if there was an
   * error accessing the value.
   * @param businessData list of business data descriptors
   * @return list of business data values
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   *
   * @exclude
   */
  List getBusinessData(List businessData) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Evaluates the passed in narrative. If the narative
   * is the empty string (no content) then a null is returned so that the
   * display layer can take extra action (like pop a dialog, etc.)
   *
   * @param taskID the task id.
   * @param narrative narative.
   * @return string evaluation of the narrative
   */
  String evaluateTaskNarrativeFromTaskId(ID<POType.Task> taskID, String narrative) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Evaluates the passed in narrative. If the narative
   * is the empty string (no content) then a null is returned so that the
   * display layer can take extra action (like pop a dialog, etc.)
   *
   * @param bpdInstanceID the instance id.
   * @param narrative narative.
   * @return string evaluation of the narrative
   */
  String evaluateTaskNarrativeFromInstanceId(BigDecimal bpdInstanceID, String narrative) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method aborts an instance.  It does not do any authorization checks itself. If you want to ensure the user
   * is authorized to perform the operation, use
   * @link com.alvilin.server.ejb.api.AuthorizationAPIInterface#canExecuteAction(int, Object) first.
   * @param bpdInstanceID instance identifier
   * @return true if the instance was aborted.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  boolean abortInstance(BigDecimal bpdInstanceID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method aborts a set of instances.  It does not do any authorization checks itself. If you want to ensure the
   * user is authorized to perform the operation, use
   * @link com.alvilin.server.ejb.api.AuthorizationAPIInterface#canExecuteActionBulk(int, Collection) first.
   * @param bpdInstanceIDs the ids of the BPDInstances to abort
   * @return the number of BPDInstances aborted.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  int abortInstances(Collection bpdInstanceIDs) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method suspends an instance.  It does not do any authorization checks itself. If you want to ensure the user
   * is authorized to perform the operation, use
   * @link com.alvilin.server.ejb.api.AuthorizationAPIInterface#canExecuteAction(int, Object) first.
   * @param bpdInstanceID the id of the BPDInstance to suspend
   * @return true if it was suspended, false otherwise.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  boolean suspendInstance(BigDecimal bpdInstanceID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method suspends a set of instances.  It does not do any authorization checks itself. If you want to ensure
   * the user is authorized to perform the operation, use
   * @link com.alvilin.server.ejb.api.AuthorizationAPIInterface#canExecuteActionBulk(int, Collection) first.
   * @param bpdInstanceIDs the ids of BPDInstances to suspend
   * @return the number of BPDInstances suspended
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  int suspendInstances(Collection bpdInstanceIDs) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method resumes an instance.  It does not do any authorization checks itself. If you want to ensure the user
   * is authorized to perform the operation, use
   * @link com.alvilin.server.ejb.api.AuthorizationAPIInterface#canExecuteAction(int, Object) first.
   * @param bpdInstanceID the id of the BPDInstance to resume
   * @return true if it was resumed successfully, false otherwise.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  boolean resumeInstance(BigDecimal bpdInstanceID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method resumes a set of instances.  It does not do any authorization checks itself. If you want to ensure
   * the user is authorized to perform the operation, use
   * @link com.alvilin.server.ejb.api.AuthorizationAPIInterface#canExecuteActionBulk(int, Collection) first.
   * @param bpdInstanceIDs the ids of the BPDInstances to resume
   * @return the number of BPDInstances resumed
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  int resumeInstances(Collection bpdInstanceIDs) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method changes the due date of an instance.  It does not do any authorization checks itself. If you want to
   * ensure the user is authorized to perform the operation, use
   * @link com.alvilin.server.ejb.api.AuthorizationAPIInterface#canExecuteAction(int, Object) first.
   * @param bpdInstanceID the id of the BPDInstance to change the due date on
   * @param dueDate the new due date. Use null if you want to unset the due date
   * @return true if it was changed successfully, false otherwise.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  boolean changeInstanceDueDate(BigDecimal bpdInstanceID, Calendar dueDate) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method changes the due date of a set of instances.  It does not do any authorization checks itself. If you
   * want to ensure the user is authorized to perform the operation, use
   * @link com.alvilin.server.ejb.api.AuthorizationAPIInterface#canExecuteActionBulk(int, Collection) first.
   * @param bpdInstanceIDs collection of the ids of the BPDInstances to change the due date on
   * @param dueDate the new due date. Use null if you want to unset the due date
   * @return the number of BPDInstances that changed
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  int changeInstancesDueDate(Collection bpdInstanceIDs, Calendar dueDate) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Will calculate critical path from given node to finishNodeName by using the default path.
   *
   * @param processSnapshotId process snapshot if of the latest version of the process where
   * the node id resides used
   * @param bpdInstanceId instance id for the bpd where node resides in
   * @param processId process id where the node resides in
   * @param nodeId node id where to start the critical path calculation from
   * @param preview that if any conditional node tied to business data should
   * skip based on what the data is right now or its original start. If null
   * then default is values of the data at its original start.
   * @return a list of all paths to mark on.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  CPPathData calculateCriticalPath(String processSnapshotId, BigDecimal bpdInstanceId,
    BigDecimal processId, String nodeId, CPPreviewData preview)
    throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Will return a series of flow rectangles to highlight on for
   * given critical path data.
   *
   * @param path to convert into a series of highlight flows.
   * @param finishNodeName node name that is finish node
   * @return a list of rectangles to highlight flows by.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   *
   * @see #calculateCriticalPath(String, java.math.BigDecimal, java.math.BigDecimal, String, CPPreviewData)
   */
  List getCriticalPathFlows(CPPathData path, String finishNodeName) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * This method will key in all of the different variables in the critical
   * path search and store it on the branch so it can be restored next time
   * a search is kicked off.
   *
   * @param bpdInstanceId bpd branch id where the activity resides on
   * @param activityName name of the activity
   * @param dueDateData path data that needs to be saved
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  void setDueDateDataOnActivity(BigDecimal bpdInstanceId, String activityName, DueDateData dueDateData)
    throws RemoteException, AlraNoException, AlraNoException;

  /**
   * <p>This method will key in all of the different variables in the critical
   * path search and store it on the branch so it can be restored next time
   * a search is kicked off.</p>
   *
   * @param taskID id of the task that forced the critical path search
   * @param dueDateData path data that needs to be saved
   * @throws RemoteException remote exception
   * @throws com.alvilin.core.AlraNoException team works exception
   */
  void setDueDateDataOnTask(BigDecimal taskID, DueDateData dueDateData) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Navigate along the given critical path and calculates
   * the due date for the end node given the start date, and offset.
   *
   * @param processSnapshotId process snapshot id that resides in the snapshot
   * @param processId id where bpd is.
   * @param startNodeName start node name
   * @param endNodeName end node name
   * @param daysOffset delta offset in days
   * @param startDate the time to use on when to start navigating offset from.
   * @return the end date the offset ends on.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   *
   * @see #calculateCriticalPath(String, java.math.BigDecimal, java.math.BigDecimal, String, CPPreviewData)
   */
  Calendar calculateDateFromStartDate(String processSnapshotId,
    String processId, String startNodeName, String endNodeName, int daysOffset, Calendar startDate)
    throws RemoteException, AlraNoException, AlraNoException;


  /**
   * Will calculate critical path as if it was the current one but with the
   * given customized overrides on the critical path data that would otherwise
   * be in the current path.
   *
   * @param taskID id of the task that we are starting from
   * @param previewData customized preview
   * @param overrideVectors list of override data that would effect the outcome
   * into the path as if it was the current instance.
   * @return path as it would be just as if it was applied.
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   */
  CPPathData calculateProjectedPath(String processSnapshotId, BigDecimal taskID, String taskName,
                                    CPPreviewData previewData,
                                    List<CriticalPathVector> overrideVectors)
    throws RemoteException, AlraNoException, AlraNoException;

  /**
   * <p>This will tell the branch what path is the current critical path so we can
   * do further critical path search on's.  If left null it will remove the
   * existing path that exists on the branch.</p>
   *
   * @param bpdInstanceId the branch id to work with
   * @param overrideVector override data
   * @throws RemoteException remote exception
   * @throws AlraNoException team works exception
   *
   * @see #calculateProjectedPath(String, java.math.BigDecimal, String, CPPreviewData, List)
   */
  public void overrideCriticalPath(BigDecimal bpdInstanceId, List<CriticalPathVector> overrideVector)
    throws RemoteException, AlraNoException, AlraNoException;
}
