/*
 * Routes five event-queue administration calls to one of three back ends, chosen on every call:
 * browsing the error queue a page at a time, and removing or requeuing selected or all messages.
 * When the proxy factory reports HTTP tunneling, the call is sent by interface and method name
 * through the REST helper. Otherwise, inside the core without forceEjbCall, it goes to an
 * in-process implementation from the registry. Otherwise it goes to a remote EJB stub from
 * getStub, wrapped in the current-subject helper on the WEBSPHERE61 platform. getStub caches one
 * stub, together with the object it was looked up from, for all calls on this instance.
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
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.ejb.eventmgr.EventQueueManager;
import com.alvilin.server.ejb.eventmgr.EventQueueManagerHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EventQueueManagerDelegateDefault implements EventQueueManagerDelegate {
    private static final Logger logger = Logger.getLogger(EventQueueManagerDelegateDefault.class.getName());

    /**
     * Used by getStub only when jndiScope is null, and then also serves as the cache key for the
     * stub found through it.
     */
    private String providerUrl;
    /**
     * Handed as is, even when null, to the tunneling and current-subject helpers; getStub uses it
     * only when both jndiScope and providerUrl are null, and a null locator there means the
     * default instance.
     */
    private ServiceLocator locator;
    /**
     * When true, skips the in-process route even inside the core so calls reach the remote EJB; it
     * does not bypass HTTP tunneling, which every method checks first.
     */
    private boolean forceEjbCall;
    private String jndiScope;
    /**
     * Holds the exact object (scope string, URL string or locator) the cached stub came from;
     * getStub compares it with ==, so a hit needs the same instance, not merely an equal one.
     */
    private Object cacheContext;
    /**
     * Reused by every call until the key object changes; read and written only inside the
     * synchronized getStub.
     */
    private EventQueueManager cachedStub;

    /**
     * Leaves every field null and forceEjbCall false, so remote calls resolve through the default
     * ServiceLocator.
     */
    public EventQueueManagerDelegateDefault() {
        super();
    }

    /**
     * Remote calls look up ejb/EventQueueManager at this URL; locator stays null, and that null is
     * what the tunneling and subject helpers receive.
     */
    public EventQueueManagerDelegateDefault(String providerURL) {
        this.providerUrl = providerURL;
    }

    /**
     * Constructs EventQueueManagerDelegate with caller supplied scope
     *
     * @param providerURL The provider URL, this can be null for default URL.
     * @param jndiScope The JNDI scope to perform the lookup on.
     * @param forceEjbCall forces the use of EJB calls regardless of the current scope.
     */
    public EventQueueManagerDelegateDefault(String providerURL, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerURL;
        // A non-null scope takes precedence in getStub, which then ignores providerURL and builds
        // a default InitialContext.
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    public EventQueueManagerDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public EventQueueManagerDelegateDefault(String providerURL, boolean forceEjbCall) {
        this.providerUrl = providerURL;
        this.forceEjbCall = forceEjbCall;
    }

    public EventQueueManagerDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns the cached stub while its source object is unchanged; otherwise it looks up the
     * home, narrows it, calls create and caches the result with its source. Synchronization keeps
     * the lookup and the two cache fields consistent between threads, while the returned stub is
     * then used outside the lock. Naming, create and remote failures all come out as
     * ServiceLocatorException.
     */
    protected synchronized EventQueueManager getStub() throws ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getStub()");

            logger.fine("JNDIScope =" + this.jndiScope);
            logger.fine("ProviderURL =" + this.providerUrl);

            if (this.jndiScope != null){
                               
                // Because jndiScope is set only in the constructor, this identity check succeeds
                // on every call after the first successful lookup.
                if (this.jndiScope == this.cacheContext){ 
                    return this.cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + this.jndiScope);
                // The jndiScope has been set, construct an InitialContext with the default properties
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
    
                // For a scope of scopeA the lookup name becomes scopeA/ejb/EventQueueManager.
                String lookupString = (jndiScope + "/" + "ejb/EventQueueManager");
                logger.fine("JNDI lookupString Value ="+lookupString);
                this.cachedStub= ((EventQueueManagerHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), EventQueueManagerHome.class)).create();
                // The key is stored only after create succeeds, so a failed lookup or create is
                // attempted again on the next call.
                this.cacheContext = this.jndiScope;
                return this.cachedStub;
            } else if (this.providerUrl != null) {
                if (this.providerUrl == this.cacheContext){
                    return this.cachedStub;
                }
                logger.fine("Provider URL Found, value = " + this.providerUrl);
                Hashtable<String,String> jndiPropertyMap = new Hashtable<String,String>();
                // Only the provider URL is supplied here; other JNDI settings come from the usual
                // environment sources that InitialContext combines with this table.
                jndiPropertyMap.put(Context.PROVIDER_URL, providerUrl);
    
                InitialContext ctx = new InitialContext(jndiPropertyMap);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =ejb/EventQueueManager");
                this.cachedStub = ((EventQueueManagerHome)PortableRemoteObject.narrow(ctx.lookup("ejb/EventQueueManager"), EventQueueManagerHome.class)).create();
                this.cacheContext = this.providerUrl;
                return this.cachedStub;
            } else {
                // With no locator, the default instance is fetched each time, and the cache hits
                // only if it returns the same object as at the last lookup.
                ServiceLocator serviceLocator = (this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator);
                if (serviceLocator == this.cacheContext){
                    return this.cachedStub;
                }
                // Here the narrowed home goes through the locator's proxyEJBHome before create,
                // unlike the two branches that use an InitialContext directly.
                this.cachedStub = serviceLocator.proxyEJBHome((EventQueueManagerHome)PortableRemoteObject.narrow(serviceLocator.lookup("ejb/EventQueueManager"), EventQueueManagerHome.class)).create();
                this.cacheContext = serviceLocator;
                return this.cachedStub;
            }
        }
        catch (NamingException ne) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + ne.getMessage());
            throw new ServiceLocatorException(ne);
        }
        catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally{
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Both arguments are passed through unchanged on every route; no range check on page number or
     * size happens in this class.
     */
    public PageOfResults browseErrorQueue(final int pageNumber, final int pageSize) throws BusinessDelegateException,
            AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The ints are boxed, and their type names are given as strings next to the
                // interface and method names, so they have to agree with browseErrorQueue's
                // declared parameters.
                Object[] paramObjects = { pageNumber, pageSize };
                String[] parameterTypes = { "int", "int" };
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventQueueManagerDelegate", "browseErrorQueue", parameterTypes, paramObjects);
                return (PageOfResults)objVal;
            }else if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                EventQueueManagerDelegate delegate = Registry.getInstance().getEjbCore(
                        "EventQueueManagerCore", EventQueueManagerDelegate.class);
                return delegate.browseErrorQueue(pageNumber, pageSize);
            } else {
                // The platform is evaluated on each call rather than stored in a field, so every
                // invocation makes this choice afresh.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                    return (PageOfResults)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                        // Defers both getStub and the remote call until the helper invokes run, so
                        // the lookup and the call happen inside the helper's current-subject
                        // context.
                        public Object run() throws Exception 
                        {
                            
                            // Call EJB here in privileged block
                            EventQueueManager stub = getStub();
                            return (stub.browseErrorQueue(pageNumber, pageSize));
                        }
                    });
                } else {
                    // otherwise use the EJB client API
                    EventQueueManager stub = getStub();
                    return (stub.browseErrorQueue(pageNumber, pageSize));
                }                
            }
        } catch (Exception e) {
            // Convert all exceptions to business delegate exception
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the count from whichever route is taken; messageIDs is not inspected here, so a null
     * or empty array is forwarded exactly as given.
     */
    public int removeMessages(final String[] messageIDs) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The whole array is one parameter, matched by the single type name
                // java.lang.String[].
                Object[] paramObjects = { messageIDs };
                String[] parameterTypes = { "java.lang.String[]" };
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventQueueManagerDelegate", "removeMessages", parameterTypes, paramObjects);
                // A null result would throw NullPointerException on unboxing, which the catch
                // below converts like any other failure.
                return ((Integer)objVal).intValue();
            }else if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                EventQueueManagerDelegate delegate = Registry.getInstance().getEjbCore("EventQueueManagerCore",
                        EventQueueManagerDelegate.class);
                return delegate.removeMessages(messageIDs);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                    Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception 
                        {
                            EventQueueManager stub = getStub();
                            // The int result is boxed so run can return it as Object; the caller
                            // casts it back to Integer and unboxes it.
                            return (Integer) (stub.removeMessages(messageIDs));
                        }
                    });
                    return objValue.intValue();
                } else {
                    // otherwise use the EJB client API
                    EventQueueManager stub = getStub();
                    return (stub.removeMessages(messageIDs));
                }                
            }
        } catch (Exception e) {
            // Convert all exceptions to business delegate exception
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same three-way routing as removeMessages, with requeueMessages as the method name sent when
     * tunneling.
     */
    public int requeueMessages(final String[] messageIDs) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = { messageIDs };
                String[] parameterTypes = { "java.lang.String[]" };
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventQueueManagerDelegate", "requeueMessages", parameterTypes, paramObjects);
                return ((Integer)objVal).intValue();
            }else if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                EventQueueManagerDelegate delegate = Registry.getInstance().getEjbCore("EventQueueManagerCore",
                        EventQueueManagerDelegate.class);
                return delegate.requeueMessages(messageIDs);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                    Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception 
                        {
                            EventQueueManager stub = getStub();
                            return (Integer)(stub.requeueMessages(messageIDs));
                        }
                    });
                    return objValue.intValue();
                } else {
                    // otherwise use the EJB client API
                    EventQueueManager stub = getStub();
                    return (stub.requeueMessages(messageIDs));
                }
                
            }
        } catch (Exception e) {
            // Convert all exceptions to business delegate exception
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes no arguments, so the tunneling call sends empty type and value arrays.
     */
    public int removeAllMessages() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {};
                String[] parameterTypes = {};
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventQueueManagerDelegate", "removeAllMessages", parameterTypes, paramObjects);
                return ((Integer)objVal).intValue();
            }else if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                EventQueueManagerDelegate delegate = Registry.getInstance().getEjbCore("EventQueueManagerCore",
                        EventQueueManagerDelegate.class);
                return delegate.removeAllMessages();
            } else {
                
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                    // Unlike the direct branch below, this result arrives as an Object, so it is
                    // cast to Integer before unboxing.
                    Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception 
                        {
                            EventQueueManager stub = getStub();
                            return (Integer)(stub.removeAllMessages());
                        }
                    });
                    return objValue.intValue();                
                } else {
                    // otherwise use the EJB client API
                    EventQueueManager stub = getStub();
                    return stub.removeAllMessages();                
                }
            }
        } catch (Exception e) {
            // Convert all exceptions to business delegate exception
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Mirrors removeAllMessages; the fully qualified exception in the throws clause is the same
     * AlraNoException imported above.
     */
    public int requeueAllMessages() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {};
                String[] parameterTypes = {};
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventQueueManagerDelegate", "requeueAllMessages", parameterTypes, paramObjects);
                return ((Integer)objVal).intValue();
            }else if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                EventQueueManagerDelegate delegate = Registry.getInstance().getEjbCore("EventQueueManagerCore",
                        EventQueueManagerDelegate.class);
                return delegate.requeueAllMessages();
            } else {
                
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                    Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception 
                        {
                            EventQueueManager stub = getStub();
                            return (Integer)(stub.requeueAllMessages());
                        }
                    });
                    return objValue.intValue();  
                } else {
                    // otherwise use the EJB client API
                    EventQueueManager stub = getStub();
                    // The stub's int result is returned directly, with no boxing, since no
                    // privileged action wraps this branch.
                    return stub.requeueAllMessages();                    
                }
            }
        } catch (Exception e) {
            // Convert all exceptions to business delegate exception
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
