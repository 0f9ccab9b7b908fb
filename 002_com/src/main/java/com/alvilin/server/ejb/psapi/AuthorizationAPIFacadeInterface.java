package com.alvilin.server.ejb.psapi;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote EJB view for authorization checks made on behalf of the currently logged in user. Every
 * method can fail with RemoteException as well as AlraNoException. The plural variants answer
 * true only when the check holds for every element of the collection.
 */
public interface AuthorizationAPIFacadeInterface extends EJBObject
{
    /**
     * Returns true if the current user has the "SEARCH_ON" policy on the specified user.
     *
     * @param user ID of the user to query for "SEARCH_ON" policy.
     * @return True, if the currently logged in user has the "SEARCH_ON" policy on the specified user, false otherwise.
     * @exception AlraNoException If an error occurs.
     * @exception AlraNoException If unable to retrieve the specified USER object using the specified ID.
     */
    public boolean canSearchOnUser(BigDecimal user)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "SEARCH_ON" policy on each of the specified users.
     *
     * @param users Collection of IDs for the users to query for the "SEARCH_ON" policy.
     * @return True, if the currently logged in user has the "SEARCH_ON" policy on each of the specified users, false otherwise.
     * @exception AlraNoException If an error occurs.
     * @exception AlraNoException If unable to retrieve any of the specified USER objects using the specified IDs.
     */
    public boolean canSearchOnUsers(Collection<BigDecimal> users)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "SEARCH_ON" policy on the specified role.
     *
     * @param role ID for the role to query for "SEARCH_ON" policy.
     * @return True, if the currently logged in user has the "SEARCH_ON" policy on the specified role, false otherwise.
     * @exception AlraNoException If an error occurs.
     * @exception AlraNoException If unable to retrieve the specified ROLE object using the specified ID.
     */
    public boolean canSearchOnRole(BigDecimal role)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "SEARCH_ON" policy on each of the specified roles.
     *
     * @param roles Collection of IDs for the roles to query for the "SEARCH_ON" policy.
     * @return True, if the currently logged in user has the "SEARCH_ON" policy on each of the specified roles, false otherwise.
     * @exception AlraNoException If an error occurs.
     * @exception AlraNoException If unable to retrieve any of the specified ROLE objects using the specified IDs.
     */
    public boolean canSearchOnRoles(Collection<BigDecimal> roles)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "VIEW" policy on the specified instance.
     *
     * @param instance ID of the instance for which it will be checked whether the current user has the "VIEW" policy.
     * @return true if the current user has the "VIEW" policy on the specified instance. false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     * @exception AlraNoException If unable to retrieve the specified BPD Instance object using the specified ID.
     */
    public boolean canViewInstance(BigDecimal instance)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "VIEW" policy on each of the specified instances.
     *
     * @param instances IDs of the instances for which it will be checked whether the current user has the "VIEW" policy.
     * @return true if the current user has the "VIEW" policy on each of the specified Instances. false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     * @exception AlraNoException If unable to retrieve any of the specified BPD Instance objects using the specified IDs.
     */
    public boolean canViewInstances(Collection<BigDecimal> instances)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;
    
    
    /**
     * Returns true if the current user has the "VIEW" policy on the specified task.
     *
     * @param task ID of the task for which it will be checked whether the current user has the "VIEW" policy.
     * @return true if the current user has the "VIEW" policy on the specified task. false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     * @exception AlraNoException If unable to retrieve the specified BPD Task object using the specified ID.
     */
    public boolean canViewTask(BigDecimal task)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "VIEW" policy on each of the specified tasks.
     *
     * @param tasks IDs of the tasks for which it will be checked whether the current user has the "VIEW" policy.
     * @return true if the current user has the "VIEW" policy on each of the specified tasks. false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     * @exception AlraNoException If unable to retrieve any of the specified BPD Task objects using the specified IDs.
     */
    public boolean canViewTasks(Collection<BigDecimal> tasks)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "REASSIGN_TO" policy on the specified user.
     *
     * @param taskID ID of the task for which it will be checked whether the current user has the "REASSIGN_TO"
     * policy on the specified task's containing project.
     * @param user ID of the user for which it will be checked whether the current user has the "REASSIGN_TO"
     * policy on the specified task's containing project.
     * @return True, if the currently logged in user has the "REASSIGN_TO" policy on the specified user
     * and task's containing project, false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canReassignToUser(BigDecimal taskID, BigDecimal user)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "REASSIGN_TO" policy on each of the specified users.
     *
     * @param taskID ID of the task for which it will be checked whether the current user has the "REASSIGN_TO"
     * policy on the specified task's containing project.
     * @param users Collection of IDs for users for which it will be checked whether the current user has
     * the "REASSIGN_TO" policy on the specified task's containing project.
     * @return True, if the currently logged in user has the "REASSIGN_TO" policy on each of the
     * specified users and task's containing project, false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canReassignsToUser(BigDecimal taskID, Collection<BigDecimal> users)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "REASSIGN_TO" policy on the specified role.
     *
     * @param taskID ID of the task for which it will be checked whether the current user has the
     * "REASSIGN_TO" policy on the specified task's containing project.
     * @param role ID of the role for which it will be checked whether the current user has the
     * "REASSIGN_TO" policy on the specified task's containing project.
     * @return true if the current user has the "REASSIGN_TO" policy on the specified role and
     * task's containing project. false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canReassignToRole(BigDecimal taskID, BigDecimal role)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns true if the current user has the "REASSIGN_TO" policy on each of the specified roles.
     *
     * @param taskID ID of the task for which it will be checked whether the current user has the
     * "REASSIGN_TO" policy on the specified task's containing project.
     * @param roles Collection of IDs for roles for which it will be checked whether the current user
     * has the "REASSIGN_TO" policy on the specified task's containing project.
     * @return True, if the currently logged in user has the "REASSIGN_TO" policy on each of
     * the specified roles and task's containing project, false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canReassignsToRole(BigDecimal taskID, Collection<BigDecimal> roles)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Determines if current logged user can execute a start process with specific ID.
     * @param bpdRef the versioning context of the diagram
     * @param bpdDiagram the diagram containing the start process
     * @param startProcessID - The id of the start process to be verified
     * @return <code>true</code> if the current use has authorization to invoke a process
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canExecuteStartProcess( VersioningContext bpdRef, BPDBusinessProcessDiagramImpl bpdDiagram, BigDecimal startProcessID )
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;

