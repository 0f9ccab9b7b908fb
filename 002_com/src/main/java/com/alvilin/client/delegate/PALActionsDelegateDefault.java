/*
 * Routes each PAL container, snapshot, process-server and track operation to one of four targets
 * and hands back that target's result, cast or unboxed as needed. Every public operation tests
 * three things in order: whether the EJB proxy factory reports HTTP tunneling, whether the code
 * runs inside the core with forceEjbCall false, and whether the platform property names WebSphere
 * 6.1. The first test that holds picks the target, and the fallback calls a PALActions EJB stub
 * directly. The stub comes from getStub, which looks up and creates it once per lookup source and
 * caches it in cachedStub, keyed by cacheContext. Any exception from any branch goes through
 * BusinessDelegateException.asBusinessDelegateException and is rethrown.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.ibm.bpm.fds.common.JobId;
import com.ibm.bpm.fds.common.NotificationListener;
import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.State;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Server;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.palservices.PALActions;
import com.alvilin.server.ejb.palservices.PALActionsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * PALActions Delegate class
 *
 * This class provides a remote and local interface to the PALActions EJBs.
 * Each call goes through HTTP tunneling, the in-core PALActions implementation,
 * the current WebSphere subject, or the PALActions EJB stub, in that order.
 */
public class PALActionsDelegateDefault implements PALActionsDelegate {
    /**
     * Used only by getStub, for entry and exit tracing and fine-level logging of the JNDI scope,
     * the provider URL and the lookup names.
     */
    private static final Logger logger = Logger.getLogger(PALActionsDelegateDefault.class.getName());

    /**
     * JNDI provider URL. When jndiScope is null and this is set, getStub builds an InitialContext
     * whose environment holds only Context.PROVIDER_URL and looks up the home there. Only the
     * constructors assign it, so its reference stays fixed for the life of the delegate.
     */
    private String providerUrl;

    /**
     * Locator getStub uses when neither jndiScope nor providerUrl is set; null there means
     * ServiceLocator.getDefaultInstance(). The same field is also passed to every tunneled callEJB
     * and every WebSphere helper call, so delegates built from a provider URL or scope hand those
     * paths a null locator.
     */
    private ServiceLocator locator;

    /**
     * When true, calls skip the in-core Registry branch and go to the WebSphere helper or the EJB
     * stub instead. Tunneling is tested before this flag, so it has no effect there. Constructors
     * that don't take it leave it false.
     */
    private boolean forceEjbCall;

    /**
     * Prefix for the lookup name. getStub tries it before providerUrl and before the locator. For
     * example, scope "scopeA" gives the name "scopeA/ejb/PALActions" in the default
     * InitialContext.
     */
    private String jndiScope;

    /**
     * The exact object (the jndiScope string, the providerUrl string or the ServiceLocator) whose
     * lookup produced cachedStub. getStub compares it with ==, so only the same reference counts
     * as a hit; an equal but distinct String would trigger a fresh lookup.
     */
    private Object cacheContext;

    /**
     * Stub created from the home found under cacheContext; null until the first successful
     * getStub. Both fields are written only inside the synchronized getStub and only after
     * create() returns, so a failed lookup leaves the previous pair as it was.
     */
    private PALActions cachedStub;

    /**
     * Constructs a new PALActionsDelegateDefault
     * Creates a PALActionsDelegateDefault that uses the default ServiceLocator.
     */
    public PALActionsDelegateDefault() {
    }

    /**
     * Constructs a new PALActionsDelegateDefault
     *  Creates a default PALActionsDelegateDefault object with the specified provider url.
     *
     * @param providerUrl the URL of the JNDI provider to create a stub against
     */
    public PALActionsDelegateDefault(String providerUrl) {
        // jndiScope and locator stay null, so getStub takes the provider-URL path. forceEjbCall
        // stays false, so calls made inside the core still use the Registry implementation.
        this.providerUrl = providerUrl;
    }

    /**
     * Constructs a new PALActionsDelegateDefault
     * Creates a default PALActionsDelegateDefault object with the specified provider url.
     *
     * @param providerUrl the URL  of the JNDI provider to create a stub against
     * @param jndiScope the JNDI scope to create a stub against
     * @param forceEjbCall indicates if an EJB call should be forced instead of a direct call
     */
    public PALActionsDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        // All three are set, but getStub checks jndiScope first, so providerUrl is consulted only
        // when the scope passed here is null.
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        // With true, even code running inside the core reaches the bean through the WebSphere
        // helper or the stub rather than the Registry.
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Constructs a new PALActionsDelegateDefault
     *
     * Creates a default PALActionsDelegateDefault object with the specified service locator.
     *
     * @param locator the service locator.
     */
    public PALActionsDelegateDefault(ServiceLocator locator) {
        // With only a locator, getStub uses it both for the lookup and for proxyEJBHome. Passing
        // null here makes getStub fall back to the default ServiceLocator instance.
        this.locator = locator;
    }

