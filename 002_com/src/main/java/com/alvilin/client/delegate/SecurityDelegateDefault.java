/*
 * Routes every security operation in the shown class (current and real user lookups, user and
 * group listings, group hierarchy and membership checks, user attributes and preferences,
 * assume-user handling, installed locales and user synchronisation) to one of four back ends,
 * chosen anew on each call. Each method first checks HTTP tunneling through EJBProxyRestHelper.
 * Next it checks the in-process object registered as SecurityCore, used when running inside the
 * core and forceEjbCall is false. Next comes a remote call run through WebsphereDelegateHelper
 * when the platform property equals WEBSPHERE61, and otherwise a plain remote call. Both remote
 * routes share one EJB stub that getStub creates on first use and caches with the naming source it
 * came from, a source fixed by whichever constructor built the instance. Any exception on any
 * route is passed to BusinessDelegateException.asBusinessDelegateException and the result is
 * thrown.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.common.ListResult;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.security.SecurityHome;
import com.alvilin.server.ejb.security.SecurityInterface;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.DisabledUserException;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Default implementation of SecurityDelegate in the sense of the Service Locator pattern.
 *
 */
public class SecurityDelegateDefault implements SecurityDelegate {

    /**
     * Used only by getStub, for entering and exiting records and fine-level lookup messages; none
     * of the business methods log anything themselves.
     */
    private static final Logger  logger = Logger.getLogger(SecurityDelegateDefault.class.getName());
    /**
     * Naming provider URL; getStub uses it only when jndiScope is null, building an InitialContext
     * whose sole explicit property is this URL.
     */
    private String               providerUrl;
    /**
     * Locator supplied by one of the ServiceLocator constructors, otherwise null. getStub
     * substitutes ServiceLocator.getDefaultInstance() when it is null, but the tunneling and
     * WEBSPHERE61 routes are handed this field exactly as stored, not that substituted default.
     */
    private ServiceLocator       locator;
    /**
     * When true, code running inside the core bypasses the SecurityCore registry object and goes
     * to a remote route; it has no effect on tunneling, because the tunneling check is made before
     * it in every method.
     */
    private boolean              forceEjbCall;
    /**
     * Prefix for the JNDI name; when non-null it outranks both providerUrl and locator, and
     * getStub never reads the other two.
     */
    private String               jndiScope;
    /**
     * Holds the exact object (scope string, URL string or locator) that produced cachedStub.
     * getStub compares it with == rather than equals, so the cached stub is reused only while that
     * same object is the active source. It stays null until the first successful create().
     */
    private Object               cacheContext;
    /**
     * The single remote stub shared by every remote call on this instance; it is read and written
     * only inside the synchronized getStub, so concurrent callers see one consistent value.
     */
    private SecurityInterface    cachedStub;


    /**
     * Create a service delegate using the default service locator.
     */
    public SecurityDelegateDefault() {
	// Nothing to be done
    }


    /**
	 * Constructor that instantiates the class with a provider URL for the
	 * server that exports the EJB.
	 * 
	 * @param providerUrl
	 *            provider URL of the server
	 */
	public SecurityDelegateDefault(String providerUrl) {
		// Only the URL is set: jndiScope and locator stay null and forceEjbCall stays false, so
		// inside the core the SecurityCore object is used and elsewhere getStub takes the URL
		// branch.
		this.providerUrl = providerUrl;
	}