        /**
     * @param actionID ID of the action for which it will be checked whether the current user has the policy to execute it
     * @param xPOID POID of the object containing the actions
     * @return <code>true</code> if the current user has authorization to execute the action
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canExecuteAction(int actionID, Object xPOID)
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * @param bSAXVerification - define that the verification is performed on SAX storage.
     */
    public boolean canExecuteAction(int actionID, Object xPOID, boolean bSAXVerification)
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * @param actionID ID of the action for which it will be checked whether the current user has the policy to execute it
     * @param xPOID POID of the object containing the actions
     * @return <code>true</code> if the current user has authorization to execute the action
     * @exception RemoteException
     * @exception AlraNoException If the current user is not authorized to execute the action
     * @exception AlraNoException If an error occurs.
     */
    public boolean canExecuteActionAndThrowsNotAuthorized(int actionID, Object xPOID)
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * @param bSAXVerification - define that the verification is performed on SAX storage.
     */
    public boolean canExecuteActionAndThrowsNotAuthorized(int actionID, Object xPOID, boolean bSAXVerification)
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * @return subset of xPOIDs on which current user can execute the action references by actionID
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public Set canExecuteActionBulk(int actionID, Collection xPOIDs)
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * @param actionID ID of the action for which it will be checked whether the current user has the policy to execute it
     * @param xPOIDs POIDs of the objects
     * @return <code>true</code> if the current user has authorization to execute the action
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canExecutesAction(int actionID, Collection xPOIDs)
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * @return true, if the current user is a BPM-Administrator or BPM-Manager.
     */
    public boolean processHelp_canView (BigDecimal userId)
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * @return true, if the current user is a BPM-Administrator.
     */
    public boolean processHelp_canEdit (BigDecimal userId)
        throws java.rmi.RemoteException, AlraNoException, AlraNoException;


