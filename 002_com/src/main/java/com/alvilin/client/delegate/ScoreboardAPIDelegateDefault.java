/*
 * Routes scoreboard requests to the server by one of three paths, checked in order on every call:
 * HTTP tunneling through EJBProxyRestHelper, a direct call to the in-process ScoreboardAPICore
 * registered in Registry, or a remote EJB stub. On WebSphere 6.1 the remote call runs under the
 * current subject. getStub builds that stub from the first non-null of jndiScope, providerUrl and
 * locator. It caches one stub together with the object it was built from and reuses it while that
 * object is identical. Constructors only set fields, so the chosen constructor fixes the lookup
 * route and whether in-core calls are bypassed.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.server.ejb.api.ScoreboardAPIHome;
import com.alvilin.server.ejb.api.ScoreboardAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ScoreboardAPIDelegateDefault implements ScoreboardAPIDelegate {

	private static final Logger logger = Logger.getLogger(ScoreboardAPIDelegateDefault.class.getName());

	/**
	 * When set and jndiScope is null, getStub builds an InitialContext whose
	 * java.naming.provider.url is this value and looks up ejb/ScoreboardAPI there.
	 */
	private String providerUrl;

	/**
	 * getStub uses this only when jndiScope and providerUrl are both null, and falls back to the
	 * default ServiceLocator if it is null. It is also passed unchanged, even when null, to the
	 * tunneling helper and the WebSphere subject helper.
	 */
	private ServiceLocator locator;

	/**
	 * When true, calls skip the in-process core even inside the core and go to the EJB stub. It
	 * stays false with the no-argument, URL-only and locator-only constructors.
	 */
	private boolean forceEjbCall;

	/**
	 * Takes precedence over providerUrl and locator in getStub and is prefixed onto the bean name,
	 * so scope "x" gives the lookup name "x/ejb/ScoreboardAPI".
	 */
	private String jndiScope;

	/**
	 * Holds the scope string, URL string or locator that cachedStub was built from. getStub
	 * compares it by reference identity with the current source to decide reuse.
	 */
	private Object cacheContext;

	/**
	 * Starts null and is replaced only by a successful create(), just before cacheContext is
	 * updated. A failed create therefore leaves the previous stub and context pair intact.
	 */
	private ScoreboardAPIInterface cachedStub;

	/**
	 * Default Initialization Used To Instantiation the delegate using the
	 * default service locator.
	 */
	public ScoreboardAPIDelegateDefault() {

	}

	public ScoreboardAPIDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;

	}

	public ScoreboardAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Initilization with a custom Service Locator
	 * 
	 * @param locator
	 *            custom Service locator
	 */
	public ScoreboardAPIDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	public ScoreboardAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Initilization with a custom Service Locator
	 * 
	 * @param locator
	 *            custom Service locator
	 */
	public ScoreboardAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Synchronized so that two callers cannot interleave the cache check with the stub and context
	 * update.
	 */
	protected synchronized ScoreboardAPIInterface getStub() throws ServiceLocatorException {
		try {
			logger.entering(this.getClass().getName(), "getStub()");

			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);

			// Lookup through the JNDI scope
			if (jndiScope != null) {
				// Cache Found, Reuse it.
				if (jndiScope == cacheContext) {
					// This is a reference comparison. Because jndiScope is never reassigned after
					// construction, each call after the first successful lookup returns here
					// without touching JNDI.
					return cachedStub;
				}
				// Cache Not Found, create a new stub.
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				String lookupString = jndiScope + "/" + "ejb/ScoreboardAPI";
				logger.fine("JNDI lookupString Value =" + lookupString);

				// PortableRemoteObject.narrow converts the looked-up remote reference to the home
				// type before the cast on the next line.
				Object lookupObject = PortableRemoteObject.narrow(ctx.lookup(lookupString), ScoreboardAPIHome.class);
				ScoreboardAPIHome home = (ScoreboardAPIHome) lookupObject;

				// Any CreateException or RemoteException thrown here is wrapped as a
				// ServiceLocatorException by the catch blocks below.
				cachedStub = home.create();

				// Update JNDI Scope Cache
				cacheContext = jndiScope;

				return cachedStub;
			}
			// Lookup through the provider URL
			if (providerUrl != null) {
				// Cache Found, Reuse it.
				if (providerUrl == cacheContext) {
					return cachedStub;
				}
				// Cache Not Found, create a new stub.
				logger.fine("Provider URL Found, value = " + providerUrl);
				Hashtable jndiProps = new Hashtable();
				// Only the provider URL is set here. Other JNDI settings, such as the initial
				// context factory, still come from the environment defaults that InitialContext
				// merges in.
				jndiProps.put("java.naming.provider.url", providerUrl);

				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				// There is no scope prefix in this branch, so the name is resolved on the server
				// named by providerUrl.
				String lookupString = "ejb/ScoreboardAPI";
				logger.fine("JNDI lookupString Value =" + lookupString);

				Object lookupObject = PortableRemoteObject.narrow(ctx.lookup(lookupString), ScoreboardAPIHome.class);
				ScoreboardAPIHome home = (ScoreboardAPIHome) lookupObject;

				cachedStub = home.create();

				// update provider url cache
				cacheContext = providerUrl;
				return cachedStub;

			}

			// Reached only when jndiScope and providerUrl are both null. With no custom locator,
			// the cache hit on the next line needs getDefaultInstance to return the same object as
			// on the earlier call.
			ServiceLocator loc = (this.locator != null ? this.locator : ServiceLocator.getDefaultInstance());
			if (loc == cacheContext) {
				return cachedStub;
			}

			Object lookupObject = PortableRemoteObject.narrow(loc.lookup("ejb/ScoreboardAPI"), ScoreboardAPIHome.class);
			// Only this branch passes the home through the locator's proxyEJBHome before calling
			// create().
			lookupObject = loc.proxyEJBHome((ScoreboardAPIHome) lookupObject);
			ScoreboardAPIHome home = (ScoreboardAPIHome) lookupObject;

			cachedStub = home.create();
			// update locator cache
			cacheContext = loc;
			return cachedStub;

		} catch (NamingException e) {
			// Lookup and creation failures are logged at fine level and rethrown as
			// ServiceLocatorException, which the public methods convert through
			// asBusinessDelegateException.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			// Runs on every exit, including the cache-hit returns, so the entering and exiting log
			// records stay paired.
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	/**
	 * @see com.alvilin.client.delegate.ScoreboardAPIDelegate#getScoreboardFavorites()
	 */
	public Collection<Favorite> getScoreboardFavorites() throws BusinessDelegateException, AlraNoException {

		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// Default Response Value
				Object objVal = null;
				// The arrays are empty because this method takes no arguments. In every method,
				// the type-name array must line up index by index with the value array.
				Object[] paramObjects = new Object[] {};
				String[] parameterTypes = new String[] {};
				// The target is named by interface and method name strings, so renaming the
				// delegate interface or method means updating these literals.
				objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ScoreboardAPIDelegate", "getScoreboardFavorites", parameterTypes, paramObjects);
				return (Collection) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					// Inside the core, the registered ScoreboardAPICore implementation is called
					// directly, with no JNDI lookup or stub.
					return Registry.getInstance().getEjbCore("ScoreboardAPICore", ScoreboardAPIDelegate.class).getScoreboardFavorites();
				} else {
					// The platform is read from a property on each call rather than once per
					// delegate.
					if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
						// getStub is called inside run(), so both the lookup and the remote call
						// happen under the current subject's context.
						return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							// This method is run with the permissions of the current context user
							public Object run() throws Exception {
								ScoreboardAPIInterface stub = getStub();
								return stub.getScoreboardFavorites();
							}
						});
					} else {
						ScoreboardAPIInterface stub = getStub();
						return stub.getScoreboardFavorites();
					}

				}
			}
		} catch (Exception e) {
			// Every failure on every path is converted here in one place, including a
			// ServiceLocatorException from getStub and a ClassCastException from an unexpected
			// tunneled result.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	/**
	 * @see com.alvilin.client.delegate.ScoreboardAPIDelegate#getScoreboardByFavoriteId(ID)
	 */
	public Scoreboard getScoreboardByFavoriteId(final ID<POType.Favorite> id) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// Default Response Value
				Object objVal = null;
				Object[] paramObjects = new Object[] { id };
				// The raw ID class name is sent as the type; the generic parameter is not part of
				// it.
				String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
				objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ScoreboardAPIDelegate", "getScoreboardByFavoriteId", parameterTypes, paramObjects);
				return (Scoreboard) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry.getInstance().getEjbCore("ScoreboardAPICore", ScoreboardAPIDelegate.class).getScoreboardByFavoriteId(id);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
						return (Scoreboard) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							// This method is run with the permissions of the current context user
							public Object run() throws Exception {
								ScoreboardAPIInterface stub = getStub();
								// id is declared final so that this anonymous action can capture
								// it.
								return stub.getScoreboardByFavoriteId(id);
							}
						});
					} else {
						ScoreboardAPIInterface stub = getStub();
						return stub.getScoreboardByFavoriteId(id);
					}

				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * This overload is keyed by a favorite id. It shares its tunneled method name with the
	 * reference and snapshot overload, so the parameterTypes array is what tells the two apart.
	 */
	public String getScoreboardContent(final ID<POType.Favorite> id, final HttpRequestModel request) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// Default Response Value
				Object objVal = null;
				Object[] paramObjects = new Object[] { id, request };
				String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.data.HttpRequestModel" };
				objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ScoreboardAPIDelegate", "getScoreboardContent", parameterTypes, paramObjects);
				return (String) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry.getInstance().getEjbCore("ScoreboardAPICore", ScoreboardAPIDelegate.class).getScoreboardContent(id, request);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
						return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							// This method is run with the permissions of the current context user
							public Object run() throws Exception {
								ScoreboardAPIInterface stub = getStub();
								return stub.getScoreboardContent(id, request);
							}
						});
					} else {
						ScoreboardAPIInterface stub = getStub();
						return stub.getScoreboardContent(id, request);
					}

				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The tunneled and WebSphere paths yield a boxed Boolean that is unboxed. A null result would
	 * raise a NullPointerException, which the catch block turns into a BusinessDelegateException.
	 */
	public boolean isScoreboardExposedToCurrentUser(final VersioningContext versioningContext, final ID<POType.Scoreboard> reportId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// Default Response Value
				Object objVal = null;
				Object[] paramObjects = new Object[] { versioningContext, reportId };
				String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID" };
				objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ScoreboardAPIDelegate", "isScoreboardExposedToCurrentUser", parameterTypes, paramObjects);
				return ((Boolean) objVal).booleanValue();
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry.getInstance().getEjbCore("ScoreboardAPICore", ScoreboardAPIDelegate.class).isScoreboardExposedToCurrentUser(versioningContext, reportId);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
						// The action returns the primitive result autoboxed as a Boolean, because
						// run() must return Object.
						Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							// This method is run with the permissions of the current context user
							public Object run() throws Exception {
								ScoreboardAPIInterface stub = getStub();
								return stub.isScoreboardExposedToCurrentUser(versioningContext, reportId);
							}
						});
						return objValue.booleanValue();
					} else {
						ScoreboardAPIInterface stub = getStub();
						return stub.isScoreboardExposedToCurrentUser(versioningContext, reportId);
					}

				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * @see com.alvilin.client.delegate.ScoreboardAPIDelegate#getScoreboardContent(Reference, ID, HttpRequestModel )
	 */
	public String getScoreboardContent(final Reference<POType.Scoreboard> reference, final ID<POType.Snapshot> snapshot, final HttpRequestModel requestModel) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// Default Response Value
				Object objVal = null;
				Object[] paramObjects = new Object[] { reference, snapshot, requestModel };
				// There are three type names, matching reference, snapshot and requestModel. The
				// second is the same raw ID class sent by the favorite-id overload, but the first
				// entry differs, which keeps the signatures distinct.
				String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.Reference", "com.alvilin.client.persistence.common.ID", "com.alvilin.data.HttpRequestModel" };
				objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ScoreboardAPIDelegate", "getScoreboardContent", parameterTypes, paramObjects);
				return (String) objVal;
			} else {

				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					// forceEjbCall bypasses the core here exactly as in the other methods, sending
					// the call to getStub.
					return Registry.getInstance().getEjbCore("ScoreboardAPICore", ScoreboardAPIDelegate.class).getScoreboardContent(reference, snapshot, requestModel);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
						return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							// This method is run with the permissions of the current context user
							public Object run() throws Exception {
								ScoreboardAPIInterface stub = getStub();
								return stub.getScoreboardContent(reference, snapshot, requestModel);
							}
						});
					} else {
						ScoreboardAPIInterface stub = getStub();
						// This plain remote call, used off WebSphere 6.1, runs under whatever
						// security context the calling thread already has.
						return stub.getScoreboardContent(reference, snapshot, requestModel);
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
