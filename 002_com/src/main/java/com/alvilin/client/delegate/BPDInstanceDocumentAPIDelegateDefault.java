/*
 * Forwards document operations on BPD instances (create, new version, update, delete and several
 * lookups) to a backend, and picks the transport again on every call. Each public method checks
 * the options in a fixed order. First comes HTTP tunneling through EJBProxyRestHelper. Next, when
 * running inside the core with forceEjbCall false, it calls an in-process core delegate from the
 * Registry. Next, when the platform is WEBSPHERE61, it makes a stub call inside
 * WebsphereDelegateHelper's wrapper. Otherwise it makes a plain stub call. Both stub paths share
 * one stub that getStub caches together with the lookup source it came from, and every exception
 * from any path goes through BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;
import com.alvilin.server.ejb.api.BPDInstanceDocumentAPIHome;
import com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface;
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

/**
 * Only the constructors assign providerUrl, locator, forceEjbCall and jndiScope, and only getStub
 * writes cacheContext and cachedStub, so the lookup source chosen at construction holds for the
 * life of the object.
 */
public class BPDInstanceDocumentAPIDelegateDefault implements BPDInstanceDocumentAPIDelegate
{

    /**
     * getStub logs its lookup details at FINE and its entry and exit at FINER through this logger.
     */
    private static final Logger logger = Logger.getLogger(BPDInstanceDocumentAPIDelegateDefault.class.getName());
    /**
     * Naming provider URL; getStub uses it only when jndiScope is null, putting it into the
     * InitialContext environment as java.naming.provider.url and looking up the unprefixed EJB
     * name.
     */
    private String providerUrl;
    /**
     * Used by getStub only when jndiScope and providerUrl are both null; if it is also null,
     * getStub uses ServiceLocator.getDefaultInstance(). Every public method also passes it to the
     * tunneling call and to the WEBSPHERE61 helper, even when a string source drives the lookup.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-process core shortcut is skipped even inside the core, so calls take the
     * tunneling or stub paths; constructors that do not take it leave it false.
     */
    private boolean forceEjbCall;
    /**
     * Prefix placed before "ejb/BPDInstanceDocumentAPI" for a lookup in the default
     * InitialContext; when non-null it takes priority over providerUrl and locator in getStub.
     */
    private String jndiScope;
    /**
     * Holds the source object that produced cachedStub: the jndiScope string, the providerUrl
     * string or a ServiceLocator. It stays null until a lookup and create() have completed.
     */
    private Object cacheContext;
    /**
     * Stub created from the looked-up home and shared by all public methods and all threads using
     * this instance; getStub is synchronized so that two callers cannot both create and store one.
     */
    private BPDInstanceDocumentAPIInterface cachedStub;


    /**
     * Leaves every source null and forceEjbCall false, so getStub resolves through
     * ServiceLocator.getDefaultInstance().
     */
    public BPDInstanceDocumentAPIDelegateDefault() {
    }


