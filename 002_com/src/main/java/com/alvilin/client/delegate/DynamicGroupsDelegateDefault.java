/*
 * Gives clients a DynamicGroupsDelegate that refreshes a dynamic group's membership and fetches
 * the dynamic group for a user group. Each call takes one of three routes: an HTTP tunnel through
 * EJBProxyRestHelper, the in-process core from Registry when running inside the core with no
 * forced EJB call, or a remote DynamicGroups stub. getStub builds that stub lazily from whichever
 * of JNDI scope, provider URL or ServiceLocator the constructor set, and caches it with its
 * source. Both public methods turn any exception into BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.DynamicGroups;
import com.alvilin.server.ejb.security.DynamicGroupsHome;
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

public class DynamicGroupsDelegateDefault implements DynamicGroupsDelegate {
	private final static Logger logger = Logger.getLogger(DynamicGroupsDelegateDefault.class.getName());
	private String providerUrl;
	private ServiceLocator locator;
	private boolean forceEjbCall;
	private String jndiScope;
	/**
	 * Holds the jndiScope, providerUrl or ServiceLocator object that cachedStub was created from;
	 * getStub compares against it by reference identity to decide whether the cached stub can be
	 * reused.
	 */
	private Object cacheContext;
	/**
	 * One remote stub shared by every call on this delegate; written and read only inside the
	 * synchronized getStub.
	 */
	private DynamicGroups cachedStub;

	public DynamicGroupsDelegateDefault() {
	}

	public DynamicGroupsDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	/**
	 * When forceEjbCall is true, the in-process core path is skipped even inside the core, so
	 * calls go to the remote stub unless HTTP tunneling is on.
	 */
	public DynamicGroupsDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	public DynamicGroupsDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	public DynamicGroupsDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	public DynamicGroupsDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Synchronized so concurrent callers do not create two stubs or see cacheContext and
	 * cachedStub out of step. The stub source is chosen in order: jndiScope first, then
	 * providerUrl, then the locator, and ServiceLocator.getDefaultInstance() when no locator was
	 * given.
	 */
	protected synchronized DynamicGroups getStub() throws ServiceLocatorException {
		try {
			logger.entering(this.getClass().getName(), "getStub()");

			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);
			if (jndiScope != null) {
				// Reference comparison: after the first lookup cacheContext is this same String,
				// so later calls return the cached stub without another JNDI lookup.
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// With jndiScope "myScope" the name becomes "myScope/ejb/DynamicGroups", resolved
				// in the default InitialContext.
				String lookupString = jndiScope + "/" + "ejb/DynamicGroups";
				logger.fine("JNDI lookupString Value =" + lookupString);
				cachedStub = ((DynamicGroupsHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
						DynamicGroupsHome.class)).create();
				// Set only after create() succeeds, so a failed lookup leaves the previous cache
				// untouched and the next call tries again.
				cacheContext = jndiScope;
				return cachedStub;

			}
			if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				}

				logger.fine("Provider URL Found, value = " + providerUrl);
				Hashtable<String, String> jndiProps = new Hashtable<String, String>();
				// Only the provider URL is supplied; other JNDI properties come from the
				// InitialContext environment defaults.
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);

				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value ="
						+ "ejb/DynamicGroups");
				cachedStub = ((DynamicGroupsHome) PortableRemoteObject.narrow(
						ctx.lookup("ejb/DynamicGroups"),
						DynamicGroupsHome.class)).create();
				cacheContext = providerUrl;
				return cachedStub;

			} else {
				// A default locator is reused from the cache only if getDefaultInstance returns
				// the identical object on the next call.
				ServiceLocator s = (locator == null ? ServiceLocator.getDefaultInstance() : locator);
				if (s == cacheContext) {
					return cachedStub;
				}
				// Unlike the two JNDI branches, the home is passed through the locator's
				// proxyEJBHome before create().
				cachedStub = s.proxyEJBHome((DynamicGroupsHome) PortableRemoteObject.narrow(
						s.lookup("ejb/DynamicGroups"),
						DynamicGroupsHome.class)).create();
				cacheContext = s;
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
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	public void refreshGroupMembership(final DynamicGroup group) throws BusinessDelegateException, AlraNoException {
		try {
			// Tunneling is checked before the in-core test, so it takes precedence even inside the
			// core; parameter types travel as class names alongside the arguments to identify the
			// target method.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {group};
                String[] parameterTypes = new String[] {DynamicGroup.class.getName()};
                EJBProxyRestHelper.callEJB(locator, DynamicGroupsDelegate.class.getName(), "refreshGroupMembership", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("DynamicGroupsCore", DynamicGroupsDelegate.class).refreshGroupMembership(group);
			} else {
				// On WEBSPHERE61 both the stub lookup and the call run inside
				// doAsCurrentSubjectContextSensitive with the locator; on other platforms getStub
				// is called directly.
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							DynamicGroups stub = getStub();
							stub.refreshGroupMembership(group);
							return null;
						}
					});
				} else {
					DynamicGroups stub = getStub();
					stub.refreshGroupMembership(group);
				}

			}
		} catch (Exception e) {
			// Every failure, including AlraNoException, is converted to
			// BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Uses the same three-way dispatch as refreshGroupMembership; a tunneled result of another
	 * type fails the cast with ClassCastException, which the catch wraps like any other failure.
	 */
	public DynamicGroup retrieveDynamicGroup(final UserGroup group) throws BusinessDelegateException,
			AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {group};
                String[] parameterTypes = new String[] {UserGroup.class.getName()};
                Object objVal = EJBProxyRestHelper.callEJB(locator, DynamicGroupsDelegate.class.getName(), "retrieveDynamicGroup", parameterTypes, paramObjects);
                return (DynamicGroup) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("DynamicGroupsCore", DynamicGroupsDelegate.class).retrieveDynamicGroup(group);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (DynamicGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
							new PrivilegedExceptionAction() {
								public Object run() throws Exception {
									DynamicGroups stub = getStub();
									return stub.retrieveDynamicGroup(group);
								}

							});

				} else {
					DynamicGroups stub = getStub();
					return stub.retrieveDynamicGroup(group);
				}

			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
