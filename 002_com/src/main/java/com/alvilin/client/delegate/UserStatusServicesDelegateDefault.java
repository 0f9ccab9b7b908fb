/*
 * Routes three user-status calls to one of three back ends. If the proxy factory reports HTTP
 * tunneling, the call goes through EJBProxyRestHelper. Inside the core, unless forceEjbCall is
 * set, it goes to the registered in-process core service. Otherwise it goes to a remote
 * UserStatusServices EJB stub. getStub picks its JNDI lookup from jndiScope, then providerUrl,
 * then a ServiceLocator, and caches one stub together with the object it was built from. On the
 * WEBSPHERE61 platform the stub lookup and call run inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive. Every exception from any route is
 * rethrown through BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.ibm.bpm.pal.util.WrappedState;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;
import com.alvilin.server.ejb.userstatus.UserStatusServices;
import com.alvilin.server.ejb.userstatus.UserStatusServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Business Delegate for calling the UserStatusServices EJB
 * 
 * This class provides convenience methods for calling an EJB.  It can be run
 * from inside or outside the EJB container by setting booleans on the 
 * constructor.
 * 
 *  The allowed constructor permutations are:
 *  <ul>
 *    <li>using an existing service locator</li>
 *    <li>using a jndiScope</li>
 *    <li>using a provider url</li>
 *    <li>with optional forceEjbCall parameters for all of the above</li>
 * </ul>
 *  
 */
public class UserStatusServicesDelegateDefault implements UserStatusServicesDelegate {

    private static final Logger logger = Logger.getLogger(UserStatusServicesDelegateDefault.class.getName());
    
    /**
     * Used by getStub only when jndiScope is null; it becomes the PROVIDER_URL of a fresh
     * InitialContext.
     */
    private String providerUrl;
    /**
     * Passed to the tunneling helper and to WebsphereDelegateHelper, and used by getStub when both
     * strings are null; null there means ServiceLocator.getDefaultInstance().
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core route is skipped even inside the core, so the call falls through to
     * the EJB stub.
     */
    private boolean forceEjbCall;
    private String jndiScope;
    /**
     * Holds the scope string, provider URL or locator object that cachedStub was created from;
     * getStub compares it with ==, so a cached stub is returned only for that same object.
     */
    private Object cacheContext;
    private UserStatusServices cachedStub;

    /**
     * Leaves every field null and forceEjbCall false, so getStub falls through to the default
     * ServiceLocator.
     */
    public UserStatusServicesDelegateDefault() {
    }
    
    /**
     * Provider URL constructor
     * 
     * @param providerUrl
     */
    public UserStatusServicesDelegateDefault(String providerUrl) {
        // forceEjbCall stays false, so inside the core the in-process service is used instead of
        // this URL.
        this.providerUrl = providerUrl;
    }
    
