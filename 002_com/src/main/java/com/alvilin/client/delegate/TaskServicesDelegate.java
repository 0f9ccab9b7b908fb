/*
 * Declares task-service operations bound through @DelegateBean to EJB_TASK_SERVICES and
 * TaskServicesInterface. These are three createTasks overloads that each return a List of String,
 * modifyTask, findTasks driven by a TaskFilter, and a no-argument bulk delete. The overloads share
 * their first seven parameter types, so Java tells them apart by parameter count. The final
 * modifiers on parameters are not part of an interface method's signature and do not bind
 * implementations.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.bpd.runtime.engine.SCAHeaderDetails;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.TaskSummary;
import com.alvilin.server.ejb.taskservices.TaskFilter;
import com.alvilin.server.taskservices.DueDateSpecification;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@DelegateBean(jndiConstant="EJB_TASK_SERVICES", remoteInterfaceName="com.alvilin.server.ejb.taskservices.TaskServicesInterface")
public interface TaskServicesDelegate extends AbstractDelegate {

    /**
     * This overload takes 20 parameters, adding SCAHeaderDetails, a participant ID and a group ID
     * to the 17-parameter form. Its String[] sits in the same position as the participants array
     * of the other overloads, and its description String sits where they have groupRole.
     */
    public List<String> createTasks(final VersioningContext context, final DependencyPath path, final BigDecimal instanceId,
                                    final BPDTokenSnapshot fromTokenSnapshot, final String[] documentationPoTypes, final ID<POType.Priority> priority,
                                    final String newSubject, final DueDateSpecification dueDateSpec,
                                    final String description, final BasedReference<POType.TWProcess> processReference,
                                    final Map<String, Object> initialTaskCreationData, final String[] roleList, final boolean ignoreCM,
                                    final boolean useAlternateNames, BasedReference<POType.InfoPathForm> formReference,
                                    BasedReference<POType.ExternalActivity> externalActivity, String originNamespace,
                                    SCAHeaderDetails scaHeaderDetails, ID<POType.Participant> participantID, ID<POType.UserGroup> groupID) throws AlraNoException;

    /**
     * This overload takes 17 parameters. Compared with the 20-parameter form, it has groupRole
     * where that form has description, and it drops the SCA details and the participant and group
     * IDs.
     */
    public List<String> createTasks(final VersioningContext receivingContext, final DependencyPath dependencyPath, final BigDecimal instanceId,
                                    final BPDTokenSnapshot fromTokenSnapshot, final String[] participants, final ID<POType.Priority> priorityID,
                                    final String newTaskSubject, final DueDateSpecification dueDateSpec, final String groupRole,
                                    final BasedReference<POType.TWProcess> processReference, final Map<String, Object> initialTaskCreationData,
                                    final String[] roleList, final boolean ignoreCM, final boolean useAlternateNames,
                                    BasedReference<POType.InfoPathForm> formReference, BasedReference<POType.ExternalActivity> externalActivity, String originNamespace)
            throws AlraNoException;

    /**
     * This overload takes 13 parameters. It drops dueDateSpec, ignoreCM, useAlternateNames and
     * originNamespace, so callers of it cannot supply those values.
     */
    public List<String> createTasks(final VersioningContext receivingContext, final DependencyPath dependencyPath, final BigDecimal instanceId,
                                    final BPDTokenSnapshot fromTokenSnapshot, final String[] participantNames, final ID<POType.Priority> priorityID,
                                    final String newTaskSubject, final String groupRole, final BasedReference<POType.TWProcess> processReference,
                                    final Map<String, Object> initialTaskCreationData, final String[] roleList,
                                    BasedReference<POType.InfoPathForm> formBasedReference,
                                    BasedReference<POType.ExternalActivity> externalActivity)
            throws AlraNoException;

    /**
     * Nine parameters. The priority is a typed ID<POType.Priority>, while the task, user,
     * dependent-process and activity ids are plain BigDecimal. Swapping two of the BigDecimal ids
     * still compiles.
     */
    public void modifyTask(BigDecimal taskId, BigDecimal userId, ID<POType.Priority> priorityId, BigDecimal dependentProcess,
                           String subject, DueDateSpecification dueDateSpec, BigDecimal activityId, String description, String originNamespace) throws AlraNoException;

    /**
     * The result is a List of TaskSummary from com.alvilin.data, selected by the server-side
     * TaskFilter type.
     */
    public List<TaskSummary> findTasks(TaskFilter filter) throws AlraNoException;

    public void deleteAllTasksForTestingOnly() throws AlraNoException;

}
