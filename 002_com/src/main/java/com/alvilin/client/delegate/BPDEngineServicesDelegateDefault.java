/*
 * Forwards business-process engine operations from callers to a BPDEngineServices implementation,
 * choosing a route on each call in a fixed order: HTTP tunneling through EJBProxyRestHelper, an
 * in-process core object taken from Registry, a stub call run under the current security subject
 * on the WEBSPHERE61 platform, or a plain stub call. The constructors only record where a remote
 * stub should come from. getStub turns that configuration into a lazily created, cached remote
 * stub, and it is the only mutable state the two stub routes share. Every operation wraps any
 * exception in BusinessDelegateException, so callers see one failure type whichever route ran.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDReplyHandler;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Quadruple;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.bpd.BPDEngineServices;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.bpd.BPDInstanceAction;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.server.ejb.eventmgr.EventTargetFilter;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.axiom.om.OMElement;
import org.jdom.Element;

/**
 * @see com.alvilin.client.delegate.BPDEngineServicesDelegate
 */
public class BPDEngineServicesDelegateDefault implements BPDEngineServicesDelegate
{
    /**
     * Used only by getStub, to trace entry and exit, the lookup source it chose and lookup
     * failures at fine level; the operation methods log nothing themselves.
     */
    private static final Logger logger = Logger.getLogger(BPDEngineServicesDelegateDefault.class.getName());
    /**
     * Naming provider address. When it is set and jndiScope is null, getStub builds an
     * InitialContext with this value as PROVIDER_URL instead of going through a locator.
     */
    private String providerUrl;
    /**
     * Locator handed to a constructor, or null. getStub falls back to
     * ServiceLocator.getDefaultInstance() when it is null, but the tunneling and WEBSPHERE61
     * routes pass this field as it stands, so they receive null for delegates built from a URL or
     * a scope.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core Registry route is skipped even inside the core, so calls drop through
     * to the platform check and a real stub. It has no effect while HTTP tunneling is on, because
     * that test is made first.
     */
    private boolean forceEjbCall;
    /**
     * JNDI name prefix. When it is non-null it takes precedence over providerUrl and locator in
     * getStub, and lookups go through a default InitialContext.
     */
    private String jndiScope;
    /**
     * Records which source object (jndiScope, providerUrl or the resolved locator) built
     * cachedStub. getStub compares it by reference, so a cache hit needs the very same object; the
     * shown code assigns the source fields only in constructors, so the same reference comes back
     * on each call.
     */
    private Object cacheContext;
    /**
     * Stub from the last successful home create(). It is valid only while cacheContext still
     * matches the current source, and it is read and written only inside the synchronized getStub.
     */
    private BPDEngineServices cachedStub;

    /**
     * Leaves every source null and forceEjbCall false, so getStub resolves through
     * ServiceLocator.getDefaultInstance() and callers inside the core use the Registry route.
     */
    public BPDEngineServicesDelegateDefault()
    {
        super();
    }

