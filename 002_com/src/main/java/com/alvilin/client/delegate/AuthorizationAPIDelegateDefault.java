/*
 * Implements AuthorizationAPIDelegate by forwarding each call, with its arguments unchanged, to a
 * target that computes the answer, and returns that answer. Every method picks its route in the
 * same fixed order. First comes HTTP tunnelling through EJBProxyRestHelper when the proxy factory
 * enables it. Next is the in-process core delegate from the Registry, unless forceEjbCall is set.
 * On WebSphere 6.1 a remote stub call runs inside WebsphereDelegateHelper's wrapper, and otherwise
 * the plain remote stub is called. The remote routes share one stub from getStub, which resolves
 * it once per source and caches it. Any exception is turned into the thrown result of
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.api.AuthorizationAPIHome;
import com.alvilin.server.ejb.api.AuthorizationAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class AuthorizationAPIDelegateDefault implements AuthorizationAPIDelegate {


	/**
	 * Used only inside getStub, which logs entering and exiting records plus fine-level details,
	 * so the forwarding methods produce no log output of their own.
	 */
	private static final Logger logger = Logger.getLogger(AuthorizationAPIDelegateDefault.class.getName());
	/**
	 * Second choice in getStub, used only when jndiScope is null, as the java.naming.provider.url
	 * of a fresh InitialContext. Only constructors assign it, so it stays fixed for the life of
	 * the delegate.
	 */
	private String providerUrl;
	/**
	 * Third choice in getStub, used when both jndiScope and providerUrl are null; if this is also
	 * null, ServiceLocator.getDefaultInstance() is asked on each stub request. The forwarding
	 * methods also pass this field as-is to EJBProxyRestHelper and WebsphereDelegateHelper, so
	 * they receive null unless a locator constructor was used.
	 */
	private ServiceLocator locator;
	/**
	 * When true, the Registry core shortcut is skipped and the call goes to an EJB stub even
	 * inside the core. It has no effect on tunnelling, which is tested first, and it stays false
	 * for constructors that don't take it.
	 */
	private boolean forceEjbCall;
	/**
	 * First choice in getStub: when non-null it is prefixed to ejb/AuthorizationAPI and looked up
	 * in the default InitialContext, and providerUrl and locator are then ignored.
	 */
	private String jndiScope;
	/**
	 * The exact object (scope string, URL string or locator) that cachedStub was built from.
	 * getStub compares it with ==, so a hit needs the very same reference; because the source
	 * fields never change after construction, repeat calls on one instance hit it.
	 */
	private Object cacheContext;
	/**
	 * Stub from the last successful lookup, read and written only inside synchronized getStub. It
	 * is null until the first remote call. A failed lookup throws before either cache field is
	 * reassigned, so the previous pair stays in place.
	 */
	private AuthorizationAPIInterface cachedStub;
	
	/**
	 * Leaves every lookup field null and forceEjbCall false, so getStub falls through to
	 * ServiceLocator.getDefaultInstance().
	 */
	public AuthorizationAPIDelegateDefault() {
		
	}
	/**
	 * Remote calls resolve the stub through a dedicated InitialContext pointed at this URL;
	 * locator stays null, so tunnelled and WebSphere-wrapped calls get a null locator.
	 */
	public AuthorizationAPIDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	
	/**
	 * If both are given, the non-null scope wins in getStub and the URL is never consulted.
	 */
	public AuthorizationAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Remote lookups go through this locator; passing null behaves like the no-argument
	 * constructor at lookup time.
	 */
	public AuthorizationAPIDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}
	/**
	 * Same lookup as the URL-only constructor, plus the option to bypass the in-core Registry
	 * delegate.
	 */
	public AuthorizationAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Locator-based lookup with the option to bypass the in-core Registry delegate; a null locator
	 * falls back to the default instance when the stub is first needed.
	 */
	public AuthorizationAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}	
	
	/**
	 * Returns the remote stub and builds a new one only when its source object is not the one the
	 * cached stub came from. Synchronized so concurrent callers cannot interleave the writes to
	 * cachedStub and cacheContext. Callers use the returned stub outside the lock. Example: two
	 * calls on a delegate built with scope S do one lookup and one create(), and the second call
	 * returns at the identity check.
	 */
	protected synchronized AuthorizationAPIInterface getStub() throws ServiceLocatorException {
		// NamingException, CreateException and RemoteException from any branch are wrapped below.
		// Unchecked exceptions, such as a ClassCastException from narrow, leave unwrapped after
		// the finally block runs.
		try {
			logger.entering(getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);

			// The branch order sets precedence: scope, then URL, then locator. The fields are
			// constant per instance, so the same branch runs on every call.
			if (jndiScope != null) {	
				/*
				 * If the cachecontext is the passed in jndiScope, then just return the cached object.
				 */
				if (jndiScope == cacheContext)
					return cachedStub;
				/*
				 * Build and return AuthorizationAPI object from the JndiScope using the default InitialContext
				 */
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// The no-argument InitialContext takes its settings from the environment, whereas
				// the URL branch supplies its own provider URL.
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// The scope and the fixed name are joined with a slash, so scope S is looked up as
				// S/ejb/AuthorizationAPI.
				String lookupString = jndiScope + "/" + "ejb/AuthorizationAPI";
				logger.fine("JNDI lookupString Value =" + lookupString);
				// Narrows the looked-up object to the home interface and calls create() on it, so
				// each cache miss costs one lookup and one create. cacheContext is set only after
				// create() returns.
				cachedStub = ((AuthorizationAPIHome) PortableRemoteObject
						.narrow(ctx.lookup(lookupString),
								AuthorizationAPIHome.class)).create();
				/*
		 		* Set the Cached context to JNDIScope as this value will be used for the next guy who makes this call (assuming we 
				* do not pass in a different context),
		 		*/
		 		cacheContext = jndiScope;
		 		/* and return the corresponding object */
				return cachedStub;
			}
			else if (providerUrl != null){
				/*
				 * If the cachecontext is the passed in providerUrl, then just return the cached object.
				 */
				if (providerUrl == cacheContext)
					return cachedStub;
				/*
				 * Build and return the AuthorizationAPI object from the Passed in ProviderUrl using a new InitialContext.
				 */
				logger.fine("Provider URL Found, value = " + providerUrl);
				// InitialContext takes its environment as a Hashtable. Only the provider URL is
				// put into it, so all other naming settings come from the defaults.
				Hashtable jndiProps = new Hashtable();
				/*
				 * Put providerUrl in a Hashtable so we can pass it into the new Initial Context
				 */
				jndiProps.put("java.naming.provider.url", providerUrl);
				// A new context is built on each cache miss in this branch. Unlike the scope
				// branch, the name it looks up below carries no prefix.
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				/* now do the lookup. */
				logger.fine("JNDI lookupString Value =" + "ejb/AuthorizationAPI");
				// Same narrow-then-create step as the scope branch, using the plain name against
				// the server the URL points to.
				cachedStub = ((AuthorizationAPIHome) PortableRemoteObject
						.narrow(ctx.lookup("ejb/AuthorizationAPI"),
								AuthorizationAPIHome.class)).create();
				/*
		 		* Set the Cached context to providerURL as this value will be used for the next guy who makes this call (assuming we 
				* do not pass in a different context),
		 		*/
		 		cacheContext = providerUrl;
				// From here on, repeat calls on this delegate return at the identity check against
				// providerUrl.
				return cachedStub;
			}
			else {
				// The local variable shadows the field, so a null field resolves to the default
				// instance here without being stored back into the field.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				// For the default instance this hits only when getDefaultInstance returns the same
				// object as on the call that filled the cache.
				if (locator == cacheContext)
					return cachedStub;
				// Unlike the two JNDI branches, the lookup goes through the locator, and the
				// narrowed home passes through locator.proxyEJBHome before create() is called.
				cachedStub = locator.proxyEJBHome((AuthorizationAPIHome) PortableRemoteObject.narrow(locator.lookup("ejb/AuthorizationAPI"),
					AuthorizationAPIHome.class)).create();
					// Stores the resolved locator rather than the field, so a delegate whose field
					// is null caches against the default instance.
					cacheContext = locator;
				return cachedStub;
			}
		} catch (NamingException e) {
			// Logged at fine level only, then rethrown wrapped; forwarding methods see
			// ServiceLocatorException and pass it to asBusinessDelegateException in their own
			// catch.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (CreateException e) {
			// create() on the home failed. It is handled like a naming failure, and the cache pair
			// is left unchanged.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			// A remote failure during create() is wrapped the same way as the other two checked
			// exceptions.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			// Runs on every exit: cache hit, fresh stub or exception. This keeps the entering and
			// exiting records paired.
			logger.exiting(getClass().getName(), "getStub()");
		}
		
		
	
	}
  
 /**
  * userId is final because the anonymous PrivilegedExceptionAction below captures it. Every
  * forwarding method declares its parameters final for the same reason.
  */
 public boolean processHelp_canView(final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
    {
        // Anything thrown on any route ends in the single catch below, including
        // ServiceLocatorException from getStub and unchecked exceptions.
        try
        {
            // Tunnelling is tested before everything else and ignores forceEjbCall, so when it is
            // on, neither the Registry nor getStub is used.
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                // The argument array and parameterTypes must line up position by position; here
                // both hold one BigDecimal.
                Object paramObjects[] = {userId};
                String parameterTypes[] = {"java.math.BigDecimal"};
                // The interface and method names travel as string literals, so this literal must
                // be changed along with any rename of the method.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "processHelp_canView", parameterTypes, paramObjects);
                // The cast expects a Boolean. A null result makes booleanValue() throw
                // NullPointerException, another type throws ClassCastException, and both are
                // converted by the catch.
                return(((Boolean)objVal).booleanValue());
            }
            // Inside the core an in-process delegate answers and no stub is created, unless
            // forceEjbCall asks for the EJB route.
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                // The core implementation is fetched from the Registry under the key
                // AuthorizationAPICore on every call; the delegate keeps nothing from this lookup.
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.processHelp_canView(userId);
            }
            // The platform is read from a property on each call, only after the tunnelling and
            // core tests, and compared with WEBSPHERE61 by equals.
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // On WebSphere 6.1 the helper receives the locator field, which may be null here,
                // together with an action that does both the stub lookup and the remote call.
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        // getStub runs inside the action, so a cache-miss lookup also happens
                        // under the helper's wrapper.
                        AuthorizationAPIInterface stub = getStub();
                        // run must return an Object, so the boolean is boxed here and unboxed
                        // after the helper returns.
                        return Boolean.valueOf(stub.processHelp_canView(userId));
                    }
                });
                // The cast must match the Boolean boxed in run.
                return(((Boolean)objValue).booleanValue());
            }
            // For any other platform, the cached or freshly built stub is called directly on the
            // current thread.
            AuthorizationAPIInterface stub = getStub();
            return stub.processHelp_canView(userId);
        }
        catch(Exception e)
        {
            // Whatever asBusinessDelegateException returns is thrown, so no route falls back to a
            // default value on error.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Routes like processHelp_canView. The method-name literal, the core call and the stub calls must
  * all name the same method.
  */
 public boolean processHelp_canEdit(final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {userId};
                String parameterTypes[] = {"java.math.BigDecimal"};
                // The tunnelled route selects the target method by this string alone, independent
                // of the Java calls below.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "processHelp_canEdit", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            // With forceEjbCall false the core delegate's answer is returned here; with it true,
            // control moves on to the platform test.
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.processHelp_canEdit(userId);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.processHelp_canEdit(userId));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            // Reached only when tunnelling is off, the core shortcut did not apply and the
            // platform is not WebSphere 6.1.
            AuthorizationAPIInterface stub = getStub();
            return stub.processHelp_canEdit(userId);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Forwards one id; canSearchOnUsers routes the same way but declares its argument as
  * java.util.Collection.
  */
 public boolean canSearchOnUser(final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {userId};
                // Type strings are fully qualified names of the declared parameter types, not
                // simple class names.
                String parameterTypes[] = {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSearchOnUser", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canSearchOnUser(userId);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canSearchOnUser(userId));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            // Failures here come either from getStub, as ServiceLocatorException, or from the stub
            // call itself, and both reach the catch.
            AuthorizationAPIInterface stub = getStub();
            return stub.canSearchOnUser(userId);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * The collection is passed by reference on every route; tunnelled, it is the single element of
  * the argument array.
  */
 public boolean canSearchOnUsers(final Collection<BigDecimal> userIds)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {userIds};
                // Names the erased declared type; the BigDecimal element type is not carried in
                // the string.
                String parameterTypes[] = {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSearchOnUsers", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                // An empty or null collection is passed on unchanged, because this method makes no
                // checks of its own.
                return d.canSearchOnUsers(userIds);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canSearchOnUsers(userIds));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canSearchOnUsers(userIds);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Routes like canSearchOnUser; the id is forwarded without any null check.
  */
 public boolean canSearchOnRole(final BigDecimal roleId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {roleId};
                String parameterTypes[] = {"java.math.BigDecimal"};
                // The literal must match this method's name, canSearchOnRole, not the user variant
                // that shares its shape.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSearchOnRole", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canSearchOnRole(roleId);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canSearchOnRole(roleId));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canSearchOnRole(roleId);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Returns one boolean for the whole collection, exactly as the target answers it.
  */
 public boolean canSearchOnRoles(final Collection<BigDecimal> roleIds)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {roleIds};
                String parameterTypes[] = {"java.util.Collection"};
                // The collection goes to the tunnel helper with the java.util.Collection type
                // string declared above.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSearchOnRoles", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canSearchOnRoles(roleIds);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canSearchOnRoles(roleIds));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canSearchOnRoles(roleIds);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Forwards a single id with the standard boolean routing; the result is never altered by this
  * class.
  */
 public boolean canViewInstance(final BigDecimal instanceId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {instanceId};
                String parameterTypes[] = {"java.math.BigDecimal"};
                // Tunnelled result handling is the same as in the other boolean methods: a Boolean
                // is unboxed, and null or another type fails into the catch.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canViewInstance", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canViewInstance(instanceId);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canViewInstance(instanceId));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canViewInstance(instanceId);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Collection form of canViewInstance, with the same routing and a single boolean answer.
  */
 public boolean canViewInstances(final Collection<BigDecimal> instanceIds)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {instanceIds};
                String parameterTypes[] = {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canViewInstances", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                // The core delegate receives the same collection reference the caller passed.
                return d.canViewInstances(instanceIds);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canViewInstances(instanceIds));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canViewInstances(instanceIds);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Single-id check; the stub and core calls below must name the same method as the tunnel literal.
  */
 public boolean canViewTask(final BigDecimal taskId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {taskId};
                String parameterTypes[] = {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canViewTask", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                // The core answer is returned directly, bypassing getStub and its cache.
                return d.canViewTask(taskId);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canViewTask(taskId));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canViewTask(taskId);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Collection form of canViewTask; the argument is typed java.util.Collection on the tunnelled
  * route.
  */
 public boolean canViewTasks(final Collection<BigDecimal> taskIds)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {taskIds};
                String parameterTypes[] = {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canViewTasks", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canViewTasks(taskIds);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canViewTasks(taskIds));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            // Direct stub call on platforms other than WebSphere 6.1.
            return stub.canViewTasks(taskIds);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * The two ids are sent in the order task, user. The tunnelled parameterTypes list has the same
  * order, and the two must stay aligned.
  */
 public boolean canReassignToUser(final BigDecimal taskId, final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
    {
        // The whole body, including the two-argument tunnel setup, sits in one try, so a failure
        // on any route gets the same conversion.
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {taskId, userId};
                String parameterTypes[] = {"java.math.BigDecimal","java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canReassignToUser", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canReassignToUser(taskId, userId);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canReassignToUser(taskId, userId));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            // The direct stub call keeps task first and user second, as the core and wrapped calls
            // do.
            return stub.canReassignToUser(taskId, userId);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * One task id and a collection of user ids, so the type list pairs java.math.BigDecimal and
  * java.util.Collection in that order.
  */
 public boolean canReassignsToUser(final BigDecimal taskId, final Collection<BigDecimal> userIds)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {taskId, userIds};
                // If the two parameters were swapped, this array and the argument array above
                // would both need reordering.
                String parameterTypes[] = {"java.math.BigDecimal","java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canReassignsToUser", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canReassignsToUser(taskId, userIds);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canReassignsToUser(taskId, userIds));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canReassignsToUser(taskId, userIds);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Role form of canReassignToUser, with the role id second on every route.
  */
 public boolean canReassignToRole(final BigDecimal taskId, final BigDecimal roleId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {taskId, roleId};
                // Both arguments are BigDecimal, so the two type strings are identical and only
                // position tells them apart.
                String parameterTypes[] = {"java.math.BigDecimal","java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canReassignToRole", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canReassignToRole(taskId, roleId);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canReassignToRole(taskId, roleId));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canReassignToRole(taskId, roleId);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * One task id and a collection of role ids, typed and ordered like canReassignsToUser.
  */
 public boolean canReassignsToRole(final BigDecimal taskId, final Collection<BigDecimal> roleIds)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {taskId, roleIds};
                String parameterTypes[] = {"java.math.BigDecimal","java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canReassignsToRole", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                // The core call passes the collection reference unchanged.
                return d.canReassignsToRole(taskId, roleIds);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canReassignsToRole(taskId, roleIds));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canReassignsToRole(taskId, roleIds);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * action is a primitive int; placing it in the Object array autoboxes it to Integer, while its
  * type string stays int.
  */
 public boolean canExecuteAction(final int action, final Object data)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {action, data};
                // data is described by its declared type java.lang.Object, not by the runtime
                // class of the value passed in, and it may be null.
                String parameterTypes[] = {"int","java.lang.Object"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteAction", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canExecuteAction(action, data);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canExecuteAction(action, data));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canExecuteAction(action, data);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Same two-argument shape and routing as canExecuteAction. Whatever the target throws is
  * converted in the catch like any other failure.
  */
 public boolean canExecuteActionAndThrowsNotAuthorized(final int action, final Object data)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {action, data};
                String parameterTypes[] = {"int","java.lang.Object"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteActionAndThrowsNotAuthorized", parameterTypes, paramObjects);
                // Returns only through the Boolean unboxing, so a tunnelled null result fails into
                // the catch.
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canExecuteActionAndThrowsNotAuthorized(action, data);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canExecuteActionAndThrowsNotAuthorized(action, data));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canExecuteActionAndThrowsNotAuthorized(action, data);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Takes a raw Collection, so element types are not checked at compile time; the collection is
  * forwarded unchanged on each route.
  */
 public boolean canExecutesAction(final int action, final Collection datas)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {action, datas};
                // The int type string again describes the autoboxed action value.
                String parameterTypes[] = {"int","java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecutesAction", parameterTypes, paramObjects);
                return(((Boolean)objVal).booleanValue());
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return d.canExecutesAction(action, datas);
            }
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        return Boolean.valueOf(stub.canExecutesAction(action, datas));
                    }
                });
                return(((Boolean)objValue).booleanValue());
            }
            AuthorizationAPIInterface stub = getStub();
            return stub.canExecutesAction(action, datas);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Returns a Set instead of a boolean, so there is no unboxing, and a null from any route is
  * returned as null.
  */
 public Set<BigDecimal> canExecuteActionBulk(final int action, final Collection datas)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                Object paramObjects[] = {action, datas};
                String parameterTypes[] = {"int","java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteActionBulk", parameterTypes, paramObjects);
                // Unchecked cast: elements are not verified here, so a wrong element type fails
                // only when a caller reads an element as BigDecimal.
                return((Set<BigDecimal>)objVal);
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                return (Set)d.canExecuteActionBulk(action, datas);
            }
            // Without braces, this if governs only the return statement that follows; when false,
            // control goes straight to the plain stub call.
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                return (Set)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                        throws Exception
                    {
                        AuthorizationAPIInterface stub = getStub();
                        // The Set leaves run as an Object with no boxing step, and the raw cast on
                        // the return restores the declared type.
                        return stub.canExecuteActionBulk(action, datas);
                    }
                });
            AuthorizationAPIInterface stub = getStub();
            return stub.canExecuteActionBulk(action, datas);
        }
        catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

 /**
  * Takes a list of action codes, a list of ids and a user id, and returns the target's map from
  * ids to lists of integers unchanged on every route.
  */
 public Map<BigDecimal, List<Integer>> canExecuteBpdInstancesActions(final List<Integer> actions, final List<BigDecimal> instanceIds, 
		final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
    {
     try
     {
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
             Object paramObjects[] = {actions, instanceIds, userId};
             // The lists are typed java.util.List, matching this method's parameters; the order is
             // actions, ids, user.
             String parameterTypes[] = {"java.util.List","java.util.List","java.math.BigDecimal"};
             Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteBpdInstancesActions", parameterTypes, paramObjects);
             // Unchecked cast: neither key nor value types are verified, and a null result is
             // returned as null.
             return (Map<BigDecimal, List<Integer>>)objVal;
         }
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
             AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
             return (Map)d.canExecuteBpdInstancesActions(actions, instanceIds, userId);
         }
         // Braceless if: only the wrapped return depends on it, and the lines after it run when
         // the platform differs.
         if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
             return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                     throws Exception
                 {
                     AuthorizationAPIInterface stub = getStub();
                     return stub.canExecuteBpdInstancesActions(actions, instanceIds, userId);
                 }
             });
         AuthorizationAPIInterface stub = getStub();
         return stub.canExecuteBpdInstancesActions(actions, instanceIds, userId);
     }
     catch(Exception e)
     {
         throw BusinessDelegateException.asBusinessDelegateException(e);
     }
 }

 /**
  * Same three-argument order and Map result handling as canExecuteBpdInstancesActions, applied to
  * task ids.
  */
 public Map<BigDecimal, List<Integer>> canExecuteTasksActions(final List<Integer> actions, final List<BigDecimal> taskIds, 
		final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
    {
     try
     {
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
             Object paramObjects[] = {actions, taskIds, userId};
             String parameterTypes[] = {"java.util.List","java.util.List","java.math.BigDecimal"};
             // The method-name literal is the only part of the tunnelled call that differs from
             // the instance-id variant.
             Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteTasksActions", parameterTypes, paramObjects);
             return (Map<BigDecimal, List<Integer>>)objVal;
         }
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
             AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
             return (Map)d.canExecuteTasksActions(actions, taskIds, userId);
         }
         // Another braceless if that covers only the wrapped return.
         if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
             return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                     throws Exception
                 {
                     AuthorizationAPIInterface stub = getStub();
                     return stub.canExecuteTasksActions(actions, taskIds, userId);
                 }
             });
         AuthorizationAPIInterface stub = getStub();
         return stub.canExecuteTasksActions(actions, taskIds, userId);
     }
     catch(Exception e)
     {
         throw BusinessDelegateException.asBusinessDelegateException(e);
     }
 }
 
 /**
  * The diagram is typed as the concrete BPDBusinessProcessDiagramImpl, and its type string names
  * that class rather than an interface.
  */
 public boolean canExecuteStartProcess(final BPDBusinessProcessDiagramImpl bpd, final BigDecimal userId)
         throws BusinessDelegateException, AlraNoException
     {
         try
         {
             if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                 // The diagram object goes into the argument array as it is; how it is transported
                 // is left to EJBProxyRestHelper.
                 Object paramObjects[] = {bpd, userId};
                 String parameterTypes[] = {"com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl","java.math.BigDecimal"};
                 Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteStartProcess", parameterTypes, paramObjects);
                 return(((Boolean)objVal).booleanValue());
             }
             if (TWEnvironment.isInsideCore() && !forceEjbCall)
             {
                 AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                 // In-core, the same diagram instance reaches the core delegate without any
                 // copying in this class.
                 return d.canExecuteStartProcess(bpd, userId);
             }
             if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
             {
                 Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                         throws Exception
                     {
                         AuthorizationAPIInterface stub = getStub();
                         return Boolean.valueOf(stub.canExecuteStartProcess(bpd, userId));
                     }
                 });
                 return(((Boolean)objValue).booleanValue());
             }
             AuthorizationAPIInterface stub = getStub();
             return stub.canExecuteStartProcess(bpd, userId);
         }
         catch(Exception e)
         {
             throw BusinessDelegateException.asBusinessDelegateException(e);
         }
     }
 
 /**
  * Single user-id check with the standard boolean routing and the same failure handling as the
  * other boolean methods.
  */
 public boolean canSendEvent(final BigDecimal userId) throws BusinessDelegateException, AlraNoException
 {
     try
     {
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
             Object paramObjects[] = {userId};
             String parameterTypes[] = {"java.math.BigDecimal"};
             Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSendEvent", parameterTypes, paramObjects);
             return(((Boolean)objVal).booleanValue());
         }
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
             AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
             return d.canSendEvent(userId);
         }
         // Evaluated only after the tunnelling and core tests have failed.
         if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
             Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				public Object run()
                     throws Exception
                 {
                     AuthorizationAPIInterface stub = getStub();
                     return Boolean.valueOf(stub.canSendEvent(userId));
                 }
             });
             return(((Boolean)objValue).booleanValue());
         }
         AuthorizationAPIInterface stub = getStub();
         return stub.canSendEvent(userId);
     }
     catch(Exception e)
     {
         throw BusinessDelegateException.asBusinessDelegateException(e);
     }
 }
 
 /**
  * The action is again declared as primitive "int" for the tunnelled call, with the policy id
  * second.
  */
 public boolean canExecuteActionByPolicy(final int action, final BigDecimal policyInstanceId)
         throws BusinessDelegateException, AlraNoException
     {
         // The policy instance id is forwarded untouched on each route. As in the other boolean
         // checks, a null tunnelled result fails during unboxing and is converted in the catch.
         try
         {
             if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
                 Object paramObjects[] = {action, policyInstanceId};
                 String parameterTypes[] = {"int","java.math.BigDecimal"};
                 Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteActionByPolicy", parameterTypes, paramObjects);
                 return(((Boolean)objVal).booleanValue());
             }
             if (TWEnvironment.isInsideCore() && !forceEjbCall)
             {
                 AuthorizationAPIDelegate d = Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
                 return d.canExecuteActionByPolicy(action, policyInstanceId);
             }
             if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
             {
                 Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run()
                         throws Exception
                     {
                         AuthorizationAPIInterface stub = getStub();
                         return Boolean.valueOf(stub.canExecuteActionByPolicy(action, policyInstanceId));
                     }
                 });
                 return(((Boolean)objValue).booleanValue());
             }
             AuthorizationAPIInterface stub = getStub();
             // Last route for the policy check: a direct call on the stub returned by getStub.
             return stub.canExecuteActionByPolicy(action, policyInstanceId);
         }
         catch(Exception e)
         {
             throw BusinessDelegateException.asBusinessDelegateException(e);
         }
     }



}
