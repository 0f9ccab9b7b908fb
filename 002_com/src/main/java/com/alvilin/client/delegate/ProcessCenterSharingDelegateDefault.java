/*
 * Forwards process center registration, project subscription and remote REST operations to a
 * server-side ProcessCenterSharing component, picking one route per call in a fixed order. The
 * first route is HTTP tunneling through EJBProxyRestHelper. Next comes an in-process core delegate
 * from the Registry, used when running inside the core and forceEjbCall is false. Otherwise the
 * EJB stub is called, inside WebsphereDelegateHelper when the platform property resolves to
 * WEBSPHERE61 and directly in all other cases. The stub comes from the synchronized getStub, which
 * resolves it from a JNDI scope, a provider URL or a ServiceLocator and caches it alongside the
 * object it was built from. Constructors only fix those sources, so cachedStub and cacheContext
 * are the only state that changes afterwards.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.ibm.bpm.processcenter.client.PCConnectException;
import com.ibm.bpm.processcenter.registration.PCPartialRegistrationException;
import com.ibm.bpm.processcenter.registration.PCRegistrationException;
import com.ibm.bpm.processcenter.registration.PCRegistrationExistsException;
import com.ibm.bpm.processcenter.registration.PCRegistrationNameConflictException;
import com.ibm.bpm.processcenter.registration.PCRegistrationPreconditionException;
import com.ibm.bpm.processcenter.registration.ProcessCenter;
import com.ibm.bpm.processcenter.subscription.ProjectExistsException;
import com.ibm.bpm.processcenter.subscription.ProjectSubscriptionPreconditionException;
import com.ibm.bpm.processcenter.subscription.ProjectSubscriptionUpdateException;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.PCRegistration;
import com.alvilin.client.persistence.ProjectSubscription;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.processcenter.ProcessCenterSharing;
import com.alvilin.server.ejb.processcenter.ProcessCenterSharingHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;

/**
 * Business Delegate Default implementation for directly invoking the Server EJB Session Bean.
 */
public class ProcessCenterSharingDelegateDefault implements ProcessCenterSharingDelegate {

	/**
	 * Only getStub writes log records, at fine level plus entering/exiting pairs; the operation
	 * methods log nothing themselves.
	 */
	private static final Logger logger = Logger.getLogger(ProcessCenterSharingDelegateDefault.class.getName());
	/**
	 * JNDI provider URL; getStub consults it only when jndiScope is null, and it then also serves
	 * as the cache key for the stub it produced.
	 */
	private String providerUrl;
	/**
	 * Explicit locator for getStub; when null, getStub falls back to
	 * ServiceLocator.getDefaultInstance(). Every operation also passes this field, as it stands
	 * and possibly null, to EJBProxyRestHelper.callEJB and to WebsphereDelegateHelper.
	 */
	private ServiceLocator locator;
	/**
	 * When true, the in-core Registry route is skipped even inside the core, so calls reach the
	 * stub instead; tunneling is tested before this flag and is not affected by it. Defaults to
	 * false.
	 */
	private boolean forceEjbCall;
	/**
	 * JNDI name prefix; when non-null it takes precedence over both providerUrl and locator in
	 * getStub.
	 */
	private String jndiScope;
	/**
	 * Holds the exact object the cached stub was created from: the jndiScope string, the
	 * providerUrl string or a ServiceLocator instance. It starts null, so it cannot match a
	 * non-null scope or URL on the first call, and that call performs a lookup.
	 */
	private Object cacheContext;
	/**
	 * Stub from the last successful lookup, reused while cacheContext still matches the current
	 * source. Both fields are written only inside the synchronized getStub, and only after
	 * create() has returned, so a failed lookup leaves them as they were and the next call
	 * retries.
	 */
	private ProcessCenterSharing cachedStub;
    /**
     * Default constructor, uses the default
     * Service Locator for Initial Context Naming.
     */
     public ProcessCenterSharingDelegateDefault() {
         /* for default stub creation */
     }

     /**
      * Provider-URL constructor: getStub builds an InitialContext aimed at this URL, with
      * jndiScope left null and forceEjbCall false.
      */
     public ProcessCenterSharingDelegateDefault(String providerUrl) {
        this.providerUrl=providerUrl;
     }

