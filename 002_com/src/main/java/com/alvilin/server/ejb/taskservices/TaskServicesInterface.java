/*
 * Declares the remote task service: creating tasks for a process instance, changing one task,
 * querying tasks through a TaskFilter, and clearing tasks. The three createTasks overloads differ
 * in what they take. The longest adds SCA header details, a participant and a group. The next
 * drops those three. The shortest takes the due date as a String rather than a
 * DueDateSpecification and has no callback, sending, reassignment or managed-structure arguments.
 */
package com.alvilin.server.ejb.taskservices;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.bpd.runtime.engine.SCAHeaderDetails;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.TaskSummary;
import com.alvilin.server.taskservices.DueDateSpecification;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface, so every method can fail with RemoteException on top of
 * AlraNoException.
 */
public interface TaskServicesInterface extends EJBObject
{
	/**
	 * The only overload that takes scaHeader, participantId and groupId; callers without those
	 * values use the next signature.
	 */
	List<String> createTasks(VersioningContext versioningContext, DependencyPath dependencyPath, BigDecimal processInstanceId, BPDTokenSnapshot tokenSnapshot, String[] names, ID<POType.Priority> priorityId, String description, DueDateSpecification dueDateSpecification, String seamCallback, BasedReference<POType.TWProcess> processId, Map<String, Object> contextData, String[] users, boolean supportsSending, boolean supportsReassignment, BasedReference<POType.InfoPathForm> infoPathFormRef, BasedReference<POType.ExternalActivity> overrideAssignmentBaseRef, String managedStructure, SCAHeaderDetails scaHeader, ID<POType.Participant> participantId, ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException, AlraNoException;

    List<String> createTasks(VersioningContext versioningContext, DependencyPath dependencyPath, BigDecimal processInstanceId, BPDTokenSnapshot tokenSnapshot, String[] names, ID<POType.Priority> priorityId, String description, DueDateSpecification dueDateSpecification, String seamCallback, BasedReference<POType.TWProcess> processId, Map<String, Object> contextData, String[] users, boolean supportsSending, boolean supportsReassignment, BasedReference<POType.InfoPathForm> infoPathFormRef, BasedReference<POType.ExternalActivity> overrideAssignmentBaseRef, String managedStructure) throws RemoteException, AlraNoException, AlraNoException;

    List<String> createTasks(VersioningContext versioningContext, DependencyPath dependencyPath, BigDecimal processInstanceId,
                                                      BPDTokenSnapshot tokenSnapshot, String[] names, ID<POType.Priority> priorityId, String description,
                                                      String dueDate, BasedReference<POType.TWProcess> processId, Map<String, Object> contextData, String[] users,
                                                      BasedReference<POType.InfoPathForm> infoPathFormRef, BasedReference<POType.ExternalActivity> overrideAssignBaseRef)
											          throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes the task's version along with its id, plus new values for priority, description, due
     * date, mark and status.
     */
    void modifyTask(BigDecimal taskId, BigDecimal version, ID<POType.Priority> priorityId, BigDecimal processInstanceId, String description, DueDateSpecification dueDateSpecification, BigDecimal markId, String seamCallback, String taskStatus) throws RemoteException, AlraNoException, AlraNoException;
	
	/**
	 * Filtering and ordering come from the TaskFilter argument alone, and results come back as
	 * TaskSummary objects.
	 */
	List<TaskSummary> findTasks(TaskFilter tf) throws RemoteException, AlraNoException, AlraNoException;

	void deleteAllTasksForTestingOnly() throws RemoteException, AlraNoException, AlraNoException;

}
