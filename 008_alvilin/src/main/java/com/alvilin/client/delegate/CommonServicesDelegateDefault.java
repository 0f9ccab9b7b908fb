/*
 * Client-side delegate for a CommonServices EJB that reads and updates configuration, issues
 * primary keys and reads the system GUID, system properties and current user id. Each operation
 * takes one of three routes. Inside the core with forceEjbCall false, it calls the in-process
 * implementation from Registry. When the platform property equals WEBSPHERE61, it runs the remote
 * call through WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive. Otherwise it makes the
 * remote call directly. Both remote routes get the home from getHome, create a bean, make one call
 * and remove the bean in a finally block. Every exception is passed to
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.commonservices.CommonServices;
import com.alvilin.server.ejb.commonservices.CommonServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class CommonServicesDelegateDefault implements CommonServicesDelegate
{
	private static final Logger logger = Logger.getLogger(CommonServicesDelegateDefault.class.getName());
	/**
	 * Used by getHome only when jndiScope is null.
	 */
	private String providerUrl;
	/**
	 * May be null. getHome then falls back to ServiceLocator.getDefaultInstance, and the
	 * WEBSPHERE61 route passes this field to the helper as it is.
	 */
	private ServiceLocator locator;
	/**
	 * False unless a constructor sets it. True skips the in-core shortcut and sends every call to
	 * the EJB.
	 */
	private boolean forceEjbCall;
	/**
	 * When non-null it takes precedence over providerUrl in getHome.
	 */
	private String jndiScope;

	public CommonServicesDelegateDefault()
	{
		super();
	}

	public CommonServicesDelegateDefault(String providerUrl)
	{
		super();
		this.providerUrl = providerUrl;
	}
	
	/**
	 * With a non-null jndiScope, getHome never reads providerUrl.
	 */
	public CommonServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
	{
		super();
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Leaves providerUrl and jndiScope null, so getHome always resolves the home through this
	 * locator.
	 */
	public CommonServicesDelegateDefault(ServiceLocator locator)
	{
		super();
		this.locator = locator;
	}
	
	public CommonServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
	{
		super();
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	public CommonServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		super();
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}
	
	
	
	

	/**
	 * Resolves the home in a fixed order: jndiScope, then providerUrl, then the locator. For
	 * example, jndiScope "scopeA" looks up "scopeA/ejb/CommonServices" in the default
	 * InitialContext. Only the locator path wraps the home with proxyEJBHome.
	 */
	protected CommonServicesHome getHome()
			throws ServiceLocatorException
	{
		try
		{
			logger.entering(this.getClass().getName(), "getHome()");
			logger.fine("JNDIScope ="+jndiScope);
			logger.fine("ProviderURL ="+providerUrl);

			if(jndiScope != null){
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				String lookupString = jndiScope + "/" + "ejb/CommonServices";
				logger.fine("JNDI lookupString Value =" + lookupString);
				// The lookup result is narrowed with PortableRemoteObject before the cast, which
				// RMI-IIOP remote references require.
				return (CommonServicesHome) PortableRemoteObject.narrow(
					ctx.lookup(lookupString),
					CommonServicesHome.class);
			} else if (providerUrl != null)
			{
				logger.fine("Provider URL Found, value = " + providerUrl);
				// Only PROVIDER_URL is set, so every other JNDI setting comes from the
				// environment's defaults.
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =" + "ejb/CommonServices");
				return (CommonServicesHome) PortableRemoteObject.narrow(
					ctx.lookup("ejb/CommonServices"),
					CommonServicesHome.class);
			}

			ServiceLocator locator = this.locator != null ? this.locator : ServiceLocator
					.getDefaultInstance();
			return locator.proxyEJBHome((CommonServicesHome) PortableRemoteObject
					.narrow(locator.lookup("ejb/CommonServices"),
							CommonServicesHome.class));
		} catch (NamingException e)
		{
			// Only NamingException is converted to ServiceLocatorException. Other runtime
			// exceptions, such as a failed cast, leave unchanged.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} finally{
			// Runs on both success and failure, so each entering log has a matching exiting log.
			logger.exiting(this.getClass().getName(), "getHome()");
		}
	}

	public TWConfiguration getConfiguration(final String environment)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			// The in-core route calls the Registry implementation directly, with no bean creation,
			// no removal and no helper wrapping.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry
						.getInstance()
						.getEjbCore(
									"CommonServicesCore", CommonServicesDelegate.class)
						.getConfiguration(environment);
			// The platform property is read again on every call, not cached in the delegate.
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// The action repeats the create, call and remove sequence of the direct branch.
				// getHome is reached through the enclosing instance, so it uses this delegate's
				// lookup settings.
				return (TWConfiguration) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								CommonServices home = getHome().create();
								try
								{
									return home.getConfiguration(environment);
								} finally
								{
									// Removing in finally releases the bean even when the call
									// throws. On success the call's result is still returned.
									home.remove();
								}
							}
						});
			} else
			{
				CommonServices home = getHome().create();
				try
				{
					return home.getConfiguration(environment);
				} finally
				{
					home.remove();
				}
			}

		} catch (Exception e){
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Follows the same three routes as getConfiguration but returns nothing.
	 */
	public void updateRuntimeConfiguration(final TWConfiguration config)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				Registry
						.getInstance()
						.getEjbCore(
									"CommonServicesCore", CommonServicesDelegate.class)
						.updateRuntimeConfiguration(config);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{

								CommonServices home = getHome().create();
								try
								{
									home.updateRuntimeConfiguration(config);
									// PrivilegedExceptionAction.run must return an Object, so null
									// stands for the absence of a result and is discarded by the
									// caller.
									return null;
								} finally
								{
									home.remove();
								}
							}
						});
			} else
			{
				CommonServices home = getHome().create();
				try
				{
					home.updateRuntimeConfiguration(config);
				} finally
				{
					home.remove();
				}
			}
		} catch (Exception e){
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * tableid is forwarded unchanged on every route, so any key sequencing is done by the in-core
	 * implementation or the bean.
	 */
	public BigDecimal getNextPK(final String tableid)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore(
						"CommonServicesCore", CommonServicesDelegate.class).getNextPK(tableid);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				// The helper returns Object, so the result is cast back to BigDecimal.
				return (BigDecimal) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								CommonServices home = getHome().create();
								try
								{
									return home.getNextPK(tableid);
								} finally
								{
									home.remove();
								}
							}
						});
			} else
			{
				CommonServices home = getHome().create();
				try
				{
					return home.getNextPK(tableid);
				} finally
				{
					home.remove();
				}
			}
		} catch (Exception e){
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	public TWUUID getSystemGuid()
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore(
						"CommonServicesCore", CommonServicesDelegate.class).getSystemGuid();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				// The helper's Object result is cast to TWUUID.
				return (TWUUID) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								CommonServices home = getHome().create();
								try
								{
									return home.getSystemGuid();
								} finally
								{
									home.remove();
								}
							}
						});

			} else
			{
				CommonServices home = getHome().create();
				try
				{
					return home.getSystemGuid();
				} finally
				{
					home.remove();
				}
			}
		} catch (Exception e){
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Both key and value are captured as final so the anonymous action can read them.
	 */
	public void setSystemProperty(final String key, final String value)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				Registry.getInstance().getEjbCore(
						"CommonServicesCore", CommonServicesDelegate.class).setSystemProperty(
						key,
						value);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								CommonServices home = getHome().create();
								try
								{
									home.setSystemProperty(key, value);
									return null;
								} finally
								{
									home.remove();
								}
							}
						});

			} else
			{
				CommonServices home = getHome().create();
				try
				{
					home.setSystemProperty(key, value);
				} finally
				{
					home.remove();
				}
			}

		} catch (Exception e){
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	public String getSystemProperty(final String key)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore(
						"CommonServicesCore", CommonServicesDelegate.class).getSystemProperty(key);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				// The helper's Object result is cast to String.
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								CommonServices home = getHome().create();
								try
								{
									return home.getSystemProperty(key);
								} finally
								{
									home.remove();
								}
							}
						});

			} else
			{
				CommonServices home = getHome().create();
				try
				{
					return home.getSystemProperty(key);
				} finally
				{
					home.remove();
				}
			}
		} catch (Exception e){
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	public ID<POType.User> getCurrentUserId() throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("CommonServicesCore",
						CommonServicesDelegate.class).getCurrentUserId();
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				// Unchecked cast from Object. Because of erasure only the raw ID type is checked
				// at runtime, not the User type argument.
				return (ID<POType.User>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								CommonServices home = getHome().create();
								try
								{
									return home.getCurrentUserId();
								} finally
								{
									home.remove();
								}
							}
						});

			} else
			{
				CommonServices home = getHome().create();
				try
				{
					return home.getCurrentUserId();
				} finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e) 
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}


}
