/*
 * Client-side delegate for the PerfPKGenerator EJB, whose single operation requests the next high
 * value for a table identifier and block size. The constructors store any JNDI provider URL, JNDI
 * scope, service locator and forceEjbCall flag. getHome() uses these fields to find the home
 * interface, and getNextHigh either calls the in-process core registered as "PerfPKGeneratorCore"
 * or creates a bean, calls it and removes it. On the WEBSPHERE61 platform the bean call runs
 * inside a WebsphereDelegateHelper action, and any failure is rethrown as a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.pk.PerfPKGeneratorHome;
import com.alvilin.server.ejb.pk.PerfPKGeneratorInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class PerfPKGeneratorDelegateDefault implements PerfPKGeneratorDelegate
{
    /** The logger for this class. */
    private final static Logger logger = Logger.getLogger( PerfPKGeneratorDelegateDefault.class.getName() );
    /**
     * Used by getHome() only when _jndiScope is null.
     */
    private String _provider_url;
    /**
     * Used by getHome() when neither scope nor URL is set and passed to the WebSphere helper; may
     * be null.
     */
    private ServiceLocator locator;
    /**
     * When true, getNextHigh bypasses the in-process core even inside it; false unless a
     * constructor sets it.
     */
    private boolean forceEjbCall;
    private String _jndiScope;

    public PerfPKGeneratorDelegateDefault()
    {
        super();
    }

    /**
     * Delegate Constructor, based on default JNDI environment context, with jndi provider url (ie.. iiop://xxx.xxx.xxx.xxx:port)
     * 
     */
    public PerfPKGeneratorDelegateDefault(String jndiProviderURL)
    {
        this._provider_url = jndiProviderURL;
    }

    /**
     * The URL is stored but ignored by getHome() whenever jndiScope is non-null.
     */
    public PerfPKGeneratorDelegateDefault(String jndiProviderURL,String jndiScope,boolean forceEjbCall)
    {
        this._provider_url = jndiProviderURL;
        this._jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Delegate Constructor, based on the given service locator.
     * 
     */
    public PerfPKGeneratorDelegateDefault(ServiceLocator locator)
    {
        super();
        this.locator = locator;
    }

    /**
     * Delegate Constructor, based on default JNDI environment context, with jndi provider url (ie.. iiop://xxx.xxx.xxx.xxx:port)
     * 
     */
    public PerfPKGeneratorDelegateDefault(String jndiProviderURL, boolean forceEjbCall)
    {
        this._provider_url = jndiProviderURL;
        this.forceEjbCall = forceEjbCall;
    }

    public PerfPKGeneratorDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }
    
    /**
     *  PerfPKGenerator ejb home interface
     */
    protected PerfPKGeneratorHome getHome() throws ServiceLocatorException
    {
        try
        {
            logger.entering(this.getClass().getName(), "getHome()");

            logger.fine("JNDIScope ="+this._jndiScope);
            logger.fine("ProviderURL ="+this._provider_url);

            
            // A non-null scope wins. For example, scope "cellA" looks up
            // "cellA/ejb/PerfPKGenerator" in the default InitialContext.
            if (this._jndiScope != null)
            {
                logger.fine("JNDI Scope Found, value = " + this._jndiScope);
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                String lookupString = this._jndiScope+"/"+"ejb/PerfPKGenerator";
                logger.fine("JNDI lookupString Value ="+lookupString);
                return (PerfPKGeneratorHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), PerfPKGeneratorHome.class);
            }

            if (this._provider_url != null)
            {
                logger.fine("Provider URL Found, value = " + this._provider_url);
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, this._provider_url);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =ejb/PerfPKGenerator");
                return (PerfPKGeneratorHome) PortableRemoteObject.narrow(ctx.lookup("ejb/PerfPKGenerator"), PerfPKGeneratorHome.class);
            }
            
            // Fallback when neither scope nor URL is set; the field locator, or else the default
            // instance, performs the lookup and proxies the home.
            ServiceLocator locator = this.locator != null ? this.locator : ServiceLocator.getDefaultInstance();
            return locator.proxyEJBHome( (PerfPKGeneratorHome) 
                PortableRemoteObject.narrow( locator.lookup("ejb/PerfPKGenerator"),
                PerfPKGeneratorHome.class) );
            
        } catch(NamingException e)
        {
            // Only NamingException is wrapped as ServiceLocatorException; other exceptions from
            // lookup or narrow propagate as they are.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally
        {
            logger.exiting(this.getClass().getName(), "getHome()");
        }
    }

	
	/**
	 * tableId and blockSize are final because the WebSphere action captures them; the result comes
	 * from the core object or from a freshly created bean.
	 */
	public BigDecimal getNextHigh(final String tableId, final int blockSize) throws BusinessDelegateException, AlraNoException{
        try
        {
            if( TWEnvironment.isInsideCore() && !forceEjbCall  )
            {
                return Registry.getInstance().getEjbCore( "PerfPKGeneratorCore", PerfPKGeneratorDelegate.class ).getNextHigh(tableId, blockSize);
            }

            // The platform property is consulted on each call; any value other than WEBSPHERE61
            // takes the direct bean path.
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (BigDecimal) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {   
                            PerfPKGeneratorInterface home = getHome().create();
                            try
                            {   
                                return home.getNextHigh( tableId, blockSize );
                            }  finally
                            {
                                // remove() runs even when getNextHigh throws, so the bean created
                                // for this one call is always released.
                                home.remove();
                            }
                        }
                    });
            } else
            {
                PerfPKGeneratorInterface home = getHome().create();
                try
                {
                    return home.getNextHigh(tableId, blockSize);
                }  finally
                {
                    home.remove();
                }
            }
        } catch(Exception e)
        {
            // Every exception, including ServiceLocatorException from getHome() and failures from
            // create() or remove(), is converted by asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

}
