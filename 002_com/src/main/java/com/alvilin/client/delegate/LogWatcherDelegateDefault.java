package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.logwatch.LogWatcherHome;
import com.alvilin.server.ejb.logwatch.LogWatcherInterface;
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
 * A <b>business delegate</b> providing access to the LogWatcher EJB. The LogWatcher is use to read log files.
 *
 */

public class LogWatcherDelegateDefault implements LogWatcherDelegate {
	private static final Logger logger = Logger.getLogger(LogWatcherDelegateDefault.class.getName());
	private String providerUrl;
	private ServiceLocator locator;
	private boolean forceEjbCall;
	private String jndiScope;
	private Object cacheContext;
	private LogWatcherInterface cachedStub;

	/**
	 * Creates a new instance of LogWatcherDelegate
	 */
	public LogWatcherDelegateDefault() {
	}

	/**
	 * Creates a new instance of LogWatcherDelegate using the specified <b>providerURL</b> to initialize the JNDI
	 * InitialContext
	 * 
	 * @param providerUrl
	 *            url to use in initializing the JNDI <i>InitialContext</i>
	 */
	public LogWatcherDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	/**
	 * Creates a delegate that accesses the LogWatcher EJB.
	 * 
	 * @param providerUrl
	 *            the provider url Passed in to the InitialContext constructor or null in which case
	 *            ServiceLocator.getDefaultInstance() is called
	 * @param jndiScope
	 *            the JNDI scope prefix used for the EJB lookup; takes precedence over the provider url
	 * @param forceEjbCall
	 *            if this is true, the EJB is called even when running inside the core
	 */
	public LogWatcherDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * @param locator
	 *            the service locator used to provide a <i>transaction aware </i> <code>LogWatch</code> EJB <i>home</i>
	 */
	public LogWatcherDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	/**
	 * The constructor allows the caller to force the ejb call so that the LogWatcher is not called locally ever.
	 * 
	 * @param providerUrl
	 *            the provider URL to be passed in to the initial context
	 * @param forceEjbCall
	 *            if this is true, the EJB is called even when running inside the core
	 */
	public LogWatcherDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * The constructor allows the caller to force the ejb call so that the LogWatcher is not called locally ever.
	 * 
	 * @param locator
	 *            optional service locator to provide a <i>transaction aware </i> <code>LogWatcher</code> EJB ref
	 * @param forceEjbCall
	 *            if this is true, the EJB is called even when running inside the core
	 */
	public LogWatcherDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Returns the EJB stub
	 */
	protected synchronized LogWatcherInterface getStub() throws ServiceLocatorException {
		// The stub is cached per lookup source: a hit needs the same object (reference equality,
		// not equals), so a different but equal String builds a new stub. A later failing lookup
		// leaves the previous stub and cacheContext in place.
		try {
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);
			// Source precedence is jndiScope, then providerUrl, then the locator (or the default
			// locator when none was given). Only the first non-null source is ever used.
			if (jndiScope != null) {
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// The scope is joined to the name with a slash, e.g. scope "cell/nodes/n1" gives
				// "cell/nodes/n1/ejb/LogWatch".
				String lookupString = jndiScope + "/" + "ejb/LogWatch";
				logger.fine("JNDI lookupString Value =" + lookupString);
				cachedStub =
						((LogWatcherHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), LogWatcherHome.class))
								.create();
				// cacheContext is set only after create() succeeds, so a failed create is retried
				// on the next call.
				cacheContext = jndiScope;
				return cachedStub;
			} else if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =" + "ejb/LogWatch");
				cachedStub =
						((LogWatcherHome) PortableRemoteObject.narrow(ctx.lookup("ejb/LogWatch"),
								LogWatcherHome.class)).create();
				cacheContext = providerUrl;
				return cachedStub;
			} else {
				// Without a locator the default instance is looked up on every call and compared
				// by reference, so the cache holds only while that method keeps returning the same
				// object.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				if (locator == cacheContext) {
					return cachedStub;
				}
				// The home is wrapped by the locator before create(), so the stub comes from the
				// locator's proxied home rather than the raw narrowed one.
				cachedStub =
						locator.proxyEJBHome((LogWatcherHome) PortableRemoteObject.narrow(locator
								.lookup("ejb/LogWatch"), LogWatcherHome.class)).create();
				cacheContext = locator;
				return cachedStub;
			}
		} catch (NamingException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		finally {
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	/**
	 * Gets the specified log out to <i>lines</i> number of lines
	 * 
	 * @param logName
	 *            log file name
	 * @param lines
	 *            number of lines
	 */
	public String[] getLogTail(final String logName, final String searchFor, final int lines)
			throws BusinessDelegateException, AlraNoException {
		try {
			// Route order matters: HTTP tunneling wins over everything, even forceEjbCall, and
			// uses the locator field, which may be null when a URL constructor was used.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { logName, searchFor, lines };
				// The type names must match the remote signature exactly; "int" is the primitive,
				// while the boxed value sits in paramObjects.
				String[] parameterTypes = new String[] { "java.lang.String", "java.lang.String", "int" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, LogWatcherDelegate.class.getName(), "getLogTail",
					parameterTypes, paramObjects);
				return (String[]) objVal;
			}

			// Inside the core the call goes straight to the registered core object unless
			// forceEjbCall is set.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				LogWatcherDelegate ecore =
						Registry.getInstance().getEjbCore("LogWatcherCore",
								LogWatcherDelegate.class);
				return ecore.getLogTail(logName, searchFor, lines);
			}
			// On this platform the stub is fetched and called inside the current subject's
			// context, so the lookup itself also runs under that identity.
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
					new PrivilegedExceptionAction() {
						@Override
						public Object run() throws Exception {
							LogWatcherInterface stub = getStub();
							return stub.getLogTail(logName, searchFor, lines);
						}
					});
			}
			LogWatcherInterface stub = getStub();
			return stub.getLogTail(logName, searchFor, lines);
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the names the remote side reports, through the same route order as getLogTail.
	 */
	public String[] getAllLogs() throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// An empty parameter list still has to be sent as empty arrays, not null.
				Object[] paramObjects = new Object[] {};
				String[] parameterTypes = new String[] {};
				Object objVal = EJBProxyRestHelper.callEJB(locator, LogWatcherDelegate.class.getName(), "getAllLogs",
					parameterTypes, paramObjects);
				return (String[]) objVal;
			}

			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				LogWatcherDelegate ecore =
						Registry.getInstance().getEjbCore("LogWatcherCore",
								LogWatcherDelegate.class);
				return ecore.getAllLogs();
			}
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
					new PrivilegedExceptionAction() {
						@Override
						public Object run() throws Exception {
							LogWatcherInterface stub = getStub();
							return stub.getAllLogs();
						}
					});
			}
			LogWatcherInterface stub = getStub();
			return stub.getAllLogs();
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Sets the message the remote side uses for an empty log; same route order as the other calls,
	 * written as an else-if chain since there is no return value.
	 */
	public void setEmptyLogMsg(final String emptyLogMsg) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { emptyLogMsg };
				String[] parameterTypes = new String[] { "java.lang.String" };
				EJBProxyRestHelper.callEJB(locator, LogWatcherDelegate.class.getName(), "setEmptyLogMsg",
					parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				LogWatcherDelegate ecore =
						Registry.getInstance().getEjbCore("LogWatcherCore",
								LogWatcherDelegate.class);
				ecore.setEmptyLogMsg(emptyLogMsg);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							@Override
							public Object run() throws Exception {
								LogWatcherInterface stub = getStub();
								stub.setEmptyLogMsg(emptyLogMsg);
								// The action has to return something; null stands for the void
								// call.
								return null;
							}
						});
			} else {
				LogWatcherInterface stub = getStub();
				stub.setEmptyLogMsg(emptyLogMsg);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