    /**
     * Looks up through the given provider URL; locator stays null, so the tunneling and
     * WEBSPHERE61 helpers are handed null.
     */
    public BPDInstanceDocumentAPIDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }


    /**
     * The jndiScope set here wins over providerUrl in getStub, so the provider URL is consulted
     * only if jndiScope is null.
     */
    public BPDInstanceDocumentAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * getStub resolves through this locator; if it is null, the default locator is used instead.
     */
    public BPDInstanceDocumentAPIDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }


    /**
     * Like the provider-URL constructor, but can force remote calls even when running inside the
     * core.
     */
    public BPDInstanceDocumentAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * Like the locator constructor, but can force remote calls even when running inside the core.
     */
    public BPDInstanceDocumentAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * Returns the remote stub, doing a lookup and create() only when the chosen source is not the
     * object held in cacheContext. Sources are tried in order (jndiScope, then providerUrl, then
     * locator or the default locator) and the first non-null one decides. The check uses == on
     * references. Because the string fields never change after construction, later calls compare
     * the very object stored earlier and get cachedStub back without a new lookup.
     */
    protected synchronized BPDInstanceDocumentAPIInterface getStub()
            throws ServiceLocatorException
    {
        // Assigned only on the locator path; the jndiScope and providerUrl paths return from
        // inside the try.
        BPDInstanceDocumentAPIInterface stub;
        try
        {
            // getClass() gives the runtime class, so a subclass logs these entries under its own
            // name.
            logger.entering(getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null)
            {
                // the cached stub is reused while the lookup source is unchanged
                if (jndiScope == cacheContext)
                {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // Default InitialContext built from the environment's naming settings; here the
                // scope prefix in the name is what selects the binding.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For example, a jndiScope of "cell/nodeA" gives the lookup name
                // "cell/nodeA/ejb/BPDInstanceDocumentAPI".
                String lookupString = jndiScope + "/" + "ejb/BPDInstanceDocumentAPI";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // narrow casts the looked-up object to the home interface as RMI-IIOP requires,
                // then create() makes the stub. cacheContext is set only after create succeeds, so
                // a failed lookup or create leaves the previous cache pair as it was.
                cachedStub = ((BPDInstanceDocumentAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDInstanceDocumentAPIHome.class)).create();
                cacheContext = jndiScope;
                return cachedStub;
            }
            // Reached only when jndiScope is null.
            if (providerUrl != null)
            {
                if (providerUrl == cacheContext)
                {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // Holds only the provider URL; InitialContext merges any other naming settings
                // from system properties and resource files.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =" + "ejb/BPDInstanceDocumentAPI");
                // No scope prefix here; the provider URL alone decides which naming server
                // answers.
                cachedStub = ((BPDInstanceDocumentAPIHome) PortableRemoteObject.narrow(ctx.lookup("ejb/BPDInstanceDocumentAPI"), BPDInstanceDocumentAPIHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            }
            // Fallback when neither string source is set.
            ServiceLocator serviceLocator = locator != null ? locator : ServiceLocator.getDefaultInstance();
            // The locator object itself is the cache key, so a locator instance other than the
            // cached one forces a fresh lookup.
            if (serviceLocator == cacheContext)
            {
                return cachedStub;
            }
            // Unlike the string paths, the lookup goes through the locator rather than a new
            // InitialContext, and the narrowed home is passed through proxyEJBHome before
            // create().
            cachedStub = serviceLocator.proxyEJBHome((BPDInstanceDocumentAPIHome) PortableRemoteObject.narrow(serviceLocator.lookup("ejb/BPDInstanceDocumentAPI"), BPDInstanceDocumentAPIHome.class)).create();
            cacheContext = serviceLocator;
            stub = cachedStub;
        }
        catch (NamingException e)
        {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            // Lookup and create failures surface as ServiceLocatorException wrapping the cause;
            // the public methods catch it as Exception and pass it to
            // BusinessDelegateException.asBusinessDelegateException.
            throw new ServiceLocatorException(e);
        }
        catch (CreateException e)
        {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (RemoteException e)
        {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        finally
        {
            // Runs on the early returns and on thrown exceptions as well, so each entering log has
            // a matching exiting log.
            logger.exiting(getClass().getName(), "getStub()");
        }
        return stub;
    }


    /**
     * The order of the checks matters. Tunneling is tested first, so it wins even inside the core,
     * and the core shortcut comes before any stub work, so getStub is never called on that path.
     * document is final so the anonymous action can capture it.
     */
    public void createDocument(final Document document)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            // With tunneling on, the call is described by interface name, method name and
            // parameter type names, and made through EJBProxyRestHelper instead of a stub.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] param = { document };
                String[] parameterTypes = new String[1];
                // This name must match the declared parameter type of the delegate method, since
                // it travels as a string alongside the argument.
                parameterTypes[0] = "com.alvilin.data.Document";
                EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "createDocument", parameterTypes, param);
                return;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                // Fetches the core implementation registered under BPDInstanceDocumentAPICore and
                // calls it in-process with the same argument.
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                delegate_v.createDocument(document);
                return;
            }
            // valueOfFromProperty() is evaluated on every call, so the platform choice is not
            // fixed at construction.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // getStub and the remote call both run inside the action, so the lookup and the
                // call happen within whatever WebsphereDelegateHelper sets up for locator, not
                // only the call.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        stub.createDocument(document);
                        // createDocument has no result, so the action returns null and the
                        // helper's return value is ignored.
                        return null;
                    }
                });

            }
            else
            {
                // The stub from getStub is called directly in the caller's own thread and context.
                BPDInstanceDocumentAPIInterface stub = getStub();
                stub.createDocument(document);
            }
        }
        catch (Exception e)
        {
            // Because Exception is caught, BusinessDelegateException and AlraNoException thrown by
            // the inner paths also pass through asBusinessDelegateException instead of propagating
            // directly.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Same dispatch as createDocument; only the forwarded method name differs on each path.
     */
    public void createDocumentVersion(final Document document)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] param = { document };
                String[] parameterTypes = new String[1];
                parameterTypes[0] = "com.alvilin.data.Document";
                // This method-name string is the only thing that separates this tunneled call from
                // createDocument, which sends the same parameter type.
                EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "createDocumentVersion", parameterTypes, param);
                return;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                delegate_v.createDocumentVersion(document);
                return;
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        stub.createDocumentVersion(document);
                        return null;
                    }
                });

            }
            else
            {
                BPDInstanceDocumentAPIInterface stub = getStub();
                stub.createDocumentVersion(document);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Same dispatch as createDocument, forwarding to updateDocument on every path.
     */
    public void updateDocument(final Document document)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] param = { document };
                String[] parameterTypes = new String[1];
                parameterTypes[0] = "com.alvilin.data.Document";
                // "updateDocument" must match the delegate interface method name, since the helper
                // receives it only as a string.
                EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "updateDocument", parameterTypes, param);
                return;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                delegate_v.updateDocument(document);
                return;
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        stub.updateDocument(document);
                        return null;
                    }
                });

            }
            else
            {
                BPDInstanceDocumentAPIInterface stub = getStub();
                stub.updateDocument(document);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Takes the id as a primitive long; it is final so the privileged action can read it.
     */
    public void deleteDocument(final long parentDocId)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // The long is autoboxed to Long in the Object array, while the type name "long"
                // tells the receiving side to use the primitive signature.
                Object[] param = { parentDocId };
                String[] parameterTypes = new String[1];
                parameterTypes[0] = "long";
                EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "deleteDocument", parameterTypes, param);
                return;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                delegate_v.deleteDocument(parentDocId);
                return;
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        stub.deleteDocument(parentDocId);
                        return null;
                    }
                });

            }
            else
            {
                BPDInstanceDocumentAPIInterface stub = getStub();
                stub.deleteDocument(parentDocId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Every branch returns the Document. The tunneled and privileged results arrive as Object and
     * are cast, so a wrong type raises ClassCastException inside the try and is wrapped like any
     * other failure.
     */
    public Document getDocumentById(final long docId)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] param = { docId };
                String[] parameterTypes = new String[1];
                parameterTypes[0] = "long";
                // Same interface and method name as the two-argument overload; the one-entry
                // parameterTypes array {"long"} is what selects this form.
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentById", parameterTypes, param);
                return (Document) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentById(docId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // Here the action's return value becomes the helper's return value, which is why
                // run returns the stub result rather than null.
                return (Document) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentById(docId);
                    }
                });
            }
            // No else is needed; the WEBSPHERE61 branch returns, so this line is reached only on
            // other platforms.
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentById(docId);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Overload that also forwards includeContent on every path; the dispatch is the same as the
     * one-argument form.
     */
    public Document getDocumentById(final long docId, final boolean includeContent)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Boxed as Long and Boolean; with parameterTypes {"long","boolean"} this selects
                // the two-argument getDocumentById, whereas the one-argument form sends only
                // {"long"}.
                Object[] param = { docId, includeContent };
                String[] parameterTypes = new String[2];
                parameterTypes[0] = "long";
                parameterTypes[1] = "boolean";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentById", parameterTypes, param);
                return (Document) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentById(docId, includeContent);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (Document) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentById(docId, includeContent);
                    }
                });
            }
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentById(docId, includeContent);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Array-returning lookup by instance id; on the tunneling and WEBSPHERE61 paths the result is
     * cast to DocumentShell[].
     */
    public DocumentShell[] getDocumentsByBPDInstanceId(final long bpdInstanceId)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] param = { bpdInstanceId };
                String[] parameterTypes = new String[1];
                parameterTypes[0] = "long";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentsByBPDInstanceId", parameterTypes, param);
                // The tunneled result must be a DocumentShell[] at runtime, or the cast fails
                // inside the try.
                return (DocumentShell[]) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentsByBPDInstanceId(bpdInstanceId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (DocumentShell[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentsByBPDInstanceId(bpdInstanceId);
                    }
                });
            }
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentsByBPDInstanceId(bpdInstanceId);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * List-returning lookup by instance id, dispatched the same way as the array form above.
     */
    public List<DocumentShell> getDocumentsByInstance(final long bpdInstanceId)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] param = { bpdInstanceId };
                String[] parameterTypes = new String[1];
                parameterTypes[0] = "long";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentsByInstance", parameterTypes, param);
                // The cast is to raw List, so element types are not checked here; a wrong element
                // would only fail later, when a caller reads it as a DocumentShell.
                return (List) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentsByInstance(bpdInstanceId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (List<DocumentShell>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentsByInstance(bpdInstanceId);
                    }
                });
            }
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentsByInstance(bpdInstanceId);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Overload that also forwards hideInPortal; the two forms differ in the tunneled
     * parameterTypes array only by the added "boolean".
     */
    public List<DocumentShell> getDocumentsByInstance(final long bpdInstanceId, final boolean hideInPortal)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Order in the array must match parameterTypes: index 0 is the instance id, index
                // 1 the flag.
                Object[] param = { bpdInstanceId, hideInPortal };
                String[] parameterTypes = new String[2];
                parameterTypes[0] = "long";
                parameterTypes[1] = "boolean";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentsByInstance", parameterTypes, param);
                return (List) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentsByInstance(bpdInstanceId, hideInPortal);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (List<DocumentShell>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentsByInstance(bpdInstanceId, hideInPortal);
                    }
                });
            }
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentsByInstance(bpdInstanceId, hideInPortal);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Takes a BPD instance id, as the method name says, and returns its document versions as an
     * array.
     */
    public DocumentShell[] getDocumentVersionsByBPDInstanceId(final long bpdInstanceId)
            throws BusinessDelegateException, AlraNoException
    {
        // Same four-way dispatch as the other lookups, forwarding
        // getDocumentVersionsByBPDInstanceId on each path.
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] param = { bpdInstanceId };
                String[] parameterTypes = new String[1];
                parameterTypes[0] = "long";
                // The tunneled result is cast to DocumentShell[] just like
                // getDocumentsByBPDInstanceId, so both must deliver arrays.
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentVersionsByBPDInstanceId", parameterTypes, param);
                return (DocumentShell[]) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentVersionsByBPDInstanceId(bpdInstanceId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (DocumentShell[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentVersionsByBPDInstanceId(bpdInstanceId);
                    }
                });
            }
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentVersionsByBPDInstanceId(bpdInstanceId);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Keyed by a parent document id, the same kind of id deleteDocument takes, rather than by an
     * instance id.
     */
    public List<DocumentShell> getDocumentVersions(final long parentDocId)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] param = { parentDocId };
                String[] parameterTypes = new String[1];
                parameterTypes[0] = "long";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentVersions", parameterTypes, param);
                return (List) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentVersions(parentDocId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The privileged result is cast to raw List and returned as List<DocumentShell>,
                // an unchecked conversion, so element types are not verified here.
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentVersions(parentDocId);
                    }
                });
            }
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentVersions(parentDocId);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * All four arguments are forwarded unchanged on every path; the map goes to the core delegate,
     * the helper or the stub as the same reference the caller passed.
     */
    public List<DocumentShell> getDocumentsByProperties(final long bpdInstanceId, final Map<String, String> properties, final boolean matchAllProperties, final boolean matchAllDocuments)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Array positions must match the parameterTypes entries below: id, map, then the
                // two flags in the order matchAllProperties, matchAllDocuments.
                Object[] param = { bpdInstanceId, properties, matchAllProperties, matchAllDocuments };
                String[] parameterTypes = new String[4];
                parameterTypes[0] = "long";
                // Names the interface java.util.Map rather than the map's runtime class, matching
                // the declared parameter type.
                parameterTypes[1] = "java.util.Map";
                parameterTypes[2] = "boolean";
                parameterTypes[3] = "boolean";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentsByProperties", parameterTypes, param);
                return (List) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentsByProperties(bpdInstanceId, properties, matchAllProperties, matchAllDocuments);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (List<DocumentShell>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentsByProperties(bpdInstanceId, properties, matchAllProperties, matchAllDocuments);
                    }
                });
            }
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentsByProperties(bpdInstanceId, properties, matchAllProperties, matchAllDocuments);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Lookup by author id with the hideInPortal flag, dispatched the same way as the other
     * lookups.
     */
    public List<DocumentShell> getDocumentsByAuthor(final long authorId, final boolean hideInPortal)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Boxed as Long and Boolean; parameterTypes below gives their primitive names in
                // the same order.
                Object[] param = { authorId, hideInPortal };
                String[] parameterTypes = new String[2];
                parameterTypes[0] = "long";
                parameterTypes[1] = "boolean";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate", "getDocumentsByAuthor", parameterTypes, param);
                return (List) objVal;
            }
            if ((TWEnvironment.isInsideCore()) && (!forceEjbCall))
            {
                BPDInstanceDocumentAPIDelegate delegate_v = Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
                return delegate_v.getDocumentsByAuthor(authorId, hideInPortal);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The helper's Object result is cast to List<DocumentShell>, an unchecked cast, so
                // elements are checked only when read.
                return (List<DocumentShell>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run()
                            throws Exception
                    {
                        BPDInstanceDocumentAPIInterface stub = getStub();
                        return stub.getDocumentsByAuthor(authorId, hideInPortal);
                    }
                });
            }
            BPDInstanceDocumentAPIInterface stub = getStub();
            return stub.getDocumentsByAuthor(authorId, hideInPortal);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

}
