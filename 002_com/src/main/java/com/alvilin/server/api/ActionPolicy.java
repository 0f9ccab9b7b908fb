/*
 * Defines the integer codes for actions a user can take on process instances and tasks, a name
 * string for each code, and the check that decides whether the current user may run one.
 * AuthAction implements this interface, adds its own task codes from 100 upward, and maps every
 * code to its name.
 */
package com.alvilin.server.api;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.List;

public interface ActionPolicy
{
	/**
	 * Codes 1 to 6 act on a whole process instance: abort, suspend, resume, comments and help
	 * requests.
	 */
	final static int ACTION_ABORT_INSTANCE = 1;
	final static int ACTION_SUSPEND_INSTANCE = 2;
	final static int ACTION_RESUME_INSTANCE = 3;
	final static int ACTION_ADD_COMMENT = 4;
	final static int ACTION_ADD_HELP_REQUEST = 5;
	final static int ACTION_RESPOND_HELP_REQUEST = 6;

	/**
	 * Codes 7 to 13 act on a single task. AuthAction treats them as task actions, not instance
	 * actions.
	 */
	final static int ACTION_ASSIGN_TASK = 7;
	final static int ACTION_REASSIGN_TASK = 8;
	final static int ACTION_REASSIGN_TASK_USER_ROLE = 9;
	final static int ACTION_CHANGE_TASK_DUEDATE = 10;
	final static int ACTION_CHANGE_INSTANCE_DUEDATE = 11;
	final static int ACTION_CHANGE_TASK_PRIORITY = 12;

	final static int ACTION_ASSIGN_AND_RUN_TASK = 13;

	/**
	 * Token codes act on the instance. AuthAction lists 14, 15 and 19 among its instance actions.
	 */
	final static int ACTION_MOVE_TOKEN = 14;
	final static int ACTION_INJECT_TOKEN = 15;

	final static int ACTION_VIEW_PROCESS_DIAGRAM = 16;
	final static int ACTION_VIEW_PROCESS_AUDIT = 17;
	final static int ACTION_CHANGE_CRITICAL_PATH = 18;
	final static int ACTION_DELETE_TOKEN = 19;

	final static int ACTION_ADD_DOCUMENT = 20;
	final static int ACTION_UPDATE_DOCUMENT = 21;
	final static int ACTION_DELETE_DOCUMENT = 22;

	final static int ACTION_DELETE_INSTANCE = 23;

	final static int ACTION_FIRE_TIMER = 24;

	/**
	 * The codes jump from 25 to 30, so 26 to 29 are unassigned. A new code must also avoid
	 * AuthAction's range from 100 upward.
	 */
	final static int ACTION_RETRY_INSTANCE = 25;

	final static int ACTION_SEND_EVENT = 30;

	final static int ACTION_VIEW_CRITICAL_PATH = 31;

	/**
	 * Each name string equals its constant's identifier. AuthAction uses these strings as the
	 * values when it maps a code back to a name.
	 */
	public final static String ACTION_NAME_ABORT_INSTANCE = "ACTION_ABORT_INSTANCE";
	public final static String ACTION_NAME_SUSPEND_INSTANCE = "ACTION_SUSPEND_INSTANCE";
	public final static String ACTION_NAME_RESUME_INSTANCE = "ACTION_RESUME_INSTANCE";
	public final static String ACTION_NAME_ADD_COMMENT = "ACTION_ADD_COMMENT";
	public final static String ACTION_NAME_ADD_HELP_REQUEST = "ACTION_ADD_HELP_REQUEST";
	public final static String ACTION_NAME_RESPOND_HELP_REQUEST = "ACTION_RESPOND_HELP_REQUEST";
	public final static String ACTION_NAME_ASSIGN_TASK = "ACTION_ASSIGN_TASK";
	public final static String ACTION_NAME_REASSIGN_TASK = "ACTION_REASSIGN_TASK";
	public final static String ACTION_NAME_REASSIGN_TASK_USER_ROLE = "ACTION_REASSIGN_TASK_USER_ROLE";
	public final static String ACTION_NAME_CHANGE_TASK_DUEDATE = "ACTION_CHANGE_TASK_DUEDATE";
	public final static String ACTION_NAME_CHANGE_INSTANCE_DUEDATE = "ACTION_CHANGE_INSTANCE_DUEDATE";
	public final static String ACTION_NAME_CHANGE_TASK_PRIORITY = "ACTION_CHANGE_TASK_PRIORITY";
	public final static String ACTION_NAME_ASSIGN_AND_RUN_TASK = "ACTION_ASSIGN_AND_RUN_TASK";
	public final static String ACTION_NAME_MOVE_TOKEN = "ACTION_MOVE_TOKEN";
	public final static String ACTION_NAME_INJECT_TOKEN = "ACTION_INJECT_TOKEN";
	public final static String ACTION_NAME_VIEW_PROCESS_DIAGRAM = "ACTION_VIEW_PROCESS_DIAGRAM";
	public final static String ACTION_NAME_VIEW_PROCESS_AUDIT = "ACTION_VIEW_PROCESS_AUDIT";
	public final static String ACTION_NAME_CHANGE_CRITICAL_PATH = "ACTION_CHANGE_CRITICAL_PATH";
	public final static String ACTION_NAME_DELETE_TOKEN = "ACTION_DELETE_TOKEN";
	public final static String ACTION_NAME_ADD_DOCUMENT = "ACTION_ADD_DOCUMENT";
	public final static String ACTION_NAME_UPDATE_DOCUMENT = "ACTION_UPDATE_DOCUMENT";
	public final static String ACTION_NAME_DELETE_DOCUMENT = "ACTION_DELETE_DOCUMENT";
	public final static String ACTION_NAME_DELETE_INSTANCE = "ACTION_DELETE_INSTANCE";
	public final static String ACTION_NAME_FIRE_TIMER = "ACTION_FIRE_TIMER";
	public final static String ACTION_NAME_RETRY_INSTANCE = "ACTION_RETRY_INSTANCE";
	public final static String ACTION_NAME_SEND_EVENT = "ACTION_SEND_EVENT";
	public final static String ACTION_NAME_VIEW_CRITICAL_PATH = "ACTION_VIEW_CRITICAL_PATH";

	/**
	 * The process instance id gives the context for the check, and currentUserRoles supplies the
	 * caller's groups, so one user can get different answers on different instances.
	 */
	boolean canExecuteAction(int action, BigDecimal processInstanceId, List<UserGroup> currentUserRoles) throws AlraNoException;

	/**
	 * This older form takes only a group id and has no instance context. Prefer the three-argument
	 * check.
	 */
	@Deprecated
	boolean canExecuteAction(int action, BigDecimal userGroupId) throws AlraNoException;
}
