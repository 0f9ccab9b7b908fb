/*
 * Passes deploySnapshot and setDeploymentStatus on to a ProcessCenterActions backend, choosing per
 * call between an HTTP tunnel via EJBProxyRestHelper, the in-core "ProcessCenterActionsCore" bean
 * from the Registry, and a remote EJB stub. getStub resolves that stub from the JNDI scope if set,
 * else from the provider URL, else from a service locator, and keeps it alongside the object it
 * was resolved from so repeat calls skip the lookup. When the platform property reads WEBSPHERE61,
 * stub retrieval and the call run together inside a privileged action. Failures on every route are
 * turned into BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.DeploymentStatus;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.processcenter.ProcessCenterActions;
import com.alvilin.server.ejb.processcenter.ProcessCenterActionsHome;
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
 * Delegate pattern default implementation for interface: com.alvilin.server.ejb.processcenter.ProcessCenterActions
 * 
 * @see ProcessCenterActionsDelegate
 */

public class ProcessCenterActionsDelegateDefault implements ProcessCenterActionsDelegate {

	private static final Logger logger = Logger.getLogger(ProcessCenterActionsDelegateDefault.class.getName());

	/**
	 * URL for a dedicated InitialContext; getStub uses it only when jndiScope is null.
	 */
	private String providerUrl;
	/**
	 * Also handed to the tunnel helper and WebsphereDelegateHelper as is; within this class only
	 * getStub substitutes the default locator for null.
	 */
	private ServiceLocator locator;
	private boolean forceEjbCall;
	/**
	 * Prefix for the lookup name; it takes precedence over providerUrl and locator.
	 */
	private String jndiScope;
	private Object cacheContext;
	private ProcessCenterActions cachedStub;

	public ProcessCenterActionsDelegateDefault() {
	}

	public ProcessCenterActionsDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

    /**
     * jndiScope wins over providerUrl in getStub whenever both are given, so providerUrl is then
     * not used for lookup.
     */
    public ProcessCenterActionsDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

	public ProcessCenterActionsDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

    public ProcessCenterActionsDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public ProcessCenterActionsDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

