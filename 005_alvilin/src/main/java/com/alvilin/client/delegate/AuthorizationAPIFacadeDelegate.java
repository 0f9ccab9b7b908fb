package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

/**
 * Remote authorization checks for the current caller. The bulk methods take raw collections whose
 * elements must be BigDecimal ids.
 */
@DelegateBean(
    jndiConstant="EJB_AUTHORIZATION_API_FACADE",
    remoteInterfaceName="com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")
public interface AuthorizationAPIFacadeDelegate extends AbstractDelegate {

    /**
     * @param userId The user being searched.
     * @return True can search on the user, false if not.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canSearchOnUser(BigDecimal userId) throws AlraNoException;

    /**
     * @param userId The collection of users being searched. Collection must
     * contain BigDecimals.
     * @return True can search on all user, false if not.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canSearchOnUsers(Collection userId) throws AlraNoException;

    /**
     * @param roleId The role being searched.
     * @return True can search on the role, false if not.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canSearchOnRole(BigDecimal roleId) throws AlraNoException;

    /**
     * @param roleIds The roles being searched. Collection must contain
     * BigDecimals.
     * @return True can search on all roles, false if not.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canSearchOnRoles(Collection roleIds) throws AlraNoException;

    /**
     * @param bpdInstanceId The id of the BPD instance.
     * @return True if the current user can view the BPD instance, false in all
     * other cases.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canViewInstance(BigDecimal bpdInstanceId) throws AlraNoException;

    /**
     * @param bpdInstanceIds The ids of the BPD instance. Collection must contain
     * BigDecimals.
     * @return True if the current user can view all the BPD instances, false in
     * all other cases.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canViewInstances(Collection bpdInstanceIds) throws AlraNoException;

    /**
     * @param taskId The id of the user task.
     * @return True if access allowed for user, False if denied.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canViewTask(BigDecimal taskId) throws AlraNoException;

    /**
     * @param taskIds The ids of the user task. Collection must contain
     * BigDecimals.
     * @return True if access allowed for all tasks, False if denied for all
     * tasks.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canViewTasks(Collection taskIds) throws AlraNoException;

    /**
     * @param taskId The task being reassigned.
     * @param userId The user the task is being reassigned to.
     * @return True can be reassigned, False if not able to.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws AlraNoException;

    /**
     * @param taskId The task being reassigned.
     * @param userIds The users the task is being reassigned to. Collection must contain BigDecimals.
     * @return True can be reassigned to all, False if not able to (all).
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canReassignsToUser(BigDecimal taskId, Collection userIds) throws AlraNoException;

    /**
     * @param taskId The task being reassigned.
     * @param roleId The role the task is being reassigned to.
     * @return True can be reassigned, False if not able to.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws AlraNoException;

    /**
     * @param taskId The task being reassigned.
     * @param roleIds The roles the task is being reassigned to. Collection must
     * contain BigDecimals.
     * @return True can be reassigned to all, False if not able to (all).
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canReassignsToRole(BigDecimal taskId, Collection roleIds) throws AlraNoException;

    /**
     * @param action The action being performed.
     * @param target The target of the action.
     * @return True can execute, False if not.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canExecuteAction(int action, Object target) throws AlraNoException;


    /**
     * @param action The action being performed.
     * @param targets The targets of the action.
     * @return Returns a Set of the target objects on which the Action is prohibited.
     * @throws com.alvilin.core.AlraNoException
     */
    Set canExecuteActionBulk(int action, Collection targets) throws AlraNoException;    

    /**
     * @param action The action being performed.
     * @param targets The targets of the action.
     * @return True can execute on them all, False if not all.
     * @throws com.alvilin.core.AlraNoException
     */
    boolean canExecutesAction(int action, Collection targets) throws AlraNoException;

    /**
     * Whether the current user may view the help for the process with this runtime id.
     */
    boolean processHelp_canView(BigDecimal bpdRuntimeId) throws AlraNoException;

    /**
     * Whether the current user may edit the help for the process with this runtime id.
     */
    boolean processHelp_canEdit(BigDecimal bpdRuntimeId) throws AlraNoException;
}