     /**
      * If jndiScope is non-null it wins over providerUrl in getStub, so the URL passed here is
      * only used when the scope is null.
      */
     public ProcessCenterSharingDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
         this.providerUrl=providerUrl;
         this.jndiScope=jndiScope;
         this.forceEjbCall = forceEjbCall;
    }
     /**
      * Creates a delegate which uses the given
      * Service Locator for Initial Context Naming.
      * @param locator The Delegate Service Locator to use for JNDI Naming.
      */
    public ProcessCenterSharingDelegateDefault(ServiceLocator locator) {
        // The locator is used for the stub lookup and is also handed to the tunneling and subject
        // helpers by every operation method.
        this.locator = locator;
    }
    /**
     * Like the provider-URL constructor, but the flag lets callers bypass the in-core Registry
     * route.
     */
    public ProcessCenterSharingDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl=providerUrl;
        this.forceEjbCall = forceEjbCall;
    }
    /**
     * Like the locator constructor, but the flag lets callers bypass the in-core Registry route.
     */
    public ProcessCenterSharingDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * Retrieves a new stub-reference to the Session Bean if the context has
     * changed between calls, else uses a cached stub if available.
     * @return The Session Bean stub.
     * @throws ServiceLocatorException If an error occurs looking up or creating the Bean.
     */
    protected synchronized ProcessCenterSharing getStub()
        throws ServiceLocatorException
    {
        // The resolution order is fixed: jndiScope, then providerUrl, then a ServiceLocator. Each
        // branch returns, so a single call consults at most one source.
        try {
        	// entering is logged on every call, cache hits included, and the finally block pairs
        	// it with exiting on every path, thrown exceptions included.
        	logger.entering(getClass().getName(), "getStub()");
        	logger.fine("JNDIScope ="+jndiScope);
        	logger.fine("ProviderURL ="+providerUrl);
        	// None of the source fields is reassigned after construction, so an instance always
        	// takes the same branch here and its cache key never flips between kinds.
        	if ((jndiScope != null)) {
        		/* Test whether the context is the same as checked on last call */
        		if (jndiScope == cacheContext) {
        			/* Return the cached stub */
        			return cachedStub;
        		}
        		logger.fine("JNDI Scope Found, value = "+jndiScope);
        		// The no-argument InitialContext takes its environment from JNDI's default
        		// sources, unlike the provider-URL branch, which supplies its own PROVIDER_URL.
        		InitialContext ctx = new InitialContext();
        		logger.fine("Default Initial Context Created");

        		// Example: a scope of "scopeA" gives the lookup name
        		// "scopeA/ejb/ProcessCenterSharing". The slash is added here, so a scope that
        		// already ends in a slash would yield a double slash.
        		String lookupString =  jndiScope+"/"+"ejb/ProcessCenterSharing";
        		logger.fine("JNDI lookupString Value ="+lookupString);
        		/* Perform a narrow on the PortableRemoteObject to perform an assignment from a java.rmi.Remote reference. */
        		ProcessCenterSharingHome home = (ProcessCenterSharingHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), ProcessCenterSharingHome.class);
        		// create() may throw CreateException or RemoteException. cachedStub is assigned
        		// only after it returns, and cacheContext after that, so a failed create leaves
        		// the key unset and the lookup is repeated next time.
        		cachedStub = home.create();
        		// The identity check above works because the key is the very String reference held
        		// in jndiScope, not an equal copy.
        		cacheContext = jndiScope;
        		return cachedStub;
        	} else if (providerUrl != null) {
        		/* Test whether the context is the same as checked on last call */
        		if (providerUrl == cacheContext) {
        			/* Return the cached stub */
        			return cachedStub;
        		}
        		logger.fine("Provider URL Found, value = "+providerUrl);
    			// Only PROVIDER_URL is set, so the initial context factory and any security
    			// settings still come from JNDI's default environment sources.
    			Hashtable<String, String> jndiProps = new Hashtable<String, String>();
    			jndiProps.put(Context.PROVIDER_URL, providerUrl);
    			InitialContext ctx = new InitialContext(jndiProps);
    			logger.fine("Initial Context Created with jndi property Map created.");
    			// Unlike the scoped branch, the name is unprefixed and is resolved within the
    			// naming service at providerUrl.
    			String lookupString =  "ejb/ProcessCenterSharing";
    			logger.fine("JNDI lookupString Value ="+lookupString);
    			/* Perform a narrow on the PortableRemoteObject to perform an assignment from a java.rmi.Remote reference. */
    			ProcessCenterSharingHome home =
    				(ProcessCenterSharingHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), ProcessCenterSharingHome.class);
    			// Here the home's create() is called directly; only the locator branch below
    			// routes the home through proxyEJBHome before creating the bean.
    			cachedStub = home.create();
    			// The providerUrl reference itself becomes the key, so later calls on this
    			// instance return the cached stub without a new InitialContext.
    			cacheContext = providerUrl;
    			return cachedStub;

        	}
            /* Get the service locator to use */
            ServiceLocator locator =
                (this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator);

            /* Test whether the context is the same as checked on last call */
            if (locator == cacheContext) {
                /* Return the cached stub */
                return cachedStub;
            }

            /* Perform a narrow on the PortableRemoteObject to perform an assignment from a java.rmi.Remote reference. */
            ProcessCenterSharingHome home =
                (ProcessCenterSharingHome)PortableRemoteObject.narrow(
                    locator.lookup("ejb/ProcessCenterSharing"),
                    ProcessCenterSharingHome.class);

            /* Proxy the home if required (by the locator) and create a bean */
            cachedStub = locator.proxyEJBHome(home).create();

            /* Save the context for later use */
            cacheContext = locator;

            /* Return the new stub */
            return cachedStub;
        }
        catch (final NamingException exception) {
        	// Each checked failure of lookup or creation is rethrown as a ServiceLocatorException
        	// carrying the cause. A ClassCastException from narrow is unchecked and passes through
        	// unwrapped, after the finally block logs exiting.
        	logger.fine("Naming Exception during service locator lookup, Exception = "+exception.getMessage() );
            throw new ServiceLocatorException(exception);
        }
        catch (final CreateException exception) {
        	// A CreateException from any branch's create() ends up here before either cache field
        	// has been changed for this attempt.
        	logger.fine("Naming Exception during service locator lookup, Exception = "+exception.getMessage() );
            throw new ServiceLocatorException(exception);
        }
        catch (final RemoteException exception) {
        	// RemoteException from a remote home's create() is wrapped the same way, so callers of
        	// getStub see only ServiceLocatorException for checked failures.
        	logger.fine("Naming Exception during service locator lookup, Exception = "+exception.getMessage() );
            throw new ServiceLocatorException(exception);
        }
        finally {
        	// Runs after the return value has been chosen, so cache hits and fresh lookups alike
        	// produce a full entering/exiting log pair.
        	logger.exiting(getClass().getName(), "getStub()");
        }


    }



  
   /* (non-Javadoc)
 * @see com.alvilin.client.delegate.ProcessCenterSharingDelegate#enableRegistration(java.lang.String)
 */
  public void enableRegistration(final String pcname)
    throws BusinessDelegateException, PCRegistrationException,
        AlraNoException
    {
		// The method returns nothing, so any value a route produces is discarded. The routes form
		// a single if/else chain, so exactly one of them runs.
		try {

            // Tunneling is tested first and overrides every other setting, including forceEjbCall.
            // The call is described by the interface class name, the method name and an array of
            // parameter type names that must line up index for index with the argument array.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects ={pcname};
				String[] parameterTypes = {"java.lang.String"};
				// The method name and type names are literals checked only at run time, so
				// renaming or retyping the interface method requires changing these strings as
				// well.
				EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "enableRegistration",
						parameterTypes, paramObjects);

			} else  if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                // The Registry-provided core delegate implements this same interface, so the call
                // and its declared exceptions pass straight through before being wrapped below.
                delegate.enableRegistration(pcname);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The stub is fetched inside the action, so both the lookup in getStub and the
                // bean call run within the helper's call rather than before it.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
                    stub.enableRegistration(pcname);
                    // run must return an Object, and null stands in for the void result; the
                    // helper's return value is ignored here.
                    return null;
	               }
                 });
            }
          else {
			/* Simply access the Bean as unsecured Delegate */
			ProcessCenterSharing stub = getStub();
			// Last route: reached when not tunneling, when outside the core or forced, and when
			// the platform property is not WEBSPHERE61.
			stub.enableRegistration(pcname);
          }
		}
		catch (final Exception exception) {
			// Any exception from any route, including the checked PCRegistrationException declared
			// above, is passed through asBusinessDelegateException. What survives of the original
			// type is decided by that conversion, not here.
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
      /* (non-Javadoc)
 * @see com.alvilin.client.delegate.ProcessCenterSharingDelegate#disableRegistration()
 */
  public void disableRegistration()
    throws BusinessDelegateException, PCRegistrationException,
        AlraNoException
    {
      // Mirrors enableRegistration's routing with no arguments, so exactly one route runs and
      // nothing is returned.
      try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Empty argument and type arrays describe the no-argument signature to the
                // tunneling helper.
                Object[] paramObjects ={};
				String[] parameterTypes ={};
				EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "disableRegistration",
						parameterTypes, paramObjects);
			} else  if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                // The core delegate's own exceptions surface through the catch below exactly as
                // stub exceptions do.
                delegate.disableRegistration();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
                    // getStub inside run means a first call can perform the JNDI lookup within the
                    // helper as well.
                    stub.disableRegistration();
                    return null;
	               }
                 });
            }
          else {
			/* Simply access the Bean as unsecured Delegate */
			ProcessCenterSharing stub = getStub();
			stub.disableRegistration();
          }
		}
		catch (final Exception exception) {
			// Checked registration exceptions from the bean end up wrapped by the same conversion
			// as lookup failures from getStub.
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
      /* (non-Javadoc)
 * @see com.alvilin.client.delegate.ProcessCenterSharingDelegate#isRegistrationEnabled()
 */
  public boolean isRegistrationEnabled()
    throws BusinessDelegateException, PCRegistrationException,
        AlraNoException
    {
		// Returns the first route's answer. Each tested branch returns, so the later if statements
		// are reached only after the earlier conditions have failed.
		try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={};
				String[] parameterTypes ={};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "isRegistrationEnabled",
						parameterTypes, paramObjects);
				// The tunneled result is cast to Boolean and auto-unboxed. A null result would
				// throw NullPointerException here, and the catch below would wrap it like any
				// other failure.
				return (Boolean)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.isRegistrationEnabled();
            }
            // This is not an else-if, but both earlier branches return, so reaching it already
            // means neither applied.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   // The primitive boolean from the stub is boxed to fit run's Object return type.
				   return stub.isRegistrationEnabled();
	               }
                 });
                 // Unboxes the helper's result back to boolean; a wrong type or a null would
                 // throw, and the catch below would wrap the failure.
                 return ((Boolean)objValue).booleanValue();
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		// Direct stub call used when the platform property is not WEBSPHERE61; its primitive
		// result needs no cast.
		return stub.isRegistrationEnabled();

		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
      /* (non-Javadoc)
 * @see com.alvilin.client.delegate.ProcessCenterSharingDelegate#getProcessCenterName()
 */
  public String getProcessCenterName()
    throws BusinessDelegateException, PCRegistrationException,
        AlraNoException
    {
       	// Same routing as the other getters; the String returned by whichever route runs is passed
       	// back unchanged.
       	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={};
				String[] parameterTypes ={};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "getProcessCenterName",
						parameterTypes, paramObjects);
				// A (String) cast lets a null result through, so a null name from the tunneled
				// side reaches the caller as null rather than failing.
				return (String)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.getProcessCenterName();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's Object result is cast straight to String and returned, with no
                // unboxing step.
                return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.getProcessCenterName();
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.getProcessCenterName();
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
    /* (non-Javadoc)
 * @see com.alvilin.client.delegate.ProcessCenterSharingDelegate#getProcessCenterVersion()
 */
  public String getProcessCenterVersion()
    throws BusinessDelegateException, PCRegistrationException,
        AlraNoException
    {
    	// Identical in shape to getProcessCenterName; only the method name literal and the invoked
    	// method differ.
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={};
				String[] parameterTypes ={};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "getProcessCenterVersion",
						parameterTypes, paramObjects);
				// A non-String tunneled result would throw ClassCastException here, which the
				// catch below wraps.
				return (String)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                // Inside the core, the version comes from the Registry delegate, with no stub
                // lookup at all.
                return delegate.getProcessCenterVersion();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.getProcessCenterVersion();
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		// Fallback stub call; a ServiceLocatorException from getStub is wrapped by the catch just
		// like a remote failure.
		return stub.getProcessCenterVersion();
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
    /* (non-Javadoc)
 * @see com.alvilin.client.delegate.ProcessCenterSharingDelegate#createRegistration(java.lang.String)
 */
  public PCRegistration createRegistration(final String url)
    throws BusinessDelegateException, PCConnectException,
        PCRegistrationExistsException, PCRegistrationPreconditionException,
        PCRegistrationNameConflictException, PCPartialRegistrationException,
        PCRegistrationException, AlraNoException
    {
    	// The registration-specific checked exceptions declared above can be thrown by any route,
    	// but every one of them leaves this method through the wrapping catch.
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={url};
				// A single "java.lang.String" type name selects this overload over the two-URL
				// createRegistration on the tunneled side.
				String[] parameterTypes ={"java.lang.String"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "createRegistration",
						parameterTypes, paramObjects);
				// The tunneled result is cast to PCRegistration, so the helper must return that
				// type or null.
				return (PCRegistration)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.createRegistration(url);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (PCRegistration)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.createRegistration(url);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.createRegistration(url);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
    /* (non-Javadoc)
 * @see com.alvilin.client.delegate.ProcessCenterSharingDelegate#createRegistration(java.lang.String, java.lang.String)
 */
  public PCRegistration createRegistration(final String localUrl, final String remoteUrl)
    throws BusinessDelegateException, PCConnectException,
        PCRegistrationExistsException, PCRegistrationPreconditionException,
        PCRegistrationNameConflictException, PCPartialRegistrationException,
        PCRegistrationException, AlraNoException
    {
    	// Two-URL variant; apart from the second argument its routing and result handling match
    	// the single-URL overload.
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={localUrl, remoteUrl};
				// Two String type names tell this overload apart from the single-URL
				// createRegistration; swapping localUrl and remoteUrl in the argument array would
				// go unnoticed, since both are Strings.
				String[] parameterTypes ={"java.lang.String", "java.lang.String"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "createRegistration",
						parameterTypes, paramObjects);
				return (PCRegistration)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.createRegistration(localUrl, remoteUrl);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (PCRegistration)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.createRegistration(localUrl, remoteUrl);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.createRegistration(localUrl, remoteUrl);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Revokes the registration identified by regId. The method is void, so only exceptions report a
   * failure, and those are wrapped below.
   */
  public void revokeRegistration(final ID<POType.PCRegistration> regId)
    throws BusinessDelegateException, PCPartialRegistrationException,
        PCRegistrationException, AlraNoException
    {
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects ={regId};
				// Generic type arguments are erased, so the raw ID class name describes any
				// ID<...> parameter.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "revokeRegistration",
						parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                delegate.revokeRegistration(regId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
                    stub.revokeRegistration(regId);
                    return null;
	               }
                 });
            }
          else {
			/* Simply access the Bean as unsecured Delegate */
			ProcessCenterSharing stub = getStub();
			stub.revokeRegistration(regId);
          }
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Returns whatever list the chosen route produces; nothing here copies or checks it.
   */
  public List<PCRegistration> listAllRegistrations()   throws BusinessDelegateException, PCRegistrationException,
        AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={};
				String[] parameterTypes ={};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "listAllRegistrations",
						parameterTypes, paramObjects);
				// Unchecked cast: the element type is not verified here, so an element of the
				// wrong type would fail only when it is read as a PCRegistration.
				return (List<PCRegistration>)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.listAllRegistrations();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Same unchecked cast on the helper's result, with the same late failure if the
                // elements are of another type.
                return (List<PCRegistration>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.listAllRegistrations();
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.listAllRegistrations();
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Builds a registration entry from a ProcessCenter description; of the checked exceptions, only
   * BusinessDelegateException and AlraNoException are declared.
   */
  public PCRegistration makeRegistrationEntry(final ProcessCenter remotePC)  throws BusinessDelegateException, AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={remotePC};
				// The ProcessCenter parameter is named by its fully qualified class name, which
				// must match the interface method's parameter type exactly.
				String[] parameterTypes ={"com.ibm.bpm.processcenter.registration.ProcessCenter"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "makeRegistrationEntry",
						parameterTypes, paramObjects);
				return (PCRegistration)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.makeRegistrationEntry(remotePC);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (PCRegistration)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.makeRegistrationEntry(remotePC);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.makeRegistrationEntry(remotePC);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Takes the id of the entry to update plus the new ProcessCenter data, in that order, on every
   * route.
   */
  public PCRegistration updateRegistrationEntry(final ID<POType.PCRegistration> regId, final ProcessCenter remotePC)  throws BusinessDelegateException, AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={regId, remotePC};
				// Type names follow the argument order, ID first and then ProcessCenter.
				String[] parameterTypes ={"com.alvilin.client.persistence.common.ID", "com.ibm.bpm.processcenter.registration.ProcessCenter"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "updateRegistrationEntry",
						parameterTypes, paramObjects);
				return (PCRegistration)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.updateRegistrationEntry(regId, remotePC);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (PCRegistration)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.updateRegistrationEntry(regId, remotePC);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.updateRegistrationEntry(regId, remotePC);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Looks the entry up by ProcessCenter rather than by id, and returns the PCRegistration produced
   * by the route.
   */
  public PCRegistration removeRegistrationEntry(final ProcessCenter remotePC)  throws BusinessDelegateException, AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={remotePC};
				String[] parameterTypes ={"com.ibm.bpm.processcenter.registration.ProcessCenter"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "removeRegistrationEntry",
						parameterTypes, paramObjects);
				return (PCRegistration)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.removeRegistrationEntry(remotePC);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (PCRegistration)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.removeRegistrationEntry(remotePC);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.removeRegistrationEntry(remotePC);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Void setter; the flag travels as a primitive on the core and stub routes and boxed on the
   * tunneled route.
   */
  public void setRegistrationIsActiveFlag(final ID<POType.PCRegistration> regId, final boolean active)  throws BusinessDelegateException, AlraNoException
    {
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// active is auto-boxed to Boolean in the Object array, while its type name is the
				// primitive "boolean", which matches the interface parameter rather than the
				// wrapper class.
				Object[] paramObjects ={regId, active};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID","boolean"};
				EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "setRegistrationIsActiveFlag",
						parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                delegate.setRegistrationIsActiveFlag(regId,active);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
                    stub.setRegistrationIsActiveFlag(regId, active);
                    return null;
	               }
                 });
            }
          else {
			/* Simply access the Bean as unsecured Delegate */
			ProcessCenterSharing stub = getStub();
			stub.setRegistrationIsActiveFlag(regId,active);
          }
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Filters registrations by the active flag; the list is cast unchecked on the tunneled and
   * subject routes.
   */
  public List<PCRegistration> listRegistrationsByActiveFlag(final boolean active)  throws BusinessDelegateException, AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects ={active};
				// "boolean" names the primitive parameter, so the boxed value in the array is
				// matched against the primitive signature.
				String[] parameterTypes = {"boolean"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "listRegistrationsByActiveFlag",
                        parameterTypes, paramObjects);
				return (List<PCRegistration>)objVal;
			}
            else  if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.listRegistrationsByActiveFlag(active);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<PCRegistration>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.listRegistrationsByActiveFlag(active);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.listRegistrationsByActiveFlag(active);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Looks registrations up by process center name; the name is passed as is, and null is not
   * handled here.
   */
  public List<PCRegistration> listRegistrationsByPcName(final String pcname)   throws BusinessDelegateException, AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects ={pcname};
				String[] parameterTypes = {"java.lang.String"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "listRegistrationsByPcName",
						parameterTypes, paramObjects);
				return (List<PCRegistration>)objVal;
			}
            else  if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.listRegistrationsByPcName(pcname);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<PCRegistration>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.listRegistrationsByPcName(pcname);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.listRegistrationsByPcName(pcname);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Same shape as listRegistrationsByPcName, but the String is matched as a process center id by
   * the invoked method.
   */
  public List<PCRegistration> listRegistrationsByPcId(final String pcId)   throws BusinessDelegateException, AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects ={pcId};
				String[] parameterTypes = {"java.lang.String"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "listRegistrationsByPcId",
						parameterTypes, paramObjects);
				return (List<PCRegistration>)objVal;
			}
            else  if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.listRegistrationsByPcId(pcId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<PCRegistration>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.listRegistrationsByPcId(pcId);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.listRegistrationsByPcId(pcId);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * The subscription's checked exceptions, like every other failure, reach the caller only in the
   * form produced by asBusinessDelegateException.
   */
  public ProjectSubscription subscribeProject(final ID<POType.Project> projectId, final ID<POType.PCRegistration> regId)  throws BusinessDelegateException, PCConnectException, ProjectSubscriptionPreconditionException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={projectId, regId};
				// Both parameters are IDs of different POType kinds, yet after erasure their type
				// names are identical. The argument order must follow the interface, project id
				// first and then registration id.
				String[] parameterTypes ={"com.alvilin.client.persistence.common.ID","com.alvilin.client.persistence.common.ID"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "subscribeProject",
						parameterTypes, paramObjects);
				return (ProjectSubscription)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.subscribeProject(projectId, regId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (ProjectSubscription)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.subscribeProject(projectId, regId);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.subscribeProject(projectId, regId);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * One of three checkForRemoteUpdates overloads; this one takes only a project id and returns
   * nothing.
   */
  public void checkForRemoteUpdates(final ID<POType.Project> projectId)  throws BusinessDelegateException, PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException
    {
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects ={projectId};
				// A single ID type name selects this overload on the tunneled side.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "checkForRemoteUpdates",
						parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                delegate.checkForRemoteUpdates(projectId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
                    stub.checkForRemoteUpdates(projectId);
                    return null;
	               }
                 });
            }
          else {
			/* Simply access the Bean as unsecured Delegate */
			ProcessCenterSharing stub = getStub();
			stub.checkForRemoteUpdates(projectId);
          }
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * No-argument overload; it covers no particular project, and the invoked method decides the
   * scope.
   */
  public void checkForRemoteUpdates()  throws BusinessDelegateException, PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException
    {
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={};
				// An empty type array selects the no-argument overload among the three methods
				// sharing this name.
				String[] parameterTypes ={};
				EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "checkForRemoteUpdates",
						parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                delegate.checkForRemoteUpdates();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
                    stub.checkForRemoteUpdates();
                    return null;
	               }
                 });
            }
          else {
			/* Simply access the Bean as unsecured Delegate */
			ProcessCenterSharing stub = getStub();
			stub.checkForRemoteUpdates();
          }
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * The only checkForRemoteUpdates overload with a result: a list of Snapshot, cast unchecked on
   * the tunneled and subject routes.
   */
  public List<Snapshot> checkForRemoteUpdates(final ID<POType.Project> projectId, final boolean isCheckForUpdate, final boolean fetchLogs, final boolean isBackgroundProcess)  throws BusinessDelegateException, PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException
    {
    	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={projectId, isCheckForUpdate, fetchLogs, isBackgroundProcess};
				// An ID followed by three primitive booleans; the booleans are boxed in the
				// argument array, and their order must match the interface.
				String[] parameterTypes ={"com.alvilin.client.persistence.common.ID","boolean", "boolean", "boolean"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "checkForRemoteUpdates",
						parameterTypes, paramObjects);
				return (List<Snapshot>)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.checkForRemoteUpdates(projectId, isCheckForUpdate, fetchLogs, isBackgroundProcess);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<Snapshot>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.checkForRemoteUpdates(projectId, isCheckForUpdate, fetchLogs, isBackgroundProcess);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.checkForRemoteUpdates(projectId, isCheckForUpdate, fetchLogs, isBackgroundProcess);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Boolean query; a null from the tunneled or subject route would fail at unboxing, and the catch
   * below would wrap it.
   */
  public boolean isProjectBySubscription(final ID<POType.Project> projectId)  throws BusinessDelegateException, AlraNoException
    {
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={projectId};
				String[] parameterTypes ={"com.alvilin.client.persistence.common.ID"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "isProjectBySubscription",
						parameterTypes, paramObjects);
				// Cast and auto-unboxed from the tunneled Object result.
				return (Boolean)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.isProjectBySubscription(projectId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.isProjectBySubscription(projectId);
	               }
                 });
                 return ((Boolean)objValue).booleanValue();
              }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.isProjectBySubscription(projectId);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Same routing and unboxing pattern as isProjectBySubscription, but it invokes
   * isProjectSubscribed.
   */
  public boolean isProjectSubscribed(final ID<POType.Project> projectId)  throws BusinessDelegateException, AlraNoException
    {
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={projectId};
				String[] parameterTypes ={"com.alvilin.client.persistence.common.ID"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "isProjectSubscribed",
						parameterTypes, paramObjects);
				return (Boolean)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.isProjectSubscribed(projectId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.isProjectSubscribed(projectId);
	               }
                 });
                 return ((Boolean)objValue).booleanValue();
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.isProjectSubscribed(projectId);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * The method name is matched by name on the tunneled route, so the literal below must keep
   * exactly the spelling declared in the interface.
   */
  public boolean validateSubscriptionForLocalTookit(final ID<POType.Project> projectId, final ID<POType.PCRegistration> regId)  throws BusinessDelegateException, ProjectExistsException, AlraNoException
    {
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={projectId, regId};
				String[] parameterTypes ={"com.alvilin.client.persistence.common.ID","com.alvilin.client.persistence.common.ID"};
				// The two erased ID type names are identical, so the argument order, project id
				// then registration id, alone fixes which is which.
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "validateSubscriptionForLocalTookit",
						parameterTypes, paramObjects);
				return (Boolean)objVal;
			}
            else  if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.validateSubscriptionForLocalTookit(projectId, regId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.validateSubscriptionForLocalTookit(projectId, regId);
	               }
                 });
                 // Unboxes the helper's result back to a primitive boolean before returning.
                 return ((Boolean)objValue).booleanValue();
              }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.validateSubscriptionForLocalTookit(projectId, regId);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
  /**
   * Lists the subscriptions without filtering; the list is returned exactly as the route produced
   * it.
   */
  public List<ProjectSubscription> listAllProjectsBySubscription()  throws BusinessDelegateException, AlraNoException
    {
  		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={};
				String[] parameterTypes ={};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "listAllProjectsBySubscription",
						parameterTypes, paramObjects);
				return (List<ProjectSubscription>)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.listAllProjectsBySubscription();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<ProjectSubscription>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.listAllProjectsBySubscription();
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.listAllProjectsBySubscription();
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

    }
 /**
  * Forwards a REST call described by an HTTP method name, a Wink client Resource and a request
  * body, and returns the Wink ClientResponse.
  */
 public ClientResponse remoteRestCall(final String method, final Resource resource, final Object data)  throws BusinessDelegateException, AlraNoException
 {
	 try {

         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
             Object[] paramObjects ={method, resource, data};
				// data is declared as java.lang.Object, so the declared type name, not the body's
				// runtime class, identifies the parameter.
				String[] parameterTypes ={"java.lang.String","org.apache.wink.client.Resource", "java.lang.Object"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "remoteRestCall",
						parameterTypes, paramObjects);
				// The tunneled result is cast to ClientResponse, so the helper must return that
				// type or null.
				return (ClientResponse)objVal;
			}
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            /* Use Single-Cluster EJB */
             ProcessCenterSharingDelegate delegate =
                 Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
             return delegate.remoteRestCall(method, resource, data);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
             return (ClientResponse)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
             public Object run() throws Exception {
                 ProcessCenterSharing stub = getStub();
				   return stub.remoteRestCall(method, resource, data);
	               }
              });
          }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.remoteRestCall(method, resource, data);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}
 }
 /**
  * Returns a map for the given remote process center URL, as produced by the chosen route.
  */
 public Map<String, String> getRemoteContextRoots(final String remotePCUrl)  throws BusinessDelegateException, AlraNoException
 {
	 try {

         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
             Object[] paramObjects ={remotePCUrl};
				String[] parameterTypes ={"java.lang.String"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "getRemoteContextRoots",
						parameterTypes, paramObjects);
				// Unchecked cast: neither keys nor values are checked as Strings here.
				return (Map<String,String>)objVal;
			}
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
           /* Use Single-Cluster EJB */
             ProcessCenterSharingDelegate delegate =
                 Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
             return delegate.getRemoteContextRoots(remotePCUrl);
         }
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
             return (Map<String,String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
             public Object run() throws Exception {
                 ProcessCenterSharing stub = getStub();
				   return stub.getRemoteContextRoots(remotePCUrl);
	               }
              });
          }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		return stub.getRemoteContextRoots(remotePCUrl);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}
 }
 /**
  * Resolves an endpoint URL from a remote process center URL, two scenario strings and a web
  * application name.
  */
 public String getRemoteEndpointUrl(final String remotePCUrl, final String specificScenario, final String defaultScenario, final String webAppName)  throws BusinessDelegateException, AlraNoException
 {
       	try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects ={remotePCUrl, specificScenario, defaultScenario, webAppName};
				// All four parameters are Strings, so the type array cannot tell them apart and
				// only their position carries the meaning.
				String[] parameterTypes ={"java.lang.String","java.lang.String", "java.lang.String", "java.lang.String"};
				Object objVal =  EJBProxyRestHelper.callEJB(locator, ProcessCenterSharingDelegate.class.getName(), "getRemoteEndpointUrl",
						parameterTypes, paramObjects);
				return (String)objVal;
			}
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               /* Use Single-Cluster EJB */
                ProcessCenterSharingDelegate delegate =
                    Registry.getInstance().getEjbCore("ProcessCenterSharingCore", ProcessCenterSharingDelegate.class);
                return delegate.getRemoteEndpointUrl(remotePCUrl, specificScenario, defaultScenario, webAppName);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    ProcessCenterSharing stub = getStub();
				   return stub.getRemoteEndpointUrl(remotePCUrl, specificScenario, defaultScenario, webAppName);
	               }
                 });
             }

		/* Simply access the Bean as unsecured Delegate */
		ProcessCenterSharing stub = getStub();
		// Fallback stub call with the same argument order as every other route.
		return stub.getRemoteEndpointUrl(remotePCUrl, specificScenario, defaultScenario, webAppName);
		}
		catch (final Exception exception) {
			throw BusinessDelegateException.asBusinessDelegateException(exception);
		}

 }
 
}
