/*
 * Forwards two calls, getState and executePlayback, to a PALServices backend by one of three
 * routes checked in order: an HTTP tunnel through EJBProxyRestHelper, an in-process core bean from
 * the Registry when running inside the core and not forced to use EJB, or a remote EJB stub. The
 * stub comes from getStub, which picks its source by precedence (JNDI scope, then provider URL,
 * then service locator) and caches it together with the source it came from. When the platform is
 * WEBSPHERE61, the stub is fetched and called inside a privileged action run by
 * WebsphereDelegateHelper. Every failure reaches the caller as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.ibm.bpm.pal.util.WrappedState;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.palservices.PALServices;
import com.alvilin.server.ejb.palservices.PALServicesHome;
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

/**
 * Delegate pattern default implementation for interface: com.alvilin.server.ejb.palservices.PALServices
 * 
 * @see PALServicesDelegate
 */

public class PALServicesDelegateDefault implements PALServicesDelegate {

	private static final Logger logger = Logger.getLogger(PALServicesDelegateDefault.class.getName());

	private String providerUrl;
	private ServiceLocator locator;
	/**
	 * When true, the in-core Registry route is skipped, so calls go to the EJB even inside the
	 * core; it stays false for constructors that don't take it.
	 */
	private boolean forceEjbCall;
	private String jndiScope;
	/**
	 * Holds the exact object (scope string, URL string or locator) that cachedStub was built from;
	 * getStub compares it by reference, not equals, so a hit needs that same instance.
	 */
	private Object cacheContext;
	/**
	 * Remote stub reused while cacheContext still matches the current source; null until the first
	 * successful getStub.
	 */
	private PALServices cachedStub;

	public PALServicesDelegateDefault() {
	}

	public PALServicesDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

    /**
     * If both providerUrl and jndiScope are non-null, getStub uses the scope and ignores the URL.
     */
    public PALServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

	public PALServicesDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

    public PALServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public PALServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

	/**
	 * Retrieves the ejb stub.
	 *
	 * @return the ejb stub
	 * @throws com.alvilin.client.delegate.common.ServiceLocatorException if there is a problem retrieving the stub
	 */
	protected synchronized PALServices getStub() throws ServiceLocatorException {
		// The method is synchronized so that the check of cacheContext and the writes to
		// cachedStub and cacheContext happen as one step; without it, two threads could pair a
		// stub with the wrong source.
		try {
			logger.entering(getClass().getName(), "getStub()");

			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);

			if (jndiScope != null) {

				// This is a cache hit only when this same scope string built the last stub; the
				// first call finds cacheContext null and falls through to the lookup.
				if (jndiScope == cacheContext)
					return cachedStub;

				logger.fine("JNDI Scope Found, value = " + jndiScope);

				InitialContext ctx = new InitialContext();

				logger.fine("Default Initial Context Created");

				// The scope is a prefix: scope "cell/node1" gives the lookup name
				// "cell/node1/ejb/PALServices", resolved in the default InitialContext.
				String lookupString = jndiScope + "/" + "ejb/PALServices";

				logger.fine("JNDI lookupString Value =" + lookupString);

				// narrow casts the looked-up home in a way that works for RMI-IIOP references, and
				// create() makes the remote stub; if lookup or create throws, cachedStub is not
				// reassigned.
				cachedStub = ((PALServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
						PALServicesHome.class)).create();

				// This is set only after create() succeeds, so a failed lookup is retried on the
				// next call.
				cacheContext = jndiScope;

				return cachedStub;
			} else if (providerUrl != null) {
				if (providerUrl == cacheContext)
					return cachedStub;

				logger.fine("Provider URL Found, value = " + providerUrl);

				// Only PROVIDER_URL is put here; any other JNDI settings come from the usual
				// InitialContext sources, and the name is looked up without a scope prefix.
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);

				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =" + "ejb/PALServices");

				cachedStub = ((PALServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/PALServices"),
						PALServicesHome.class)).create();

				cacheContext = providerUrl;

				return cachedStub;
			} else {
                // With neither scope nor URL set, this falls back to the default locator when none
                // was given; the local variable shadows the field.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;

				// If the default accessor returns a different instance on a later call, this check
				// misses and a new stub is looked up.
				if (locator == cacheContext)
					return cachedStub;

                // The home is passed through locator.proxyEJBHome before create(), unlike the
                // scope and URL branches, which call create() on the narrowed home directly.
                cachedStub = locator.proxyEJBHome((PALServicesHome) PortableRemoteObject.narrow(
						locator.lookup("ejb/PALServices"), PALServicesHome.class)).create();

				cacheContext = locator;

				return cachedStub;

			}

		} catch (NamingException e) {
			// All three catch blocks wrap the cause in ServiceLocatorException; the finally block
			// logs the exit on both return and throw.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);

		} catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);

		} catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);

		} finally {
			logger.exiting(getClass().getName(), "getStub()");
		}
	}

	/**
	 * Call for delegate method :
	 * {@link com.alvilin.server.ejb.palservices.PALServices#getState(VersioningContext)}
	 */
	public WrappedState getState(final VersioningContext context) throws BusinessDelegateException, AlraNoException {

		try {

            // Tunneling is checked first and, when it is on, returns the REST result cast to
            // WrappedState without touching getStub or the Registry.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = { context};
                // Type names are matched by position with paramObjects and must name the delegate
                // interface's parameter types exactly.
                String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALServicesDelegate", "getState", parameterTypes, paramObjects);
                return (WrappedState)objVal;
            }

			// Inside the core and not forced, the call goes straight to the Registry's
			// "PALServicesCore" bean, typed as the delegate interface, so no remote stub is made.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("PALServicesCore",
						PALServicesDelegate.class).getState(context);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {

					// getStub runs inside the action, so stub creation as well as the call happen
					// in the context WebsphereDelegateHelper sets up.
					return (WrappedState) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
							new PrivilegedExceptionAction() {
								public Object run() throws Exception {
									PALServices stub = getStub();
									return stub.getState(context);
								}
							});
				} else {
					PALServices stub = getStub();
					return stub.getState(context);
				}
			}
		} catch (Exception e) {
			// Any exception from the three routes, including ServiceLocatorException from getStub,
			// is passed to asBusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);

		}
	}

	/**
	 * Call for delegate method :
	 * {@link com.alvilin.server.ejb.palservices.PALServices#executePlayback(VersioningContext)}
	 */
	public void executePlayback(final VersioningContext context) throws BusinessDelegateException, AlraNoException {

		try {


            // Unlike getState, the tunnel branch here is joined by else-if, so after the REST call
            // the other routes are skipped; the call's return value is discarded.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = { context};
                String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.PALServicesDelegate", "executePlayback", parameterTypes, paramObjects);
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("PALServicesCore", PALServicesDelegate.class)
						.executePlayback(context);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {

					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							PALServices stub = getStub();
							stub.executePlayback(context);
							// PrivilegedExceptionAction must return an Object, so this void call
							// returns null, which the caller ignores.
							return null;
						}
					});
				} else {
					PALServices stub = getStub();
					stub.executePlayback(context);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);

		}
	}

}
