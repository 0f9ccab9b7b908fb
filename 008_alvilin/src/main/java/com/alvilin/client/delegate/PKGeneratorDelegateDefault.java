/*
 * Client-side delegate for a PKGenerator EJB whose one operation, getNextHigh, returns a
 * BigDecimal for a table id and block size. Inside the core with forceEjbCall false, it calls the
 * Registry's "PKGeneratorCore" implementation in process. When the platform property equals
 * WEBSPHERE61, it runs the remote call through
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive. Otherwise it calls the bean
 * directly. Both remote routes get the home from getHome, create a bean, make one call and remove
 * the bean in finally. The constructor-set fields choose getHome's lookup path.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.pk.PKGeneratorHome;
import com.alvilin.server.ejb.pk.PKGeneratorInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class PKGeneratorDelegateDefault implements PKGeneratorDelegate
{
	private static final Logger logger = Logger.getLogger(PKGeneratorDelegateDefault.class.getName());

	private String providerUrl;
	private ServiceLocator locator;
	private boolean forceEjbCall;
	/**
	 * Checked before providerUrl. A non-null value makes getHome look up
	 * "<jndiScope>/ejb/PKGenerator" in the default InitialContext.
	 */
	private String jndiScope;

	public PKGeneratorDelegateDefault()
	{
		super();
	}

	public PKGeneratorDelegateDefault(String providerUrl)
	{
		super();
		this.providerUrl = providerUrl;
	}
	
	public PKGeneratorDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
	{
		super();
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	public PKGeneratorDelegateDefault(ServiceLocator locator)
	{
		super();
		this.locator = locator;
	}
	
	public PKGeneratorDelegateDefault(String providerUrl, boolean forceEjbCall)
	{
		super();
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	public PKGeneratorDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		super();
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}
	
	

	
	
	/**
	 * Lookup order is jndiScope, then providerUrl, then the locator, with
	 * ServiceLocator.getDefaultInstance used when the locator is null. Only the locator path wraps
	 * the home with proxyEJBHome. Only NamingException is converted to ServiceLocatorException.
	 */
	protected PKGeneratorHome getHome() throws ServiceLocatorException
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
				String lookupString = jndiScope + "/" + "ejb/PKGenerator";
				logger.fine("JNDI lookupString Value =" + lookupString);
				return (PKGeneratorHome) PortableRemoteObject.narrow(
					ctx.lookup(lookupString),
					PKGeneratorHome.class);
			} else if (providerUrl != null)
			{
				logger.fine("Provider URL Found, value = " + providerUrl);
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				// Only PROVIDER_URL is supplied, so the context factory and other settings come
				// from the JNDI environment defaults.
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =" + "ejb/PKGenerator");
				return (PKGeneratorHome) PortableRemoteObject.narrow(
					ctx.lookup("ejb/PKGenerator"),
					PKGeneratorHome.class);
			}

			ServiceLocator locator = this.locator != null ? this.locator : ServiceLocator
					.getDefaultInstance();
			return locator.proxyEJBHome((PKGeneratorHome) PortableRemoteObject
					.narrow(locator.lookup("ejb/PKGenerator"),
							PKGeneratorHome.class));
		} catch (NamingException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} finally{
			logger.exiting(this.getClass().getName(), "getHome()");
		}
	}

	public BigDecimal getNextHigh(final String tableId, final int blockSize)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			// Skipped when forceEjbCall is true, so a delegate built with that flag always reaches
			// the bean even inside the core.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore(
						"PKGeneratorCore", PKGeneratorDelegate.class).getNextHigh(tableId, blockSize);
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				// The helper returns Object, so the result is cast to BigDecimal. tableId and
				// blockSize are final so the action can read them.
				return (BigDecimal) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PKGeneratorInterface home = getHome().create();
								try
								{
									return home.getNextHigh(tableId, blockSize);
								} finally
								{
									// Removal in finally releases the bean whether getNextHigh
									// returns or throws.
									home.remove();
								}
							}
						});
			} else
			{
				PKGeneratorInterface home = getHome().create();
				try
				{
					return home.getNextHigh(tableId, blockSize);
				} finally
				{
					home.remove();
				}
			}
		} catch (Exception e){
			// Covers ServiceLocatorException from getHome and any failure from create, getNextHigh
			// or remove.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