    /**
     * Verifies whether the current user has the specified "actions" policies on the BPD Instances.
     * @param actionIDs. The list of actions IDs to verify against the BPD Instances
     * @param bpdInstancesIDs. The list of BPD Instances IDs.
     * @param projectWherePoliciesApply the ID of the project where the policies apply. Can be <code>null</code>
     * if not current user has bpmAdministrator policy on the project where the instances reside.
     * @return A map whose key is the BPD Instance ID and the value is the lits of the query action IDs which the current user
     * has against the BPD Instance.
     * @see {@link #canExecuteTasksActions(List, List, BigDecimal)} for tasks specific version of this method.
     */
    public Map<BigDecimal, List<Integer>> canExecuteBpdInstancesActions(List<Integer> actionIDs, List<BigDecimal> bpdInstancesIDs, BigDecimal projectWherePoliciesApply) throws java.rmi.RemoteException, AlraNoException, AlraNoException;


    /**
     * Verifies whether the current user has the specified "actions" policies on the BPD Instances.
     * @param actionIDs. The list of actions IDs to verify against the BPD Instances
     * @param bpdInstancesIDs. The list of BPD Instances IDs.
     * @param projectWherePoliciesApply the ID of the project where the policies apply. Can be <code>null</code>
     * if not current user has bpmAdministrator policy on the project where the instances reside.
     * @param canProjectResolverEditorAccessAnything If the current user has Project ressolver role in the
     * specified project, determines if it will be granted all the queried actions, whatever they are.
     * @return A map whose key is the BPD Instance ID and the value is the lits of the query action IDs which the current user
     * has against the BPD Instance.
     * @see {@link #canExecuteTasksActions(List, List, BigDecimal, boolean)} for tasks specific version of this method.
     */
    public Map<BigDecimal, List<Integer>> canExecuteBpdInstancesActions(List<Integer> actionIDs, List<BigDecimal> bpdInstancesIDs, BigDecimal projectWherePoliciesApply, boolean canProjectResolverEditorAccessAnything) throws java.rmi.RemoteException, AlraNoException, AlraNoException;


    /**
     * Verifies whether the current user has the specified "actions" policies on the Tasks.
     * @param actionIDs. The list of actions IDs to verify against the Tasks
     * @param taskIDs. The list of task IDs.
     * @param projectWherePoliciesApply the ID of the project where the policies apply. Can be <code>null</code>
     * if not current user has bpmAdministrator policy on the project where the instances reside.
     * @return A map whose key is the task ID and the value is the list of the query action IDs which the current user
     * has against the task.
     * @see {@link #canExecuteBpdInstancesActions(List, List, BigDecimal)} for BPD Instances specific version of this method.
     */
    public Map<BigDecimal, List<Integer>> canExecuteTasksActions(List<Integer> actionIDs, List<BigDecimal> taskIDs, BigDecimal projectWherePoliciesApply) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * Verifies whether the current user has the specified "actions" policies on the Tasks.
     * @param actionIDs. The list of actions IDs to verify against the Tasks
     * @param taskIDs. The list of task IDs.
     * @param projectWherePoliciesApply the ID of the project where the policies apply. Can be <code>null</code>
     * if not current user has bpmAdministrator policy on the project where the instances reside.
     * @param canProjectResolverEditorAccessAnything If the current user has Project ressolver role in the
     * specified project, determines if it will be granted all the queried actions, whatever they are.
     * @return A map whose key is the task ID and the value is the list of the query action IDs which the current user
     * has against the task.
     * @see {@link #canExecuteBpdInstancesActions(List, List, BigDecimal, boolean)} for BPD Instances specific version of this method.
     */
    public Map<BigDecimal, List<Integer>> canExecuteTasksActions(List<Integer> actionIDs, List<BigDecimal> taskIDs, BigDecimal projectWherePoliciesApply, boolean canProjectResolverEditorAccessAnything) throws java.rmi.RemoteException, AlraNoException, AlraNoException;


    /**
     * Returns true if the current user has the "SEND_EVENT" policy on the specified event.
     *
     * @param eventId ID of the event for which it will be checked whether the current user has the "SEND_EVENT" policy.
     * @return True, if the currently logged in user has the "SEND_EVENT" policy on the specified event, false otherwise.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canSendEvent(BigDecimal eventId)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

    /**
     * @param actionID ID of the action for which it will be checked whether the current user has the policy to execute it
     * @param policy POID of the policy.
     * @exception RemoteException
     * @exception AlraNoException If an error occurs.
     */
    public boolean canExecuteActionByPolicy(int actionID, BigDecimal policy)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException;

}
