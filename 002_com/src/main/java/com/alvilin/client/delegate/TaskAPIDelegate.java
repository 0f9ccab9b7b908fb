/*
 * Declares the task-API operations: assigning, reassigning to the current, a given user or a role,
 * and changing due date, priority and subject. Each comes in a single-task form taking a
 * BigDecimal id and returning boolean, and usually in a collection form returning int. The
 * @DelegateBean annotation ties the interface to the EJB_TASK_API constant and TaskAPIInterface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

@DelegateBean(jndiConstant="EJB_TASK_API", remoteInterfaceName="com.alvilin.server.ejb.api.TaskAPIInterface")
public interface TaskAPIDelegate extends AbstractDelegate {

	public boolean assignTask(BigDecimal taskId) throws AlraNoException ;

	public boolean assignTask(BigDecimal taskId, BigDecimal userId) throws AlraNoException;

	/**
	 * taskIds is a raw Collection here and in reassignTasks, so element types go unchecked at
	 * compile time, unlike the Collection<BigDecimal> in the user and role variants.
	 */
	public int assignTasks(Collection taskIds) throws AlraNoException ;

	public int assignTasks(Collection taskIds, BigDecimal userId) throws AlraNoException;

	public boolean reassignTask(BigDecimal taskId, boolean bQueueable) throws AlraNoException;

	public int reassignTasks(Collection taskIds) throws AlraNoException ;

    public boolean reassignTaskToUser(BigDecimal taskId, BigDecimal userId, boolean bQueueable) throws AlraNoException ;

    public int reassignTasksToUser(Collection<BigDecimal> taskIds, BigDecimal userId) throws AlraNoException;

	public boolean reassignTaskToRole(BigDecimal taskId, BigDecimal roleId, boolean bQueueable) throws AlraNoException;

	public int reassignTasksToRole(Collection<BigDecimal> taskIds, BigDecimal roleId) throws AlraNoException;

	/**
	 * Only the single-task due-date, priority and subject methods take the throwing flag. Their
	 * collection forms have no such flag.
	 */
	public boolean changeTaskDueDate(BigDecimal taskId, Date dueDate, boolean bOverrideDeadline, boolean throwing) throws AlraNoException;

	public int changeTasksDueDate(Collection<BigDecimal> taskIds, Date dueDate, boolean bOverrideDeadline) throws AlraNoException;

	public boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws AlraNoException;

	public boolean changeTaskPriority(BigDecimal taskId, ID<POType.Priority> priorityId, boolean throwing) throws AlraNoException;

	public int changeTasksPriority(Collection<BigDecimal> taskIds, ID<POType.Priority> priorityId) throws AlraNoException;

	public boolean changeTaskSubject(BigDecimal taskId, String subject, boolean throwing) throws AlraNoException;

}