    /**
     * Sets only the provider address and leaves forceEjbCall false, so stub lookups go through a
     * context aimed at this URL.
     */
    public BPDEngineServicesDelegateDefault(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    /**
     * With a non-null jndiScope, getStub never reads the providerUrl stored here, because the
     * scope branch returns first. A null scope makes this behave like the two-argument URL
     * constructor.
     */
    public BPDEngineServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        super();
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * Stores an explicit locator. With both string sources null, getStub uses it directly and
     * wraps the home through locator.proxyEJBHome before calling create().
     */
    public BPDEngineServicesDelegateDefault(ServiceLocator locator)
    {
        super();
        this.locator = locator;
    }

    /**
     * Same as the URL-only constructor, with forceEjbCall deciding whether callers inside the core
     * still go through the remote stub.
     */
    public BPDEngineServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        super();
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Locator-based variant that can also force the stub route inside the core. The locator is
     * passed to the tunneling and WEBSPHERE61 helpers too.
     */
    public BPDEngineServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns the cached stub while the source that built it is still current; otherwise it looks
     * up the BPDEngineServicesHome, narrows it, calls create() and caches the result. synchronized
     * keeps two threads from creating stubs at the same moment and keeps cachedStub and
     * cacheContext updated together. Sources are tried in the order jndiScope, providerUrl,
     * locator, and the first non-null one decides.
     */
    protected synchronized BPDEngineServices getStub() throws ServiceLocatorException {
        try
        {
            // The finally block below calls exiting, so entry and exit are logged as a pair on a
            // cache hit, on a fresh stub and on a thrown exception alike.
            logger.entering(getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            // Scope wins over URL: a delegate built with both never consults providerUrl in this
            // method.
            if(jndiScope != null) //the case when jndi scope was supplied into the c'tor
            {
                // Reference test. On the first call cacheContext is null, so the test fails and a
                // stub is created. Later calls with the same jndiScope object return the cached
                // stub without any lookup.
                if(jndiScope == cacheContext)
                {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // No environment is passed, so the context takes the running JVM's default naming
                // settings; only the name prefix comes from this delegate.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // Example: a jndiScope of "a/b" gives the lookup name "a/b/ejb/BPDEngineServices".
                // The char '/' is appended as one character between the two parts.
                String lookupString = jndiScope + '/' + "ejb/BPDEngineServices";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // narrow converts the looked-up object to the home interface, as RMI-IIOP lookups
                // require, and create() returns a new remote stub. If either step throws, control
                // leaves before the cache fields change, so the next call retries the whole
                // lookup.
                cachedStub = ((BPDEngineServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDEngineServicesHome.class)).create();
                // Set only after create() succeeds, so cacheContext never names a source whose
                // stub was not built.
                cacheContext = jndiScope;
                return cachedStub;
            }
            if(providerUrl != null) //the case when Provider URL was supplied into the c'tor
            {
                // Same reference test as the scope branch, keyed on the URL string object.
                if(providerUrl == cacheContext)
                {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // Raw Hashtable holding only PROVIDER_URL. Other naming properties, such as the
                // initial context factory, come from the JVM defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put( Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                // Unlike the scope branch, the name has no prefix, because the context is already
                // bound to the given provider.
                String lookupString = "ejb/BPDEngineServices";
                logger.fine("JNDI lookupString Value =" + lookupString);
                cachedStub = ((BPDEngineServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDEngineServicesHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            }
            // Locator fallback: the locator given to a constructor, otherwise the default
            // instance, which is fetched again on each call that reaches this line. The local
            // variable shadows the field, so the rest of this branch uses the resolved value.
            ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
            // A hit needs the same locator object as the one that built the stub. If
            // getDefaultInstance() returns a different object, the branch does a fresh lookup and
            // the new stub replaces the cached one.
            if(locator == cacheContext)
            {
                return cachedStub;
            }
            // Only this branch passes the narrowed home through locator.proxyEJBHome before
            // create(), so a stub built from a locator comes from the wrapped home, while the
            // scope and URL branches call create() on the raw home.
            cachedStub = locator.proxyEJBHome((BPDEngineServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/BPDEngineServices"), BPDEngineServicesHome.class)).create();
            cacheContext = locator;
            return cachedStub;
        }
        catch (NamingException e)
        {
            // Each checked failure of the lookup, narrow or create steps is logged at fine level
            // and rethrown as ServiceLocatorException with the cause kept. The three handlers
            // below are identical, down to the log text.
            logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (CreateException e)
        {
            // CreateException comes from home.create(), after the lookup itself has succeeded.
            logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (RemoteException e)
        {
            // RemoteException can come from the remote create() call. Like the other two, it
            // leaves cachedStub and cacheContext as they were.
            logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
            throw new ServiceLocatorException(e);
        }
        finally
        {
            logger.exiting(getClass().getName(), "getStub()");
        }
    }

    /**
     * @see BPDEngineServices#startBPD(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.Reference)
     */
    public BPDInstanceId startBPD(final VersioningContext context, final Reference<POType.BPD> bpdRef) throws BusinessDelegateException, AlraNoException {
        // The whole route choice sits in one try, so a failure on any route, including the
        // tunneling test itself, reaches the single catch at the end.
        try {
            // First route, checked on every call. When the proxy factory reports HTTP tunneling,
            // the call is sent by name and skips both the core and stub routes, whatever
            // forceEjbCall holds.
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Argument values in declaration order. callEJB receives them alongside the type
                // names in the next array, matched position by position.
                Object[] paramObjects = new Object[]{context, bpdRef };

                // Declared parameter types, not runtime classes, so the receiving side can tell
                // this two-argument startBPD from the other overloads. The trailing comma adds no
                // element, so the array length is 2.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference", };

                // Calls the named method of the delegate interface, passing the locator field,
                // which is null unless a locator constructor was used.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "startBPD", parameterTypes, paramObjects);

                // Plain cast of the reply. A value of another type raises ClassCastException,
                // which the catch wraps like any other failure.
                return (BPDInstanceId) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Second route: inside the core and not forced, the Registry's
                // BPDEngineServicesCore object, obtained as the same delegate interface, is called
                // directly, so getStub is not called and no stub is created.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).startBPD(context, bpdRef);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // Third route: on the WEBSPHERE61 platform the stub lookup and the call both run
                // inside doAsCurrentSubjectContextSensitive, under the current security subject.
                // The helper returns whatever run returns, hence the cast.
                return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            // The parameters are final because this anonymous class captures them.
                            // run is declared to throw Exception, so naming and remote failures
                            // pass out through the helper to the outer catch.
                            public Object run() throws Exception
                            {
                                // getStub is called inside run, not before it, so the JNDI lookup
                                // and create() also happen under the subject.
                                BPDEngineServices stub = getStub();
                                return stub.startBPD(context, bpdRef);
                            }
                        }
                );
            }
            else
            {
                // Default route: fetch or reuse the cached stub and call it with whatever identity
                // the caller's thread holds.
                BPDEngineServices stub = getStub();
                return stub.startBPD(context, bpdRef);
            }
        }
        catch (Exception e)
        {
            // Turns any exception, checked or runtime, from any of the four routes into
            // BusinessDelegateException through asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#startBPD(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.Reference, java.util.Map)
     */
    public BPDInstanceId startBPD(final VersioningContext context, final Reference<POType.BPD> bpdRef, final Map<String, Object> inputValues) throws BusinessDelegateException, AlraNoException {
        try {
            // Same four routes in the same order as the two-argument startBPD; the only difference
            // is the added map of input values.
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = new Object[]{context, bpdRef, inputValues };

                // The map is declared as the raw "java.util.Map", since the type string names the
                // erased parameter type. Three entries, with Map in third place, set this overload
                // apart from the three-argument variant that ends in BpmnObjectId.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference", "java.util.Map", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "startBPD", parameterTypes, paramObjects);

                return (BPDInstanceId) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core route keeps the generic Map<String, Object> type that the tunneled
                // signature drops.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).startBPD(context, bpdRef, inputValues);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.startBPD(context, bpdRef, inputValues);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Outside the special routes the cached stub is reused, so a second startBPD on
                // the same delegate does no new JNDI lookup.
                return stub.startBPD(context, bpdRef, inputValues);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#startBPD(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.Reference, java.util.Map, org.apache.axiom.om.OMElement, com.alvilin.bpd.runtime.engine.BPDReplyHandler)
     */
    public BPDInstanceId startBPD(final VersioningContext context, final Reference<POType.BPD> bpdRef, final Map<String, Object> inputValues, final OMElement soapHeader, final BPDReplyHandler replyHandler) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Five values, including the SOAP header element and the reply handler. On the
                // tunneling route these objects are handed to callEJB as ordinary arguments.
                Object[] paramObjects = new Object[]{context, bpdRef, inputValues, soapHeader, replyHandler };

                // Five type names in the same order as the five values. OMElement in fourth place
                // is what separates this overload from the five-argument document variant.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference", "java.util.Map", "org.apache.axiom.om.OMElement", "com.alvilin.bpd.runtime.engine.BPDReplyHandler", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "startBPD", parameterTypes, paramObjects);

                return (BPDInstanceId) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core object receives the header and handler references in the same call,
                // with no type list involved.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).startBPD(context, bpdRef, inputValues, soapHeader, replyHandler);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // On the WEBSPHERE61 route the header and handler go to the remote
                                // stub from inside the privileged action.
                                return stub.startBPD(context, bpdRef, inputValues, soapHeader, replyHandler);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                return stub.startBPD(context, bpdRef, inputValues, soapHeader, replyHandler);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#startBPD(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.Reference, java.util.Map, java.util.List)
     */
    public BPDInstanceId startBPD(final VersioningContext context, final Reference<POType.BPD> bpdRef, final Map<String, Object> inputValues, final List<Document> documents) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // This overload adds a list of Document values after the input map; four values in
                // all.
                Object[] paramObjects = new Object[]{context, bpdRef, inputValues, documents };

                // Four entries whose fourth is the raw "java.util.List", so the tunnel can tell
                // this signature from the four-entry shapes of other methods by name and types
                // together.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference", "java.util.Map", "java.util.List", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "startBPD", parameterTypes, paramObjects);

                return (BPDInstanceId) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core route keeps the List<Document> parameter type.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).startBPD(context, bpdRef, inputValues, documents);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.startBPD(context, bpdRef, inputValues, documents);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Same stub reuse as the other startBPD overloads; the documents travel as the
                // fourth stub argument.
                return stub.startBPD(context, bpdRef, inputValues, documents);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#startBPD(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.Reference, java.util.Map, java.util.List, com.alvilin.bpd.runtime.engine.BPDReplyHandler)
     */
    public BPDInstanceId startBPD(final VersioningContext context, final Reference<POType.BPD> bpdRef, final Map<String, Object> inputValues, final List<Document> documents, final BPDReplyHandler replyHandler) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Combines the document list of the previous overload with a reply handler; five
                // values in total.
                Object[] paramObjects = new Object[]{context, bpdRef, inputValues, documents, replyHandler };

                // The fourth type name, java.util.List here against org.apache.axiom.om.OMElement
                // in the SOAP-header variant, is what separates the two five-argument startBPD
                // overloads.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference", "java.util.Map", "java.util.List", "com.alvilin.bpd.runtime.engine.BPDReplyHandler", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "startBPD", parameterTypes, paramObjects);

                return (BPDInstanceId) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core call gets the handler directly, as in the SOAP-header overload.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).startBPD(context, bpdRef, inputValues, documents, replyHandler);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // The stub call inside the action carries all five arguments in
                                // signature order.
                                return stub.startBPD(context, bpdRef, inputValues, documents, replyHandler);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                return stub.startBPD(context, bpdRef, inputValues, documents, replyHandler);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#startBPD(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.Reference, com.alvilin.bpd.model.bpmn.BpmnObjectId)
     */
    public BPDInstanceId startBPD(final VersioningContext context, final Reference<POType.BPD> bpdRef, final BpmnObjectId startEventId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Picks the start event by its BpmnObjectId instead of supplying input values.
                Object[] paramObjects = new Object[]{context, bpdRef, startEventId };

                // Three type names whose third is BpmnObjectId, so the tunnel resolves to this
                // overload rather than the three-argument one taking java.util.Map.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference", "com.alvilin.bpd.model.bpmn.BpmnObjectId", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "startBPD", parameterTypes, paramObjects);

                return (BPDInstanceId) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route with the same three arguments; no start event check is made in this
                // delegate.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).startBPD(context, bpdRef, startEventId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (BPDInstanceId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.startBPD(context, bpdRef, startEventId);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // The stub call keeps the argument order of the delegate signature.
                return stub.startBPD(context, bpdRef, startEventId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#findActiveTasks(com.alvilin.bpd.runtime.BPDInstanceId)
     */
    public Collection<BigDecimal> findActiveTasks(final BPDInstanceId bpdInstanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Single-element array; the one type name below pairs with it.
                Object[] paramObjects = new Object[]{bpdInstanceId };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "findActiveTasks", parameterTypes, paramObjects);

                // Unchecked cast: only the erased Collection type is checked at runtime, not the
                // BigDecimal element type, so a wrong element type shows up only when a caller
                // reads an element.
                return (Collection<BigDecimal>) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // In-core lookup of active tasks bypasses any stub and returns the core's
                // collection as is.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).findActiveTasks(bpdInstanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The privileged action returns Object, so this generic cast is unchecked in the
                // same way.
                return (Collection<BigDecimal>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.findActiveTasks(bpdInstanceId);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Direct stub call; its return type already matches, so no cast is needed on this
                // route.
                return stub.findActiveTasks(bpdInstanceId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#activityExecutionCompleted(com.alvilin.bpd.runtime.engine.BPDToken, java.math.BigDecimal, com.alvilin.client.persistence.common.ID, java.util.Map, java.math.BigDecimal, boolean, java.sql.Timestamp, java.sql.Timestamp)
     */
    public void activityExecutionCompleted(final BPDToken token, final BigDecimal userId, final ID<POType.TWProcess> activityId, final Map<String, Object> outputParameters, final BigDecimal taskId, final boolean userInitiated, final Timestamp startTime, final Timestamp completionTime) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Eight values. userInitiated is autoboxed to Boolean to fit the Object array,
                // while its type name stays the primitive "boolean".
                Object[] paramObjects = new Object[]{token, userId, activityId, outputParameters, taskId, userInitiated, startTime, completionTime };

                // The two BigDecimal entries and the two Timestamp entries are told apart only by
                // position, so the value array must keep the order of the method signature.
                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.engine.BPDToken", "java.math.BigDecimal", "com.alvilin.client.persistence.common.ID", "java.util.Map", "java.math.BigDecimal", "boolean", "java.sql.Timestamp", "java.sql.Timestamp", };

                // Void operation: the reply of callEJB is ignored, and success means only that no
                // exception was thrown.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "activityExecutionCompleted", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core object receives the output parameter map and both timestamps unchanged.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).activityExecutionCompleted(token, userId, activityId, outputParameters, taskId, userInitiated, startTime, completionTime);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                stub.activityExecutionCompleted(token, userId, activityId, outputParameters, taskId, userInitiated, startTime, completionTime);
                                // PrivilegedExceptionAction must return a value, so run returns
                                // null after the void call, and the helper's result is discarded.
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default route for completion reports: cached stub, no subject wrapping.
                stub.activityExecutionCompleted(token, userId, activityId, outputParameters, taskId, userInitiated, startTime, completionTime);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#activityExecutionException(com.alvilin.bpd.runtime.engine.BPDToken, java.math.BigDecimal, org.jdom.Element, boolean, java.sql.Timestamp, java.sql.Timestamp)
     */
    public void activityExecutionException(final BPDToken token, final BigDecimal userId, final Element errorElement, final boolean userInitiated, final Timestamp startTime, final Timestamp completionTime) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Carries a JDOM Element describing the exception, declared to the tunnel as
                // "org.jdom.Element"; six values in all.
                Object[] paramObjects = new Object[]{token, userId, errorElement, userInitiated, startTime, completionTime };

                // Six type names whose third is org.jdom.Element, in the same order as the values.
                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.engine.BPDToken", "java.math.BigDecimal", "org.jdom.Element", "boolean", "java.sql.Timestamp", "java.sql.Timestamp", };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "activityExecutionException", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core route passes the same Element reference in the call.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).activityExecutionException(token, userId, errorElement, userInitiated, startTime, completionTime);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                stub.activityExecutionException(token, userId, errorElement, userInitiated, startTime, completionTime);
                                // Returns null as the other void operations do; nothing comes back
                                // from this call.
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // The stub call gets the token, user id, error element, flag and both timestamps
                // in signature order.
                stub.activityExecutionException(token, userId, errorElement, userInitiated, startTime, completionTime);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#activityExecutionError(com.alvilin.bpd.runtime.engine.BPDToken, java.math.BigDecimal, java.lang.String, java.lang.Object, java.lang.String, boolean, java.sql.Timestamp, java.sql.Timestamp)
     */
    public void activityExecutionError(final BPDToken token, final BigDecimal userId, final String errorCode, final Object errorData, final String errorDataTypeAsString, final boolean userInitiated, final Timestamp startTime, final Timestamp completionTime) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // errorData is typed Object and is described by errorDataTypeAsString; the type
                // array names the declared type java.lang.Object, not the runtime class of the
                // data.
                Object[] paramObjects = new Object[]{token, userId, errorCode, errorData, errorDataTypeAsString, userInitiated, startTime, completionTime };

                // Eight type names: two String entries around the Object one, followed by the
                // primitive boolean and the two Timestamp entries.
                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.engine.BPDToken", "java.math.BigDecimal", "java.lang.String", "java.lang.Object", "java.lang.String", "boolean", "java.sql.Timestamp", "java.sql.Timestamp", };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "activityExecutionError", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core route hands errorData over with no conversion.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).activityExecutionError(token, userId, errorCode, errorData, errorDataTypeAsString, userInitiated, startTime, completionTime);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                stub.activityExecutionError(token, userId, errorCode, errorData, errorDataTypeAsString, userInitiated, startTime, completionTime);
                                // null is returned only to satisfy the action interface; the
                                // helper's result is unused.
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Stub route for error reports, matching the argument order of the other two
                // activity callbacks.
                stub.activityExecutionError(token, userId, errorCode, errorData, errorDataTypeAsString, userInitiated, startTime, completionTime);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#messageArrived(com.alvilin.client.persistence.common.ID, com.alvilin.server.ejb.eventmgr.EventTargetFilter, com.alvilin.client.persistence.common.versioning.VersioningContext, java.util.List, java.util.Map)
     */
    public void messageArrived(final ID<POType.UCA> ucaId, final EventTargetFilter eventTargetFilter, final VersioningContext processContext, final List<TWProcessParameter> processParameters, final Map<String, Object> messageData) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Five values: the UCA id, target filter, process context, process parameters and
                // message data.
                Object[] paramObjects = new Object[]{ucaId, eventTargetFilter, processContext, processParameters, messageData };

                // ID is declared by its raw class name, so the POType.UCA type argument is not
                // part of the tunneled signature.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.server.ejb.eventmgr.EventTargetFilter", "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List", "java.util.Map", };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "messageArrived", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // In-core delivery hands the message data map and parameter list to the core
                // object directly.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).messageArrived(ucaId, eventTargetFilter, processContext, processParameters, messageData);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                stub.messageArrived(ucaId, eventTargetFilter, processContext, processParameters, messageData);
                                // Void delivery inside the action, so run returns null.
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default route: the cached stub receives the message.
                stub.messageArrived(ucaId, eventTargetFilter, processContext, processParameters, messageData);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#findBPDInstances(com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter, int, int)
     */
    public List<BPDInstanceSearchResult> findBPDInstances(final BPDInstanceSearchFilter filter, final int maxRecords, final int startIndex) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // maxRecords and startIndex are autoboxed to Integer; for example 50 and 100
                // travel as Integer values under the type name "int".
                Object[] paramObjects = new Object[]{filter, maxRecords, startIndex };

                // Filter first, then the two ints, matching the value order above.
                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter", "int", "int", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "findBPDInstances", parameterTypes, paramObjects);

                // Unchecked List cast of the reply, as with the other collection results.
                return (List<BPDInstanceSearchResult>) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The paging arguments pass through unchanged; this delegate does not check their
                // range.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).findBPDInstances(filter, maxRecords, startIndex);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (List<BPDInstanceSearchResult>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.findBPDInstances(filter, maxRecords, startIndex);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // The stub receives the same filter and paging values.
                return stub.findBPDInstances(filter, maxRecords, startIndex);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#describeBPDExecutionContext(com.alvilin.bpd.runtime.BPDInstanceId)
     */
    public BPDInstanceDescriptor describeBPDExecutionContext(final BPDInstanceId instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // One instance id identifies the execution context to describe.
                Object[] paramObjects = new Object[]{instanceId };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "describeBPDExecutionContext", parameterTypes, paramObjects);

                // Cast to BPDInstanceDescriptor; a null reply casts without error and is returned
                // as null.
                return (BPDInstanceDescriptor) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).describeBPDExecutionContext(instanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // Same cast on the privileged action's result.
                return (BPDInstanceDescriptor) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.describeBPDExecutionContext(instanceId);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Direct stub route for the descriptor.
                return stub.describeBPDExecutionContext(instanceId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#evaluateExpression(com.alvilin.bpd.runtime.BPDInstanceId, int, java.lang.String)
     */
    public String evaluateExpression(final BPDInstanceId instanceId, final int treeNodeId, final String expression) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // treeNodeId is boxed to Integer; the expression string is forwarded as given,
                // without parsing here.
                Object[] paramObjects = new Object[]{instanceId, treeNodeId, expression };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", "int", "java.lang.String", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "evaluateExpression", parameterTypes, paramObjects);

                // The result is a String; a null reply passes through the cast.
                return (String) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).evaluateExpression(instanceId, treeNodeId, expression);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The privileged action's Object result is cast to String.
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.evaluateExpression(instanceId, treeNodeId, expression);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default route: the stub evaluates the expression against the given instance and
                // tree node.
                return stub.evaluateExpression(instanceId, treeNodeId, expression);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#fireAttachedTimer(com.alvilin.bpd.runtime.BPDInstanceId, int)
     */
    public void fireAttachedTimer(final BPDInstanceId instanceId, final int treeNodeId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Names the timer by instance id and tree node id, the id boxed to Integer.
                Object[] paramObjects = new Object[]{instanceId, treeNodeId };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", "int", };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "fireAttachedTimer", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core route fires the timer in-process.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).fireAttachedTimer(instanceId, treeNodeId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                stub.fireAttachedTimer(instanceId, treeNodeId);
                                // Void call inside the action, so run returns null.
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                stub.fireAttachedTimer(instanceId, treeNodeId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#fireTimer(com.alvilin.bpd.runtime.BPDInstanceId, java.lang.String)
     */
    public void fireTimer(final BPDInstanceId instanceId, final String timerGuid) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // This variant names the timer by its GUID string instead of a tree node id; both
                // values are reference types.
                Object[] paramObjects = new Object[]{instanceId, timerGuid };

                // The second type name is java.lang.String, which separates fireTimer's signature
                // from fireAttachedTimer's int.
                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", "java.lang.String", };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "fireTimer", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route with the same instance id and GUID.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).fireTimer(instanceId, timerGuid);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                stub.fireTimer(instanceId, timerGuid);
                                // null return for the void call, as elsewhere.
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                stub.fireTimer(instanceId, timerGuid);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#terminateInstance(com.alvilin.bpd.runtime.BPDInstanceId)
     */
    public void terminateInstance(final BPDInstanceId instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // terminateInstance, resumeFailedInstance, the one-argument deleteInstance,
                // suspendInstance and resumeInstance all send this single BPDInstanceId type array
                // and differ only in the method name given to callEJB.
                Object[] paramObjects = new Object[]{instanceId };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", };

                // The name string, not this Java method, selects the remote operation, so it has
                // to match the delegate interface method exactly.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "terminateInstance", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core object terminates the instance in-process.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).terminateInstance(instanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // Void call inside the action; run returns null.
                                stub.terminateInstance(instanceId);
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default stub route for termination.
                stub.terminateInstance(instanceId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#resumeFailedInstance(com.alvilin.bpd.runtime.BPDInstanceId)
     */
    public void resumeFailedInstance(final BPDInstanceId instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = new Object[]{instanceId };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", };

                // Same single-id shape as terminateInstance, with the name "resumeFailedInstance".
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "resumeFailedInstance", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route for resuming a failed instance.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).resumeFailedInstance(instanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // null return satisfies the action interface.
                                stub.resumeFailedInstance(instanceId);
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Stub route with the cached stub.
                stub.resumeFailedInstance(instanceId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#deleteInstance(com.alvilin.bpd.runtime.BPDInstanceId)
     */
    public void deleteInstance(final BPDInstanceId instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = new Object[]{instanceId };

                // One type name. This array is what separates the one-argument deleteInstance from
                // its two-argument overload, since both send the name "deleteInstance".
                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "deleteInstance", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route calls the one-argument core overload.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).deleteInstance(instanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                stub.deleteInstance(instanceId);
                                // Void call inside the action, so run returns null.
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // The stub's one-argument overload is chosen at compile time from this call.
                stub.deleteInstance(instanceId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#deleteInstance(com.alvilin.bpd.runtime.BPDInstanceId, boolean)
     */
    public void deleteInstance(final BPDInstanceId instanceId, final boolean doDeleteOrphanTaskScopedTempGroups) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // The flag is boxed to Boolean; for example true travels as a Boolean paired with
                // the type name "boolean".
                Object[] paramObjects = new Object[]{instanceId, doDeleteOrphanTaskScopedTempGroups };

                // Two type names select the overload that also takes the orphan-group flag.
                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", "boolean", };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "deleteInstance", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core route passes the flag to the two-argument overload.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).deleteInstance(instanceId, doDeleteOrphanTaskScopedTempGroups);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // Inside the action the two-argument stub method receives the flag
                                // unchanged.
                                stub.deleteInstance(instanceId, doDeleteOrphanTaskScopedTempGroups);
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default route for the two-argument delete.
                stub.deleteInstance(instanceId, doDeleteOrphanTaskScopedTempGroups);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#suspendInstance(com.alvilin.bpd.runtime.BPDInstanceId)
     */
    public void suspendInstance(final BPDInstanceId instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = new Object[]{instanceId };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", };

                // Single-id call sent under the name "suspendInstance".
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "suspendInstance", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route suspends the instance in-process.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).suspendInstance(instanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // Void call; run returns null.
                                stub.suspendInstance(instanceId);
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Stub route for suspension.
                stub.suspendInstance(instanceId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#resumeInstance(com.alvilin.bpd.runtime.BPDInstanceId)
     */
    public void resumeInstance(final BPDInstanceId instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = new Object[]{instanceId };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", };

                // Single-id call sent under the name "resumeInstance", distinct from
                // "resumeFailedInstance" above.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "resumeInstance", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route resumes the instance in-process.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).resumeInstance(instanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // Void call inside the action; run returns null.
                                stub.resumeInstance(instanceId);
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Stub route for resuming.
                stub.resumeInstance(instanceId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#getRunningInstanceCounts()
     */
    public Collection<Quadruple<ID<POType.Snapshot>, Long, Boolean, Integer>> getRunningInstanceCounts() throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // No arguments: both arrays are empty but are still passed, so callEJB sees a
                // zero-length signature.
                Object[] paramObjects = new Object[]{ };

                String[] parameterTypes = new String[]{};

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "getRunningInstanceCounts", parameterTypes, paramObjects);

                // Unchecked cast to a collection of Quadruple values; only the outer Collection
                // type is checked at runtime, not the four type arguments.
                return (Collection<Quadruple<ID<POType.Snapshot>, Long, Boolean, Integer>>) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core result is returned with its generic type intact.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).getRunningInstanceCounts();
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The action's Object result gets the same unchecked cast.
                return (Collection<Quadruple<ID<POType.Snapshot>, Long, Boolean, Integer>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.getRunningInstanceCounts();
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Direct stub route, typed by the stub method, so no cast is needed.
                return stub.getRunningInstanceCounts();
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#deleteAllInstancesForTestingOnly()
     */
    public void deleteAllInstancesForTestingOnly() throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Empty argument array for a no-argument operation.
                Object[] paramObjects = new Object[]{ };

                String[] parameterTypes = new String[]{};

                // Sent under the name "deleteAllInstancesForTestingOnly" with no types.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "deleteAllInstancesForTestingOnly", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core route runs the delete in-process.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).deleteAllInstancesForTestingOnly();
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // Reached through the same four routes as every other call;
                                // nothing in this delegate limits where it may run.
                                stub.deleteAllInstancesForTestingOnly();
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default stub route.
                stub.deleteAllInstancesForTestingOnly();
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#findBPDInstanceActions(com.alvilin.bpd.runtime.BPDInstanceId)
     */
    public List<BPDInstanceAction> findBPDInstanceActions(final BPDInstanceId instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // One instance id, whose recorded actions are requested.
                Object[] paramObjects = new Object[]{instanceId };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.BPDInstanceId", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "findBPDInstanceActions", parameterTypes, paramObjects);

                // Unchecked cast; the BPDInstanceAction element type is not checked at this point.
                return (List<BPDInstanceAction>) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route returns the core's list unchanged.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).findBPDInstanceActions(instanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // Same unchecked cast on the action's result.
                return (List<BPDInstanceAction>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.findBPDInstanceActions(instanceId);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Stub route; the stub's return type already matches.
                return stub.findBPDInstanceActions(instanceId);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#existBPDInstances(com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter)
     */
    public boolean existBPDInstances(final BPDInstanceSearchFilter filter) throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Only the search filter is sent; there are no paging values, unlike
                // findBPDInstances.
                Object[] paramObjects = new Object[]{filter };

                String[] parameterTypes = new String[]{"com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter", };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "existBPDInstances", parameterTypes, paramObjects);

                // Casting Object to boolean unboxes through Boolean: a null reply throws
                // NullPointerException and a non-Boolean throws ClassCastException, and the catch
                // wraps both.
                return (boolean) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core route returns a primitive boolean, so no unboxing happens here.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).existBPDInstances(filter);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // run boxes the stub's boolean into a Boolean, and this cast unboxes it again,
                // with the same null and type behaviour as the tunneled cast.
                return (boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.existBPDInstances(filter);
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default stub route returns the primitive directly.
                return stub.existBPDInstances(filter);
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * @see BPDEngineServices#deleteOrphanTaskScopedTempGroups()
     */
    public void deleteOrphanTaskScopedTempGroups() throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Empty argument array; this no-argument form shares its name with the flag passed
                // to the two-argument deleteInstance.
                Object[] paramObjects = new Object[]{ };

                String[] parameterTypes = new String[]{};

                // Sent by name with a zero-length signature.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "deleteOrphanTaskScopedTempGroups", parameterTypes, paramObjects);
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route runs the cleanup in-process.
                Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).deleteOrphanTaskScopedTempGroups();
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                // Void call inside the action; run returns null.
                                stub.deleteOrphanTaskScopedTempGroups();
                                return null;
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default stub route for the cleanup.
                stub.deleteOrphanTaskScopedTempGroups();
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see BPDEngineServices#getProcessInstancesCount()
     */
    public long getProcessInstancesCount() throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Passes empty arrays inline instead of through named locals, with the same effect
                // as the other no-argument calls.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "getProcessInstancesCount", new String[]{}, new Object[]{});

                // Cast to Long, then auto-unboxed to the long return. A null reply throws
                // NullPointerException, which the catch wraps rather than returning zero.
                return (Long) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // The core object already returns a primitive long, so nothing is unboxed on this
                // route.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).getProcessInstancesCount();
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // run boxes the stub's long into a Long on return, and this cast unboxes it again.
                return (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.getProcessInstancesCount();
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Direct stub route returns the primitive count.
                return stub.getProcessInstancesCount();
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see BPDEngineServices#getTaskInstancesCount()
     */
    public long getTaskInstancesCount() throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Same inline empty arrays, sent under the name "getTaskInstancesCount".
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "getTaskInstancesCount", new String[]{}, new Object[]{});

                // Long cast and unboxing, so a null reply ends in a wrapped NullPointerException
                // rather than a count.
                return (Long) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route returns the primitive count directly.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).getTaskInstancesCount();
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // Boxed by run and unboxed by this cast.
                return (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.getTaskInstancesCount();
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default stub route for the task count.
                return stub.getTaskInstancesCount();
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see BPDEngineServices#getDurableMessagesCount()
     */
    public long getDurableMessagesCount() throws BusinessDelegateException, AlraNoException {
        try {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // Inline empty arrays again, this time under the name "getDurableMessagesCount".
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDEngineServicesDelegate",  "getDurableMessagesCount", new String[]{}, new Object[]{});

                // Cast to Long and unboxed; a null reply or a non-Long reply becomes a wrapped
                // exception.
                return (Long) objVal;
            }
            else if(TWEnvironment.isInsideCore() && ! forceEjbCall)
            {
                // Core route with a primitive result.
                return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class).getDurableMessagesCount();
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The action's boxed Long is unboxed by this cast.
                return (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive
                        (locator,
                         new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {
                                BPDEngineServices stub = getStub();
                                return stub.getDurableMessagesCount();
                            }
                        }
                );
            }
            else
            {
                BPDEngineServices stub = getStub();
                // Default stub route returns the primitive count.
                return stub.getDurableMessagesCount();
            }
        }
        catch (Exception e)
        {
            // Wraps any failure of the count lookup, on any route, in BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