	/**
	 * Retrieves the ejb stub.
	 *
	 * @return the ejb stub
	 * @throws com.alvilin.client.delegate.common.ServiceLocatorException if there is a problem retrieving the stub
	 */
	protected synchronized ProcessCenterActions getStub() throws ServiceLocatorException {
		// The whole method holds the instance lock, so concurrent delegate calls share one lookup
		// instead of racing to replace cachedStub.
		try {
			logger.entering(getClass().getName(), "getStub()");

			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);

			if (jndiScope != null) {

				// This is a reference comparison: a cache hit needs the very String stored in
				// cacheContext, which holds because jndiScope is only assigned in the
				// constructors.
				if (jndiScope == cacheContext)
					return cachedStub;

				logger.fine("JNDI Scope Found, value = " + jndiScope);

				InitialContext ctx = new InitialContext();

				logger.fine("Default Initial Context Created");

				// For example, jndiScope "apps" yields "apps/ejb/ProcessCenterActions"; the scope
				// is joined as is with a single "/".
				String lookupString = jndiScope + "/" + "ejb/ProcessCenterActions";

				logger.fine("JNDI lookupString Value =" + lookupString);

				cachedStub = ((ProcessCenterActionsHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
						ProcessCenterActionsHome.class)).create();

				cacheContext = jndiScope;

				return cachedStub;
			} else if (providerUrl != null) {
				// The first call misses here because cacheContext starts null.
				if (providerUrl == cacheContext)
					return cachedStub;

				logger.fine("Provider URL Found, value = " + providerUrl);

				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);

				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =" + "ejb/ProcessCenterActions");

				cachedStub = ((ProcessCenterActionsHome) PortableRemoteObject.narrow(ctx.lookup("ejb/ProcessCenterActions"),
						ProcessCenterActionsHome.class)).create();

				cacheContext = providerUrl;

				return cachedStub;
			} else {
                // A null locator means ServiceLocator.getDefaultInstance() is asked again on every
                // cache check.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;

				if (locator == cacheContext)
					return cachedStub;

                // Lookup and proxying go through the locator itself instead of a new
                // InitialContext.
                cachedStub = locator.proxyEJBHome((ProcessCenterActionsHome) PortableRemoteObject.narrow(
						locator.lookup("ejb/ProcessCenterActions"), ProcessCenterActionsHome.class)).create();

				// This is recorded after create() returns, so a failed create leaves the previous
				// stub and context in place.
				cacheContext = locator;

				return cachedStub;

			}

		} catch (NamingException e) {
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
	 * {@link com.alvilin.server.ejb.processcenter.ProcessCenterActions#deploySnapshot(VersioningContext, Server, Map)}
	 */
	public Deployment deploySnapshot(final VersioningContext context, final Server server, final Map<String, String> migrationInstr) throws BusinessDelegateException, AlraNoException {

		try {

            // When tunneling is on, the call is sent over REST and its result is cast to
            // Deployment; the in-core and EJB routes are not tried.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Argument order must match parameterTypes; the Map is declared by its raw
                // interface name.
                Object[] paramObjects = { context, server, migrationInstr};
                String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.Server", "java.util.Map"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ProcessCenterActionsDelegate", "deploySnapshot", parameterTypes, paramObjects);
                return (Deployment)objVal;
            }
            // This is reached only without tunneling; inside the core, unless forceEjbCall is set,
            // the local core bean serves the call directly.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ProcessCenterActionsCore",
						ProcessCenterActionsDelegate.class).deploySnapshot(context, server, migrationInstr);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {

					// The parameters are final so that the anonymous action can capture them and
					// pass them to the stub.
					return (Deployment) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
							new PrivilegedExceptionAction() {
								public Object run() throws Exception {
									ProcessCenterActions stub = getStub();
									return stub.deploySnapshot(context, server, migrationInstr);
								}
							});
				} else {
					ProcessCenterActions stub = getStub();
					return stub.deploySnapshot(context, server, migrationInstr);
				}
			}
		} catch (Exception e) {
			// The wrapping covers ServiceLocatorException from getStub as well as exceptions from
			// the backend and the helpers.
			throw BusinessDelegateException.asBusinessDelegateException(e);

		}
	}

	/**
	 * Call for delegate method :
	 * {@link com.alvilin.server.ejb.processcenter.ProcessCenterActions#setDeploymentStatus(String, String, DeploymentStatus)}
	 */
	public void setDeploymentStatus(final String snapshotId, final String serverId, final DeploymentStatus status) throws BusinessDelegateException, AlraNoException {

		try {


            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Both ids travel as plain Strings, typed "java.lang.String" to match the delegate
                // signature.
                Object[] paramObjects = { snapshotId, serverId, status};
                String[] parameterTypes = { "java.lang.String", "java.lang.String", "com.alvilin.client.persistence.DeploymentStatus"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ProcessCenterActionsDelegate", "setDeploymentStatus", parameterTypes, paramObjects);
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// Because of the else-if chain, exactly one route runs per call.
				Registry.getInstance().getEjbCore("ProcessCenterActionsCore", ProcessCenterActionsDelegate.class)
						.setDeploymentStatus(snapshotId, serverId, status);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61
						.equals(ApplicationServerPlatform.valueOfFromProperty())) {

					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							ProcessCenterActions stub = getStub();
							stub.setDeploymentStatus(snapshotId, serverId, status);
							// null satisfies the action's Object return type for this void method.
							return null;
						}
					});
				} else {
					ProcessCenterActions stub = getStub();
					stub.setDeploymentStatus(snapshotId, serverId, status);
				}
			}
		} catch (Exception e) {
			// As in deploySnapshot, every failure leaves as a BusinessDelegateException, whichever
			// route raised it.
			throw BusinessDelegateException.asBusinessDelegateException(e);

		}
	}

}