    /**
     * JNDI Scope Constructor:  This is used when the user has specified a 
     * jndi scope other than "".  This can be used to call Business Delegate methods
     * from outside the EJB container. 
     * 
     * jndiScope is used in the following way to construct a custom jndi location string:
     * "jndiScope" + "/" + "ejb/UserStatusServices"
     * 
     * A sample use of this constructor is when an external java application is using Business
     * Delegate to call process services and the jndiScope parameter is "apps".
     * 
     * @param providerUrl
     * @param jndiScope string
     * @param forceEjbCall Boolean value.  If true, ignores java services API and treats this code as running outside of the EJB container.
     */
    public UserStatusServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        // Both strings are kept, but getStub tests jndiScope first, so when it is non-null the
        // provider URL plays no part in the lookup.
        this.providerUrl = providerUrl;        
	this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }
    
    /**
     * Explicit Service Locator Constructor:  Not recommended unless there is a 
     * specific reason why this is needed.  
     * 
     * @param locator
     */
    public UserStatusServicesDelegateDefault(final ServiceLocator locator) {
        // A null locator here behaves like the default constructor, because getStub substitutes
        // the default instance.
        this.locator = locator;
    }

    /**
     * Provider URL constructor
     * 
     * @param providerUrl
     * @param forceEjbCall
     */
    public UserStatusServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Explicit Service Locator constructor
     * 
     * @param locator
     * @param forceEjbCall Boolean value.  If true, ignores java services API and treats this code as running outside of the EJB container.
     */
    public UserStatusServicesDelegateDefault(final ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }    
    
    /**
     * Synchronized, so the cache check and refresh of cacheContext and cachedStub happen as one
     * step per instance; the privileged actions below call it too and take the same lock.
     */
    @SuppressWarnings("deprecation")
    protected synchronized UserStatusServices getStub() throws ServiceLocatorException {
	try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope ="+jndiScope);
            logger.fine("ProviderURL ="+providerUrl);
            // The order of precedence is jndiScope, then providerUrl, then a ServiceLocator; only
            // the first non-null source is tried.
            if (jndiScope != null) {
		// The scope field is only assigned in constructors, so after one successful lookup every
		// later call returns the same stub without another JNDI round trip.
		if (jndiScope == cacheContext) {
		    return cachedStub;
		}
	        logger.fine("JNDI Scope Found, value = "+jndiScope);
            	// Built with no explicit properties, so the scoped name is resolved against the
            	// default naming environment.
            	InitialContext ctx = new InitialContext();
            	logger.fine("Default Initial Context Created");
            	// For example, a scope of "apps" gives the lookup name
            	// "apps/ejb/UserStatusServices".
            	String lookupString = jndiScope+"/"
 		           +"ejb/UserStatusServices";
		logger.fine("JNDI lookupString Value ="+lookupString);
		// The home is narrowed and create() is called before anything is cached, so a failed
		// lookup or create leaves the previous cache untouched.
		cachedStub = ((UserStatusServicesHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), UserStatusServicesHome.class)).create();
		cacheContext = jndiScope;
		return cachedStub;
	    } else if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // The only entry is PROVIDER_URL; the lookup name below carries no scope prefix.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");                
                String lookupString = "ejb/UserStatusServices";
                logger.fine("JNDI lookupString Value ="+lookupString);
                cachedStub = ((UserStatusServicesHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), UserStatusServicesHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            }
	    // The fallback is resolved on every call, so a cached stub is reused only while the same
	    // locator object comes back.
	    final ServiceLocator realLocator = locator == null ? ServiceLocator.getDefaultInstance() : locator;
            if (realLocator == cacheContext) {
	        return cachedStub;
            }
	    // Unlike the two direct lookups, the narrowed home is first passed through the locator's
	    // proxyEJBHome, and the stub is created from that result.
	    UserStatusServicesHome home = realLocator.proxyEJBHome((UserStatusServicesHome)PortableRemoteObject.narrow(realLocator.lookup("ejb/UserStatusServices"), UserStatusServicesHome.class));
	    cachedStub = home.create();
	    cacheContext = realLocator;
	    return cachedStub;
	} catch(NamingException ex) {
            logger.fine("Naming Exception during service locator lookup, Exception = "+ex.getMessage());
	    throw new ServiceLocatorException(ex);
        } catch (CreateException ex) {
            logger.fine("Naming Exception during service locator lookup, Exception = "+ex.getMessage());
	    throw new ServiceLocatorException(ex);
	} catch (RemoteException ex) {
            logger.fine("Naming Exception during service locator lookup, Exception = "+ex.getMessage());
	    throw new ServiceLocatorException(ex);
	} finally {
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
    *
    * Sets the client activity status, via HTTP tunneling, the in-core
    * service or the UserStatusServices EJB stub.
    *
    */
     @Override
     public Pair<EventSequence, Map<String, ClientActivitySummary>> setClientActivityStatus(final String clientUUID, final ClientActivitySummary activitySummary, final Map<String, Integer> knownClientSequences, final EventSequence knownLibraryEventSequence) throws BusinessDelegateException, AlraNoException {
        // The routes are tried in a fixed order (tunnel, in-core, EJB stub), and the first that
        // applies returns.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The type names are strings in the same order as paramObjects and match the
                // interface signature, so the far side can resolve the overload. For example,
                // index 2 is plain java.util.Map because generic arguments are not part of the
                // name.
                Object [] paramObjects = {clientUUID, activitySummary, knownClientSequences, knownLibraryEventSequence};
                String[] parameterTypes = new String[4];
                parameterTypes[0] = "java.lang.String";
                parameterTypes[1] = "com.alvilin.server.ejb.userstatus.ClientActivitySummary";
                parameterTypes[2] = "java.util.Map";
                parameterTypes[3] = "com.alvilin.client.event.EventSequence";
                // The tunnel returns Object, and the cast below is unchecked, so a wrong shape
                // only fails when the caller reads the pair.
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.UserStatusServicesDelegate",
                        "setClientActivityStatus", 
                        parameterTypes,
                        paramObjects);
                return (Pair<EventSequence, Map<String, ClientActivitySummary>>) objVal;
            }
        
            // Both conditions are needed: inside the core with forceEjbCall false, the same method
            // is called directly on the core service registered as "UserStatusServicesCore", with
            // no stub or JNDI lookup.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserStatusServicesCore", UserStatusServicesDelegate.class).setClientActivityStatus(clientUUID, activitySummary, knownClientSequences, knownLibraryEventSequence);
            } else {
                // On this platform the stub lookup is placed inside the action, so both the lookup
                // and the remote call run under the current subject.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Pair<EventSequence, Map<String, ClientActivitySummary>>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
			    // The captured parameters are final so the anonymous action can use them.
			    UserStatusServices delegate = getStub();
                	    return delegate.setClientActivityStatus(clientUUID, activitySummary, knownClientSequences, knownLibraryEventSequence);
                        }});
                } else {
		    UserStatusServices delegate = getStub();
		    return delegate.setClientActivityStatus(clientUUID, activitySummary, knownClientSequences, knownLibraryEventSequence);
                }
	    }
        } catch (Exception e) {        
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
    *
    * Sets the client activity status and returns PAL updates, via HTTP
    * tunneling, the in-core service or the UserStatusServices EJB stub.
    *
    */
     @Override
     public Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>> setClientActivityStatusAndPALUpdates(final VersioningContext context, final String clientUUID, final ClientActivitySummary activitySummary, final Map<String, Integer> knownClientSequences, final EventSequence knownLibraryEventSequence) throws BusinessDelegateException, AlraNoException {
        // Same three-route dispatch as setClientActivityStatus, with a VersioningContext passed
        // first and the status pair returned nested under a WrappedState.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Five parameters; the type names must stay in step with this array, with the
                // VersioningContext class name at index 0.
                Object [] paramObjects = {context, clientUUID, activitySummary, knownClientSequences, knownLibraryEventSequence};
                String[] parameterTypes = new String[5];
                parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
                parameterTypes[1] = "java.lang.String";
                parameterTypes[2] = "com.alvilin.server.ejb.userstatus.ClientActivitySummary";
                parameterTypes[3] = "java.util.Map";
                parameterTypes[4] = "com.alvilin.client.event.EventSequence";
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.UserStatusServicesDelegate",
                        "setClientActivityStatusAndPALUpdates", 
                        parameterTypes,
                        paramObjects);
                return (Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>>) objVal;
            }
        
            // The in-core service receives the same five arguments in the same order.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserStatusServicesCore", UserStatusServicesDelegate.class).setClientActivityStatusAndPALUpdates(context, clientUUID, activitySummary, knownClientSequences, knownLibraryEventSequence);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The cast is unchecked; the result of the privileged action comes back as
                    // Object.
                    return (Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
			    UserStatusServices delegate = getStub();
                	    return delegate.setClientActivityStatusAndPALUpdates(context, clientUUID, activitySummary, knownClientSequences, knownLibraryEventSequence);
                        }});
                } else {
		    UserStatusServices delegate = getStub();
		    return delegate.setClientActivityStatusAndPALUpdates(context, clientUUID, activitySummary, knownClientSequences, knownLibraryEventSequence);
                }
	    }
        } catch (Exception e) {        
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
    *
    * Returns the client activity summaries of a branch, via HTTP tunneling,
    * the in-core service or the UserStatusServices EJB stub.
    *
    */
    @Override
    public Map<String, ClientActivitySummary> getClientActivitySummaries(final ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException {
        // Same dispatch pattern, with a single branch ID as the only argument.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object [] paramObjects = {branchId};
                String[] parameterTypes = new String[1];
                // Only the erased ID class name is sent; the Branch type argument does not appear
                // in it.
                parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.UserStatusServicesDelegate",
                        "getClientActivitySummaries", 
                        parameterTypes,
                        paramObjects);
                return (Map<String, ClientActivitySummary>) objVal;
            }
        
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("UserStatusServicesCore", UserStatusServicesDelegate.class).getClientActivitySummaries(branchId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // As in the other methods, the stub is fetched inside the action, so the
                    // lookup also runs under the current subject.
                    return (Map<String, ClientActivitySummary>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
			    UserStatusServices delegate = getStub();
                	    return delegate.getClientActivitySummaries(branchId);
                        }});
                } else {
		    UserStatusServices delegate = getStub();
		    return delegate.getClientActivitySummaries(branchId);
                }
	    }
        } catch (Exception e) {        
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
