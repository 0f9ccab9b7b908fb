/*
 * Declares task operations bound through @DelegateBean to EJB_TASK and TaskInterface. They cover
 * reading details, creating, replying to and forwarding tasks, closing and deleting them,
 * attachments, history returned as a JDOM Document, priorities, summaries, housekeeping and
 * collaboration markers. Calls centred on a task usually take a String task id together with a
 * UserPreference. Attachment data, summaries and collaboration calls use BigDecimal ids instead.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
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
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.jdom.Document;

@DelegateBean(jndiConstant="EJB_TASK", remoteInterfaceName="com.alvilin.server.ejb.task.TaskInterface")
public interface TaskDelegate extends AbstractDelegate {
    public Task getDetail( UserPreference preference, String taskId, int mode ) throws com.alvilin.core.AlraNoException;

    public Task getDetailForward( UserPreference preference, String taskIdForward ) throws com.alvilin.core.AlraNoException;

    /**
     * doPost, responseRequired and isForceSend are Boolean wrappers and can be null. doResetOrigId
     * is a primitive boolean and cannot.
     */
    public TaskCreationResult newTask( Task task, Boolean doPost, UserPreference userPreference ) throws com.alvilin.core.AlraNoException;

    public TaskCreationResult replyTask( String taskIdToReplyTo, Task reply, Boolean responseRequired, UserPreference preference ) throws com.alvilin.core.AlraNoException;

    public TaskCreationResult forwardTask( String taskIdToForward, Task forward, Boolean isForceSend, boolean doResetOrigId, UserPreference preference ) throws com.alvilin.core.AlraNoException;

    public void closeTask( String taskId, UserPreference preference) throws com.alvilin.core.AlraNoException;

    public void deleteTask( String taskId, UserPreference preference) throws com.alvilin.core.AlraNoException;

    public TaskAttachment[] getTaskAttachments( String taskId, UserPreference preference ) throws com.alvilin.core.AlraNoException;

    /**
     * The attachment is fetched by its BigDecimal id alone, without a task id or preference.
     */
    public TaskAttachment getTaskAttachmentData( BigDecimal attachmentId ) throws com.alvilin.core.AlraNoException;

    public BigDecimal setTaskAttachment( TaskAttachment attachment, UserPreference preference) throws com.alvilin.core.AlraNoException;

    /**
     * attachmentIds is a raw List here and in removeTaskAttachments, so the element type is not
     * checked at compile time.
     */
    public void deleteTaskAttachments( List attachmentIds ) throws com.alvilin.core.AlraNoException;

    public void addTaskAttachment( String taskId, BigDecimal attachmentId, UserPreference preference ) throws com.alvilin.core.AlraNoException;

    public void removeTaskAttachments( String taskId, List attachmentIds, UserPreference preference) throws com.alvilin.core.AlraNoException;

    public Document getTaskHistory( String taskId, UserPreference preference ) throws com.alvilin.core.AlraNoException;

    public TaskPriority[] getAllTaskPriority() throws com.alvilin.core.AlraNoException;

    public ExtendedTaskSummary getTaskSummary( BigDecimal taskId, TimeZone localTimeZone ) throws com.alvilin.core.AlraNoException;

    public void doHouseKeeping( int maxItems ) throws com.alvilin.core.AlraNoException;

    public HKStatistics getHouseKeepingStatistics() throws com.alvilin.core.AlraNoException;

    /**
     * isAdd is the only input that selects between the two outcomes.
     */
    public void updateTaskCollaboration( boolean isAdd, BigDecimal taskId )
            throws AlraNoException;

    public TaskMarker createTaskCollaboration( BigDecimal taskId, long threadContextNumber, String formNamespace, String requestId )
            throws AlraNoException;

    public Set<String> getCurrentCollaboratingUserList( BigDecimal taskId )
            throws AlraNoException;

    /**
     * This method needs the fully qualified persistence Task, because the simple name Task already
     * refers to the imported com.alvilin.data.Task.
     */
    public List<com.alvilin.client.persistence.Task> getCurrentCollaboratingTaskList(final BigDecimal taskId)
	        throws AlraNoException;

}
