/*
 * Client-side implementation of the external client services delegate that sends each of its six
 * operations either straight to the in-process core bean or to a remote EJB. When TWEnvironment
 * reports that the code runs inside the core and forceEjbCall is false, calls go to the core bean
 * taken from the Registry. Otherwise getHome locates the EJB home, and a bean is created, invoked
 * and removed. On the WebSphere 6.1 platform, read from a property, that remote path runs inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive with the configured locator. The four
 * configuration fields are set only by the constructors and decide where getHome looks the home
 * up.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.externalclient.ExternalClientServices;
import com.alvilin.server.ejb.externalclient.ExternalClientServicesHome;
import com.alvilin.server.ejb.externalclient.ExternalTaskData;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ExternalClientServicesDelegateDefault implements ExternalClientServicesDelegate {

    private static final Logger logger = Logger.getLogger(ExternalClientServicesDelegateDefault.class.getName());

    /**
     * JNDI provider URL used to build an InitialContext, but only when jndiScope is null.
     */
    private String providerUrl;
    /**
     * Locator used by getHome when neither jndiScope nor providerUrl is set, and also handed to
     * the WebSphere helper; when it is null, getHome falls back to
     * ServiceLocator.getDefaultInstance().
     */
    private ServiceLocator locator;
    /**
     * When true, calls go through the EJB even inside the core; it stays false in constructors
     * that don't take it.
     */
    private boolean forceEjbCall;
    /**
     * Prefix for the JNDI name; when it is set it takes priority over providerUrl and locator in
     * getHome.
     */
    private String jndiScope;

    /**
     * With no arguments every field stays null or false, so getHome uses the default
     * ServiceLocator and in-core calls stay in process.
     */
    public ExternalClientServicesDelegateDefault() {
    }

    public ExternalClientServicesDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }
    
    /**
     * Both jndiScope and providerUrl are stored, but getHome uses providerUrl only when jndiScope
     * is null, so here the URL is only logged whenever a scope is given.
     */
    public ExternalClientServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall){
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;        
    }

    public ExternalClientServicesDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public ExternalClientServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public ExternalClientServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Looks the home up afresh on every call, with no caching, choosing the source in this order:
     * jndiScope with a default InitialContext, then providerUrl, then a ServiceLocator.
     */
    protected ExternalClientServicesHome getHome() throws ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getHome()");
            
            logger.fine("JNDIScope =" +  jndiScope);
            logger.fine("ProviderURL =" +  providerUrl);
            
            if(jndiScope != null){
                logger.fine("JNDI Scope Found, value = "+ jndiScope);
                
                InitialContext ctx = new InitialContext();
                
                logger.fine("Default Initial Context Created");
                
                // With jndiScope "app" the lookup name becomes "app/ejb/ExternalClientServices".
                String lookupString = jndiScope+ "/" + "ejb/ExternalClientServices";
                
                logger.fine("JNDI lookupString Value =" + lookupString);
                
                // narrow converts the looked-up object to the home interface, as RMI-IIOP requires
                // for remote references, instead of relying on a plain cast.
                return (ExternalClientServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ExternalClientServicesHome.class);
                
            }else if(providerUrl != null){
                logger.fine("Provider URL Found, value = "+ providerUrl);
                
                // Only PROVIDER_URL is put in the environment, so any other JNDI settings come
                // from InitialContext's usual defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =" + "ejb/ExternalClientServices");

                return (ExternalClientServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/ExternalClientServices"), ExternalClientServicesHome.class);

            } else {
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // The home obtained from the locator is passed through proxyEJBHome before it is
                // returned, unlike the two direct InitialContext branches above.
                return locator.proxyEJBHome((ExternalClientServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/ExternalClientServices"), ExternalClientServicesHome.class));
            }
        } catch (NamingException e) {
            // Only NamingException is wrapped as ServiceLocatorException; other exceptions pass
            // through unchanged.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Logs the exit whether the method returns or throws.
            logger.exiting(this.getClass().getName(), "getHome()");
        }
    }

    /**
     * Every remote call follows the same pattern: create a bean, invoke it, and remove it in a
     * finally block so the bean is released even when the call throws. Any exception, including
     * AlraNoException, is converted by BusinessDelegateException.asBusinessDelegateException.
     */
    public List<Map<String, Object>> executeSavedSearch(final ID<POType.SavedSearch> savedSearchId, final ClientInfo clientInfo, final boolean byTask) throws BusinessDelegateException, AlraNoException {
        try {
            // The in-core path skips JNDI and bean creation and calls the core bean from the
            // Registry directly.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ExternalClientServicesCore", ExternalClientServicesDelegate.class).executeSavedSearch(savedSearchId, clientInfo, byTask);
            } else {
                // The platform is read from a property on every call; only WebSphere 6.1 gets the
                // subject-aware wrapper, and every other platform calls the bean directly.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The anonymous action repeats the create, call and remove sequence so that it
                    // runs under the caller's current subject; the helper returns Object, so the
                    // result is cast back to the list type.
                    return (List<Map<String, Object>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                return home.executeSavedSearch(savedSearchId, clientInfo, byTask);
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        return home.executeSavedSearch(savedSearchId, clientInfo, byTask);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing as executeSavedSearch; userId is the calling user and is forwarded unchanged on
     * whichever path is taken.
     */
    public void completeTask(final ID<POType.Task> taskId, final ID<POType.User> userId, final Map<String, Object> outputValues, final List<Document> documents, final ClientInfo clientInfo) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("ExternalClientServicesCore", ExternalClientServicesDelegate.class).completeTask(taskId, userId, outputValues, documents, clientInfo);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                home.completeTask(taskId, userId, outputValues, documents, clientInfo);
                                // run must return an Object, so this void call returns null and
                                // the helper's result is ignored.
                                return null;
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    // The bean is removed in finally even if completeTask throws, and that
                    // exception then reaches the conversion in the catch below.
                    ExternalClientServices home = getHome().create();
                    try {
                        home.completeTask(taskId, userId, outputValues, documents, clientInfo);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing; the schema string comes from whichever bean handles the call and is returned
     * unchanged.
     */
    public String exportXMLSchema(final ID<POType.TWClass> classId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ExternalClientServicesCore", ExternalClientServicesDelegate.class).exportXMLSchema(classId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper returns Object, so its result is cast to String here.
                    return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                return home.exportXMLSchema(classId);
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        return home.exportXMLSchema(classId);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the ID of the new process instance; context, processReference, inputs, documents and
     * clientInfo are forwarded as given on every path.
     */
    public ID<POType.BPDInstance> startProcess(final VersioningContext context, final Reference<POType.BPD> processReference, final Map<String, Object> inputs, final List<Document> documents, final ClientInfo clientInfo) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ExternalClientServicesCore", ExternalClientServicesDelegate.class).startProcess(context, processReference, inputs, documents, clientInfo);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper's Object result is cast to the instance ID type.
                    return (ID<POType.BPDInstance>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                return home.startProcess(context, processReference, inputs, documents, clientInfo);
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        return home.startProcess(context, processReference, inputs, documents, clientInfo);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing, used to read the extra data attached to an external activity task.
     */
    public ExternalTaskData loadExternalTaskData(final ID<POType.Task> taskId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ExternalClientServicesCore", ExternalClientServicesDelegate.class).loadExternalTaskData(taskId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The Object from the helper is cast to ExternalTaskData.
                    return (ExternalTaskData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                return home.loadExternalTaskData(taskId);
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        return home.loadExternalTaskData(taskId);
                    } finally {
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing; this call returns nothing, so on WebSphere the action returns null, as in
     * completeTask.
     */
    public void startTask(final ID<POType.Task> taskId, final ID<POType.User> userId, final ClientInfo clientInfo) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("ExternalClientServicesCore", ExternalClientServicesDelegate.class).startTask(taskId, userId, clientInfo);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            ExternalClientServices home = getHome().create();
                            try {
                                home.startTask(taskId, userId, clientInfo);
                                return null;
                            } finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    ExternalClientServices home = getHome().create();
                    try {
                        home.startTask(taskId, userId, clientInfo);
                    } finally {
                        // Removing the bean in finally releases it even when startTask throws.
                        home.remove();
                    }
                }
            }
        } catch (Exception e) {
            // Failures from the lookup, bean creation, the call itself or remove all end up here
            // and are converted the same way.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
