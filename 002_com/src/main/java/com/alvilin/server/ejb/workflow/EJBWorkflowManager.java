package com.alvilin.server.ejb.workflow;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Operations that drive process and task execution. Most methods return an
 * EJBWorkflowManagerResult that carries checkpoint information when server flows are involved.
 * Overloads that take a Throwable resume execution with that error rather than with variables.
 */
public interface EJBWorkflowManager {

    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2018.\n\n"; //$NON-NLS-1$

	//debug modes
	public static final int DEBUG_MODE_DISABLED = 0;
	/**
	 * Debug modes passed as the debugMode argument of resumeTask and resumeProcess;
	 * DEBUG_MODE_DISABLED (0) means no debugging.
	 */
	public static final int DEBUG_MODE_STOP_ON_NEXT_ITEM = 1;
	public static final int DEBUG_MODE_RUN_TILL_BREAKPOINT = 2;
	public static final int DEBUG_MODE_STEP_OVER = 3;

    /**
     * @param taskID - The <code>Task</code> ID to resume at
     * @param variables - The variables serialized to be updated
     * @param flags - execution flags
     * @param userLocale - Locale to be set in the session context object
     * @param removeExecutionContextInvolved - whether the involved execution contexts must be cleaned-up
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult resumeTask(BigDecimal taskID,
    		Object variables,
            HashMap flags,
    		UserPreference userLocale,
    		boolean removeExecutionContextInvolved) throws AlraNoException, RemoteException;

    /**
     * @param taskID - The <code>Task</code> ID to resume at
     * @param variables - The variables serialized to be updated
     * @param flags - execution flags
     * @param debugMode define the debug mode
     * @param debugContext - debug information necessary for breakpoints
     * @param userLocale - Locale to be set in the session context object
     * @param removeExecutionContextInvolved - whether the involved execution contexts must be cleaned-up
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult resumeTask(BigDecimal taskID,
    		Object variables,
            HashMap flags,
    		int debugMode,
    		DebugContext debugContext,
    		UserPreference userLocale,
    		boolean removeExecutionContextInvolved
    ) throws AlraNoException, RemoteException;

    /**
     * @param taskID - The <code>Task</code> ID to resume at
     * @param variables - The variables serialized to be updated
     * @param flags - execution flags
     * @param debugMode define the debug mode
     * @param debugContext - debug information necessary for breakpoints
     * @param userLocale - Locale to be set in the session context object
     * @param removeExecutionContextInvolved - whether the involved execution contexts must be cleaned-up
     * @param withRecovery is withRecovery
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult resumeTask(BigDecimal taskID,
	    Object variables,
        HashMap flags,
	    int debugMode,
	    DebugContext debugContext,
	    UserPreference userLocale,
	    boolean removeExecutionContextInvolved,
	    boolean withRecovery
	) throws AlraNoException, RemoteException;

    /**
     * @param taskID - The <code>Task</code> ID to resume at
     * @param error - The occured error
     * @param debugMode define the debug mode
     * @param debugContext - debug information necessary for breakpoints
     * @param userLocale - Locale to be set in the session context object
     * @param removeExecutionContextInvolved - whether the involved execution contexts must be cleaned-up
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult resumeTask(BigDecimal taskID,
    		Throwable error,
    		int debugMode,
    		DebugContext debugContext,
    		UserPreference userLocale,
    		boolean removeExecutionContextInvolved
    ) throws AlraNoException, RemoteException;


    /**
     * @param variables - The variables to be set
     * @param flags - execution flags
     * @param userLocale - Locale to be set in the session context object
     * @param involvedExecutionContextGUID - whether the involved execution contexts must be cleaned-up
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */

    public abstract EJBWorkflowManagerResult resumeProcess(Object variables,
            HashMap flags,
            UserPreference userLocale,
    		boolean involvedExecutionContextGUID
    ) throws AlraNoException, RemoteException;

    /**
     * @param variables - The <code>POJOContext</code> variables to be set
     * @param flags - execution flags
     * @param debugMode define the debug mode
     * @param debugContext - debug information necessary for breakpoints
     * @param userLocale - Locale to be set in the session context object
     * @param involvedExecutionContextGUID - whether the involved execution contexts must be cleaned-up
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult resumeProcess(Object variables,
            HashMap flags,
	        int debugMode,
	        DebugContext debugContext,
	        UserPreference userLocale,
	        boolean involvedExecutionContextGUID
    ) throws AlraNoException, RemoteException;

    /**
     * @param error - The occured error
     * @param debugMode define the debug mode
     * @param debugContext - debug information necessary for breakpoints
     * @param userLocale - Locale to be set in the session context object
     * @param involvedExecutionContextGUID - whether the involved execution contexts must be cleaned-up
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult resumeProcess(Throwable error,
            int debugMode,
	        DebugContext debugContext,
	        UserPreference userLocale,
	        boolean involvedExecutionContextGUID
    ) throws AlraNoException, RemoteException;

    /**
     * @param flags - execution flags
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult executeProcessByUCA(HashMap flags)
        throws AlraNoException, RemoteException;

    /**
     * @param ucaInputVariables - the collection of POJO variables serialized as strings that are the input of the UCA.
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult executeProcessByUCA(Collection ucaInputVariables)
            throws AlraNoException, RemoteException;

    /**
     * If input value has one or more well-formed expressions in it then evaluate the expression.
     * @param exp - the expression to be evaluated.
     * @return expression value if one or more well-formed expressions exists in the input exp value, otherwise
     * return the exp as is.
     */
    public abstract String evaluateExpression(String exp) throws AlraNoException, RemoteException;

    /**
     * @param flags - execution flags
     * @param userLocale - Locale to be set in the session context object
     * @param spawnNewExecutionContext - whether a new execution context is created
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult runProcess(HashMap flags, UserPreference userLocale, boolean spawnNewExecutionContext)
        throws AlraNoException, RemoteException;

    /**
     * @param flags - execution flags
     * @param userLocale - Locale to be set in the session context object
     * @param spawnNewExecutionContext - whether a new execution context is created
     * @return EJBWorkflowManagerResult with information about checkpoint if there are some server flows.
     */
    public abstract EJBWorkflowManagerResult runProcessInTX(HashMap flags, UserPreference userLocale, boolean spawnNewExecutionContext)
        throws AlraNoException, RemoteException;
    /**
     * Sets up the execution context for the completed task.
     */

    public abstract void setupTaskExecutionContext(BigDecimal completedTaskID, HashMap variables)
        throws AlraNoException, RemoteException;

    /**
     * Gets the GUID of the execution context.
     */
    public abstract String getExecutionContextGUID()
        throws AlraNoException, RemoteException;

    /**
     * Gets the current VersioningContext.
     */
    public abstract VersioningContext getCurrentVersioningContext()
        throws AlraNoException, RemoteException;

    /**
     * Gets the root VersioningContext.
     */
    public abstract VersioningContext getRootVersioningContext()
        throws AlraNoException, RemoteException;

}
