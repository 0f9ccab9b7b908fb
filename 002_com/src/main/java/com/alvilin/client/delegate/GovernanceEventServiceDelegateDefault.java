/*
 * Routes governance operations (process assignments, snapshot and deployment statuses, default
 * governance settings) to one of three back ends, chosen afresh on every call. Each public method
 * tests the same conditions in the same order: an HTTP-tunnelled call through EJBProxyRestHelper
 * comes first, then a core implementation fetched from Registry when running inside the core and
 * forceEjbCall is false, and last a remote GovernanceEventService stub. On the WEBSPHERE61
 * platform the stub call is wrapped in a PrivilegedExceptionAction handed to
 * WebsphereDelegateHelper. getStub builds the stub from the JNDI scope, the provider URL or a
 * ServiceLocator, in that order of precedence, and caches it with the object it was built for. Any
 * Exception on any path is rethrown through BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.ibm.bpm.gov.GovernanceProcess;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.GovernanceAssignment;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.governance.GovernanceEventService;
import com.alvilin.server.ejb.governance.GovernanceEventServiceHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import alrano.TWList;
import alrano.TWObject;

/**
 * Only getStub reads or writes the mutable cache fields, and it is synchronized, so cachedStub and
 * cacheContext are always updated as a pair. The lookup settings are assigned only in
 * constructors, so the route an instance uses never changes after construction.
 */
public class GovernanceEventServiceDelegateDefault implements com.alvilin.client.delegate.GovernanceEventServiceDelegate {
    /**
     * Used only inside getStub, for entry and exit tracing and for fine-level messages about the
     * lookup route and its failures.
     */
    private static final Logger logger = Logger.getLogger(GovernanceEventServiceDelegateDefault.class.getName());
    /**
     * Consulted only when jndiScope is null. It then becomes the naming provider for a dedicated
     * InitialContext, and the String object itself is the cache key.
     */
    private String providerUrl;
    /**
     * Serves two purposes. When both strings are null it is the lookup source in getStub, and
     * every public method passes it to EJBProxyRestHelper and WebsphereDelegateHelper. It stays
     * null after the String-based constructors.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core Registry path is skipped even inside the core, so calls go to the EJB
     * stub. It defaults to false in the constructors that don't take it.
     */
    private boolean forceEjbCall;
    /**
     * Highest-priority lookup route. When it is non-null, providerUrl and locator are never used
     * for the stub lookup, and the String object itself is the cache key.
     */
    private String jndiScope;

    /**
     * Identity key for cachedStub: the jndiScope String, the providerUrl String or the
     * ServiceLocator that the stub was created from. It is compared with ==, never equals, and
     * stays null until the first successful create.
     */
    private Object cacheContext;

    /**
     * Last stub created by getStub. It is valid only while cacheContext is the same object as the
     * key of the route now in use.
     */
    private GovernanceEventService cachedStub;

    /**
     * No argument constructor. The stub is then looked up through the
     * default ServiceLocator.
     *
     */
    public GovernanceEventServiceDelegateDefault() {

    }

    /**
     * Constructor with provider URL String that will cause the delegate to use this as
     * a remote delegate.
     *
     */
    public GovernanceEventServiceDelegateDefault(String providerUrl) {
        // Sets only the URL, so jndiScope stays null and getStub takes the provider-URL route.
        // forceEjbCall stays false, so in-core callers still use the Registry path.
        this.providerUrl = providerUrl;
    }

    /**
     * Constructor with provider URL String that will cause the delegate to use this as
     * a remote delegate.
     *
     */
    public GovernanceEventServiceDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        // getStub tests jndiScope before providerUrl, so a non-null scope here leaves the URL
        // unused for lookup. For example, scope "s" resolves "s/ejb/GovernanceEventService" in the
        // default InitialContext whatever URL is given.
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Constructor with a ServiceLocator object that will override the
     * internal ServiceLocator.
     *
     */
    public GovernanceEventServiceDelegateDefault(ServiceLocator locator) {
        // Both strings stay null, so getStub takes the locator route. If the argument is null,
        // getStub falls back to ServiceLocator.getDefaultInstance() on each call, exactly as the
        // no-argument constructor does.
        this.locator = locator;
    }

