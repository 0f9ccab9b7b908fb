/*
 * Client-side delegate that forwards workflow calls to the EJB workflow manager found under
 * "ejb/EJBWorkflowManager" and wraps every exception in a BusinessDelegateException. The resume
 * calls and evaluateExpression use one long-lived bean held in workflowManager. Each resume call
 * records in wasDebug whether it ran at a nonzero debug level. cleanup reads that flag to decide
 * whether to send a debug event, then removes the held bean. executeProcessByUCA, runProcess,
 * runProcessInTX and setupTaskExecutionContext instead create a fresh bean per call and remove it
 * in a finally block, leaving the held bean and the flag untouched.
 */
package com.alvilin.component.common.workflow;

import com.ibm.ffdc.Manager;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.UserPreference;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.workflow.DebugContext;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;

import java.math.BigDecimal;
import java.rmi.NoSuchObjectException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.Handle;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EJBWorkflowManagerDelegateDefault implements EJBWorkflowManagerDelegate {
    /**
     * The bean used by the resume calls, evaluateExpression and cleanup; each constructor sets it
     * once.
     */
    private EJBWorkflowManagerInterface workflowManager;
    /**
     * Reflects the debug level of the latest resume call; only cleanup reads it.
     */
    private boolean wasDebug = false;
    /**
     * Sent as the user of the cleanup debug event; within this class it keeps its initial null.
     */
    private String userName = null;

    private static final String CLASS_NAME = EJBWorkflowManagerDelegateDefault.class.getName();

    /**
     * A failure in the lookup or in create is printed and rethrown wrapped, so a delegate that
     * does get constructed always holds a bean.
     */
    public EJBWorkflowManagerDelegateDefault() throws BusinessDelegateException {
        try {
            EJBWorkflowManagerHome workflowManagerHome = getEJBWorkflowManagerHome();
            workflowManager = workflowManagerHome.create();
            wasDebug = false;
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same as the no-argument constructor, but the bean is created bound to the given process in
     * the given versioning context.
     */
    public EJBWorkflowManagerDelegateDefault(VersioningContext rootContext, BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException {
        try {
            EJBWorkflowManagerHome workflowManagerHome = getEJBWorkflowManagerHome();
            workflowManager = workflowManagerHome.create(rootContext, processRef);
            wasDebug = false;
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Uses the supplied bean as it is; no lookup happens, so this constructor throws nothing.
     */
    public EJBWorkflowManagerDelegateDefault(EJBWorkflowManagerInterface workflowManager) {
        this.workflowManager = workflowManager;
        wasDebug = false;
    }

    @Override
    public void cleanup() throws BusinessDelegateException {
        try {
            // The event is sent only when the last resume ran in debug mode and distributed events
            // are enabled in the server configuration.
            if (wasDebug && TWConfiguration.getInstance().getServer().isDistributedEventsEnabled()) {
                // The handle, the GUID and the versioning context are read here, before remove()
                // further down ends the bean.
                Handle handle = workflowManager.getHandle();
                String execContextGUID = workflowManager.getExecutionContextGUID();

                DebugEvent event = new DebugEvent(execContextGUID, handle, userName, 2);
                event.setRootVersioningContext(workflowManager.getRootVersioningContext());

                // The event adapter is fetched from the shared Registry and cast without a check.
                EventAdapter eventAdapter = (EventAdapter) Registry.getInstance().getObject(PsRegistryConstants.EVENT_ADAPTER);
                eventAdapter.sendEvent(event);
            }

            workflowManager.remove();
        } catch (Exception ignore) {
            // Any Exception, including one from remove(), is logged to FFDC and swallowed, so none
            // escapes cleanup despite its throws clause.
            Manager.Ffdc.log(ignore, CLASS_NAME, "cleanup", "87", new Object[]{this});
        }
    }

    @Override
    public EJBWorkflowManagerResult resumeTask(BigDecimal taskId,
                                               Object workerData,
                                               HashMap additionalVariables,
                                               UserPreference userPreference,
                                               boolean userInitiated) throws BusinessDelegateException {
        try {
            // This non-debug overload clears the flag, so a later cleanup does not send a debug
            // event left over from an earlier debug resume.
            wasDebug = false;
            return workflowManager.resumeTask(taskId, workerData, additionalVariables, userPreference, userInitiated);
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult resumeTask(BigDecimal taskId,
                                               Object workerData,
                                               HashMap additionalVariables,
                                               int debug,
                                               DebugContext debugContext,
                                               UserPreference userPreference,
                                               boolean userInitiated) throws BusinessDelegateException {
        try {
            // Any nonzero level counts as debug: 5 sets the flag and 0 clears it. The flag is set
            // before the call, so it keeps that value even if the call throws.
            wasDebug = (debug != 0);
            return workflowManager.resumeTask(taskId, workerData, additionalVariables, debug, debugContext, userPreference, userInitiated);
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult resumeTask(BigDecimal taskId,
                                               Throwable webUIException,
                                               int debug,
                                               DebugContext debugContext,
                                               UserPreference userPreference,
                                               boolean userInitiated) throws BusinessDelegateException {
        try {
            wasDebug = (debug != 0);
            // This overload hands the bean the exception raised in the web UI instead of worker
            // data.
            return workflowManager.resumeTask(taskId, webUIException, debug, debugContext, userPreference, userInitiated);
        } catch (Exception e) {
            e.printStackTrace();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult resumeProcess(Object workerData,
                                                  HashMap additionalVariables,
                                                  UserPreference userPreference,
                                                  boolean userInitiated) throws BusinessDelegateException {
        try {
            wasDebug = false;
            return workflowManager.resumeProcess(workerData, additionalVariables, userPreference, userInitiated);
        } catch (Exception e) {
            // Unlike resumeTask, the resumeProcess overloads do not print the stack trace; they
            // only wrap the exception.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult resumeProcess(Object workerData,
                                                  HashMap additionalVariables,
                                                  int debug, DebugContext debugContext,
                                                  UserPreference userPreference,
                                                  boolean userInitiated) throws BusinessDelegateException {
        try {
            wasDebug = (debug != 0);
            return workflowManager.resumeProcess(workerData, additionalVariables, debug, debugContext, userPreference, userInitiated);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult resumeProcess(Throwable webUIException,
                                                  int debug,
                                                  DebugContext debugContext,
                                                  UserPreference userPreference,
                                                  boolean userInitiated) throws BusinessDelegateException {
        try {
            wasDebug = (debug != 0);
            return workflowManager.resumeProcess(webUIException, debug, debugContext, userPreference, userInitiated);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult executeProcessByUCA(VersioningContext rootContext,
                                                  BasedReference<POType.TWProcess> processRef,
                                                  HashMap additionalVariables) throws BusinessDelegateException {
        try {
            EJBWorkflowManagerHome workflowHome = getEJBWorkflowManagerHome();
            // A bean used only for this call and bound to the given process; it is separate from
            // the held one.
            EJBWorkflowManagerInterface ejbWorkflowManager = workflowHome.create(rootContext, processRef);
            try {
                return ejbWorkflowManager.executeProcessByUCA(additionalVariables);
            }
            finally {
                // The finally block removes the bean whether the execution returns or throws.
                try {
                    ejbWorkflowManager.remove();
                } catch (NoSuchObjectException noSuchObjectException) {
                    // Only this overload logs and ignores a NoSuchObjectException from remove(),
                    // so the result is still returned. Other failures from remove() reach the
                    // outer catch and are wrapped.
                    Manager.Ffdc.log(noSuchObjectException, CLASS_NAME, "executeProcessByUCA", "172", new Object[]{this});
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult executeProcessByUCA(VersioningContext rootContext,
        BasedReference<POType.TWProcess> processRef, Collection parameterMappings) throws BusinessDelegateException {
        try {
            EJBWorkflowManagerHome workflowHome = getEJBWorkflowManagerHome();
            EJBWorkflowManagerInterface ejbWorkflowManager = workflowHome.create(rootContext, processRef);
            try {
                return ejbWorkflowManager.executeProcessByUCA(parameterMappings);
            }
            finally {
                // Here any failure in remove() goes to the outer catch, where it replaces the
                // result or an earlier exception before being wrapped.
                ejbWorkflowManager.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult runProcess(VersioningContext rootContext,
                                               BasedReference<POType.TWProcess> processRef, HashMap additionalVariables,
                                               UserPreference userPreference, boolean userInitiated) throws BusinessDelegateException {
        try {
            EJBWorkflowManagerHome workflowHome = getEJBWorkflowManagerHome();
            EJBWorkflowManagerInterface ejbWorkflowManager = workflowHome.create(rootContext, processRef);
            try {
                // runProcess uses the same per-call create, run and remove pattern; the user
                // preference and the user-initiated flag go straight to the bean.
                return ejbWorkflowManager.runProcess(additionalVariables, userPreference, userInitiated);

            }
            finally {
                ejbWorkflowManager.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public EJBWorkflowManagerResult runProcessInTX(VersioningContext rootContext,
                                                   BasedReference<POType.TWProcess> processRef,
                                                   HashMap additionalVariables,
                                                   UserPreference userPreference,
                                                   boolean userInitiated) throws BusinessDelegateException {
        try {
            EJBWorkflowManagerHome workflowHome = getEJBWorkflowManagerHome();
            EJBWorkflowManagerInterface ejbWorkflowManager = workflowHome.create(rootContext, processRef);
            try {
                // Same pattern as runProcess, but it calls the bean's runProcessInTX.
                return ejbWorkflowManager.runProcessInTX(additionalVariables, userPreference, userInitiated);

            }
            finally {
                ejbWorkflowManager.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public void setupTaskExecutionContext(BigDecimal taskId,
                                          HashMap additionalVariables) throws BusinessDelegateException {
        try {
            // Creates a fresh unbound bean with the no-argument create rather than using the held
            // one, and removes it after setup.
            EJBWorkflowManagerInterface manager = getEJBWorkflowManagerHome().create();
            try {
                manager.setupTaskExecutionContext(taskId, additionalVariables);
            }
            finally {
                manager.remove();
            }

        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public String evaluateExpression(String expression)throws BusinessDelegateException {
    	try {
    		// Runs on the held bean and leaves wasDebug as it is.
    		return workflowManager.evaluateExpression(expression);
        }
        catch (Exception e) {
        	throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    protected EJBWorkflowManagerHome getEJBWorkflowManagerHome() throws NamingException, ServiceLocatorException {
        // The home is looked up through the default ServiceLocator on every call, and this class
        // does not cache it.
        Object object = ServiceLocator.getDefaultInstance().lookup("ejb/EJBWorkflowManager");
        // PortableRemoteObject.narrow casts the looked-up remote stub to the home interface, as
        // RMI-IIOP requires instead of a plain cast.
        return (EJBWorkflowManagerHome) PortableRemoteObject.narrow(object, EJBWorkflowManagerHome.class);
    }
}
