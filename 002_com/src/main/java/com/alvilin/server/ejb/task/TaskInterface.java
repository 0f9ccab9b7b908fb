package com.alvilin.server.ejb.task;

import com.alvilin.client.persistence.TaskMarker;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.ExtendedTaskSummary;
import com.alvilin.data.HKStatistics;
import com.alvilin.data.Task;
import com.alvilin.data.TaskAttachment;
import com.alvilin.data.TaskCreationResult;
import com.alvilin.data.TaskPriority;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.ejb.EJBObject;

import org.jdom.Document;

/**
 * The Interface TaskInterface.
 */
public interface TaskInterface extends EJBObject {
	
	/**
	 * Gets the detail.
	 * 
	 * @param callerPref
	 *            UserPreference of the current caller
	 * @param taskId
	 *            the task id
	 * @param maxComments
	 *            the max comments
	 * 
	 * @return the detail
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	Task getDetail(UserPreference callerPref, String taskId, int maxComments) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Gets the detail forward.
	 * 
	 * @param callerPref
	 *            UserPreference of the current caller
	 * @param taskId
	 *            the task id
	 * 
	 * @return the detail forward
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	Task getDetailForward(UserPreference callerPref, String taskId) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * New task.
	 * 
	 * @param taskObject
	 *            the task object
	 * @param copyTask
	 *            the copy task
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @return the creates the task result
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	TaskCreationResult newTask(Task taskObject, Boolean copyTask, UserPreference callerPref) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Reply task.
	 * 
	 * @param taskId
	 *            the task id
	 * @param taskObject
	 *            the task object
	 * @param replyAll
	 *            the reply all
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @return the creates the task result
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             AlraNoException when there's some error.
	 */
	TaskCreationResult replyTask(String taskId, Task taskObject, Boolean replyAll, UserPreference callerPref) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Forward task.
	 * 
	 * @param taskId
	 *            the task id
	 * @param taskObject
	 *            the task object
	 * @param includeOriginalAttachments
	 *            the include original attachments
	 * @param includeHistory
	 *            the include history
	 * @param callerPref
	 *            UserPreference of the current caller
	 * @return the creates the task result
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */

	TaskCreationResult forwardTask(String taskId, Task taskObject, Boolean includeOriginalAttachments, boolean includeHistory,
	    UserPreference callerPref)throws RemoteException,AlraNoException;

	/**
	 * Close task.
	 * 
	 * @param taskId
	 *            the task id
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void closeTask(String taskId, UserPreference callerPref) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Delete task.
	 * 
	 * @param taskId
	 *            the task id
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void deleteTask(String taskId, UserPreference callerPref) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Gets the task attachments.
	 * 
	 * @param taskId
	 *            the task id
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @return the task attachments
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	TaskAttachment[] getTaskAttachments(String taskId, UserPreference callerPref) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Gets the task attachment data.
	 * 
	 * @param attachId
	 *            the attach id
	 * 
	 * @return the task attachment data
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	TaskAttachment getTaskAttachmentData(BigDecimal attachId) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Sets the task attachment.
	 * 
	 * @param attachment
	 *            the attachment
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @return the big decimal
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	BigDecimal setTaskAttachment(TaskAttachment attachment, UserPreference callerPref) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Delete task attachments.
	 * 
	 * @param attachIds
	 *            the attach ids
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void deleteTaskAttachments(List attachIds) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Adds the task attachment.
	 * 
	 * @param taskId
	 *            the task id
	 * @param attachId
	 *            the attach id
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void addTaskAttachment(String taskId, BigDecimal attachId, UserPreference callerPref) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Removes the task attachments.
	 * 
	 * @param taskId
	 *            the task id
	 * @param attachIds
	 *            the attach ids
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @throws RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void removeTaskAttachments(String taskId, List attachIds, UserPreference callerPref) throws RemoteException, AlraNoException;

	/**
	 * Gets the task history.
	 * 
	 * @param taskId
	 *            the task id
	 * @param callerPref
	 *            UserPreference of the current caller
	 * 
	 * @return the task history
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	Document getTaskHistory(String taskId, UserPreference callerPref) throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Gets the all task priority.
	 * 
	 * @return the all task priority
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	TaskPriority[] getAllTaskPriority() throws java.rmi.RemoteException, AlraNoException;

	/**
	 * Gets the task summary.
	 * 
	 * @param taskId
	 *            the task id
	 * @param tz the tz
	 * 
	 * @return the task summary
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ExtendedTaskSummary getTaskSummary(BigDecimal taskId, TimeZone tz) throws java.rmi.RemoteException, AlraNoException;
	
	/**
	 * Do housekeeping.
	 * 
	 * @param days
	 *            the days
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 */
	void doHouseKeeping(int days) throws java.rmi.RemoteException, AlraNoException;
	
	/**
	 * Gets the houseKeepingStatistics.
	 * 
	 * @return the housekeeping statistics
	 * 
	 * @throws java.rmi.RemoteException
	 *             the java.rmi.remote exception
	 */
	public HKStatistics getHouseKeepingStatistics() throws java.rmi.RemoteException, AlraNoException;
	
	/** 
     * Updates globally ignored tasksId's list on webserver after opening or closing task detail page
     * @param addToList flag indicating whether tasksId will be added to or removed from globally ignored tasksId's list
     * @param targetTaskId task id for which operation will be done
     * @throws java.rmi.RemoteException
     * @throws AlraNoException
     */
	void updateTaskCollaboration(boolean addToList, BigDecimal targetTaskId) throws java.rmi.RemoteException,AlraNoException;
	
	/**
     * 	Creates TaskMarker and sets appropriate value to maxMarkerIndex if maxMarkerIndex is less than markerIndex
     * @param targetTaskId the task id for which added data is updated
     * @param markerIndex marker index i.e. latest position from where modifications to task will be considered for notification
     * @param taskVersion version of the task
     * @param variableList list variables which have been updated
     * @throws java.rmi.RemoteException
     * @throws AlraNoException
     */
	public TaskMarker createTaskCollaboration(BigDecimal targetTaskId, long markerIndex, String taskVersion, String variableList)throws java.rmi.RemoteException,AlraNoException;
	
	/**
     * Returns the list of task pages opened for specified task in different browser window this list is used to display notifications
     * @param taskId task id for which a list of open task pages in different browser window is asked
     * @return list of task ids which have been opened in different browser window different from one which made the ejb call
     * @throws java.rmi.RemoteException
     * @throws AlraNoException
     */
	public Set<String> getCurrentCollaboratingUserList(BigDecimal taskId) throws java.rmi.RemoteException,AlraNoException;
	
	/**
     * Returns the list of task pages opened from different browser window window different from one which made the ejb call
     * @param taskId task id for which a list of open task pages in different browser window is asked
     * @return list of task ids which have been opened in different browser window different from one which made the ejb call
     * @throws java.rmi.RemoteException
     * @throws AlraNoException
     */
	public List<com.alvilin.client.persistence.Task> getCurrentCollaboratingTaskList(BigDecimal taskId) throws java.rmi.RemoteException,AlraNoException;
}