    /**
     * Constructs a new PALActionsDelegateDefault
     *
     * Creates a default PALActionsDelegateDefault object with the specified provider url.
     *
     * @param providerUrl the URL of the JNDI provider to create a stub against
     * @param forceEjbCall forces the delegate to be accessed using an EJB call even if the delegate is inside the core.
     */
    public PALActionsDelegateDefault(String providerUrl, boolean forceEjbCall) {
        // Same lookup path as the URL-only constructor; setting forceEjbCall to true removes the
        // in-core shortcut.
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Constructs a new PALActionsDelegateDefault
     *
     * Creates a default PALActionsDelegateDefault object with the specified service locator.
     *
     * @param locator the service locator.
     * @param forceEjbCall forces the delegate to be accessed using an EJB call even if the delegate is inside the core.
     */
    public PALActionsDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        // Same lookup path as the locator-only constructor. The flag controls only whether the
        // in-core Registry branch may be taken.
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * get the actual stub from the container
     *
     * lazily initializes
     */
    protected synchronized PALActions getStub() throws ServiceLocatorException {
        // On a cache hit, returns the cached stub when the current lookup source is the same
        // object as cacheContext. Otherwise it looks up the home under that source, narrows it,
        // calls create() and records both the stub and the source. The method is synchronized, so
        // a second caller waits for the first lookup and then finds the cache filled.
        try {
            // Paired with exiting in the finally block, so entry and exit traces stay balanced on
            // cache hits and on wrapped failures alike.
            logger.entering(getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            // Source precedence is jndiScope, then providerUrl, then locator or the default
            // ServiceLocator, and only the first non-null source is used. Because all three fields
            // are set only by constructors, one delegate always resolves through the same source.
            if (jndiScope != null) {
                // Identity check: it hits only when cacheContext holds this very jndiScope
                // reference. After the first successful lookup, every later call on this path
                // returns cachedStub without creating a new InitialContext.
                if ((jndiScope) == cacheContext)
                    return cachedStub;
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // The no-argument InitialContext uses the environment's default JNDI settings; the
                // scope changes only the name looked up.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // Example: jndiScope "scopeA" produces "scopeA/ejb/PALActions". The separator is
                // always added, so the scope must not already end with a slash, or the name will
                // contain two.
                String lookupString = jndiScope + "/" + ("ejb/PALActions");
                logger.fine("JNDI lookupString Value =" + lookupString);
                // narrow converts the looked-up reference into a PALActionsHome before the cast,
                // and create() then yields the PALActions reference that becomes the cache. If
                // lookup or create throws, the assignment does not happen and cachedStub keeps its
                // previous value.
                cachedStub = ((PALActionsHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), PALActionsHome.class)).create();
                // Set only after create() succeeds, so a failed attempt leaves no cache entry for
                // this scope and the next call retries the lookup.
                cacheContext = jndiScope;
                return cachedStub;
            } else if (providerUrl != null) {
                // Same identity cache as the scope path, keyed on the providerUrl reference.
                if ((providerUrl) == cacheContext)
                    return cachedStub;
                logger.fine("Provider URL Found, value = " + providerUrl);
                // The environment carries only PROVIDER_URL. Other JNDI settings, such as the
                // initial context factory, come from the standard JNDI defaults of the running
                // JVM.
                final Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                // The bare name is looked up relative to the root of the provider's naming
                // context, with no scope prefix.
                final String lookupString = "ejb/PALActions";
                logger.fine("JNDI lookupString Value =" + lookupString);
                cachedStub = ((PALActionsHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), PALActionsHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            }
            // A null locator falls back to the shared default instance, and the chosen object
            // itself becomes the cache key. So a delegate with its own locator and one using the
            // default each cache against the locator they actually used.
            final ServiceLocator loc = locator == null? ServiceLocator.getDefaultInstance() : locator;
            if ((loc) == cacheContext)
                return cachedStub;
            // Unlike the two JNDI paths, the lookup goes through the locator instead of a new
            // InitialContext, and the narrowed home is passed through loc.proxyEJBHome before
            // create().
            cachedStub = loc.proxyEJBHome((PALActionsHome) PortableRemoteObject.narrow(loc.lookup("ejb/PALActions"), PALActionsHome.class)).create();
            cacheContext = loc;
            return cachedStub;
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            // NamingException from a lookup, CreateException from create() and RemoteException
            // from the remote home are each wrapped whole in a ServiceLocatorException. The public
            // operations then catch it and convert it through asBusinessDelegateException.
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Runs on every exit from getStub, including cache hits and exceptions.
            logger.exiting(getClass().getName(), "getStub()");
        }
    }

    /**
     * Add a dependency of a container on a toolkit container.
     *
     * @param container - the PAL container for which dependency will be added.
     * @param dependentToolkit - a PAL container toolkit that container will depend on.
     **/

    public void tipAddDependency(final Container container, final Container dependentToolkit) throws BusinessDelegateException, AlraNoException {
        // Order matters here: tunneling is tested before the in-core check, so a tunneling client
        // goes over HTTP even when forceEjbCall is false. The WebSphere test is reached only when
        // neither earlier branch applies. All three conditions are evaluated again on every call.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, dependentToolkit };
                // The type names are strings matched against the PALActionsDelegate signature and
                // must line up one-to-one with paramObjects. Both slots are Container, so swapping
                // container and dependentToolkit would still resolve but would reverse the
                // dependency.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "com.ibm.bpm.pal.Container" };
                // The method is named by a literal, so renaming tipAddDependency in the interface
                // means changing this string too. The return value is ignored because the
                // operation is void.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipAddDependency", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core implementation is fetched from the Registry under "PALActionsCore" on
                // every call and invoked directly, with no getStub and no EJB container in the
                // path.
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                delegate.tipAddDependency(container, dependentToolkit);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // getStub runs inside the action rather than before it, so any stub creation
                // happens within whatever the helper sets up around run(). The locator passed here
                // may be null for delegates built from a provider URL or scope.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipAddDependency(container, dependentToolkit);
                        return null;
                    }
                });
            } else {
                // Fallback with no wrapper around the call. getStub normally returns the cached
                // stub, and a lookup failure arrives as a ServiceLocatorException.
                PALActions stub = getStub();
                stub.tipAddDependency(container, dependentToolkit);
            }
        } catch (Exception e) {
            // Catches every Exception from any branch, runtime ones included, and throws whatever
            // asBusinessDelegateException builds from it. Callers get the same treatment for
            // transport failures and business failures.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Change the acronym of a container.
     *
     * @param container - the PAL container to modify.
     * @param oldAcronym - the container's old acronym.
     * @param newAcronym - the new container acronym.
     **/

    public void tipChangeAcronym(final Container container, final String oldAcronym, final String newAcronym) throws BusinessDelegateException, AlraNoException {
        // Forwards the container and both acronyms as given. Nothing here compares oldAcronym with
        // newAcronym or rejects null, so such cases are left to the target.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, oldAcronym, newAcronym };
                // One Container followed by two Strings. oldAcronym must stay at index 1 and
                // newAcronym at index 2 in both arrays, because the two strings share a type and
                // only their position tells them apart.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipChangeAcronym", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the caller's own Container and String references unchanged.
                delegate.tipChangeAcronym(container, oldAcronym, newAcronym);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The anonymous action reads the method's final parameters; Java requires captured
                // locals to be final for an inner class to use them.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipChangeAcronym(container, oldAcronym, newAcronym);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                stub.tipChangeAcronym(container, oldAcronym, newAcronym);
            }
        } catch (Exception e) {
            // Any failure, including a ServiceLocatorException raised by getStub inside the
            // action, ends up converted here.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Notifies that a PAL container was created.
     *
     * @param container - the PAL container to notify.
     **/

    public void tipContainerCreated(final Container container) throws BusinessDelegateException, AlraNoException {
        // A one-argument notification with no result. Each branch returns once the chosen target
        // returns.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                // A one-element type array for the single Container. A null container is still
                // sent with its declared type, so the target method can be resolved by name and
                // type.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipContainerCreated", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives this exact Container reference; no copy is made on this path.
                delegate.tipContainerCreated(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        // Returning null satisfies PrivilegedExceptionAction for a void operation,
                        // and the helper's return value is ignored.
                        stub.tipContainerCreated(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                stub.tipContainerCreated(container);
            }
        } catch (Exception e) {
            // Converted like every other operation, so a notification failure is not swallowed.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Playback the container.
     *
     * @param container - the PAL container to play back.
     **/

    public void tipPlayback(final Container container) throws BusinessDelegateException, AlraNoException {
        // Same four-way routing as the other container operations; only the method-name literal
        // and the call inside each branch differ.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal "tipPlayback" selects the target method over HTTP; the parameter
                // types array must continue to mirror its signature.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipPlayback", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // A fresh Registry lookup per call means a replaced core implementation is picked
                // up without recreating this delegate.
                delegate.tipPlayback(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipPlayback(container);
                        return null;
                    }
                });
            } else {
                // getStub is synchronized, so concurrent playback calls on one delegate wait on
                // each other only while the stub is fetched, not during the remote call itself.
                PALActions stub = getStub();
                stub.tipPlayback(container);
            }
        } catch (Exception e) {
            // A checked exception from the stub and a runtime one from the Registry lookup are
            // converted the same way.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Publish the specified container.
     *
     * @param container - the PAL container to publish.
     * @param parameters - parameters to include in this operation.
     * @param listener - optional notification listener.
     **/

    public void tipPublish(final Container container, final Map<String, Object> parameters, final NotificationListener listener) throws BusinessDelegateException, AlraNoException {
        // Passes container, parameters and listener through untouched. The map is neither copied
        // nor checked here, so validating its keys is left to the target.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, parameters, listener };
                // The map is declared by its erased type "java.util.Map", since generic arguments
                // are not part of the runtime signature. The listener's type is sent even when the
                // listener is null.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipPublish", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // Here the caller's own map and listener objects reach the core implementation
                // directly.
                delegate.tipPublish(container, parameters, listener);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        // The listener is captured into the action together with the other two
                        // arguments, so the stub call sees the same three values.
                        stub.tipPublish(container, parameters, listener);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                stub.tipPublish(container, parameters, listener);
            }
        } catch (Exception e) {
            // A failure during publish surfaces only through this rethrow; this class does not
            // notify the listener itself.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Publish the specified container asynchronously.
     *
     * @param container - the PAL container to publish.
     * @param parameters - parameters to include in this operation.
     * @param listener - optional notification listener.
     *
     * @return jobId - the jobId associated with this asynchronous request
     **/

    public JobId tipPublishAsync(final Container container, final Map<String, Object> parameters, final NotificationListener listener) throws BusinessDelegateException, AlraNoException {

        // Starts null and is replaced by whichever branch runs. It is returned only on success,
        // because the catch rethrows.
        JobId objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, parameters, listener };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener" };
                // callEJB returns a plain Object, which is cast to JobId on the next line. A reply
                // of another type raises a ClassCastException inside the try and is converted like
                // any other failure.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipPublishAsync", parameterTypes, paramObjects);
                objValue = (JobId) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                objValue = delegate.tipPublishAsync(container, parameters, listener);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's result is the JobId produced by run(), cast back here. A null JobId
                // passes the cast and is returned as null.
                objValue = (JobId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.tipPublishAsync(container, parameters, listener);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the JobId directly, so no cast is needed on this path or on the
                // in-core one.
                objValue = stub.tipPublishAsync(container, parameters, listener);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // The returned JobId is whatever the target produced; nothing here waits for the publish
        // to finish.
        return objValue;
    }

    /**
     * Remove a container.
     *
     * @param container - the PAL container to remove.
     **/

    public void tipRemove(final Container container) throws BusinessDelegateException, AlraNoException {
        // Removal is forwarded with no local check of the container's state. tipGetState and
        // tipGetPossibleActions are separate calls the caller can make first.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The tunneled result is discarded; success is signalled only by the absence of an
                // exception.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipRemove", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The in-core implementation handles the removal on the caller's thread.
                delegate.tipRemove(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipRemove(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Uses the same cached stub as every other operation on this delegate.
                stub.tipRemove(container);
            }
        } catch (Exception e) {
            // Errors from a container that cannot be removed arrive here as whatever the target
            // throws, then are converted.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Remove the dependency of a container on a child container.
     *
     * @param container - the PAL container to notify.
     * @param childContainer - the PAL containers dependency to be removed.
     **/

    public void tipRemoveDependency(final Container container, final Container childContainer) throws BusinessDelegateException, AlraNoException {
        // Counterpart of tipAddDependency for removal. The second argument is named childContainer
        // here but is sent with the same Container type.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, childContainer };
                // Both slots are Container, so only the argument order tells the parent from the
                // child on the target side.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "com.ibm.bpm.pal.Container" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipRemoveDependency", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // Arguments go to the core in the same order as on the remote paths.
                delegate.tipRemoveDependency(container, childContainer);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipRemoveDependency(container, childContainer);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub call keeps the same argument order as the other three branches.
                stub.tipRemoveDependency(container, childContainer);
            }
        } catch (Exception e) {
            // Conversion is identical to tipAddDependency, so callers can handle both with the
            // same catch.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Create a snapshot of the container.
     *
     * @param container
     *            Container
     * @param containerSnapshotName
     *            String
     * @param containerSnapshotDescription
     *            String
     * @return Container
     */

    public Container tipSnapshot(final Container container, final String containerSnapshotName, final String containerSnapshotDescription) throws BusinessDelegateException, AlraNoException {
        // Holds the snapshot Container returned by the target; it is returned unchanged, or null
        // if the target returned null.
        Container objValue = null;

        try {
            // Sends the container with the snapshot name and description and returns the Container
            // the target produced. No name or description validation happens in this class.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, containerSnapshotName, containerSnapshotDescription };
                // Two consecutive Strings: the name must come before the description in both
                // arrays, or the two values would be silently swapped.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipSnapshot", parameterTypes, paramObjects);
                // A cast from the Object reply; null passes the cast and is returned as null.
                objValue = (Container) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                objValue = delegate.tipSnapshot(container, containerSnapshotName, containerSnapshotDescription);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's Object result is cast to Container, mirroring the tunneling branch.
                objValue = (Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        // run() returns the new snapshot Container directly, so the helper's
                        // result carries it back to objValue.
                        return stub.tipSnapshot(container, containerSnapshotName, containerSnapshotDescription);
                    }
                });
            } else {
                PALActions stub = getStub();
                objValue = stub.tipSnapshot(container, containerSnapshotName, containerSnapshotDescription);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // The same object the chosen branch produced, with no copy or post-processing.
        return objValue;
    }

    /**
     * Notifies that a snapshot was cloned.
     *
     * @param container - the PAL container to notify.
     **/

    public void tipSnapshotCloned(final Container container) throws BusinessDelegateException, AlraNoException {
        // A notification with no result; argument handling matches tipContainerCreated and differs
        // only in the method-name literal.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal must match the interface method exactly, case included, since
                // callEJB resolves it by name.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipSnapshotCloned", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The cloned container is handed straight to the core implementation.
                delegate.tipSnapshotCloned(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipSnapshotCloned(container);
                        return null;
                    }
                });
            } else {
                // The stub is reused from the cache; if getStub fails, the clone notification is
                // not sent at all.
                PALActions stub = getStub();
                stub.tipSnapshotCloned(container);
            }
        } catch (Exception e) {
            // Conversion is shared with the other notifications.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Notifies that a snapshot was imported.
     *
     * @param container - the PAL container to notify.
     **/

    public void tipSnapshotImported(final Container container) throws BusinessDelegateException, AlraNoException {
        // A single-Container notification routed like tipSnapshotCloned.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal "tipSnapshotImported" selects this method remotely.
                // "snapshotSnapshotImported" further down takes the same single Container, so the
                // two literals must not be swapped.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipSnapshotImported", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core method name matches the literal used on the tunneling path.
                delegate.tipSnapshotImported(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipSnapshotImported(container);
                        return null;
                    }
                });
            } else {
                // The direct stub call goes to tipSnapshotImported, not snapshotSnapshotImported.
                PALActions stub = getStub();
                stub.tipSnapshotImported(container);
            }
        } catch (Exception e) {
            // Failure handling is the same as for every other operation.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Create a snapshot of the container; PD counterpart of tipSnapshot.
     *
     * @param container
     *            Container
     * @param containerSnapshotName
     *            String
     * @param containerSnapshotDescription
     *            String
     * @return Container
     */

    public Container tipSnapshotPD(final Container container, final String containerSnapshotName, final String containerSnapshotDescription) throws BusinessDelegateException, AlraNoException {
        // Holds the Container the target returns; it stays null only if the target itself returned
        // null.
        Container objValue = null;

        try {
            // Routed exactly like tipSnapshot, with the same three argument types and the same
            // order. Only the method name differs, so any difference in behaviour lies in the
            // target.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, containerSnapshotName, containerSnapshotDescription };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String" };
                // The name literal "tipSnapshotPD" is what separates this call from tipSnapshot
                // over HTTP, since the types are identical.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipSnapshotPD", parameterTypes, paramObjects);
                objValue = (Container) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                objValue = delegate.tipSnapshotPD(container, containerSnapshotName, containerSnapshotDescription);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The result comes back from the helper as Object and is cast to Container.
                objValue = (Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.tipSnapshotPD(container, containerSnapshotName, containerSnapshotDescription);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the Container directly.
                objValue = stub.tipSnapshotPD(container, containerSnapshotName, containerSnapshotDescription);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the snapshot Container produced by whichever branch ran.
        return objValue;
    }

    /**
     * Store the container.
     *
     * @param container
     *            - the PAL container to store.
     **/

    public void tipStore(final Container container) throws BusinessDelegateException, AlraNoException {
        // Stores the container through the chosen target. No result comes back, so confirmation is
        // the absence of an exception.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The tunneled reply is ignored, as with every void operation here.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipStore", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // In-core storage uses the caller's Container reference.
                delegate.tipStore(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipStore(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Reached only when tunneling is off, the in-core branch does not apply and the
                // platform is not WebSphere 6.1.
                stub.tipStore(container);
            }
        } catch (Exception e) {
            // A storage failure is rethrown after conversion; nothing is retried here.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Undeploy the specified container.
     *
     * @param container - the PAL container to undeploy.
     * @param parameters - parameters to include in this operation.
     * @param listener - optional notification listener.
     **/

    public void tipUndeploy(final Container container, final Map<String, Object> parameters, final NotificationListener listener) throws BusinessDelegateException, AlraNoException {
        // Same argument shape as tipPublish and tipDeploy: container, parameter map and optional
        // listener, all forwarded as given.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, parameters, listener };
                // Must list exactly three types in the order container, map, listener, matching
                // paramObjects.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipUndeploy", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the same map instance, so changes it makes to the map would be
                // visible to the caller.
                delegate.tipUndeploy(container, parameters, listener);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipUndeploy(container, parameters, listener);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub receives the same three arguments in the same order.
                stub.tipUndeploy(container, parameters, listener);
            }
        } catch (Exception e) {
            // Any exception is converted, so callers cannot tell from the type alone which branch
            // failed.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Undeploy the specified container asynchronously.
     *
     * @param container - the PAL container to undeploy.
     * @param parameters - parameters to include in this operation.
     * @param listener - optional notification listener.
     *
     * @return jobId - the jobId associated with this asynchronous request
     **/

    public JobId tipUndeployAsync(final Container container, final Map<String, Object> parameters, final NotificationListener listener) throws BusinessDelegateException, AlraNoException {

        // Null until a branch assigns the JobId; it is returned only on success.
        JobId objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, parameters, listener };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener" };
                // The reply is cast to JobId on the next line; a reply of another type is
                // converted by the catch.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipUndeployAsync", parameterTypes, paramObjects);
                objValue = (JobId) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                objValue = delegate.tipUndeployAsync(container, parameters, listener);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The cast back to JobId is needed because the helper returns an Object.
                objValue = (JobId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.tipUndeployAsync(container, parameters, listener);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the JobId directly, with no cast.
                objValue = stub.tipUndeployAsync(container, parameters, listener);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returned immediately; this class does not track the job the JobId refers to.
        return objValue;
    }

    /**
     * Update the dependency of a container on a toolkit container.
     *
     * @param container - the PAL container for which dependency will be updated.
     * @param dependentToolkit - a PAL container toolkit that container will depend on.
     **/

    public void tipUpdateDependency(final Container container, final Container dependentToolkit) throws BusinessDelegateException, AlraNoException {
        // Updates the dependency between two containers with the same routing and argument order
        // as tipAddDependency.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, dependentToolkit };
                // Two Container types in a row, so argument order alone identifies the dependent
                // toolkit.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "com.ibm.bpm.pal.Container" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipUpdateDependency", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives container first and dependentToolkit second, as on the other
                // paths.
                delegate.tipUpdateDependency(container, dependentToolkit);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipUpdateDependency(container, dependentToolkit);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // The direct stub call keeps the same order.
                stub.tipUpdateDependency(container, dependentToolkit);
            }
        } catch (Exception e) {
            // Converted like the add and remove dependency operations.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Get possible actions that can be taken on a PAL container.
     *
     * @param container - the PAL container to check.
     * @return a set of possible actions.
     **/

    public Set<Action> tipGetPossibleActions(final Container container) throws BusinessDelegateException, AlraNoException {
        // Holds the set the target returned, possibly null if the target returned null.
        Set<Action> objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipGetPossibleActions", parameterTypes, paramObjects);
                // Cast to the raw Set type, an unchecked conversion to Set<Action>. Element types
                // are not checked here, so a set holding other objects fails only when an element
                // is used as an Action.
                objValue = (Set) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns a typed Set<Action>, so no cast is needed on this path.
                objValue = delegate.tipGetPossibleActions(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Raw Set cast as on the tunneling path, for the same reason: the helper returns
                // an Object.
                objValue = (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.tipGetPossibleActions(container);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub's typed result needs no cast.
                objValue = stub.tipGetPossibleActions(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the set as produced; this class neither copies nor wraps it.
        return objValue;
    }

    /**
     * Get the state of the specified container.
     *
     * @param container
     *            - the PAL container to check.
     * @return - the container's state.
     **/

    public State tipGetState(final Container container) throws BusinessDelegateException, AlraNoException {
        // Holds the container's State as returned by the target.
        State objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipGetState", parameterTypes, paramObjects);
                // A State is obtained by casting the tunneled Object; null passes through as null.
                objValue = (State) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns a State directly.
                objValue = delegate.tipGetState(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's result is cast to State, as on the tunneling path.
                objValue = (State) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.tipGetState(container);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns a State directly.
                objValue = stub.tipGetState(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returned as produced, null included.
        return objValue;
    }

    /**
     * Check whether the specified container is deployed.
     *
     * @param container - the PAL container to check.
     * @return boolean - if the container is deployed.
     **/

    public boolean tipDeployed(final Container container) throws BusinessDelegateException, AlraNoException {
        // Defaults to false, but every branch that completes assigns it, so the default is never
        // the returned answer; failures rethrow instead.
        boolean boolValue = false;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipDeployed", parameterTypes, paramObjects);
                // The tunneled result arrives boxed and is unboxed with booleanValue(). A null
                // reply throws a NullPointerException inside the try, which the catch converts
                // like any other error.
                boolValue = ((Boolean) objVal).booleanValue();
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns a primitive boolean, so no unboxing is needed here.
                boolValue = delegate.tipDeployed(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action returns the stub's boolean autoboxed to Boolean, because run() must
                // return an Object.
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.tipDeployed(container);
                    }
                });
                // Unboxing mirrors the tunneling branch; a null from the helper is likewise
                // converted by the catch.
                boolValue = ((Boolean) objValue).booleanValue();
            } else {
                PALActions stub = getStub();
                // The direct stub call returns a primitive boolean, so no unboxing is needed.
                boolValue = stub.tipDeployed(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // True only when the chosen target reported the container as deployed.
        return boolValue;
    }

    /**
     * Deploy the specified container.
     *
     * @param container - the PAL container to deploy.
     * @param parameters - parameters to include in this operation.
     * @param listener - optional notification listener.
     **/

    public void tipDeploy(final Container container, final Map<String, Object> parameters, final NotificationListener listener) throws BusinessDelegateException, AlraNoException {
        // Deploys with the same container, map and listener shape as tipUndeploy and tipPublish.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, parameters, listener };
                // The listener type is sent even when no listener is supplied, so the target can
                // still be resolved by its signature.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.util.Map", "com.ibm.bpm.fds.common.NotificationListener" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "tipDeploy", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the caller's own map and listener.
                delegate.tipDeploy(container, parameters, listener);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.tipDeploy(container, parameters, listener);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub receives the arguments in declaration order.
                stub.tipDeploy(container, parameters, listener);
            }
        } catch (Exception e) {
            // Deployment failures surface here as converted exceptions; no partial result is
            // returned.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Activate the snapshot.
     *
     * @param container - the snapshot container
     */

    public void snapshotActivate(final Container container) throws BusinessDelegateException, AlraNoException {
        // Activates a snapshot container with single-argument routing. The snapshot* operations
        // differ from the tip* ones only in the method names they target.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The name literal "snapshotActivate" picks the target method; the result is
                // discarded.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotActivate", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The in-core implementation is fetched per call, like every other operation here.
                delegate.snapshotActivate(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotActivate(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub is reused from the cache.
                stub.snapshotActivate(container);
            }
        } catch (Exception e) {
            // Converted like every other failure.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Archive the snapshot.
     *
     * @param container
     *            - the snapshot container
     */

    public void snapshotArchive(final Container container) throws BusinessDelegateException, AlraNoException {
        // Archives a snapshot container; the call is forwarded with no local state check.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The reply is ignored; success is the absence of an exception.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotArchive", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the caller's Container reference directly.
                delegate.snapshotArchive(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotArchive(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // The direct stub call is made without the WebSphere wrapper.
                stub.snapshotArchive(container);
            }
        } catch (Exception e) {
            // Archive failures are converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Create a copy of the given snapshot.
     *
     * @param container
     *            Container - container to be used for cloning
     * @return Container
     */

    public Container snapshotClone(final Container container) throws BusinessDelegateException, AlraNoException {
        // Holds the cloned Container returned by the target.
        Container objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The tunneled reply is the cloned container as an Object, cast on the next line.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotClone", parameterTypes, paramObjects);
                objValue = (Container) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns the clone directly, typed as Container.
                objValue = delegate.snapshotClone(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's Object result is cast to Container.
                objValue = (Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.snapshotClone(container);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the clone directly.
                objValue = stub.snapshotClone(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the clone, not the container passed in.
        return objValue;
    }

    /**
     * Deactivate the snapshot.
     *
     * @param container
     *            - the snapshot container
     */

    public void snapshotDeactivate(final Container container) throws BusinessDelegateException, AlraNoException {
        // Deactivates a snapshot, routed the same way as snapshotActivate.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal names the deactivate method; the reply is discarded.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotDeactivate", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the deactivation with the caller's Container.
                delegate.snapshotDeactivate(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotDeactivate(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.snapshotDeactivate(container);
            }
        } catch (Exception e) {
            // Converted like the activate operation.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Deploys the snapshot to a process server.
     *
     * @param container
     *            Container - the snapshot container
     * @param server Server - the specific ps server to deploy to
     * @param migrationInstructions - migration instructions for the deployment
     * @return Deployment Object
     */

    public Deployment snapshotDeployToPS(final Container container, final Server server, final Map<String, String> migrationInstructions) throws BusinessDelegateException, AlraNoException {
        // Holds the Deployment the target returns for this snapshot and server.
        Deployment objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, server, migrationInstructions };
                // Three types: Container, the persistence Server class and the erased
                // java.util.Map for the String-to-String migration instructions. The order must
                // match the paramObjects entries.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "com.alvilin.client.persistence.Server", "java.util.Map" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotDeployToPS", parameterTypes, paramObjects);
                objValue = (Deployment) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the caller's own Server and map.
                objValue = delegate.snapshotDeployToPS(container, server, migrationInstructions);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's result is cast to Deployment; a null passes the cast.
                objValue = (Deployment) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.snapshotDeployToPS(container, server, migrationInstructions);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the Deployment directly.
                objValue = stub.snapshotDeployToPS(container, server, migrationInstructions);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returned as produced by the chosen target.
        return objValue;
    }

    /**
     * Export the snapshot into the given file.
     *
     * @param container
     *            Container - the snapshot container
     * @param outputFile
     *            String - the file to export to
     * @return ExportImportPackage
     */

    public ExportImportPackage snapshotExportSnapshot(final Container container, final String outputFile) throws BusinessDelegateException, AlraNoException {
        // Holds the ExportImportPackage the target returns.
        ExportImportPackage objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, outputFile };
                // outputFile is sent as a plain String; this class does not open, create or check
                // the path.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.lang.String" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotExportSnapshot", parameterTypes, paramObjects);
                // Cast from Object; a reply of another type is converted by the catch as a
                // ClassCastException.
                objValue = (ExportImportPackage) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns the package directly.
                objValue = delegate.snapshotExportSnapshot(container, outputFile);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Cast back from the helper's Object result.
                objValue = (ExportImportPackage) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.snapshotExportSnapshot(container, outputFile);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the package directly.
                objValue = stub.snapshotExportSnapshot(container, outputFile);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the package produced by the target.
        return objValue;
    }

    /**
     * Creates an offline snapshot package for a process server.
     *
     * @param container
     *            Container - the snapshot container
     * @param server Server - the specific ps server
     * @param migrationInstructions - migration instructions for the package
     */

    public void snapshotOfflinePackage(final Container container, final Server server, final Map<String, String> migrationInstructions) throws BusinessDelegateException, AlraNoException {
        // Takes the same arguments as snapshotDeployToPS but has no result; the tunneled reply is
        // discarded.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, server, migrationInstructions };
                // Same type list as snapshotDeployToPS; only the name literal on the next line
                // selects the offline variant.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "com.alvilin.client.persistence.Server", "java.util.Map" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotOfflinePackage", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the caller's Server and migration map.
                delegate.snapshotOfflinePackage(container, server, migrationInstructions);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotOfflinePackage(container, server, migrationInstructions);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call with the same argument order.
                stub.snapshotOfflinePackage(container, server, migrationInstructions);
            }
        } catch (Exception e) {
            // Converted like every other operation.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Play back the snapshot.
     *
     * @param container
     *            Container - the snapshot container
     */

    public void snapshotPlayback(final Container container) throws BusinessDelegateException, AlraNoException {
        // Plays back a snapshot container; single-argument routing.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The name literal differs from "tipPlayback", which takes the same single
                // Container.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotPlayback", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the snapshot container directly.
                delegate.snapshotPlayback(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotPlayback(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.snapshotPlayback(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Remove the snapshot.
     *
     * @param container
     *            - the snapshot container
     */

    public void snapshotRemove(final Container container) throws BusinessDelegateException, AlraNoException {
        // Removes a snapshot container with no local state check.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The reply is discarded.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotRemove", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the removal directly.
                delegate.snapshotRemove(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotRemove(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.snapshotRemove(container);
            }
        } catch (Exception e) {
            // Removal failures are converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Restore the snapshot.
     *
     * @param container
     *            - the snapshot container
     */

    public void snapshotRestore(final Container container) throws BusinessDelegateException, AlraNoException {
        // Restores a snapshot container.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal "snapshotRestore" selects the target; the reply is ignored.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotRestore", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the caller's Container.
                delegate.snapshotRestore(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotRestore(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.snapshotRestore(container);
            }
        } catch (Exception e) {
            // Converted like every other failure.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Notifies that a snapshot was created.
     *
     * @param container
     *            - the snapshot container
     */

    public void snapshotSnapshotCreated(final Container container) throws BusinessDelegateException, AlraNoException {
        // A notification that a snapshot was created; it has no result.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The doubled "snapshotSnapshot" prefix is part of the interface method name and
                // must be kept exactly.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotSnapshotCreated", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core implementation is notified directly.
                delegate.snapshotSnapshotCreated(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotSnapshotCreated(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.snapshotSnapshotCreated(container);
            }
        } catch (Exception e) {
            // Converted like every other notification.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Notifies that a snapshot was imported.
     *
     * @param container
     *            - the snapshot container
     */

    public void snapshotSnapshotImported(final Container container) throws BusinessDelegateException, AlraNoException {
        // A notification with the same argument as tipSnapshotImported but a different target
        // method.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal "snapshotSnapshotImported" must stay distinct from
                // "tipSnapshotImported".
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotSnapshotImported", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the snapshot container.
                delegate.snapshotSnapshotImported(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotSnapshotImported(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.snapshotSnapshotImported(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Undeploy the snapshot.
     *
     * @param container
     *            - the snapshot container
     */

    public void snapshotUndeploy(final Container container) throws BusinessDelegateException, AlraNoException {
        // Undeploys a snapshot container; unlike tipUndeploy, it takes no parameter map or
        // listener.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // A single Container type, so the type array is shorter than tipUndeploy's.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotUndeploy", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the undeploy directly.
                delegate.snapshotUndeploy(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotUndeploy(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.snapshotUndeploy(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Change the acronym of the given snapshot.
     *
     * @param container
     *            - the snapshot container
     * @param oldAcronym
     *            - the containers old acronym
     * @param newAcronym
     *            - the containers new acronym
     */

    public void snapshotChangeAcronym(final Container container, final String oldAcronym, final String newAcronym) throws BusinessDelegateException, AlraNoException {
        // Same three-argument shape as tipChangeAcronym, targeting the snapshot variant.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, oldAcronym, newAcronym };
                // oldAcronym comes before newAcronym; both are Strings, so position alone tells
                // them apart.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotChangeAcronym", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // Arguments reach the core in the same order.
                delegate.snapshotChangeAcronym(container, oldAcronym, newAcronym);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.snapshotChangeAcronym(container, oldAcronym, newAcronym);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call with the same order.
                stub.snapshotChangeAcronym(container, oldAcronym, newAcronym);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Get possible actions that can be taken for the given snapshot.
     *
     * @param container
     *            - the snapshot container
     * @return Set<Action> : The actions that can be taken on the snapshot
     */

    public Set<Action> snapshotGetPossibleActions(final Container container) throws BusinessDelegateException, AlraNoException {
        // Holds the snapshot's possible actions as returned by the target.
        Set<Action> objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotGetPossibleActions", parameterTypes, paramObjects);
                // A raw Set cast, unchecked against Action; elements are checked only when used.
                objValue = (Set) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns a typed Set<Action>.
                objValue = delegate.snapshotGetPossibleActions(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's Object result is cast to the raw Set.
                objValue = (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.snapshotGetPossibleActions(container);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the set directly.
                objValue = stub.snapshotGetPossibleActions(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the set as produced, possibly null.
        return objValue;
    }

    /**
     * Get the state of the given snapshot.
     *
     * @param container
     *            - the snapshot container
     * @return State : The state of the snapshot
     */

    public State snapshotGetState(final Container container) throws BusinessDelegateException, AlraNoException {
        // Holds the snapshot's State.
        State objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotGetState", parameterTypes, paramObjects);
                // Cast from the tunneled Object; null passes through.
                objValue = (State) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns the State directly.
                objValue = delegate.snapshotGetState(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's result is cast to State.
                objValue = (State) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.snapshotGetState(container);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the State directly.
                objValue = stub.snapshotGetState(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returned as produced.
        return objValue;
    }

    /**
     * Check whether the snapshot is deployed.
     *
     * @param container
     *            Container - the snapshot container
     * @return boolean - if the snapshot is deployed
     */

    public boolean snapshotDeployed(final Container container) throws BusinessDelegateException, AlraNoException {
        // Defaults to false, but every branch that completes overwrites it.
        boolean boolValue = false;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "snapshotDeployed", parameterTypes, paramObjects);
                // Unboxed from the Boolean reply; a null reply fails with a NullPointerException,
                // which the catch converts.
                boolValue = ((Boolean) objVal).booleanValue();
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns a primitive, so no unboxing is needed.
                boolValue = delegate.snapshotDeployed(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // run() autoboxes the stub's boolean so it can be returned as an Object.
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.snapshotDeployed(container);
                    }
                });
                // Unboxing after the helper returns; a null here is converted by the catch as
                // well.
                boolValue = ((Boolean) objValue).booleanValue();
            } else {
                PALActions stub = getStub();
                // The stub returns a primitive boolean directly.
                boolValue = stub.snapshotDeployed(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // True only when the target reported the snapshot as deployed.
        return boolValue;
    }

    /**
     * Activate the container on the process server.
     *
     * @param container
     *            - the process server container
     */

    public void processServerActivate(final Container container) throws BusinessDelegateException, AlraNoException {
        // Activates a container on the process server with single-argument routing.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal "processServerActivate" picks the target; the reply is discarded.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerActivate", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the process-server container directly.
                delegate.processServerActivate(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.processServerActivate(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.processServerActivate(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Deactivate the container on the process server.
     *
     * @param container
     *            - the process server container
     */

    public void processServerDeactivate(final Container container) throws BusinessDelegateException, AlraNoException {
        // Deactivates a process-server container.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The reply is ignored; success is the absence of an exception.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerDeactivate", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the deactivation.
                delegate.processServerDeactivate(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.processServerDeactivate(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.processServerDeactivate(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Deploy the container offline using the package at the specified location.
     *
     * @param container
     *            - container to deploy
     * @param installationPackageFilePath
     *            - path of the installation package
     */

    public void processServerOfflineDeploy(final Container container, final String installationPackageFilePath) throws BusinessDelegateException, AlraNoException {
        // Sends a container and the path of an installation package for an offline deploy; the
        // path is forwarded as a String and not checked here.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, installationPackageFilePath };
                // Container first, then the String path; the order must match paramObjects.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.lang.String" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerOfflineDeploy", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the path string unchanged.
                delegate.processServerOfflineDeploy(container, installationPackageFilePath);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.processServerOfflineDeploy(container, installationPackageFilePath);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call with the same two arguments.
                stub.processServerOfflineDeploy(container, installationPackageFilePath);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Notifies that a snapshot was deployed to the process server.
     *
     * @param container
     *            - the process server container
     */

    public void processServerSnapshotDeployed(final Container container) throws BusinessDelegateException, AlraNoException {
        // A notification that a snapshot reached the process server; it has no result.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal names the process-server notification, distinct from the snapshot*
                // notifications above.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerSnapshotDeployed", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core is notified directly.
                delegate.processServerSnapshotDeployed(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.processServerSnapshotDeployed(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.processServerSnapshotDeployed(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Stop the container on the process server.
     *
     * @param container
     *            - the process server container
     */

    public void processServerStop(final Container container) throws BusinessDelegateException, AlraNoException {
        // Stops a process-server container.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The reply is discarded.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerStop", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the stop.
                delegate.processServerStop(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.processServerStop(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.processServerStop(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Undeploy the container from the process server.
     *
     * @param container
     *            - the process server container
     */

    public void processServerUndeploy(final Container container) throws BusinessDelegateException, AlraNoException {
        // Undeploys a container from the process server.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The literal "processServerUndeploy" must differ from "snapshotUndeploy", which
                // takes the same single Container.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerUndeploy", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the undeploy.
                delegate.processServerUndeploy(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.processServerUndeploy(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.processServerUndeploy(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Remove the container from the process server.
     *
     * @param container
     *            - the process server container
     */

    public void processServerRemove(final Container container) throws BusinessDelegateException, AlraNoException {
        // Removes a container from the process server, with no local state check.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The reply is ignored.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerRemove", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the removal.
                delegate.processServerRemove(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.processServerRemove(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.processServerRemove(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Get possible actions for the process server container
     *
     * @param container
     *            - the process server container
     * @return Set<Action> - the actions
     **/

    public Set<Action> processServerGetPossibleActions(final Container container) throws BusinessDelegateException, AlraNoException {
        // Holds the process-server container's possible actions.
        Set<Action> objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerGetPossibleActions", parameterTypes, paramObjects);
                // A raw Set cast from the tunneled Object; it is unchecked against Action.
                objValue = (Set) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns a typed Set<Action>.
                objValue = delegate.processServerGetPossibleActions(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's result is cast to the raw Set.
                objValue = (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.processServerGetPossibleActions(container);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the set directly.
                objValue = stub.processServerGetPossibleActions(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returned as produced, possibly null.
        return objValue;
    }

    /**
     * Get the state for the process server container
     *
     * @param container
     *            - the process server container
     * @return State - the State value
     **/

    public State processServerGetState(final Container container) throws BusinessDelegateException, AlraNoException {
        // Holds the process-server container's State.
        State objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "processServerGetState", parameterTypes, paramObjects);
                // Cast from Object; null passes through.
                objValue = (State) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns the State directly.
                objValue = delegate.processServerGetState(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's Object result is cast to State.
                objValue = (State) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.processServerGetState(container);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the State directly.
                objValue = stub.processServerGetState(container);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returned as produced.
        return objValue;
    }

    /**
     * Archive the container.
     *
     * @param container
     *            - the container to archive
     */

    public void otherArchiveContainer(final Container container) throws BusinessDelegateException, AlraNoException {
        // Archives a container through the general "other" operations, routed like the rest.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // A single Container type; the reply is discarded.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherArchiveContainer", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the archive.
                delegate.otherArchiveContainer(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.otherArchiveContainer(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.otherArchiveContainer(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Archive a track.
     *
     * @param track
     *            - the track to archive
     */

    public void otherArchiveTrack(final Branch track) throws BusinessDelegateException, AlraNoException {
        // Archives a track, passed as a persistence Branch rather than a Container.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { track };
                // The type string must name the persistence Branch class so the target's signature
                // can be matched.
                final String[] parameterTypes = new String[] { "com.alvilin.client.persistence.Branch" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherArchiveTrack", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the caller's Branch reference.
                delegate.otherArchiveTrack(track);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.otherArchiveTrack(track);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call with the Branch.
                stub.otherArchiveTrack(track);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Change the acronym of the container.
     *
     * @param container
     *            - the container to change the acronym of
     * @param newContainerAcronym
     *            - the new acronym
     */

    public void otherChangeAcronym(final Container container, final String newContainerAcronym) throws BusinessDelegateException, AlraNoException {
        // Takes only the new acronym, unlike the tip and snapshot acronym changes, which also take
        // the old one.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, newContainerAcronym };
                // Two entries: Container, then the new acronym as a String.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.lang.String" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherChangeAcronym", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives both arguments unchanged.
                delegate.otherChangeAcronym(container, newContainerAcronym);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.otherChangeAcronym(container, newContainerAcronym);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.otherChangeAcronym(container, newContainerAcronym);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Create a container.
     *
     * @param containerName
     *            - the new container name
     * @param containerAcronym
     *            - the new container acronym
     * @param containerDescription
     *            - the description to be given to the new container
     * @param containerTrackName
     *            - the name of the container's track
     * @param isToolkit
     *            - boolean to indicate if the container will be a toolkit
     * @return Container - the created container
     */

    public Container otherCreateContainer(final String containerName, final String containerAcronym, final String containerDescription, final String containerTrackName, final boolean isToolkit) throws BusinessDelegateException, AlraNoException {
        // Holds the new Container returned by the target.
        Container objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // isToolkit is autoboxed to Boolean when placed in the Object array.
                final Object[] paramObjects = new Object[] { containerName, containerAcronym, containerDescription, containerTrackName, isToolkit };
                // The last type is the primitive name "boolean", so the target is matched on the
                // primitive parameter even though the array holds a Boolean. The four Strings must
                // stay in name, acronym, description, track-name order.
                final String[] parameterTypes = new String[] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherCreateContainer", parameterTypes, paramObjects);
                // The created container is cast from the Object reply.
                objValue = (Container) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the primitive flag directly, with no boxing.
                objValue = delegate.otherCreateContainer(containerName, containerAcronym, containerDescription, containerTrackName, isToolkit);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's Object result is cast to Container.
                objValue = (Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.otherCreateContainer(containerName, containerAcronym, containerDescription, containerTrackName, isToolkit);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the new Container directly.
                objValue = stub.otherCreateContainer(containerName, containerAcronym, containerDescription, containerTrackName, isToolkit);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the container the target created, or null if it returned null.
        return objValue;
    }

    /**
     * Create a track for a container.
     *
     * @param container
     *            - the container to create the track for
     * @param trackName
     *            - the name of the track to create
     * @param trackDescription
     *            - the description of the track to create
     * @return Branch - the track created
     */

    public Branch otherCreateTrack(final Container container, final String trackName, final String trackDescription) throws BusinessDelegateException, AlraNoException {
        // Holds the Branch the target creates for the container.
        Branch objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, trackName, trackDescription };
                // Container, then the track name and the track description as two Strings in that
                // order.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "java.lang.String", "java.lang.String" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherCreateTrack", parameterTypes, paramObjects);
                // Cast to the persistence Branch type.
                objValue = (Branch) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns the Branch directly.
                objValue = delegate.otherCreateTrack(container, trackName, trackDescription);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's result is cast to Branch.
                objValue = (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.otherCreateTrack(container, trackName, trackDescription);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the Branch directly.
                objValue = stub.otherCreateTrack(container, trackName, trackDescription);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the created track.
        return objValue;
    }

    /**
     * Import a snapshot from a package file.
     *
     * @param inputFile
     *            - the package to import the snapshot from
     * @return Container - the imported container
     */

    public Container otherImportSnapshot(final String inputFile) throws BusinessDelegateException, AlraNoException {
        // Holds the Container imported from the package.
        Container objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { inputFile };
                // The only argument is the input file path as a String; no container is sent.
                final String[] parameterTypes = new String[] { "java.lang.String" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherImportSnapshot", parameterTypes, paramObjects);
                // The imported container is cast from the Object reply.
                objValue = (Container) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns the imported Container directly.
                objValue = delegate.otherImportSnapshot(inputFile);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's Object result is cast to Container.
                objValue = (Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.otherImportSnapshot(inputFile);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the Container directly.
                objValue = stub.otherImportSnapshot(inputFile);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the imported container.
        return objValue;
    }

    /**
     * Extract an offline deployment package for the container and server.
     *
     * @param container
     *            - the container to extract
     * @param server
     *            - the ps server to extract for
     * @param outputFile
     *            - the file to extract to
     * @return DeploymentPackageData - the deployment package
     */

    public DeploymentPackageData otherOfflineExtract(final Container container, final Server server, final String outputFile) throws BusinessDelegateException, AlraNoException {
        // Holds the DeploymentPackageData returned by the target.
        DeploymentPackageData objValue = null;

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container, server, outputFile };
                // Three types: Container, persistence Server and a String output path, in that
                // order.
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container", "com.alvilin.client.persistence.Server", "java.lang.String" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherOfflineExtract", parameterTypes, paramObjects);
                // Cast to DeploymentPackageData; a null reply passes the cast.
                objValue = (DeploymentPackageData) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core returns the package data directly.
                objValue = delegate.otherOfflineExtract(container, server, outputFile);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's Object result is cast to DeploymentPackageData.
                objValue = (DeploymentPackageData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        return stub.otherOfflineExtract(container, server, outputFile);
                    }
                });
            } else {
                PALActions stub = getStub();
                // The stub returns the package data directly.
                objValue = stub.otherOfflineExtract(container, server, outputFile);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

        // Returns the package data as produced.
        return objValue;
    }

    /**
     * Remove the container with the given acronym.
     *
     * @param containerAcronym
     *            - the acronym of the container to be removed
     */

    public void otherRemoveContainer(final String containerAcronym) throws BusinessDelegateException, AlraNoException {
        // Removes a container identified only by its acronym String, not by a Container object.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { containerAcronym };
                final String[] parameterTypes = new String[] { "java.lang.String" };
                // A single String type, so this resolves differently from the Container-based
                // remove operations.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherRemoveContainer", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the acronym unchanged.
                delegate.otherRemoveContainer(containerAcronym);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.otherRemoveContainer(containerAcronym);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.otherRemoveContainer(containerAcronym);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Restore the container.
     *
     * @param container
     *            - the container to restore
     */

    public void otherRestoreContainer(final Container container) throws BusinessDelegateException, AlraNoException {
        // Restores a container, the counterpart of otherArchiveContainer.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { container };
                final String[] parameterTypes = new String[] { "com.ibm.bpm.pal.Container" };
                // The reply is discarded.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherRestoreContainer", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core performs the restore.
                delegate.otherRestoreContainer(container);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.otherRestoreContainer(container);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call.
                stub.otherRestoreContainer(container);
            }
        } catch (Exception e) {
            // Converted and rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Restore a track.
     *
     * @param track
     *            - the track to restore
     */

    public void otherRestoreTrack(final Branch track) throws BusinessDelegateException, AlraNoException {
        // Restores a track passed as a Branch, the counterpart of otherArchiveTrack.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { track };
                final String[] parameterTypes = new String[] { "com.alvilin.client.persistence.Branch" };
                // The Branch type string matches the one used by otherArchiveTrack.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALActionsDelegate", "otherRestoreTrack", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                PALActionsDelegate delegate = Registry.getInstance().getEjbCore("PALActionsCore", PALActionsDelegate.class);
                // The core receives the caller's Branch.
                delegate.otherRestoreTrack(track);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        PALActions stub = getStub();
                        stub.otherRestoreTrack(track);
                        return null;
                    }
                });
            } else {
                PALActions stub = getStub();
                // Fallback stub call with the Branch.
                stub.otherRestoreTrack(track);
            }
        } catch (Exception e) {
            // Converted like every other operation in the class.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
