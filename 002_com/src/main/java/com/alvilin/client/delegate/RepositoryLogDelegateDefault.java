/*
 * Client-side delegate for the repository history service: each public method adds history entries
 * or reads them back, choosing one of four routes in a fixed order. If HTTP tunneling is on, the
 * call goes by method name through EJBProxyRestHelper. Otherwise, inside the core and unless
 * forceEjbCall is set, it goes to the registered RepositoryLogCore. Otherwise, on WebSphere 6.1 it
 * runs getStub and the remote call under the current subject, and elsewhere it calls the stub
 * directly. getStub looks up and creates the remote RepositoryLog once per lookup source and
 * caches it in the instance.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.history.RepositoryLog;
import com.alvilin.server.ejb.history.RepositoryLogHome;
import com.alvilin.server.ejb.persistence.Filter;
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

public class RepositoryLogDelegateDefault implements RepositoryLogDelegate {
	private static final Logger logger = Logger.getLogger(RepositoryLogDelegateDefault.class.getName());
	private String providerUrl;
	private ServiceLocator locator;
	/**
	 * When true, calls made inside the core skip the in-process RepositoryLogCore and take the
	 * WebSphere or plain stub route instead; it is false unless a constructor sets it.
	 */
	private boolean forceEjbCall;
	/**
	 * Prefix for the JNDI name; when non-null it takes precedence over providerUrl and the locator
	 * in getStub.
	 */
	private String jndiScope;
	/**
	 * Lookup source (the jndiScope string, the providerUrl string or a ServiceLocator) that
	 * cachedStub was built from; null until the first successful getStub.
	 */
	private Object cacheContext;
	/**
	 * Remote stub reused for as long as cacheContext is the very same object as the current lookup
	 * source.
	 */
	private RepositoryLog cachedStub;

	/**
	 * With no arguments every source field is null, so getStub falls back to
	 * ServiceLocator.getDefaultInstance().
	 */
	public RepositoryLogDelegateDefault() {
	}

	public RepositoryLogDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	public RepositoryLogDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	public RepositoryLogDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	public RepositoryLogDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	public RepositoryLogDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Resolves the remote RepositoryLog from the first non-null of jndiScope, providerUrl, the
	 * locator field, then the default locator. It is synchronized so the lookup and the two cache
	 * fields change together. The cache check uses ==, so a stub is reused only while the same
	 * object is the source; an equal but distinct string causes a new lookup and create.
	 */
	protected synchronized RepositoryLog getStub() throws ServiceLocatorException {
		InitialContext ctx;
		Hashtable jndiProps;
		String lookupString;
		try {
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);
			if (jndiScope != null) {
				// cacheContext holds the source the cached stub was created from
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// Example: a scope of "cell/app" gives the lookup name
				// "cell/app/ejb/RepositoryLog" in the default InitialContext.
				lookupString = jndiScope + "/" + "ejb/RepositoryLog";
				logger.fine("JNDI lookupString Value =" + lookupString);
				// The home is narrowed for RMI-IIOP and create() yields the stub; cacheContext is
				// set only after create returns, so a failed lookup leaves the previous cache pair
				// untouched.
				cachedStub = ((RepositoryLogHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), RepositoryLogHome.class)).create();
				cacheContext = jndiScope;
				return cachedStub;
			}
			if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				jndiProps = new Hashtable();
				// Only the provider URL is set, so other naming properties come from the
				// environment defaults, and the name is looked up without any scope prefix.
				jndiProps.put("java.naming.provider.url", providerUrl);
				ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =ejb/RepositoryLog");
				cachedStub = ((RepositoryLogHome) PortableRemoteObject.narrow(ctx.lookup("ejb/RepositoryLog"), RepositoryLogHome.class)).create();
				cacheContext = providerUrl;
				return cachedStub;
			}
			// The local variable shadows the field, so a missing locator falls back to the default
			// instance without storing it; that default instance then becomes cacheContext.
			ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;

			if (locator == cacheContext) {
				return cachedStub;
			}
			// proxyEJBHome wraps the narrowed home before create is called on the wrapper.
			cachedStub = locator.proxyEJBHome((RepositoryLogHome) PortableRemoteObject.narrow(
							locator.lookup("ejb/RepositoryLog"), RepositoryLogHome.class)).create();

			cacheContext = locator;
			return cachedStub;
		}catch (NamingException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}finally {
			logger.exiting(getClass().getName(), "getStub()");
		}
	}

	/**
	 * Records a history action for one project. The four-way dispatch here is repeated in every
	 * public method, and any exception from any route is passed to asBusinessDelegateException,
	 * whose result is thrown.
	 */
	public void addToHistory(final ID<POType.Project> projectId, final RepositoryHistoryAction action)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { projectId, action };
				// The remote side picks the overload by these fully qualified type names, so they
				// must follow the order of paramObjects and match the RepositoryLogDelegate
				// signature.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.RepositoryHistoryAction" };
				EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryLogDelegate", "addToHistory", parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// Inside the core the registered RepositoryLogCore implementation is called in
				// process, bypassing JNDI and getStub.
				RepositoryLogDelegate delegate = Registry.getInstance().
						getEjbCore("RepositoryLogCore", RepositoryLogDelegate.class);
				delegate.addToHistory(projectId, action);
			} else if (ApplicationServerPlatform.WEBSPHERE61
			           .equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// On WebSphere 6.1 the stub lookup and the remote call both run inside the
				// privileged action under the current subject; the action returns null because
				// addToHistory has no result.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RepositoryLog stub = getStub();
						stub.addToHistory(projectId, action);
						return null;
					}
				});
			} else {
				// Default route: a plain remote call on the cached or newly created stub.
				RepositoryLog stub = getStub();
				stub.addToHistory(projectId, action);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the history entries for a project; the tunneled result is cast unchecked, so the
	 * element type is not verified here.
	 */
	public List<com.alvilin.client.persistence.RepositoryLog> getHistory(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { projectId };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };
				Object objVal = EJBProxyRestHelper.callEJB(
						locator, "com.alvilin.client.delegate.RepositoryLogDelegate",
						"getHistory", parameterTypes, paramObjects);
				return (List<com.alvilin.client.persistence.RepositoryLog>) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				RepositoryLogDelegate delegate = 
						Registry.getInstance().getEjbCore(
								"RepositoryLogCore", RepositoryLogDelegate.class);
				return delegate.getHistory(projectId);
			} else if (ApplicationServerPlatform.WEBSPHERE61
			           .equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The privileged action returns Object, so the list is cast back from its result.
				return (List<com.alvilin.client.persistence.RepositoryLog>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RepositoryLog stub = getStub();
						return stub.getHistory(projectId);
					}
				});
			} else {
				RepositoryLog stub = getStub();
				return stub.getHistory(projectId);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns history entries for a project selected by rangeStart and numberOfEntries, which are
	 * passed unchanged down whichever route is taken.
	 */
	public List<com.alvilin.client.persistence.RepositoryLog> getHistoryRange(final ID<POType.Project> projectId,
			final int rangeStart, final int numberOfEntries) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The ints are autoboxed to Integer in the argument array while the type names
				// stay "int", which is how the remote signature is matched.
				Object[] paramObjects = { projectId, rangeStart, numberOfEntries };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "int", "int" };
				Object objVal = EJBProxyRestHelper.callEJB(
						locator, "com.alvilin.client.delegate.RepositoryLogDelegate",
						"getHistoryRange", parameterTypes, paramObjects);
				return (List<com.alvilin.client.persistence.RepositoryLog>) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				RepositoryLogDelegate delegate = 
						Registry.getInstance().getEjbCore(
								"RepositoryLogCore", RepositoryLogDelegate.class);
				return delegate.getHistoryRange(projectId, rangeStart, numberOfEntries);
			} else if (ApplicationServerPlatform.WEBSPHERE61
			           .equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<com.alvilin.client.persistence.RepositoryLog>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RepositoryLog stub = getStub();
						return stub.getHistoryRange(projectId, rangeStart, numberOfEntries);
					}
				});
			} else {
				RepositoryLog stub = getStub();
				return stub.getHistoryRange(projectId, rangeStart, numberOfEntries);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the project's last history cache update as a long; the routes are separate if blocks
	 * that each return, checked in the same order as elsewhere.
	 */
	public long getLastRepositoryHistoryCacheUpdate(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { projectId };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };
				Object objVal = EJBProxyRestHelper.callEJB(
						locator, "com.alvilin.client.delegate.RepositoryLogDelegate",
						"getLastRepositoryHistoryCacheUpdate", parameterTypes, paramObjects);
				// The tunneled result arrives as an Object and is unboxed through Long; a null
				// result throws here and is wrapped like any other exception.
				return ((Long) objVal).longValue();
			}
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				RepositoryLogDelegate delegate = Registry.getInstance().getEjbCore(
						"RepositoryLogCore", RepositoryLogDelegate.class);
				return delegate.getLastRepositoryHistoryCacheUpdate(projectId);
			}
			if (ApplicationServerPlatform.WEBSPHERE61
			    .equals(ApplicationServerPlatform.valueOfFromProperty())) {
				Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RepositoryLog stub = getStub();
					
						// Boxed because PrivilegedExceptionAction.run must return an Object; it is
						// unboxed again after the action returns.
						return Long.valueOf(stub
								.getLastRepositoryHistoryCacheUpdate(projectId));
					}
				});
				return objValue.longValue();
			}
			RepositoryLog stub = getStub();
			return stub.getLastRepositoryHistoryCacheUpdate(projectId);
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns history entries matching a Filter; the tunneled call uses the same method name
	 * "getHistory" and is told apart from the project overload only by the Filter type name.
	 */
	public List<com.alvilin.client.persistence.RepositoryLog> getHistory(final Filter filterType) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { filterType };
				String[] parameterTypes = { "com.alvilin.server.ejb.persistence.Filter" };
				Object objVal = EJBProxyRestHelper.callEJB(
						locator, "com.alvilin.client.delegate.RepositoryLogDelegate",
						"getHistory", parameterTypes, paramObjects);
				return (List<com.alvilin.client.persistence.RepositoryLog>) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				RepositoryLogDelegate delegate = 
						Registry.getInstance().getEjbCore(
								"RepositoryLogCore", RepositoryLogDelegate.class);
				return delegate.getHistory(filterType);
			} else if (ApplicationServerPlatform.WEBSPHERE61
			           .equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<com.alvilin.client.persistence.RepositoryLog>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RepositoryLog stub = getStub();
						return stub.getHistory(filterType);
					}
				});
			} else {
				RepositoryLog stub = getStub();
				return stub.getHistory(filterType);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Records a history action that carries no separate project id; the action alone is sent down
	 * each route.
	 */
	public void addToHistory(final RepositoryHistoryAction action)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { action };
				String[] parameterTypes = { "com.alvilin.client.RepositoryHistoryAction" };
				EJBProxyRestHelper.callEJB(
						locator, "com.alvilin.client.delegate.RepositoryLogDelegate", "addToHistory",
						parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				RepositoryLogDelegate delegate = Registry.getInstance().
				 getEjbCore("RepositoryLogCore", RepositoryLogDelegate.class);
				 
				delegate.addToHistory(action);
			} else if (ApplicationServerPlatform.WEBSPHERE61
			           .equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RepositoryLog stub = getStub();
						stub.addToHistory(action);
						return null;
					}
				});
			} else {
				RepositoryLog stub = getStub();
				stub.addToHistory(action);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Stores an already built RepositoryLog persistence object as a history entry through the same
	 * routes.
	 */
	public void addToHistory(final com.alvilin.client.persistence.RepositoryLog log) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { log };
				String[] parameterTypes = { "com.alvilin.client.persistence.RepositoryLog" };
				EJBProxyRestHelper.callEJB(
						locator, "com.alvilin.client.delegate.RepositoryLogDelegate",
						"addToHistory", parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				RepositoryLogDelegate delegate = 
						Registry.getInstance().getEjbCore(
								"RepositoryLogCore", RepositoryLogDelegate.class);
				
				delegate.addToHistory(log);
			} else if (ApplicationServerPlatform.WEBSPHERE61
			           .equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RepositoryLog stub = getStub();
						
						stub.addToHistory(log);
						return null;
					}
				});
			} else {
				RepositoryLog stub = getStub();

				stub.addToHistory(log);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
