/*
 * Sends provider-user operations (save, delete, fetch by id or by name, list by filter) to one of
 * four back ends, chosen again on every call. HTTP tunneling through EJBProxyRestHelper is checked
 * first. Next comes the in-process core from Registry, used when running inside the core and
 * forceEjbCall is false. Otherwise the call goes to a remote SecurityProvider EJB stub, run
 * through WebsphereDelegateHelper when the platform property says WebSphere 6.1. getStub builds
 * that stub from the first non-null source among jndiScope, providerUrl and the locator, and
 * caches it against that source. Every exception is turned into a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.SecurityProvider;
import com.alvilin.server.ejb.security.SecurityProviderHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class SecurityProviderDelegateDefault implements SecurityProviderDelegate {

    private static final Logger logger = Logger.getLogger(SecurityProviderDelegateDefault.class.getName());

    /**
     * Used as the naming provider URL only when jndiScope is null. Only the constructors set it.
     */
    private String providerUrl;

    /**
     * Used by getStub only when jndiScope and providerUrl are both null, and null there means
     * ServiceLocator.getDefaultInstance(). The tunneling and WebSphere branches pass this field
     * exactly as it is, so they get null when a URL-based constructor was used.
     */
    private ServiceLocator locator;

    /**
     * When true, the in-core Registry shortcut is skipped even inside the core. Tunneling is
     * checked before this flag, so it still takes precedence.
     */
    private boolean forceEjbCall;

    /**
     * Highest-priority source in getStub; the lookup name becomes scope + "/ejb/SecurityProvider".
     * When it is set, providerUrl and locator are never consulted.
     */
    private String jndiScope;

    // The source (JNDI scope, provider URL or locator) the cached stub was obtained from
    private Object cacheContext;

    /**
     * Returned as long as cacheContext is the same object as the current source. Nothing in this
     * class resets it to null.
     */
    private SecurityProvider cachedStub;

    /**
     * All sources stay null, so getStub falls back to the default ServiceLocator, and forceEjbCall
     * is false.
     */
    public SecurityProviderDelegateDefault() {
    }

	public SecurityProviderDelegateDefault(String providerUrl) {
	    this.providerUrl = providerUrl;
	}

	/**
	 * If jndiScope is non-null, getStub ignores providerUrl.
	 */
	public SecurityProviderDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}


    public SecurityProviderDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

	public SecurityProviderDelegateDefault(String providerUrl, boolean forceEjbCall) {
	    this.providerUrl = providerUrl;
	    this.forceEjbCall = forceEjbCall;
	}

    public SecurityProviderDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
	    this.locator = locator;
	    this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Synchronized so that two threads cannot both create a stub and overwrite cachedStub and
	 * cacheContext in turn. The cache check uses ==, not equals. The source fields are private and
	 * set only in constructors, so after the first successful create every later call on this
	 * instance returns the cached stub.
	 */
	protected synchronized SecurityProvider getStub() throws ServiceLocatorException {
        try {
        	logger.entering(this.getClass().getName(),"getStub()");

        	logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);

            if (jndiScope!=null){
            	// Identity check against the same field object; it hits on every call after the
            	// first success.
            	if (jndiScope==cacheContext) return cachedStub;
            	logger.fine("JNDI Scope Found, value = "+ jndiScope);
            	// A no-argument InitialContext takes its environment from system properties and
            	// jndi.properties, not from providerUrl.
            	InitialContext ctx = new InitialContext();
            	logger.fine("Default Initial Context Created");
            	// For example, jndiScope "scopeA" gives the lookup name
            	// "scopeA/ejb/SecurityProvider".
            	String lookupString = jndiScope + "/" + "ejb/SecurityProvider";
            	logger.fine("JNDI lookupString Value =" + lookupString);
                // narrow converts an RMI-IIOP lookup result that a plain cast might reject.
                // create() on the home yields the remote SecurityProvider.
                cachedStub = ((SecurityProviderHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), SecurityProviderHome.class)).create();
                // cacheContext is set only after create succeeds, so a failed lookup leaves the
                // cache as it was and the next call retries.
                cacheContext=jndiScope;
                return cachedStub;
            }else if (providerUrl!=null){
            	if (providerUrl==cacheContext) return cachedStub;
                logger.fine("Provider URL Found, value = " + providerUrl);
            	Hashtable jndiProps = new Hashtable();
                // The key is the value of Context.PROVIDER_URL. Every other naming property still
                // comes from the defaults.
                jndiProps.put("java.naming.provider.url", providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value ="+"ejb/SecurityProvider");
                cachedStub = ((SecurityProviderHome) PortableRemoteObject.narrow(ctx.lookup("ejb/SecurityProvider"), SecurityProviderHome.class)).create();
                cacheContext=providerUrl;
                return cachedStub;
            }else{
	            // This local variable shadows the field, and the field stays null. The cache hits
	            // here only if getDefaultInstance returns the same object as on the earlier call.
	            ServiceLocator locator=this.locator==null? ServiceLocator.getDefaultInstance():this.locator;

	            if (locator==cacheContext) return cachedStub;
				Object obj = locator.lookup("ejb/SecurityProvider");
				SecurityProviderHome home=(SecurityProviderHome)PortableRemoteObject.narrow(obj,SecurityProviderHome.class);

	            // The locator may wrap the home, and create is called on whatever it returns.
	            home = locator.proxyEJBHome(home);
	            cachedStub=home.create();
	            cacheContext=locator;
	            return cachedStub;
	        }
        } catch (NamingException e) {
        	// NamingException, CreateException and RemoteException are each logged at fine and
        	// rethrown as ServiceLocatorException, with the original as the cause.
        	logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
        	throw new ServiceLocatorException(e);
        } catch (CreateException e) {
        	logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
        	throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
        	logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
        	throw new ServiceLocatorException(e);
        } finally {
        	// Runs on both return and throw, so entering and exiting log lines always pair up.
        	logger.exiting(this.getClass().getName(),"getStub()");
        }
    }

    /**
     * The branch order decides the route. Tunneling wins even when forceEjbCall is true, and the
     * WebSphere check runs only outside the core or when an EJB call is forced. The catch takes
     * any Exception, including AlraNoException from the core, and hands it to
     * asBusinessDelegateException.
     */
    public ProviderUser saveProviderUser(final ProviderUser user) throws BusinessDelegateException, AlraNoException {
        try {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The type names line up with paramObjects by index. They and the method name
                // string must match SecurityProviderDelegate's signature, because they travel as
                // strings.
                Object[] paramObjects = new Object[1];
                String[] parameterTypes = new String[1];
                paramObjects[0] = user;
                parameterTypes[0]= "com.alvilin.client.persistence.ProviderUser";
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityProviderDelegate",
                        "saveProviderUser", parameterTypes, paramObjects);
                return (ProviderUser) objVal;
            }else if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                // The core is looked up by the name "SecurityProviderCore" on every call and typed
                // as this same delegate interface.
                return Registry.getInstance().getEjbCore( "SecurityProviderCore", SecurityProviderDelegate.class).saveProviderUser( user );
            } else if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
                // getStub is called inside run, so the stub lookup also happens within the
                // helper's subject context. The user parameter is final so that the anonymous
                // class can capture it.
                return (ProviderUser) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub=getStub();
                        return stub.saveProviderUser(user);
                    }
                });
            } else {
                SecurityProvider stub=getStub();
                return stub.saveProviderUser(user);
            }
        } catch( Exception e ) {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    public void deleteProviderUser(final ID<POType.ProviderUser> userId) throws BusinessDelegateException, AlraNoException {
        try {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[1];
                String[] parameterTypes = new String[1];
                paramObjects[0] = userId;
                // Only the erased class name of ID is sent; its generic parameter does not exist
                // at runtime.
                parameterTypes[0]= "com.alvilin.client.persistence.common.ID";
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityProviderDelegate",
                        "deleteProviderUser", parameterTypes, paramObjects);
            }else if( TWEnvironment.isInsideCore() && !forceEjbCall) {
                SecurityProviderDelegate delegate = Registry.getInstance().getEjbCore("SecurityProviderCore", SecurityProviderDelegate.class );
                delegate.deleteProviderUser( userId );
            } else if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub=getStub();
                        stub.deleteProviderUser(userId);
                        // PrivilegedExceptionAction must return a value, so the void remote call
                        // returns null, and the caller ignores it.
                        return null;
                    }
                });
            } else {
                SecurityProvider stub=getStub();
                stub.deleteProviderUser(userId);
            }
        } catch( Exception e ) {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    public ProviderUser getProviderUser(final ID<POType.ProviderUser> userId) throws BusinessDelegateException, AlraNoException {
        try {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[1];
                String[] parameterTypes = new String[1];
                paramObjects[0] = userId;
                parameterTypes[0]= "com.alvilin.client.persistence.common.ID";
                // Whatever the tunnel returns is cast to ProviderUser; a different type fails here
                // with ClassCastException, which the catch then converts.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityProviderDelegate",
                        "getProviderUser", parameterTypes, paramObjects);
                return (ProviderUser) objVal;
            }else if( TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore( "SecurityProviderCore", SecurityProviderDelegate.class ).getProviderUser( userId );
            } else if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
                return (ProviderUser) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub=getStub();
                        return stub.getProviderUser(userId);
                    }
                });
            } else {
                SecurityProvider stub=getStub();
                return stub.getProviderUser(userId);
            }
        } catch( Exception e ) {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    public ProviderUser getProviderUserByName(final String userName) throws BusinessDelegateException, AlraNoException {
        try {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[1];
                String[] parameterTypes = new String[1];
                paramObjects[0] = userName;
                // The type name must be the fully qualified java.lang.String.
                parameterTypes[0]= "java.lang.String";
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityProviderDelegate",
                        "getProviderUserByName", parameterTypes, paramObjects);
                return (ProviderUser) objVal;
            }else if( TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore( "SecurityProviderCore", SecurityProviderDelegate.class ).getProviderUserByName( userName );
            } else if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
                return (ProviderUser) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub=getStub();
                        return stub.getProviderUserByName(userName);
                    }
                });
            } else {
                SecurityProvider stub=getStub();
                return stub.getProviderUserByName(userName);
            }
        } catch( Exception e ) {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    public List<ProviderUser> listProviderUsersWithFilter(final String filter) throws BusinessDelegateException, AlraNoException {
        try {
        	 if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    Object[] paramObjects = new Object[1];
                    String[] parameterTypes = new String[1];
                    paramObjects[0] = filter;
                    parameterTypes[0]= "java.lang.String";
                    Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.SecurityProviderDelegate",
                            "listProviderUsersWithFilter", parameterTypes, paramObjects);
                    // This is an unchecked cast: the list elements are not checked here. A wrong
                    // element type surfaces only when the caller reads the elements.
                    return (List<ProviderUser>) objVal;
            }else if( TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore( "SecurityProviderCore", SecurityProviderDelegate.class ).listProviderUsersWithFilter( filter );
            } else if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
                return (List<ProviderUser>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SecurityProvider stub=getStub();
                        return stub.listProviderUsersWithFilter(filter);
                    }
                });
            } else {
                SecurityProvider stub=getStub();
                return stub.listProviderUsersWithFilter(filter);
            }
        } catch( Exception e ) {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }
}
