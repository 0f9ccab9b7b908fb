/*
 * Declares the client-side calls into the workflow manager. Every resume, run and undercover-agent
 * call returns an EJBWorkflowManagerResult, while cleanup and setupTaskExecutionContext return
 * nothing and evaluateExpression returns a String. Every declared method may throw
 * BusinessDelegateException.
 */
package com.alvilin.component.common.workflow;

import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.UserPreference;
import com.alvilin.server.ejb.workflow.DebugContext;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;

/**
 * Client access to the workflow manager: resumes tasks and processes, runs processes and
 * undercover agents, and sets up task execution contexts. Each call returns the checkpoint
 * information of the server flows it ran.
 */
public interface EJBWorkflowManagerDelegate {
    void cleanup() throws BusinessDelegateException;

    /**
     * resumeTask comes in three forms: this one with worker data and extra variables, one that
     * adds a debug flag and a DebugContext, and one that passes a Throwable from the web UI in
     * place of worker data and variables.
     */
    EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Object workerData, HashMap additionalVariables, UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException;

    EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Object workerData, HashMap additionalVariables, int debug, DebugContext debugContext, UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException;

    EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Throwable webUIException, int debug, DebugContext debugContext, UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException;

    /**
     * The three resumeProcess forms mirror the three resumeTask forms, but take no task id.
     */
    EJBWorkflowManagerResult resumeProcess(Object workerData, HashMap additionalVariables, UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException;

    EJBWorkflowManagerResult resumeProcess(Object workerData, HashMap additionalVariables, int debug, DebugContext debugContext, UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException;

    EJBWorkflowManagerResult resumeProcess(Throwable webUIException, int debug, DebugContext debugContext, UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException;

    /**
     * The two forms differ only in how inputs are passed: a HashMap of variables, or a Collection
     * of parameter mappings.
     */
    EJBWorkflowManagerResult executeProcessByUCA(VersioningContext rootContext, BasedReference<POType.TWProcess> processRef, HashMap additionalVariables) throws BusinessDelegateException;

    EJBWorkflowManagerResult executeProcessByUCA(VersioningContext rootContext, BasedReference<POType.TWProcess> processRef, Collection parameterMappings) throws BusinessDelegateException;

    EJBWorkflowManagerResult runProcess(VersioningContext rootContext, BasedReference<POType.TWProcess> processRef, HashMap additionalVariables, UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException;

    /**
     * Takes exactly the same parameters as runProcess.
     */
    EJBWorkflowManagerResult runProcessInTX(VersioningContext rootContext, BasedReference<POType.TWProcess> processRef, HashMap additionalVariables, UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException;

    /**
     * Unlike the resume and run calls, it returns no result.
     */
    void setupTaskExecutionContext(BigDecimal taskId, HashMap additionalVariables) throws BusinessDelegateException;

    String evaluateExpression(String expression) throws BusinessDelegateException;
}