    /**
     * Constructor with provider URL String that will cause the delegate to use this as
     * a remote delegate.
     *
     */
    public GovernanceEventServiceDelegateDefault(String providerUrl, boolean forceEjbCall) {
        // Same lookup route as the URL-only constructor. A true flag only bypasses the in-core
        // Registry branch in the public methods.
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Constructor with a ServiceLocator object that will override the
     * internal ServiceLocator.
     *
     */
    public GovernanceEventServiceDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        // Locator route as in the locator-only constructor. A true flag sends calls made inside
        // the core through the EJB stub rather than through Registry.
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns a stub for the configured route, creating it through the EJB home on first use and
     * reusing it afterwards. Because the route fields are never reassigned, the first successful
     * create normally serves every later call on this instance. If lookup or create fails, nothing
     * is cached and the next call tries again.
     */
    protected synchronized GovernanceEventService getStub() throws ServiceLocatorException {
        try {
            // Paired with exiting in the finally block, so entry and exit are logged on cache
            // hits, fresh creates and failures alike.
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                // This is a reference comparison. It hits once cacheContext holds this very String
                // object, which holds after any earlier successful create on this route, because
                // jndiScope is final in practice.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // No environment is given, so the scoped name is resolved against the default
                // naming context of the running process rather than a remote provider.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // The scope becomes a path prefix. For example, jndiScope "cellA" gives the lookup
                // string "cellA/ejb/GovernanceEventService".
                String lookupString = jndiScope + "/" + "ejb/GovernanceEventService";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // PortableRemoteObject.narrow converts the looked-up remote reference to the home
                // interface, as RMI-IIOP requires before casting. create() then returns the
                // service stub. Any failure here throws before cacheContext changes.
                cachedStub = ((GovernanceEventServiceHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), GovernanceEventServiceHome.class)).create();
                // The key is stored only after create has succeeded, so a failed attempt never
                // leaves an old stub marked as belonging to this scope.
                cacheContext = jndiScope;
                return cachedStub;
            }
            // Reached only when jndiScope is null. A non-null URL wins over any locator, and the
            // locator is then ignored for lookup.
            if (providerUrl != null) {
                // Again a reference comparison on the same String instance held in providerUrl.
                // After one successful create it short-circuits every later call.
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // Only the provider URL is put into the environment. The key string is the
                // standard JNDI provider-URL property name, so InitialContext sends the unscoped
                // name to the naming service at that URL and takes every other setting from its
                // defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =ejb/GovernanceEventService");
                // Unlike the scoped route, the name carries no prefix. It is resolved relative to
                // the root context of the remote provider.
                cachedStub = ((GovernanceEventServiceHome) PortableRemoteObject.narrow(ctx.lookup("ejb/GovernanceEventService"), GovernanceEventServiceHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            } else {
                // The local variable shadows the field. An injected locator is used when present,
                // otherwise the default instance is fetched on every call.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // A hit needs the very same locator object as last time. With no injected locator,
                // that depends on getDefaultInstance returning the identical instance on each
                // call.
                if (locator == cacheContext) {
                    return cachedStub;
                }
                // The narrowed home is first passed through locator.proxyEJBHome, and create() is
                // called on the object that method returns rather than on the raw home.
                cachedStub = locator.proxyEJBHome((GovernanceEventServiceHome) PortableRemoteObject.narrow(locator.lookup("ejb/GovernanceEventService"), GovernanceEventServiceHome.class)).create();
                cacheContext = locator;
                return cachedStub;
            }
        } catch (NamingException e) {
            // Naming failures come from building the InitialContext or from lookup. They are
            // rewrapped as ServiceLocatorException so that callers see one checked type, which the
            // public methods then convert again.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            // CreateException is raised by the home's create() call. It is wrapped the same way,
            // keeping the original as the cause.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            // RemoteException can come from the remote create() or from narrowing, and it is
            // wrapped like the other two lookup failures.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Runs on every exit, including the early returns on cache hits.
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Looks up one GovernanceProcess for a project and an event-type id by forwarding both ids, in
     * that order, to the same-named two-argument operation on whichever back end the checks
     * select. Every failure, including a bad cast of the result, surfaces as
     * BusinessDelegateException.
     */
    public GovernanceProcess findGovernanceProcessAssignment(final ID<POType.Project> projectId, final ID<POType.GovernanceEvent> eventTyp) throws BusinessDelegateException, AlraNoException {
        try {
            // Tunnelling is tested before anything else, so when it is on, neither TWEnvironment
            // nor forceEjbCall is consulted and no stub is ever looked up.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { projectId, eventTyp };
                // Both entries name the erased ID class, because generic type arguments don't
                // exist at runtime. The array must match paramObjects in length and order, and its
                // length is what separates this call from the one-argument overload below.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "findGovernanceProcessAssignment", parameterTypes, paramObjects);
                // callEJB returns a plain Object. The cast throws ClassCastException if the remote
                // side returns another type, and the catch block converts that too.
                return (GovernanceProcess) objVal;
            }
            // Inside the core the call skips remoting, unless forceEjbCall is set to keep even
            // in-core callers on the EJB route.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation is fetched by the key "GovernanceEventServiceCore" and
                // typed as the delegate interface, then called directly with the same arguments.
                // getStub is never invoked on this path.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).findGovernanceProcessAssignment(projectId, eventTyp);
            } else {
                // The platform is read from its property on every call rather than cached, so a
                // change to that property affects the next call.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The parameters are declared final so the anonymous action can capture them.
                    // The helper returns the action's result as an Object, so it is cast back to
                    // GovernanceProcess.
                    return (GovernanceProcess) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            // getStub is called inside run(), so the JNDI lookup and create happen
                            // within the helper's call, just like the remote invocation itself.
                            GovernanceEventService stub = getStub();
                            return stub.findGovernanceProcessAssignment(projectId, eventTyp);
                        }
                    });
                } else {
                    // On other platforms the stub is fetched and called directly on the current
                    // thread, with no wrapping action.
                    GovernanceEventService stub = getStub();
                    return stub.findGovernanceProcessAssignment(projectId, eventTyp);
                }
            }
        } catch (Exception e) {
            // Catches everything from all three routes: ServiceLocatorException from getStub,
            // remote failures, cast failures and exceptions thrown by the core implementation.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * One-argument overload that returns every GovernanceProcess assignment for a project. It uses
     * the same dispatch order as the two-argument version, but only projectId is sent.
     */
    public List<GovernanceProcess> findGovernanceProcessAssignment(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { projectId };
                // A single erased ID type name. With the method name, this one-element list is
                // what sets the call apart from the two-ID overload, which shares the same name.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "findGovernanceProcessAssignment", parameterTypes, paramObjects);
                // The raw List cast is unchecked. The element types are never verified here, so a
                // wrong element type only fails later, when an element is read as a
                // GovernanceProcess.
                return (java.util.List) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Calls the core implementation's one-argument overload directly, returning its
                // list as-is.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).findGovernanceProcessAssignment(projectId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action result comes back as an Object and is cast to a raw List, so the
                    // generic element type rests on the stub's own return type.
                    return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.findGovernanceProcessAssignment(projectId);
                        }
                    });
                } else {
                    // The stub's method returns the list directly, so no cast is needed on this
                    // path.
                    GovernanceEventService stub = getStub();
                    return stub.findGovernanceProcessAssignment(projectId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Sends one GovernanceProcess to the back end chosen by the usual checks and returns nothing.
     * Because the method is void, the routes form a single else-if chain, so exactly one back end
     * receives the update per call.
     */
    public void updateGovernanceProcessAssignment(final GovernanceProcess govAssignment) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { govAssignment };
                // The declared type is the full class name of GovernanceProcess and matches the
                // parameter's static type, not the runtime class of the object passed.
                String[] parameterTypes = new String[] { "com.ibm.bpm.gov.GovernanceProcess" };
                // The value callEJB returns is discarded, since the operation has no result.
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "updateGovernanceProcessAssignment", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Skipped whenever tunnelling is on, even inside the core, because the chain tests
                // tunnelling first.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).updateGovernanceProcessAssignment(govAssignment);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.updateGovernanceProcessAssignment(govAssignment);
                            // PrivilegedExceptionAction.run must return an Object, so null stands
                            // in for the void call and the helper's result is ignored.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    // Any failure here, including a failed lookup in getStub, reaches the catch
                    // block and is converted.
                    stub.updateGovernanceProcessAssignment(govAssignment);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the GovernanceAssignment list that the back end reports for a snapshot id. The
     * single id is forwarded unchanged on every route.
     */
    public List<GovernanceAssignment> whereUsedGovSnapshot(final ID<POType.Snapshot> govSnapshotId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { govSnapshotId };
                // A one-entry type list that matches the single snapshot id in paramObjects.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "whereUsedGovSnapshot", parameterTypes, paramObjects);
                // Unchecked raw cast, so a null from the tunnelled call is returned as null and
                // never converted to an empty list here.
                return (java.util.List) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).whereUsedGovSnapshot(govSnapshotId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The result is cast to a raw List after the action runs. A null result passes
                    // through the cast unchanged.
                    return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.whereUsedGovSnapshot(govSnapshotId);
                        }
                    });
                } else {
                    // Both lookup and invocation happen on the calling thread when the platform is
                    // not WEBSPHERE61.
                    GovernanceEventService stub = getStub();
                    return stub.whereUsedGovSnapshot(govSnapshotId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same shape as whereUsedGovSnapshot but keyed by a project id. The method name sent on the
     * tunnelled route is "whereUsedGovProject", so the remote dispatch depends on that exact
     * string.
     */
    public List<GovernanceAssignment> whereUsedGovProject(final ID<POType.Project> govProjectId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { govProjectId };
                // Only one argument is sent, so the type list holds one erased ID name.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "whereUsedGovProject", parameterTypes, paramObjects);
                // As with the other list results, neither the element type nor a null result is
                // checked.
                return (java.util.List) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core call goes directly to the project variant, with no stub involved.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).whereUsedGovProject(govProjectId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The project id is captured by the action, and the raw List result is cast on
                    // return.
                    return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.whereUsedGovProject(govProjectId);
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.whereUsedGovProject(govProjectId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the GovernanceProcess list for one event-type id. Apart from the id type and the
     * operation name, it routes exactly like the other finders.
     */
    public List<GovernanceProcess> findGovernanceProcess(final ID<POType.GovernanceEvent> eventTyp) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { eventTyp };
                // The event-type id travels under the same erased ID class name as project and
                // snapshot ids. The receiving side tells them apart only by method name.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "findGovernanceProcess", parameterTypes, paramObjects);
                // Raw List cast of the tunnelled result, unchecked like the other finders.
                return (java.util.List) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Uses the core implementation directly when inside the core and not forced onto
                // EJB.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).findGovernanceProcess(eventTyp);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // WEBSPHERE61 route: the lookup and the call both run inside the action given
                    // to WebsphereDelegateHelper.
                    return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.findGovernanceProcess(eventTyp);
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.findGovernanceProcess(eventTyp);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes no arguments and returns the full GovernanceProcess list from the chosen back end.
     */
    public List<GovernanceProcess> findAllGovernanceProcesses() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Empty arrays rather than null are sent, so callEJB still receives a matching
                // pair of zero length.
                Object[] paramObjects = new Object[] {};
                String[] parameterTypes = new String[] {};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "findAllGovernanceProcesses", parameterTypes, paramObjects);
                // Unchecked raw List cast, as in the other finders.
                return (java.util.List) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Calls the core implementation's no-argument finder directly.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).findAllGovernanceProcesses();
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action captures nothing, since the call takes no parameters.
                    return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.findAllGovernanceProcesses();
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.findAllGovernanceProcesses();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards a snapshot, a server and a map of string instructions, in that order, to the back
     * end's publishInstallEvent. Nothing is returned, so any failure is reported only through the
     * exception.
     */
    public void publishInstallEvent(final Snapshot snapshot,final Server server,final Map<String,String> migrationInstr) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { snapshot,server,migrationInstr };
                // The Map entry is named by the interface, not by the runtime class of the map
                // passed, so the name stays the same whatever Map implementation the caller
                // supplies.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.Snapshot", "com.alvilin.client.persistence.Server", "java.util.Map" };
                // The tunnelled result is discarded, since the operation is void.
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "publishInstallEvent", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The three arguments are passed straight to the core implementation, in the same
                // order.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).publishInstallEvent(snapshot, server, migrationInstr);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.publishInstallEvent(snapshot, server, migrationInstr);
                            // null satisfies the action's Object return type for this void call.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    stub.publishInstallEvent(snapshot, server, migrationInstr);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Publishes a single snapshot through the selected back end and returns nothing.
     */
    public void publishSnapshotEvent(final Snapshot snapshot) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { snapshot };
                // The type name is the full class name of Snapshot, which must match the single
                // entry in paramObjects.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.Snapshot" };
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "publishSnapshotEvent", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // In-core route. No stub lookup happens, so a naming failure can't occur here.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).publishSnapshotEvent(snapshot);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.publishSnapshotEvent(snapshot);
                            // Returns null from run() because the stub method is void.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    // Any exception from getStub or from the remote call is caught below and
                    // converted.
                    stub.publishSnapshotEvent(snapshot);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards one TWObject to the back end and returns the TWObject it gets back. The throws
     * clause also lists Exception, yet the catch block still converts every Exception into
     * BusinessDelegateException.
     */
    public TWObject deploySnapshotFromGovernance(final TWObject processAppDeployment) throws BusinessDelegateException, AlraNoException, java.lang.Exception {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { processAppDeployment };
                // The declared parameter type is the TWObject class in the alrano package,
                // matching the single argument.
                String[] parameterTypes = new String[] { "alrano.TWObject" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "deploySnapshotFromGovernance", parameterTypes, paramObjects);
                // Cast to TWObject. A result of another type throws ClassCastException, which the
                // catch converts.
                return (alrano.TWObject) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation's result is returned unchanged.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).deploySnapshotFromGovernance(processAppDeployment);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action's Object result is cast back to TWObject after the helper
                    // returns.
                    return (alrano.TWObject) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.deploySnapshotFromGovernance(processAppDeployment);
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    // The direct stub call returns the TWObject unchanged.
                    return stub.deploySnapshotFromGovernance(processAppDeployment);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the boolean that the back end reports for cancelling the deployment described by the
     * TWObject.
     */
    public boolean cancelDeploySnapshot(final TWObject processAppDeployment) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { processAppDeployment };
                String[] parameterTypes = new String[] { "alrano.TWObject" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "cancelDeploySnapshot", parameterTypes, paramObjects);
                // The tunnelled result must be a Boolean. A null result makes booleanValue throw
                // NullPointerException, and a value of another type throws ClassCastException; the
                // catch converts both.
                return ((java.lang.Boolean) objVal).booleanValue();
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The primitive result from the core implementation needs no unboxing step.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).cancelDeploySnapshot(processAppDeployment);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The stub's primitive result is autoboxed to return it from run(), so it
                    // arrives here as a Boolean.
                    java.lang.Boolean objValue = (java.lang.Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.cancelDeploySnapshot(processAppDeployment);
                        }
                    });
                    // Unboxes the helper's result. A null would throw NullPointerException, which
                    // the catch converts.
                    return objValue.booleanValue();
                } else {
                    GovernanceEventService stub = getStub();
                    // The primitive boolean is returned directly, with no boxing on this path.
                    return stub.cancelDeploySnapshot(processAppDeployment);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Sends a list of deployments together with their project and returns the back end's boolean
     * answer.
     */
    public boolean cancelDeployments(final List<Deployment> deployments, final Project project) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { deployments, project };
                // The list is declared as java.util.List, so its element type is not part of the
                // call signature sent.
                String[] parameterTypes = new String[] { "java.util.List", "com.alvilin.client.persistence.Project" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "cancelDeployments", parameterTypes, paramObjects);
                // Unboxes the Boolean returned by callEJB. A null or non-Boolean result fails and
                // is converted by the catch.
                return ((java.lang.Boolean) objVal).booleanValue();
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation receives the same list object, not a copy made here.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).cancelDeployments(deployments, project);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action autoboxes the stub's boolean, which is then cast and unboxed
                    // after the helper returns.
                    java.lang.Boolean objValue = (java.lang.Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.cancelDeployments(deployments, project);
                        }
                    });
                    // Unboxed here, so a null result from the helper throws, and the catch
                    // converts it.
                    return objValue.booleanValue();
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.cancelDeployments(deployments, project);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes a snapshot id and a status string through to the back end. Both are plain strings,
     * and this class neither checks nor transforms them.
     */
    public void updateSnapshotStatus(final java.lang.String snapshotId,final java.lang.String status) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { snapshotId,status };
                // Two String type names that match the two entries of paramObjects, in the same
                // order.
                String[] parameterTypes = new String[] { "java.lang.String", "java.lang.String" };
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "updateSnapshotStatus", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Direct in-core call with the same two strings.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).updateSnapshotStatus(snapshotId, status);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.updateSnapshotStatus(snapshotId, status);
                            // Returns null because the stub method is void and run() must return
                            // an Object.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    stub.updateSnapshotStatus(snapshotId, status);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the status string the back end holds for a snapshot id. A null from any back end is
     * passed to the caller as-is.
     */
    public java.lang.String getSnapshotStatus(final java.lang.String snapshotId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { snapshotId };
                String[] parameterTypes = new String[] { "java.lang.String" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getSnapshotStatus", parameterTypes, paramObjects);
                // A String cast, so a null result passes through and a non-String result throws
                // and is converted.
                return (java.lang.String) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation's return value is returned unchanged.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).getSnapshotStatus(snapshotId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper returns an Object, which is cast back to String.
                    return (java.lang.String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.getSnapshotStatus(snapshotId);
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.getSnapshotStatus(snapshotId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes no arguments and returns the TWList of snapshot statuses from the selected back end.
     */
    public TWList getSnapshotStatuses() throws BusinessDelegateException, AlraNoException, java.lang.Exception {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Zero-length argument and type arrays, kept the same length as each other.
                Object[] paramObjects = new Object[] {  };
                String[] parameterTypes = new String[] {  };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getSnapshotStatuses", parameterTypes, paramObjects);
                // Cast to the TWList class in the alrano package. A mismatched result type throws
                // and is converted by the catch.
                return (alrano.TWList) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Calls the core implementation directly when in core and not forced onto EJB.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).getSnapshotStatuses();
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The lookup and the call both happen inside the action, and the result is
                    // cast to TWList.
                    return (alrano.TWList) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.getSnapshotStatuses();
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.getSnapshotStatuses();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns a TWList describing process servers, fetched from whichever back end the usual
     * checks select. No arguments are needed.
     */
    public TWList getAllProcessServers() throws BusinessDelegateException, AlraNoException, java.lang.Exception {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {  };
                String[] parameterTypes = new String[] {  };
                // The tunnelled call carries only the method name, with empty argument and type
                // arrays.
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getAllProcessServers", parameterTypes, paramObjects);
                // A TWList cast of the tunnelled result, which passes null through unchanged.
                return (alrano.TWList) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Returns the core implementation's list directly.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).getAllProcessServers();
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On WEBSPHERE61 the no-argument call is wrapped in the action, and its Object
                    // result is cast.
                    return (alrano.TWList) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.getAllProcessServers();
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.getAllProcessServers();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards four strings (snapshot id, server id, status and description) to the back end. The
     * order must stay the same on every route, since all four share one type and a swap would not
     * be caught at compile time.
     */
    public void setDeploymentStatus(final java.lang.String snapshotId,final java.lang.String serverId,final java.lang.String deploymentStatus,final java.lang.String description) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { snapshotId,serverId,deploymentStatus,description };
                // Four identical String type names, so only the position in paramObjects tells the
                // arguments apart.
                String[] parameterTypes = new String[] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" };
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "setDeploymentStatus", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation receives the arguments in the same four-position order.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).setDeploymentStatus(snapshotId, serverId,
                        deploymentStatus, description);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.setDeploymentStatus(snapshotId, serverId, deploymentStatus, description);
                            // null fills the action's required return value for this void
                            // operation.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    stub.setDeploymentStatus(snapshotId, serverId, deploymentStatus, description);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the deployment status string for a snapshot id and server id pair. A null result is
     * returned as-is.
     */
    public java.lang.String getDeploymentStatus(final java.lang.String snapshotId,final java.lang.String serverId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { snapshotId,serverId };
                // Two String type names, in the same order as snapshotId and serverId.
                String[] parameterTypes = new String[] { "java.lang.String", "java.lang.String" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getDeploymentStatus", parameterTypes, paramObjects);
                // A String cast of the tunnelled result. A mismatch throws and is converted below.
                return (java.lang.String) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Direct in-core call with the id pair.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).getDeploymentStatus(snapshotId, serverId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper's Object result is cast to String after the action runs.
                    return (java.lang.String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.getDeploymentStatus(snapshotId, serverId);
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.getDeploymentStatus(snapshotId, serverId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes no arguments and returns nothing, simply triggering
     * cleanCompletedDefaultGovernanceInstances on the chosen back end.
     */
    public void cleanCompletedDefaultGovernanceInstances() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Empty arrays keep the tunnelled signature as a no-argument call.
                Object[] paramObjects = new Object[] {  };
                String[] parameterTypes = new String[] {  };
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "cleanCompletedDefaultGovernanceInstances", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Runs directly against the core implementation when inside the core and not
                // forced onto EJB.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).cleanCompletedDefaultGovernanceInstances();
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.cleanCompletedDefaultGovernanceInstances();
                            // Returns null because the void stub call has no value to hand back.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    stub.cleanCompletedDefaultGovernanceInstances();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the process name that the back end reports for a snapshot id, a process id and an
     * int process type.
     */
    public java.lang.String getProcessName(final ID<POType.Snapshot> snapshotId,final java.lang.String processId,final int processType) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The int processType is autoboxed to an Integer inside the Object array.
                Object[] paramObjects = new Object[] { snapshotId,processId,processType };
                // The third entry names the primitive "int" even though paramObjects holds an
                // Integer, so the receiving side must map the primitive name to the boxed value.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "int" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "getProcessName", parameterTypes, paramObjects);
                // A String cast of the tunnelled result, which passes null through.
                return (java.lang.String) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core call receives the primitive int directly, with no boxing.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).getProcessName(snapshotId, processId, processType);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action captures the int as well as the two references, and the result is
                    // cast back to String.
                    return (java.lang.String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.getProcessName(snapshotId, processId, processType);
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.getProcessName(snapshotId, processId, processType);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns whether the back end reports the given project id as a governance process app.
     */
    public boolean isGovernanceProcessApp(final ID<POType.Project> projId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { projId };
                // A single erased ID type name, matching the one project id.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "isGovernanceProcessApp", parameterTypes, paramObjects);
                // Unboxes the tunnelled Boolean. A null or another type fails, and the failure is
                // converted by the catch.
                return ((java.lang.Boolean) objVal).booleanValue();
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The primitive answer from the core implementation is returned directly.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).isGovernanceProcessApp(projId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The stub's boolean is autoboxed by run(), then cast back to Boolean here.
                    java.lang.Boolean objValue = (java.lang.Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.isGovernanceProcessApp(projId);
                        }
                    });
                    // Unboxed after the helper returns. A null would throw NullPointerException
                    // and be converted.
                    return objValue.booleanValue();
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.isGovernanceProcessApp(projId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns whether the back end reports the given snapshot id as a governance snapshot.
     */
    public boolean isGovernanceSnapshot(final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { snapshotId };
                // One erased ID type name, the same as for project ids. Only the method name tells
                // the remote side which kind of id it is.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "isGovernanceSnapshot", parameterTypes, paramObjects);
                // Unboxes the tunnelled result, so anything other than a non-null Boolean ends in
                // a BusinessDelegateException.
                return ((java.lang.Boolean) objVal).booleanValue();
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // In-core route with no boxing.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).isGovernanceSnapshot(snapshotId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The boxed result of the action is cast to Boolean before unboxing.
                    java.lang.Boolean objValue = (java.lang.Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.isGovernanceSnapshot(snapshotId);
                        }
                    });
                    // Unboxes the helper's Boolean.
                    return objValue.booleanValue();
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.isGovernanceSnapshot(snapshotId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Notifies the back end that a project id has been added as a governance dependency of a
     * snapshot id. It returns nothing.
     */
    public void handleGovernanceDependencyAddedToSnapshot(final ID<POType.Project> projId,final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { projId,snapshotId };
                // Two erased ID names, project first and snapshot second, matching the
                // paramObjects order.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "handleGovernanceDependencyAddedToSnapshot", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation is called with the same argument order.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).handleGovernanceDependencyAddedToSnapshot(projId, snapshotId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.handleGovernanceDependencyAddedToSnapshot(projId, snapshotId);
                            // null is returned only to satisfy the action's Object return type.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    stub.handleGovernanceDependencyAddedToSnapshot(projId, snapshotId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Mirror of the added-dependency notification for removal, with the same arguments, the same
     * order and the same routing.
     */
    public void handleGovernanceDependencyRemovedFromSnapshot(final ID<POType.Project> projId,final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { projId,snapshotId };
                // The same two erased ID names, project first and snapshot second, as in the
                // added-dependency call.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "handleGovernanceDependencyRemovedFromSnapshot", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Direct core call with the project id and the snapshot id.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).handleGovernanceDependencyRemovedFromSnapshot(projId, snapshotId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.handleGovernanceDependencyRemovedFromSnapshot(projId, snapshotId);
                            // null stands in for the void result inside the action.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    stub.handleGovernanceDependencyRemovedFromSnapshot(projId, snapshotId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns whether the back end reports the project id as in use as a governance project.
     */
    public boolean isUsedAsGovProject(final ID<POType.Project> govProjectId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { govProjectId };
                // One erased ID type name, matching the single argument.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "isUsedAsGovProject", parameterTypes, paramObjects);
                // Unboxes the Boolean from callEJB. A null or a wrong type throws, and the catch
                // converts it.
                return ((java.lang.Boolean) objVal).booleanValue();
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Direct in-core call returning the primitive result.
                return Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).isUsedAsGovProject(govProjectId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The autoboxed result of the action is cast to Boolean.
                    java.lang.Boolean objValue = (java.lang.Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            return stub.isUsedAsGovProject(govProjectId);
                        }
                    });
                    // Unboxes the helper's result. A null becomes a NullPointerException,
                    // converted below.
                    return objValue.booleanValue();
                } else {
                    GovernanceEventService stub = getStub();
                    return stub.isUsedAsGovProject(govProjectId);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Sends an Integer event type, a snapshot id and a process name to the back end's
     * changeDefaultGovernance. The boxed Integer may be null, and this class passes it along
     * unchecked.
     */
    public void changeDefaultGovernance(final java.lang.Integer eventType,final ID<POType.Snapshot> snapshotId,final java.lang.String processName) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { eventType,snapshotId,processName };
                // The first entry names the boxed Integer class, unlike the primitive "int" used
                // by getProcessName, so the two conventions must not be mixed up when adding
                // methods.
                String[] parameterTypes = new String[] { "java.lang.Integer", "com.alvilin.client.persistence.common.ID", "java.lang.String" };
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "changeDefaultGovernance", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation receives the Integer object as-is, with no unboxing
                // here.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).changeDefaultGovernance(eventType, snapshotId, processName);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.changeDefaultGovernance(eventType, snapshotId, processName);
                            // null is the action's return value for this void call.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    stub.changeDefaultGovernance(eventType, snapshotId, processName);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Resets the default governance for one boxed event type through the selected back end. A null
     * event type is forwarded without a check.
     */
    public void resetDefaultGovernance(final java.lang.Integer eventType) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { eventType };
                // A single boxed Integer type name, matching the one argument.
                String[] parameterTypes = new String[] { "java.lang.Integer" };
                EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.GovernanceEventServiceDelegate", "resetDefaultGovernance", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Direct in-core call with the same Integer.
                Registry.getInstance().getEjbCore("GovernanceEventServiceCore", GovernanceEventServiceDelegate.class).resetDefaultGovernance(eventType);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            GovernanceEventService stub = getStub();
                            stub.resetDefaultGovernance(eventType);
                            // Returns null from run() because the stub method is void.
                            return null;
                        }
                    });
                } else {
                    GovernanceEventService stub = getStub();
                    // Lookup and call run on the calling thread, and any failure reaches the catch
                    // below.
                    stub.resetDefaultGovernance(eventType);
                }
            }
        } catch (Exception e) {
            // Converts every Exception from the three routes, so this void method reports failure
            // only by throwing.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

}
