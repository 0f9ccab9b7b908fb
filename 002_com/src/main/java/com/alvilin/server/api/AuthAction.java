package com.alvilin.server.api;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classifies action codes as task or instance actions, maps them to names and says which are
 * policed; it does not itself decide access.
 */
public class AuthAction implements ActionPolicy
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright IBM Corporation 2011, 2013.\n\n";

    /**
     * Task-only codes start at 100 so they never collide with the ActionPolicy codes 1 to 31.
     */
    public static final int ACTION_CLAIM_ASSUMING_ASSIGN = 100;
    public static final int ACTION_CANCELCLAIM_ASSUMING_REASSIGN = 101;
    public static final int ACTION_COMPLETE = 102;
    public static final int ACTION_SETOUTPUTMESSAGE = 103;
    public static final int ACTION_INVITE = 104;
    public static final int ACTION_VIEW_TASK = 105;
    public static final int ACTION_REASSIGNTOUSER = 106;
    public static final int ACTION_REASSIGNTOGROUP = 107;
    
    public static final String ACTION_NAME_CLAIM_ASSUMING_ASSIGN = "ACTION_CLAIM_ASSUMING_ASSIGN";
    public static final String ACTION_NAME_CANCELCLAIM_ASSUMING_REASSIGN = "ACTION_CANCELCLAIM_ASSUMING_REASSIGN";
    public static final String ACTION_NAME_COMPLETE = "ACTION_COMPLETE";
    public static final String ACTION_NAME_SETOUTPUTMESSAGE = "ACTION_SETOUTPUTMESSAGE";
    public static final String ACTION_NAME_INVITE = "ACTION_INVITE";
    public static final String ACTION_NAME_VIEW_TASK = "ACTION_VIEW_TASK";
    public static final String ACTION_NAME_REASSIGNTOUSER = "ACTION_REASSIGNTOUSER";
    public static final String ACTION_NAME_REASSIGNTOGROUP = "ACTION_REASSIGNTOGROUP";
    /**
     * These names have no int code and no entry in the name map, so getName never returns them.
     */
    public static final String ACTION_NAME_CLAIM = "ACTION_CLAIM";
    public static final String ACTION_NAME_CANCELCLAIM = "ACTION_CANCELCLAIM";
    public static final String ACTION_NAME_GETTASK = "ACTION_GETTASK";
    public static final String ACTION_NAME_GETUISETTINGS = "ACTION_GETUISETTINGS";
    public static final String ACTION_NAME_CREATEMESSAGE = "ACTION_CREATEMESSAGE";
    public static final String ACTION_NAME_UPDATEDUEDATE = "ACTION_UPDATEDUEDATE";
    public static final String ACTION_NAME_UPDATEPRIORITY = "ACTION_UPDATEPRIORITY";

    /**
     * Lookup is a linear contains over boxed Integers; a code listed in neither list is neither a
     * task nor an instance action.
     */
    private static final List<Integer> taskActions = new ArrayList<Integer>(Arrays.asList(new Integer[] {
            ACTION_ASSIGN_TASK, ACTION_REASSIGN_TASK, ACTION_REASSIGN_TASK_USER_ROLE,
            ACTION_CHANGE_TASK_DUEDATE, ACTION_CHANGE_TASK_PRIORITY, ACTION_ASSIGN_AND_RUN_TASK,
            ACTION_CLAIM_ASSUMING_ASSIGN, ACTION_CANCELCLAIM_ASSUMING_REASSIGN, ACTION_COMPLETE,
            ACTION_SETOUTPUTMESSAGE, ACTION_INVITE, ACTION_VIEW_TASK, ACTION_REASSIGNTOUSER, ACTION_REASSIGNTOGROUP }));

    /**
     * ACTION_SEND_EVENT is in neither list, yet it still has a name and counts as policed.
     */
    private static final List<Integer> instanceActions = new ArrayList<Integer>(Arrays.asList(new Integer[] {
            ACTION_ABORT_INSTANCE, ACTION_SUSPEND_INSTANCE, ACTION_RESUME_INSTANCE,ACTION_ADD_COMMENT,ACTION_ADD_HELP_REQUEST,ACTION_RESPOND_HELP_REQUEST,
            ACTION_CHANGE_INSTANCE_DUEDATE, ACTION_MOVE_TOKEN,
            ACTION_VIEW_PROCESS_DIAGRAM, ACTION_VIEW_PROCESS_AUDIT, ACTION_CHANGE_CRITICAL_PATH, ACTION_DELETE_TOKEN,
            ACTION_INJECT_TOKEN, ACTION_DELETE_INSTANCE, ACTION_ADD_DOCUMENT,
            ACTION_DELETE_DOCUMENT, ACTION_UPDATE_DOCUMENT, ACTION_FIRE_TIMER, ACTION_RETRY_INSTANCE, ACTION_VIEW_CRITICAL_PATH }));

    /**
     * Filled once in the static block and never changed afterwards; a code left out of it gets a
     * null name.
     */
    private static Map<Integer, String> _mapIntToName = new HashMap<Integer, String>();

    static
    {
    	_mapIntToName.put(ACTION_ABORT_INSTANCE, ACTION_NAME_ABORT_INSTANCE);
    	_mapIntToName.put(ACTION_SUSPEND_INSTANCE, ACTION_NAME_SUSPEND_INSTANCE);
    	_mapIntToName.put(ACTION_RESUME_INSTANCE, ACTION_NAME_RESUME_INSTANCE);
    	_mapIntToName.put(ACTION_ADD_COMMENT, ACTION_NAME_ADD_COMMENT);
    	_mapIntToName.put(ACTION_ADD_HELP_REQUEST, ACTION_NAME_ADD_HELP_REQUEST);
    	_mapIntToName.put(ACTION_RESPOND_HELP_REQUEST, ACTION_NAME_RESPOND_HELP_REQUEST);
    	_mapIntToName.put(ACTION_ASSIGN_TASK, ACTION_NAME_ASSIGN_TASK);
    	_mapIntToName.put(ACTION_REASSIGN_TASK, ACTION_NAME_REASSIGN_TASK);
    	_mapIntToName.put(ACTION_REASSIGN_TASK_USER_ROLE, ACTION_NAME_REASSIGN_TASK_USER_ROLE);
    	_mapIntToName.put(ACTION_CHANGE_TASK_DUEDATE, ACTION_NAME_CHANGE_TASK_DUEDATE);
    	_mapIntToName.put(ACTION_CHANGE_INSTANCE_DUEDATE, ACTION_NAME_CHANGE_INSTANCE_DUEDATE);
    	_mapIntToName.put(ACTION_CHANGE_TASK_PRIORITY, ACTION_NAME_CHANGE_TASK_PRIORITY);
    	_mapIntToName.put(ACTION_ASSIGN_AND_RUN_TASK, ACTION_NAME_ASSIGN_AND_RUN_TASK);
    	_mapIntToName.put(ACTION_MOVE_TOKEN, ACTION_NAME_MOVE_TOKEN);
    	_mapIntToName.put(ACTION_VIEW_PROCESS_DIAGRAM, ACTION_NAME_VIEW_PROCESS_DIAGRAM);
    	_mapIntToName.put(ACTION_VIEW_PROCESS_AUDIT, ACTION_NAME_VIEW_PROCESS_AUDIT);
    	_mapIntToName.put(ACTION_CHANGE_CRITICAL_PATH, ACTION_NAME_CHANGE_CRITICAL_PATH);
        _mapIntToName.put(ACTION_VIEW_CRITICAL_PATH, ACTION_NAME_VIEW_CRITICAL_PATH);
        _mapIntToName.put(ACTION_DELETE_TOKEN, ACTION_NAME_DELETE_TOKEN);
        _mapIntToName.put(ACTION_INJECT_TOKEN, ACTION_NAME_INJECT_TOKEN);
        _mapIntToName.put(ACTION_ADD_DOCUMENT, ACTION_NAME_ADD_DOCUMENT);
    	_mapIntToName.put(ACTION_UPDATE_DOCUMENT, ACTION_NAME_UPDATE_DOCUMENT);
    	_mapIntToName.put(ACTION_DELETE_DOCUMENT, ACTION_NAME_DELETE_DOCUMENT);
    	_mapIntToName.put(ACTION_DELETE_INSTANCE, ACTION_NAME_DELETE_INSTANCE);
    	_mapIntToName.put(ACTION_FIRE_TIMER, ACTION_NAME_FIRE_TIMER);
    	_mapIntToName.put(ACTION_RETRY_INSTANCE, ACTION_NAME_RETRY_INSTANCE);
    	
    	_mapIntToName.put(ACTION_CLAIM_ASSUMING_ASSIGN, ACTION_NAME_CLAIM_ASSUMING_ASSIGN);
    	_mapIntToName.put(ACTION_CANCELCLAIM_ASSUMING_REASSIGN, ACTION_NAME_CANCELCLAIM_ASSUMING_REASSIGN);
    	_mapIntToName.put(ACTION_COMPLETE, ACTION_NAME_COMPLETE);
    	_mapIntToName.put(ACTION_SETOUTPUTMESSAGE, ACTION_NAME_SETOUTPUTMESSAGE);
    	_mapIntToName.put(ACTION_INVITE, ACTION_NAME_INVITE);
    	_mapIntToName.put(ACTION_VIEW_TASK, ACTION_NAME_VIEW_TASK);
    	_mapIntToName.put(ACTION_SEND_EVENT, ACTION_NAME_SEND_EVENT);
    	_mapIntToName.put(ACTION_REASSIGNTOGROUP, ACTION_NAME_REASSIGNTOGROUP);
    	_mapIntToName.put(ACTION_REASSIGNTOUSER, ACTION_NAME_REASSIGNTOUSER);
    }
    
    /**
     * Returns null for any unmapped code, including null itself.
     */
    public static String getName(Integer action)
    {
    	return _mapIntToName.get(action);
    }
    
    /**
     * Maps an action to the code its policy is stored under; returns null for unpoliced actions.
     * For example 106 or 107 gives 9, 7 gives 7, and 102 gives null.
     */
    public static Integer getPolicedActionCounterpart( Integer action )
    {
        Integer result = null;
        
        // Unboxes action, so a null argument throws NullPointerException here.
        if( isActionPoliced( action ))
        {
            switch( action )
            {
                // The following actions have policed counterparts that are different from the AuthAction counterpart
                case ACTION_REASSIGNTOGROUP:
                case ACTION_REASSIGNTOUSER:
                    result = ACTION_REASSIGN_TASK_USER_ROLE;
                    break;
                // Any other policed code, known or not, maps to itself.
                default:    // all remaining cases correspond to actions that are policed by AuthAction counterparts
                    result = action;
                    break;
            }
        }
        
        return result;
    }
    
    /**
     * Is the specified action a task action ?
     * 
     * @param action an action value, ex. ACTION_CLAIM_ASSUMING_ASSIGN
     * @return true if it is a task action, false otherwise
     */
    public static boolean isTaskAction( Integer action ) 
    {
        return taskActions.contains( action );
    }

    /**
     * Is the specified action an instance action ?
     * 
     * @param action an action value, ex. ACTION_ABORT_INSTANCE
     * @return true if it is an instance action, false otherwise
     */
    public static boolean isInstanceAction( int action )
    {
        return instanceActions.contains( action );
    }

    /**
     * Defaults to true, so any unknown code counts as policed; only the six claim, complete,
     * message, invite and view task codes are exempt.
     */
    public static boolean isActionPoliced( int action )
    {
        boolean result = true;
        
        switch( action )
        {
            // These task actions are not policed
            case ACTION_CLAIM_ASSUMING_ASSIGN:                      // fall through
            case ACTION_CANCELCLAIM_ASSUMING_REASSIGN:              // fall through
            case ACTION_COMPLETE:                                   // fall through
            case ACTION_SETOUTPUTMESSAGE:                           // fall through
            case ACTION_INVITE:                                     // fall through
            case ACTION_VIEW_TASK:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Only these fifteen codes can be set at process app administrator and perspective group
     * level; document, comment, help, view, critical path, inject token and send event actions
     * return false.
     */
    public static boolean isValidActionForProcessAppAdminPG( int action )
    {
        boolean result = false;
        
        // Not all actions are valid at the Process App level. Instance and Task actions which can apply to a perspective or organizational
        //   user roles will provide valid results. 
        switch( action )
        {
            // Instance actions valid for Process App Administrator and Perspective Group
            case ACTION_ABORT_INSTANCE:                 // fall through
            case ACTION_SUSPEND_INSTANCE:               // fall through
            case ACTION_RESUME_INSTANCE:                // fall through  
            case ACTION_CHANGE_INSTANCE_DUEDATE:        // fall through
            case ACTION_MOVE_TOKEN:                     // fall through
            case ACTION_DELETE_TOKEN:                   // fall through
            case ACTION_DELETE_INSTANCE:                // fall through
            case ACTION_FIRE_TIMER:                     // fall through
            case ACTION_RETRY_INSTANCE:                 // fall through
            // Task actions valid for Process App Administrator and Perspective Group
            case ACTION_ASSIGN_TASK:                    // fall through
            case ACTION_REASSIGN_TASK:                  // fall through
            case ACTION_REASSIGN_TASK_USER_ROLE:        // fall through
            case ACTION_CHANGE_TASK_DUEDATE:            // fall through
            case ACTION_CHANGE_TASK_PRIORITY:           // fall through
            case ACTION_ASSIGN_AND_RUN_TASK:            // fall through
                result = true;
                break;
        }
        return result;
    }
    
    /**
     * Method to help determine if current user can perform specified action.
     * Not supported by this class; always returns false.
     * 
     * @deprecated Equivalent functionality is now available as a @see {@link com.alvilin.server.api.AuthAction#canExecuteAction(int, BigDecimal, List)} 
     * function.
     * 
     * @param action Action that we are checking, for example ActionPolicy.ACTION_MOVE_TOKEN
     * @param policyContext context for the check
     */
    @Override
    @Deprecated
    public boolean canExecuteAction(int action, BigDecimal policyContext) throws AlraNoException
    {
        // Trips only when assertions are enabled; otherwise the caller silently gets false, which
        // refuses every action.
        assert ( false );
        return false;
    }

    /**
     * Method to help determine if current user can perform specified action.
     * Not supported by this class; always returns false.
     * 
     * @param action Action that we are checking, for example ActionPolicy.ACTION_MOVE_TOKEN
     * @param processInstanceId Process instance ID in the context of which the authorization should be performed.
     * @return always false
     * 
     */
    @Override
    public boolean canExecuteAction(int action, BigDecimal processInstanceId, List<UserGroup> currentUserRoles) throws AlraNoException
    {
        // Same as the deprecated form: with assertions off every action is refused.
        assert( false );
        return false;
    }
}