    /**
     * Constructor that instantiates the class with a provider URL and a JNDI scope for the
     * server that exports the EJB.
     *
     * @param providerUrl provider URL of the server
     * @param jndiScope JNDI scope prefixed to the lookup name
     * @param forceEjbCall whether to call the EJB even inside the core
     */
    public SecurityDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		// If the scope is non-null, the URL given here is never used by getStub, because the scope
		// branch is tested first and always returns from within itself.
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
    }


    /**
     * Create a service delegate using a specified service locator.
     *
     * @param serviceLocator
     */
    public SecurityDelegateDefault(ServiceLocator serviceLocator) {
		// providerUrl and jndiScope stay null, so getStub goes directly to the locator branch;
		// passing null here makes getStub use the default locator instead.
		this.locator = serviceLocator;
    }


    /**
     * Constructor that instantiates the class with a provider URL for the
     * server that exports the EJB.
     *
     * @param providerUrl provider URL of the server
     * @param forceEjbCall whether to call the EJB even inside the core
     */
	public SecurityDelegateDefault(String providerUrl, boolean forceEjbCall) {
		// Same as the URL-only constructor, except that forceEjbCall can send calls made inside
		// the core to the remote stub rather than to the registry object.
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}


    /**
     * Create a service delegate using a specified service locator.
     *
     * @param serviceLocator
     */
    public SecurityDelegateDefault(ServiceLocator serviceLocator, boolean forceEjbCall) {
		// Pairs a locator with forceEjbCall, so code running inside the core can still be routed
		// to the EJB found through this locator instead of the SecurityCore registry object.
		this.locator = serviceLocator;
		this.forceEjbCall = forceEjbCall;
    }


    /**
     * Returns the security EJB stub, cached per JNDI scope, provider URL or service locator.
     */
    protected synchronized SecurityInterface getStub() throws ServiceLocatorException  {
    // Because the method is synchronized on this instance, two threads cannot both see an empty
    // cache and each create a stub; the price is that every business call on the remote routes
    // serialises through this lock while the stub is fetched.
    try {
    logger.entering(this.getClass().getName(), "getStub()");

    logger.fine("JNDIScope =" + jndiScope);
    logger.fine("ProviderURL =" + providerUrl);

    // Source precedence is fixed: jndiScope, then providerUrl, then the locator. The first
    // non-null source decides everything, and its branch returns without falling through to the
    // next one.
    if (jndiScope != null) {
		// Reference comparison: since the jndiScope object itself is stored in cacheContext after
		// a successful create, every later call on this instance matches here and returns the
		// existing stub without a new JNDI lookup.
		if(jndiScope == cacheContext)
			return this.cachedStub;
		else {
	    logger.fine("JNDI Scope Found, value = " + jndiScope);
	    // A default InitialContext takes its settings from the environment; no provider URL is
	    // added here even if one was also passed to the constructor.
	    InitialContext ctx = new InitialContext();
	    logger.fine("Default Initial Context Created");
	    // Example: a scope of apps/sec yields the lookup name apps/sec/ejb/Security, whereas the
	    // URL and locator branches look up plain ejb/Security.
	    String lookupString = jndiScope + "/" + "ejb/Security";
	    logger.fine("JNDI lookupString Value =" + lookupString);
	    // PortableRemoteObject.narrow converts the looked-up reference to SecurityHome as RMI-IIOP
	    // requires, then create() obtains the remote object. If the lookup, narrow or create
	    // throws, cacheContext keeps its old value, so the next call tries again.
	    this.cachedStub = ((SecurityHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), SecurityHome.class)).create();
	    // Recording the source only after create() has succeeded is what turns later calls into
	    // cache hits and keeps a failed attempt from being cached.
	    this.cacheContext = jndiScope;
		return cachedStub;
		}
    }

	// Reached only when jndiScope is null; the same reference-identity cache test follows, now
	// against the providerUrl object.
	if(providerUrl!=null) {
		if(providerUrl ==cacheContext)
			return cachedStub;
		else {
			logger.fine("Provider URL Found, value = " + providerUrl);
			// A raw Hashtable holding just the standard key java.naming.provider.url; the
			// InitialContext takes any other settings it needs from the default environment.
			Hashtable jndiProps = new Hashtable();
			jndiProps.put( "java.naming.provider.url", providerUrl );
			InitialContext ctx = new InitialContext(jndiProps);
			logger.fine("Initial Context Created with jndi property Map created.");
			logger.fine("JNDI lookupString Value =ejb/Security");
			// Same name as the scope branch minus the prefix; the stub is stored in the field
			// before cacheContext is set, so both are updated only if create() returned normally.
			cachedStub = ((SecurityHome) PortableRemoteObject.narrow(ctx.lookup("ejb/Security"), SecurityHome.class)).create();
			this.cacheContext = providerUrl;
			return cachedStub;
		}
	}
    
    // This local shadows the field. With no locator given, the shared default instance is used,
    // and the cache hits only if getDefaultInstance hands back the same object as on the previous
    // call; otherwise a fresh lookup and create run.
    ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
    if(locator==this.cacheContext)
    	return cachedStub;

    // Unlike the other two branches, the narrowed home is passed to locator.proxyEJBHome and
    // create() is called on what that returns; the lookup itself also goes through the locator
    // rather than an InitialContext.
    cachedStub = locator.proxyEJBHome((SecurityHome) PortableRemoteObject.narrow(locator.lookup("ejb/Security"), SecurityHome.class)).create();
    this.cacheContext=locator;
    return cachedStub;
    } catch(NamingException e) {
	      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
	      // Naming, creation and remote failures are all turned into ServiceLocatorException built
	      // from the original; when a business method reached here, its own catch block then wraps
	      // this again through asBusinessDelegateException.
	      throw new ServiceLocatorException(e);
    } catch(CreateException e) {
      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
	      throw new ServiceLocatorException(e);
    } catch(RemoteException e) {
      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
      throw new ServiceLocatorException(e);
    } finally {
    	// The finally block runs on every exit, including the early cache-hit returns and the
    	// rethrows, so each entering record gets a matching exiting record.
    	logger.exiting(this.getClass().getName(), "getStub()");
    }
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.SecurityDelegate#getCurrentUserId(com.alvilin.core.UserPreference)
     */
    public ID<POType.User> getCurrentUserId(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
    // The routes are tried in a fixed order. Tunneling is checked first, so it is taken whenever
    // it is on, regardless of forceEjbCall or the platform property. Then comes the SecurityCore
    // registry object when inside the core and not forced, then the WEBSPHERE61 wrapper, then the
    // plain stub.
    try {
    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
    		// The tunneled call sends the argument values and their fully qualified type names
    		// side by side; both arrays must keep the same order and length as the
    		// SecurityDelegate method signature.
    		Object[] paramObjects = new Object[] {userPreference};
    		String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference"};
    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getCurrentUserId", parameterTypes, paramObjects);
    		// The cast checks only the raw ID class; the POType.User type argument is erased, so
    		// it is not verified at run time.
    		return (ID<POType.User>)objVal;
    	}
    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
    		return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getCurrentUserId(userPreference);
    	else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
    		// Under WEBSPHERE61 the stub fetch and the remote call both happen inside run, which
    		// is executed through doAsCurrentSubjectContextSensitive with the locator field; the
    		// Object it returns is cast back to the ID type here.
    		return (ID<POType.User>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
    			public Object run() throws Exception {
    				// getStub is called inside the action, not before it, so a first-time JNDI
    				// lookup and home create also take place within the helper's call.
    				SecurityInterface stub = getStub();
    	    		return stub.getCurrentUserId(userPreference);
                }
    		});
    	}
    	else {
    		// Plain remote route; a ServiceLocatorException from getStub is caught below exactly
    		// like a failure of the remote call itself.
    		SecurityInterface stub = getStub();
    		return stub.getCurrentUserId(userPreference);
    	}
    } catch(Exception e) {
      // Every exception, checked or runtime, including anything thrown from inside the privileged
      // action, goes through asBusinessDelegateException, and whatever that returns is thrown.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
    }


    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.SecurityDelegate#getCurrentUserName(com.alvilin.core.UserPreference)
     */
    public String getCurrentUserName(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
        // Follows the same four-route order as getCurrentUserId; only the remote method name and
        // the String result type differ.
        try {
        	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        		// userPreference is declared final because the anonymous PrivilegedExceptionAction
        		// further down captures it.
        		Object[] paramObjects = new Object[] {userPreference};
        		String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference"};
        		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getCurrentUserName", parameterTypes, paramObjects);
        		return (String)objVal;
        	}
        	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getCurrentUserName(userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        		// doAsCurrentSubjectContextSensitive returns Object, so the String cast is
        		// required; a null result passes the cast unchanged.
        		return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
        			public Object run() throws Exception {
        				SecurityInterface stub = getStub();
        	    		return stub.getCurrentUserName(userPreference);
                    }
        		});
        	}
        	else {
        		SecurityInterface stub = getStub();
        		// A failure here, such as a RemoteException, is caught by the enclosing catch, the
        		// same as one thrown on the tunneled route.
        		return stub.getCurrentUserName(userPreference);
        	}
        } catch(Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
        }
        }


	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.SecurityDelegate#getRealUserId()
	 */
	public ID<POType.User> getRealUserId() throws BusinessDelegateException, AlraNoException {
		// Takes no arguments, so the tunneled call sends two zero-length arrays rather than null
		// for the values and the type names.
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[0];
				String[] parameterTypes = new String[0];
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getRealUserId", parameterTypes, paramObjects);
				return (ID<POType.User>)objVal;
			}
			else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getRealUserId();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The action returns the stub's result as Object, and this outer cast restores the
				// ID type for the caller.
				return (ID<POType.User>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
			    		return stub.getRealUserId();
		            }
				});
			}
			else {
				SecurityInterface stub = getStub();
				// Unlike getCurrentUserId, no UserPreference reaches the stub on any route; the
				// call carries no arguments at all.
				return stub.getRealUserId();
			}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}


	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.SecurityDelegate#getRealUserName()
	 */
	public String getRealUserName() throws BusinessDelegateException, AlraNoException {
		// Same structure as getRealUserId, returning the name as a String instead of an ID.
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[0];
				String[] parameterTypes = new String[0];
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getRealUserName", parameterTypes, paramObjects);
				// If the tunneled result is null, the String cast passes it through and the caller
				// receives null.
				return (String)objVal;
			}
			else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getRealUserName();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
			    		// getStub runs inside the action here as well, so the remote lookup and
			    		// call are both done through the helper.
			    		return stub.getRealUserName();
		            }
				});
			}
			else {
				SecurityInterface stub = getStub();
				return stub.getRealUserName();
			}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.SecurityDelegate#initializeNewLogin(com.alvilin.core.UserPreference)
	 */
	public List<String> initializeNewLogin(final UserPreference userPreference) throws BusinessDelegateException, DisabledUserException, AlraNoException {
		// DisabledUserException is in the throws clause, but the catch block catches every
		// Exception; whether a DisabledUserException keeps its type depends on what
		// asBusinessDelegateException returns for it.
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] {userPreference};
				String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference"};
				// The method name sent is initializeNewLogin, with the single type
				// com.alvilin.core.UserPreference matching the one argument.
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "initializeNewLogin", parameterTypes, paramObjects);
				// The List<String> cast checks only that the result is a List; element types are
				// not verified.
				return (List<String>)objVal;
			}
			else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).initializeNewLogin(userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
			    		// The returned list passes through the helper as Object and is cast back
			    		// outside the action.
			    		return stub.initializeNewLogin(userPreference);
		            }
				});
			}
			else {
				SecurityInterface stub = getStub();
				return stub.initializeNewLogin(userPreference);
			}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#listUsersWithFilter(java.lang.String)
	   */
	public ListResult<UserInfo> listUsersWithFilter(final String filter) throws BusinessDelegateException, AlraNoException {
	    // Single-argument overload; its tunneled call names only java.lang.String, which tells the
	    // remote side to pick this overload and not the one that also takes a maximum.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {filter};
	    		String[] parameterTypes = new String[] {"java.lang.String"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listUsersWithFilter", parameterTypes, paramObjects);
	    		// The ListResult cast is unchecked in its UserInfo type argument.
	    		return (ListResult<UserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUsersWithFilter(filter);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (ListResult<UserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		return stub.listUsersWithFilter(filter);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		// The filter string is forwarded unchanged on every route; no trimming or null
	    		// check happens here.
	    		return stub.listUsersWithFilter(filter);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	}

	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#listUsersWithFilter(java.lang.String, int)
	   */
	public ListResult<UserInfo> listUsersWithFilter(final String filter, final int maxUsers) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		// maxUsers is autoboxed to an Integer in the Object array while its type is named
	    		// as the primitive int; for example, filter "ab" with 50 sends the values {"ab",
	    		// 50} and the types {java.lang.String, int}.
	    		Object[] paramObjects = new Object[] {filter, maxUsers};
	    		String[] parameterTypes = new String[] {"java.lang.String", "int"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listUsersWithFilter", parameterTypes, paramObjects);
	    		return (ListResult<UserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUsersWithFilter(filter, maxUsers);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (ListResult<UserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// maxUsers must be final, or effectively final, for the anonymous action
	    	    		// to capture it.
	    	    		return stub.listUsersWithFilter(filter, maxUsers);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		// The maximum is handed to the stub as is; no range check on negative or zero
	    		// values is made on this side.
	    		return stub.listUsersWithFilter(filter, maxUsers);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	}

	
    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.SecurityDelegate#listUserNamesWithFilter(java.lang.String)
     */
	@SuppressWarnings("unchecked")
	public List<String> listUserNamesWithFilter(final String filter) throws BusinessDelegateException, AlraNoException {
		try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		// The filter is wrapped in a one-element array so the tunneled call carries
	    		// exactly one argument of type java.lang.String.
	    		Object[] paramObjects = new Object[] {filter};
	    		String[] parameterTypes = new String[] {"java.lang.String"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listUserNamesWithFilter", parameterTypes, paramObjects);
	    		return (List<String>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserNamesWithFilter(filter);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		// The cast to List<String> is applied to whatever the action returns; the action
	    		// itself returns the stub's list unchanged.
	    		return (List<String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		return stub.listUserNamesWithFilter(filter);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listUserNamesWithFilter(filter);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	}


    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.SecurityDelegate#listUserNamesWithFilter(java.lang.String, int)
     */
	@SuppressWarnings("unchecked")
	public List<String> listUserNamesWithFilter(final String filter, final int limit) throws BusinessDelegateException, AlraNoException {
		try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		// limit is boxed to Integer and described as int, keeping the two arrays the same
	    		// length and order.
	    		Object[] paramObjects = new Object[] {filter, limit};
	    		String[] parameterTypes = new String[] {"java.lang.String", "int"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listUserNamesWithFilter", parameterTypes, paramObjects);
	    		return (List<String>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserNamesWithFilter(filter, limit);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (List<String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// limit is captured by the anonymous action and passed to the stub
	    	    		// unchanged.
	    	    		return stub.listUserNamesWithFilter(filter, limit);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listUserNamesWithFilter(filter, limit);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	}


    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.SecurityDelegate#listUserNamesWithFilterAndLimit(java.lang.String, int)
     */
	public ListResult<String> listUserNamesWithFilterAndLimit(final String filter, final int limit) throws BusinessDelegateException, AlraNoException {
	    // A separate remote method from listUserNamesWithFilter(String, int), with the same
	    // parameter types but a ListResult<String> result, so the tunneled call must send the name
	    // listUserNamesWithFilterAndLimit.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {filter, limit};
	    		String[] parameterTypes = new String[] {"java.lang.String", "int"};
	    		// Both the method name and the type list go with the request; changing either
	    		// would address a different or a missing server method.
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listUserNamesWithFilterAndLimit", parameterTypes, paramObjects);
	    		return (ListResult<String>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserNamesWithFilterAndLimit(filter, limit);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (ListResult<String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
			    		// The action returns the stub's ListResult, which the outer code casts
			    		// back after the helper returns.
			    		return stub.listUserNamesWithFilterAndLimit(filter, limit);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listUserNamesWithFilterAndLimit(filter, limit);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	}


	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#getGroupByName(java.lang.String)
	   */
	public UserGroup getGroupByName(final String groupName) throws BusinessDelegateException, AlraNoException {
	    // Looks a group up by its name string; the name is forwarded untouched on all four routes.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {groupName};
	    		String[] parameterTypes = new String[] {"java.lang.String"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getGroupByName", parameterTypes, paramObjects);
	    		// The UserGroup cast is a plain checked cast; a result of another type would raise
	    		// ClassCastException, which the catch below wraps.
	    		return (UserGroup)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getGroupByName(groupName);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (UserGroup)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// groupName is captured by the anonymous action, which is why it is
	    	    		// declared final.
	    	    		return stub.getGroupByName(groupName);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.getGroupByName(groupName);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#getGroup(com.alvilin.client.persistence.common.ID)
	   */
	public UserGroup getGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		// The ID is sent as one argument.
	    		Object[] paramObjects = new Object[] {groupId};
	    		// Only the raw class name com.alvilin.client.persistence.common.ID is given as the
	    		// type, so user, group and attribute-definition IDs all travel under the same type
	    		// string.
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getGroup", parameterTypes, paramObjects);
	    		return (UserGroup)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getGroup(groupId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (UserGroup)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The action passes the same captured groupId to the stub that the other
	    	    		// routes use.
	    	    		return stub.getGroup(groupId);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.getGroup(groupId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#getUserByName(java.lang.String)
	   */
	public UserInfo getUserByName(final String userName) throws BusinessDelegateException, AlraNoException {
	    // Looks a user up by name and returns a UserInfo; the name is not checked for null or
	    // blank before forwarding.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userName};
	    		String[] parameterTypes = new String[] {"java.lang.String"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getUserByName", parameterTypes, paramObjects);
	    		// Cast to UserInfo; a null result passes the cast unchanged.
	    		return (UserInfo)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserByName(userName);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (UserInfo)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		return stub.getUserByName(userName);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		// Plain remote route for getUserByName.
	    		return stub.getUserByName(userName);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#getOrCreateUsersByNames(java.util.List)
	   */
	public List<UserInfo> getOrCreateUsersByNames(final List<String> userNames) throws BusinessDelegateException, AlraNoException {
	    // Takes a whole list of names in one call instead of one call per name.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userNames};
	    		// The type is sent as java.util.List whatever the runtime list class is, matching
	    		// the interface parameter rather than the argument's actual class.
	    		String[] parameterTypes = new String[] {"java.util.List"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getOrCreateUsersByNames", parameterTypes, paramObjects);
	    		// Element types are not checked by this cast; only the List class is.
	    		return (List<UserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getOrCreateUsersByNames(userNames);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (List<UserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The same list object is passed to the stub inside the action.
	    	    		return stub.getOrCreateUsersByNames(userNames);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.getOrCreateUsersByNames(userNames);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#listAllUsers()
	   */
	public List<UserInfo> listAllUsers() throws BusinessDelegateException, AlraNoException {
	    // Takes no filter; the two arrays sent on the tunneled route are zero-length.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[0];
	    		String[] parameterTypes = new String[0];
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listAllUsers", parameterTypes, paramObjects);
	    		return (List<UserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listAllUsers();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return (List<UserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// Returns whatever list the stub returns, without copying or sorting it
	    	    		// here.
	    	    		return stub.listAllUsers();
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listAllUsers();
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }

	  /**
	   * A void operation, so the tunneled route ignores callEJB's return value and the method
	   * returns normally once the call completes.
	   */
	  public void syncExistingUsers() throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[0];
	    		String[] parameterTypes = new String[0];
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "syncExistingUsers", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
	    		Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).syncExistingUsers();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		stub.syncExistingUsers();
	    	    		// PrivilegedExceptionAction.run must return an Object, so null is returned
	    	    		// after the stub call; the helper's result is then discarded.
	    	    		return null;
	                }
	    		});
	    	}
	    	else {
	    		SecurityInterface stub = getStub();
	    		// On the plain remote route the call completes without returning a value, so only
	    		// an exception signals failure.
	    		stub.syncExistingUsers();
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }

	  }

	  /**
	   * Sends the caller's list of names as a single java.util.List argument on every route.
	   */
	  public void syncUsers(final List<String> users) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		// The list is wrapped in a one-element Object array so it travels as one argument
	    		// and is not spread into several.
	    		Object[] paramObjects = new Object[] {users};
	    		String[] parameterTypes = new String[] {"java.util.List"};
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "syncUsers", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
	    		Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).syncUsers(users);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		stub.syncUsers(users);
	    	    		// null is returned only to satisfy the action's Object result; nothing
	    	    		// reads it.
	    	    		return null;
	                }
	    		});
	    	}
	    	else {
	    		SecurityInterface stub = getStub();
	    		stub.syncUsers(users);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }

	  }

	  /**
	   * Get the list of users and groups with the filter applied and mode.
	   *
	   * @param filter
	   * @param mode
	   * @return list of users and groups
	   * @throws BusinessDelegateException
	   * @throws AlraNoException
	   */
		public List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(final String filter, final String mode) throws BusinessDelegateException, AlraNoException {
			// Takes two strings, filter and then mode, and both routes keep that order.
			try {
				if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
					Object[] paramObjects = new Object[] {filter, mode};
					// Both positions are named java.lang.String, so argument order is the only
					// thing that tells filter from mode; swapping the values would pass them the
					// wrong way round without any type error.
					String[] parameterTypes = new String[] {"java.lang.String", "java.lang.String"};
					Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "retrieveUsersRolesWithFilter", parameterTypes, paramObjects);
					return (List<UserGroupAutoCompleteData>)objVal;
				}
				else if(TWEnvironment.isInsideCore() && !forceEjbCall)
					return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).retrieveUsersRolesWithFilter(filter, mode);
				else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (List<UserGroupAutoCompleteData>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							SecurityInterface stub = getStub();
				    		// The anonymous action captures both final parameters and passes them
				    		// in the same order.
				    		return stub.retrieveUsersRolesWithFilter(filter, mode);
			            }
					});
				}
				else {
	    			SecurityInterface stub = getStub();
						return stub.retrieveUsersRolesWithFilter(filter, mode);
				}
			} catch(Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
			}
		}


	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.SecurityDelegate#listCurrentUserGroupMemberships(com.alvilin.core.UserPreference)
	 */
	public List<UserGroup> listCurrentUserGroupMemberships(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
	    // Takes a UserPreference and returns a list of UserGroup.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userPreference};
	    		String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listCurrentUserGroupMemberships", parameterTypes, paramObjects);
	    		// The List<UserGroup> cast does not check element types.
	    		return (List<UserGroup>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listCurrentUserGroupMemberships(userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// Stub fetch and call both run inside the action passed to
	    	    		// doAsCurrentSubjectContextSensitive.
	    	    		return stub.listCurrentUserGroupMemberships(userPreference);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listCurrentUserGroupMemberships(userPreference);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.SecurityDelegate#listCurrentUserSecurityGroupMemberships(com.alvilin.core.UserPreference)
	 */
	public List<UserGroup> listCurrentUserSecurityGroupMemberships(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
	    // A separate remote operation from listCurrentUserGroupMemberships with an identical
	    // signature; on every route the two differ only in the method name used.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userPreference};
	    		String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference"};
	    		// The name listCurrentUserSecurityGroupMemberships sent here must match the
	    		// server's method exactly, since the types alone match the sibling method too.
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listCurrentUserSecurityGroupMemberships", parameterTypes, paramObjects);
	    		return (List<UserGroup>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listCurrentUserSecurityGroupMemberships(userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		return stub.listCurrentUserSecurityGroupMemberships(userPreference);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listCurrentUserSecurityGroupMemberships(userPreference);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}
	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.SecurityDelegate#getUserInformation(com.alvilin.client.persistence.common.ID, com.alvilin.core.UserPreference)
	 */
	public UserInfo getUserInformation(final ID<POType.User> userId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
	    // Takes a user ID and a UserPreference, in that order, on every route.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userId, userPreference};
	    		// The two type names line up position by position with the two values: first the
	    		// ID class, then UserPreference.
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.core.UserPreference"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getUserInformation", parameterTypes, paramObjects);
	    		return (UserInfo)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserInformation(userId, userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(UserInfo)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// Both captured parameters go to the stub in the declared order.
	    	    		return stub.getUserInformation(userId, userPreference);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.getUserInformation(userId, userPreference);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#listAllGroups()
	   */
	public List<UserGroup> listAllGroups() throws BusinessDelegateException, AlraNoException {
	    // Takes no arguments; the tunneled call sends two empty arrays.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[0];
	    		String[] parameterTypes = new String[0];
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listAllGroups", parameterTypes, paramObjects);
	    		return (List<UserGroup>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listAllGroups();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The list from the stub is returned without filtering or copying.
	    	    		return stub.listAllGroups();
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listAllGroups();
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * The Filter parameter is a persistence type under com.alvilin.server.ejb.persistence, and
	   * its full class name is what the tunneled call sends.
	   */
	  public List<UserGroup> listGroups(final Filter filter) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {filter};
	    		String[] parameterTypes = new String[] {"com.alvilin.server.ejb.persistence.Filter"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listGroups", parameterTypes, paramObjects);
	    		// Unchecked cast of the tunneled result to List<UserGroup>.
	    		return (List<UserGroup>)objVal;
	    	}
	    	else  if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroups(filter);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The captured filter object is passed to the stub as is.
	    	    		return stub.listGroups(filter);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listGroups(filter);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	  }

	/**
	 * Single-argument overload returning a ListResult; its type list names only java.lang.String,
	 * which keeps it apart from the overload that also takes maxGroups.
	 */
	public ListResult<UserGroup> listGroupsWithFilter(final String filter) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {filter};
	    		String[] parameterTypes = new String[] {"java.lang.String"};
	    		// The method name is shared with the two-argument overload, so the type list
	    		// decides which server method is called.
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listGroupsWithFilter", parameterTypes, paramObjects);
	    		return (ListResult<UserGroup>)objVal;
	    	}
	    	else  if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupsWithFilter(filter);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(ListResult<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// Same call as the plain remote route, only run through the helper.
	    	    		return stub.listGroupsWithFilter(filter);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listGroupsWithFilter(filter);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	  /* (non-Javadoc)
	   * @see com.alvilin.client.delegate.SecurityDelegate#listGroupsWithFilter(java.lang.String, int)
	   */
	public ListResult<UserGroup> listGroupsWithFilter(final String filter, final int maxGroups) throws BusinessDelegateException, AlraNoException {
	    // Two-argument overload; maxGroups is autoboxed in the value array and named as int in the
	    // type array.
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		// For example, filter "dev" and 20 send {"dev", 20} with types {java.lang.String,
	    		// int}.
	    		Object[] paramObjects = new Object[] {filter, maxGroups};
	    		String[] parameterTypes = new String[] {"java.lang.String", "int"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listGroupsWithFilter", parameterTypes, paramObjects);
	    		return (ListResult<UserGroup>)objVal;
	    	}
	    	else  if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupsWithFilter(filter, maxGroups);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(ListResult<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// maxGroups is forwarded unchanged; no bounds check is done here.
	    	    		return stub.listGroupsWithFilter(filter, maxGroups);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listGroupsWithFilter(filter, maxGroups);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Takes no arguments and returns the attribute definitions the remote side provides.
	   */
	  public List<UserAttributeDefinition> listUserAttributeDefinitions() throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[0];
	    		String[] parameterTypes = new String[0];
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listUserAttributeDefinitions", parameterTypes, paramObjects);
	    		// The cast checks only the List class, not that each element is a
	    		// UserAttributeDefinition.
	    		return (List<UserAttributeDefinition>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserAttributeDefinitions();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserAttributeDefinition>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The stub's list is returned through the helper and cast back outside the
	    	    		// action.
	    	    		return stub.listUserAttributeDefinitions();
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listUserAttributeDefinitions();
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Looks up one definition by an ID typed with the UserAttributeDefinition marker.
	   */
	  public UserAttributeDefinition getUserAttributeDefinition(final ID<POType.UserAttributeDefinition> userAttrDefId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userAttrDefId};
	    		// The type string is the raw ID class, the same as for user and group IDs.
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getUserAttributeDefinition", parameterTypes, paramObjects);
	    		return (UserAttributeDefinition)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserAttributeDefinition(userAttrDefId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(UserAttributeDefinition)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The captured ID is passed to the stub unchanged.
	    	    		return stub.getUserAttributeDefinition(userAttrDefId);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.getUserAttributeDefinition(userAttrDefId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Looks a definition up by name instead of by ID; the name is forwarded without checks.
	   */
	  public UserAttributeDefinition getUserAttributeDefinitionByName(final String name) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {name};
	    		String[] parameterTypes = new String[] {"java.lang.String"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getUserAttributeDefinitionByName", parameterTypes, paramObjects);
	    		// A plain checked cast to UserAttributeDefinition; null passes through.
	    		return (UserAttributeDefinition)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserAttributeDefinitionByName(name);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(UserAttributeDefinition)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		return stub.getUserAttributeDefinitionByName(name);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.getUserAttributeDefinitionByName(name);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Returns the user's attributes as a string-to-string map.
	   */
	  public Map<String,String> getUserAttributes(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userId};
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getUserAttributes", parameterTypes, paramObjects);
	    		// The Map<String,String> cast does not check key or value types.
	    		return (Map<String,String>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUserAttributes(userId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(Map<String,String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The captured userId goes to the stub inside the action.
	    	    		return stub.getUserAttributes(userId);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.getUserAttributes(userId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * A void setter taking a user ID and the preferences object, sent in that order on every
	   * route.
	   */
	  public void setProcessUserPreferences(final ID<POType.User> userId, final ProcessUserPreferences preferences) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userId, preferences};
	    		// The second type is com.alvilin.core.ProcessUserPreferences, matching the second
	    		// value.
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.core.ProcessUserPreferences"};
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "setProcessUserPreferences", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
	    		Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).setProcessUserPreferences(userId, preferences);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		stub.setProcessUserPreferences(userId, preferences);
	    	    		// null is returned only because run must return an Object.
	    	    		return null;
	                }
	    		});
	    	}
	    	else {
	    		SecurityInterface stub = getStub();
	    		// On the plain remote route nothing comes back; only an exception signals failure.
	    		stub.setProcessUserPreferences(userId, preferences);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Reads the preferences back for one user ID.
	   */
	  public ProcessUserPreferences getProcessUserPreferences(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userId};
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getProcessUserPreferences", parameterTypes, paramObjects);
	    		// A plain checked cast to ProcessUserPreferences.
	    		return (ProcessUserPreferences)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getProcessUserPreferences(userId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(ProcessUserPreferences)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
			    		// The stub's result is returned through the helper and cast outside the
			    		// action.
			    		return stub.getProcessUserPreferences(userId);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
			    return stub.getProcessUserPreferences(userId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.SecurityDelegate#setUserLocalePreferences(com.alvilin.client.persistence.common.ID, com.alvilin.core.UserLocalePreferences)
     */
	public void setUserLocalePreferences(final ID<POType.User> userId,
			final UserLocalePreferences localePreferences) throws BusinessDelegateException, AlraNoException {
		// Stores locale preferences for a user; the two final parameters are captured by the
		// action below.
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { userId, localePreferences };
				// The type names list the ID class first and UserLocalePreferences second, in the
				// same order as the values.
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.ID",
						"com.alvilin.core.UserLocalePreferences" };
				// The return value of callEJB is ignored, as this method is void.
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate",
						"setUserLocalePreferences", parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall)
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class)
						.setUserLocalePreferences(userId, localePreferences);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
						stub.setUserLocalePreferences(userId, localePreferences);
						// null is returned to satisfy the action's Object result and is then
						// discarded.
						return null;
					}
				});
			} else {
				SecurityInterface stub = getStub();
				stub.setUserLocalePreferences(userId, localePreferences);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}


	/* (non-Javadoc)
	  * @see com.alvilin.client.delegate.SecurityDelegate#getUserLocalePreferences(com.alvilin.client.persistence.common.ID)
	  */
	public UserLocalePreferences getUserLocalePreferences(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
		// Reads the locale preferences for one user ID.
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { userId };
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
				// One argument with the raw ID type name.
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate",
						"getUserLocalePreferences", parameterTypes, paramObjects);
				return (UserLocalePreferences) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class)
						.getUserLocalePreferences(userId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The helper's Object result is cast to UserLocalePreferences; null passes the
				// cast.
				return (UserLocalePreferences) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								SecurityInterface stub = getStub();
								return stub.getUserLocalePreferences(userId);
							}
				});
			}
			else {
				SecurityInterface stub = getStub();
				return stub.getUserLocalePreferences(userId);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}


	/**
	 * Replaces or sets attributes for a user from a string-to-string map, forwarded as is.
	 */
	public void setUserAttributes(final ID<POType.User> userId, final Map<String,String> attributes) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userId, attributes};
	    		// The map travels under the type name java.util.Map, not its runtime class.
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "java.util.Map"};
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "setUserAttributes", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
	    		Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).setUserAttributes(userId, attributes);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		stub.setUserAttributes(userId, attributes);
	    	    		// null is returned only to satisfy run's signature.
	    	    		return null;
	                }
	    		});
	    	}
	    	else {
	    		SecurityInterface stub = getStub();
	    		stub.setUserAttributes(userId, attributes);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Takes only the user ID; no attribute names are passed, so the operation is addressed by
	   * the user alone.
	   */
	  public void removeUserAttributes(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userId};
	    		// One argument with the raw ID type name.
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "removeUserAttributes", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
	    		Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).removeUserAttributes(userId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The captured userId is passed to the stub inside the action.
	    	    		stub.removeUserAttributes(userId);
	    	    		return null;
	                }
	    		});
	    	}
	    	else {
	    		SecurityInterface stub = getStub();
	    		stub.removeUserAttributes(userId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Returns a list of AssumeUserInfo for the given UserPreference.
	   */
	  public List<AssumeUserInfo> listAssumeUsers(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userPreference};
	    		String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listAssumeUsers", parameterTypes, paramObjects);
	    		// The list cast does not check element types.
	    		return (List<AssumeUserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listAssumeUsers(userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return(List<AssumeUserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						SecurityInterface stub = getStub();
			    		// The action returns the stub's list, and it is cast back after the helper
			    		// returns.
			    		return stub.listAssumeUsers(userPreference);
	                }
				});
	    	}
	    	else {
					SecurityInterface stub = getStub();
	    		return stub.listAssumeUsers(userPreference);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


		/**
		 * Same shape as listAssumeUsers but calls the separate remote method listGrantAccessUsers.
		 */
		public List<AssumeUserInfo> listGrantAccessUsers(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
			try {
				if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
					Object[] paramObjects = new Object[] {userPreference};
		    		String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference"};
		    		// The method name is the only thing that separates this tunneled call from
		    		// listAssumeUsers, since both send one UserPreference.
		    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listGrantAccessUsers", parameterTypes, paramObjects);
		    		return (List<AssumeUserInfo>)objVal;
		    	}
		    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
					return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGrantAccessUsers(userPreference);
				else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return(List<AssumeUserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    				public Object run() throws Exception {
	    					SecurityInterface stub = getStub();
			    			// The captured userPreference is passed to the stub unchanged.
			    			return stub.listGrantAccessUsers(userPreference);
	                		}
	    			});
		    	}
		    	else {
						SecurityInterface stub = getStub();
			    		return stub.listGrantAccessUsers(userPreference);
		    	}
			} catch(Exception e) {
					throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
		}

	  /**
	   * Takes an id string, a from date, a to date and a UserPreference, always forwarded in that
	   * order.
	   */
	  public void addAssumeUser(final String assumeId, final Date fromDate, final Date toDate,
	      final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {assumeId, fromDate, toDate, userPreference};
	    		// Both dates are named java.util.Date. The two Date positions are told apart only
	    		// by order, so swapping fromDate and toDate would not be caught by the types.
	    		String[] parameterTypes = new String[] {"java.lang.String", "java.util.Date", "java.util.Date", "com.alvilin.core.UserPreference"};
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "addAssumeUser", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
	    		Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).addAssumeUser(assumeId, fromDate, toDate, userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
			    		stub.addAssumeUser(assumeId, fromDate, toDate, userPreference);
			    		// null is returned only because run must return an Object.
			    		return null;
	                }
	    		});
	    	}
	    	else {
	    		SecurityInterface stub = getStub();
	    	    // No check that fromDate precedes toDate, or that either is non-null, is made on
	    	    // this side.
	    	    stub.addAssumeUser(assumeId, fromDate, toDate, userPreference);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Takes the id string and a UserPreference, in that order.
	   */
	  public void deleteAssumeUser(final String deleteId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {deleteId, userPreference};
	    		// The type array pairs java.lang.String with the id and UserPreference with the
	    		// preference object.
	    		String[] parameterTypes = new String[] {"java.lang.String", "com.alvilin.core.UserPreference"};
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "deleteAssumeUser", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
	    		Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).deleteAssumeUser(deleteId, userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		stub.deleteAssumeUser(deleteId, userPreference);
	    	    		// The helper's result is discarded, as the operation is void.
	    	    		return null;
	                }
	    		});
	    	}
	    	else {
	    		SecurityInterface stub = getStub();
	    	    stub.deleteAssumeUser(deleteId, userPreference);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	  }

	  /**
	   * Takes a name string and a UserPreference and forwards both unchanged.
	   */
	  public void assumeUser(final String assumeName,
	      final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {assumeName, userPreference};
	    		// The two type names match the two values position by position.
	    		String[] parameterTypes = new String[] {"java.lang.String", "com.alvilin.core.UserPreference"};
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "assumeUser", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
	    		Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).assumeUser(assumeName, userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
			    		stub.assumeUser(assumeName, userPreference);
			    		// null is returned only to satisfy run's Object result.
			    		return null;
	                }
	    		});
	    	}
	    	else {
	    		SecurityInterface stub = getStub();
	    		stub.assumeUser(assumeName, userPreference);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	  /**
	   * Takes only the UserPreference; no name is needed on any route.
	   */
	  public void unassumeUser(final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userPreference};
	    		String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference"};
	    		// A single argument typed com.alvilin.core.UserPreference.
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "unassumeUser", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).unassumeUser(userPreference);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		stub.unassumeUser(userPreference);
	    	    		// null is returned only because run must return an Object.
	    	    		return null;
		            }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
			    stub.unassumeUser(userPreference);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes no arguments and returns a list of java.util.Locale.
	 */
	public List<Locale> getInstalledLocales() throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[0];
	    		String[] parameterTypes = new String[0];
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getInstalledLocales", parameterTypes, paramObjects);
	    		// The cast does not check that the elements are Locale objects.
	    		return (List<Locale>)objVal;
	    	}
	    	else if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getInstalledLocales();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<Locale>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The stub's list is returned through the helper.
	    	    		return stub.getInstalledLocales();
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.getInstalledLocales();
	    	}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}


	/**
	 * Returns a list of UserInfo for the given group ID; the result is whatever the remote or core
	 * side returns.
	 */
	public List<UserInfo> listUserDescendantsByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {groupId};
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		// The method name is the only difference from listUserChildrenByGroup on the
	    		// tunneled route.
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listUserDescendantsByGroup", parameterTypes, paramObjects);
	    		return (List<UserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserDescendantsByGroup(groupId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The captured groupId is passed to the stub unchanged.
	    	    		return stub.listUserDescendantsByGroup(groupId);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listUserDescendantsByGroup(groupId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}



	/**
	 * Same arguments and result type as listUserDescendantsByGroup but calls the remote method
	 * listUserChildrenByGroup.
	 */
	public List<UserInfo> listUserChildrenByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {groupId};
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		// The type name is the raw ID class, as with every ID argument in this class.
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listUserChildrenByGroup", parameterTypes, paramObjects);
	    		return (List<UserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listUserChildrenByGroup(groupId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The action returns the stub's list for the outer cast.
	    	    		return stub.listUserChildrenByGroup(groupId);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listUserChildrenByGroup(groupId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}




	/**
	 * Returns UserGroup objects for a group ID.
	 */
	public List<UserGroup> listGroupDescendantsByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {groupId};
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		// The name listGroupDescendantsByGroup selects the server method.
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listGroupDescendantsByGroup", parameterTypes, paramObjects);
	    		return (List<UserGroup>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupDescendantsByGroup(groupId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The captured groupId goes to the stub unchanged.
	    	    		return stub.listGroupDescendantsByGroup(groupId);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listGroupDescendantsByGroup(groupId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}



	/**
	 * Same signature as listGroupDescendantsByGroup, calling listGroupChildrenByGroup instead.
	 */
	public List<UserGroup> listGroupChildrenByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {groupId};
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		// One ID argument, raw ID type name.
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listGroupChildrenByGroup", parameterTypes, paramObjects);
	    		return (List<UserGroup>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupChildrenByGroup(groupId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The list from the stub is returned through the helper.
	    	    		return stub.listGroupChildrenByGroup(groupId);
		            }
				});
	    	}
	    	else {
						SecurityInterface stub = getStub();
	    		return stub.listGroupChildrenByGroup(groupId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}




	  /**
	   * Also takes a group ID and returns UserGroup objects, calling the remote method
	   * listGroupAncestorsByGroup.
	   */
	  public List<UserGroup> listGroupAncestorsByGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {groupId};
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		// Only the method name separates this from the other group-hierarchy calls on the
	    		// tunneled route.
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "listGroupAncestorsByGroup", parameterTypes, paramObjects);
	    		return (List<UserGroup>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).listGroupAncestorsByGroup(groupId);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<UserGroup>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		// The action passes the captured groupId to the stub.
	    	    		return stub.listGroupAncestorsByGroup(groupId);
	                }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
	    		return stub.listGroupAncestorsByGroup(groupId);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
	        }
	  }


	/**
	 * userName is not declared final, but the anonymous action can still capture it because it is
	 * effectively final; assigning to it anywhere in the method would stop this from compiling.
	 */
	public List<String> updateGroupMembership(String userName) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userName};
	    		// Named java.lang.String, so this overload is the one resolved, not the String[]
	    		// one.
	    		String[] parameterTypes = new String[] {"java.lang.String"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "updateGroupMembership", parameterTypes, paramObjects);
	    		// Returns the List<String> cast from the tunneled result without element checks.
	    		return (List<String>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).updateGroupMembership(userName);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		return(List<String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
				    	return stub.updateGroupMembership(userName);
				    }
				});
	    	}
	    	else {
				SecurityInterface stub = getStub();
				return stub.updateGroupMembership(userName);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Array overload with no return value; it calls the same remote name as the String overload
	 * but with a different type list.
	 */
	public void updateGroupMembership(final String[] userName) throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		// The array is placed as the single element of the Object array, so it travels as
	    		// one argument; since a String[] is itself an Object[], passing it directly would
	    		// make each name a separate argument.
	    		Object[] paramObjects = new Object[] {userName};
	    		// The type is written as java.lang.String[], which distinguishes this overload
	    		// from the single-string one.
	    		String[] parameterTypes = new String[] {"java.lang.String[]"};
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "updateGroupMembership", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).updateGroupMembership(userName);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
	    	    		stub.updateGroupMembership(userName);
	    	    		// null is returned only because run must return an Object.
	    	    		return null;
		            }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
		    	stub.updateGroupMembership(userName);
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes no arguments and returns nothing; the remote method name includes the 4AllKnownUsers
	 * suffix exactly as written.
	 */
	public void updateGroupMembership4AllKnownUsers() throws BusinessDelegateException, AlraNoException {
	    try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[0];
	    		String[] parameterTypes = new String[0];
	    		// Zero-length arrays are sent for both values and types.
	    		EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "updateGroupMembership4AllKnownUsers", parameterTypes, paramObjects);
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).updateGroupMembership4AllKnownUsers();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
		    			SecurityInterface stub = getStub();
				    	stub.updateGroupMembership4AllKnownUsers();
				    	// null is returned only to satisfy the action's signature.
				    	return null;
                    }
	    		});
	    	}
	    	else {
				SecurityInterface stub = getStub();
		    	stub.updateGroupMembership4AllKnownUsers();
	    	}
	    } catch(Exception e) {
	          throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns a primitive boolean, so every route has to unbox a Boolean somewhere except the core
	 * and plain remote routes, which already get a boolean.
	 */
	public boolean isMemberOf(final ID<POType.User> user, final ID<POType.UserGroup> containerGroup) throws BusinessDelegateException, AlraNoException {
		try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {user, containerGroup};
	    		// Both arguments are named with the same raw ID type, so the user and group IDs
	    		// are told apart only by position.
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "isMemberOf", parameterTypes, paramObjects);
	    		// The Object result is cast to Boolean and unboxed; a null would make booleanValue
	    		// throw NullPointerException, which the catch below wraps.
	    		return ((Boolean)objVal).booleanValue();
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).isMemberOf(user, containerGroup);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
	    			public Object run() throws Exception {
	    				SecurityInterface stub = getStub();
				    	// run must return an Object, so the stub's boolean is boxed with
				    	// Boolean.valueOf.
				    	return Boolean.valueOf(stub.isMemberOf(user, containerGroup));
				    }
				});
	    		// Unboxes the helper's result back to the primitive the method returns.
	    		return objValue.booleanValue();
	    	}
			else {
				SecurityInterface stub = getStub();
	    		return stub.isMemberOf(user, containerGroup);
			}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Checks the current user, taken from the UserPreference, against a group given by name rather
	 * than by ID, and returns a primitive boolean.
	 */
	public boolean isCurrentUserMemberOfGroup(final UserPreference userPreference,final String groupName) throws BusinessDelegateException, AlraNoException {
		try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userPreference, groupName};
	    		// Types are UserPreference first and java.lang.String second, matching the value
	    		// order.
	    		String[] parameterTypes = new String[] {"com.alvilin.core.UserPreference", "java.lang.String"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "isCurrentUserMemberOfGroup", parameterTypes, paramObjects);
	    		// Same Boolean cast and unboxing as isMemberOf; a null result would fail in
	    		// booleanValue and be wrapped.
	    		return ((Boolean)objVal).booleanValue();
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).isCurrentUserMemberOfGroup(userPreference, groupName);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
			    		SecurityInterface stub = getStub();
			    		// The boolean from the stub is boxed so run can return it as an Object.
			    		return Boolean.valueOf(stub.isCurrentUserMemberOfGroup(userPreference, groupName));
			        }
	    		});

	    		// The boxed value is unboxed here before returning.
	    		return objValue.booleanValue();

	    	}
			else {
				SecurityInterface stub = getStub();
	    		return stub.isCurrentUserMemberOfGroup(userPreference,groupName);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes a list of user IDs and returns the matching UserInfo list from whichever route is
	 * chosen.
	 */
	public List<UserInfo> getUsersByIds(final List<ID<POType.User>> userIds) throws BusinessDelegateException, AlraNoException {
		try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userIds};
	    		// The list is sent under java.util.List whatever its runtime class.
	    		String[] parameterTypes = new String[] {"java.util.List"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getUsersByIds", parameterTypes, paramObjects);
	    		return (List<UserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getUsersByIds(userIds);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
				    	SecurityInterface stub = getStub();
				    	// The same captured list is passed to the stub inside the action.
				    	return stub.getUsersByIds(userIds);
				    }
	    		});
	    	}
			else {
				SecurityInterface stub = getStub();
		    	return stub.getUsersByIds(userIds);
			}
	    } catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	}

	/**
	 * The parameter is a raw List, so any mix of element types compiles here; the elements are
	 * passed on without inspection.
	 */
	public List<UserInfo> getOrCreateUsersByIdsOrNames(final List userIds) throws BusinessDelegateException, AlraNoException {
		try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {userIds};
	    		// Type name java.util.List, the same as for getUsersByIds, so only the method name
	    		// separates the two tunneled calls.
	    		String[] parameterTypes = new String[] {"java.util.List"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "getOrCreateUsersByIdsOrNames", parameterTypes, paramObjects);
	    		return (List<UserInfo>)objVal;
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).getOrCreateUsersByIdsOrNames(userIds);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<UserInfo>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
				    	SecurityInterface stub = getStub();
				    	// The raw list goes to the stub unchanged.
				    	return stub.getOrCreateUsersByIdsOrNames(userIds);
				    }
	    		});
	    	}
			else {
				SecurityInterface stub = getStub();
		    	return stub.getOrCreateUsersByIdsOrNames(userIds);
			}
	    } catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	}

	/**
	 * Takes a user ID and returns a primitive boolean, unboxed on the tunneled and WEBSPHERE61
	 * routes.
	 */
	public boolean isAdminUser(final ID<POType.User> user) throws BusinessDelegateException, AlraNoException {
		try {
	    	if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	    		Object[] paramObjects = new Object[] {user};
	    		String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
	    		Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityDelegate", "isAdminUser", parameterTypes, paramObjects);
	    		// A null tunneled result would throw NullPointerException when unboxed, and that
	    		// exception is wrapped by the catch.
	    		return ((Boolean)objVal).booleanValue();
	    	}
	    	else if(TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class).isAdminUser(user);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	    		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
				    	SecurityInterface stub = getStub();
				    	// Boolean.valueOf boxes the stub's answer so it can pass through the
				    	// helper as an Object.
				    	return Boolean.valueOf(stub.isAdminUser(user));
				    }
	    		});

	    		// Unboxes the helper's result; the helper only ever receives a non-null Boolean
	    		// from this action.
	    		return objValue.booleanValue();
	    	}
			else {
				SecurityInterface stub = getStub();
				// The plain remote route returns the stub's boolean directly, with no boxing.
				return stub.isAdminUser(user);
			}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	}

}
