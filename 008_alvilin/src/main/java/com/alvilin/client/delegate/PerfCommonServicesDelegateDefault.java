/*
 * Client-side delegate that forwards common-service requests (configuration, next primary key,
 * system GUID, system properties, current user id) to the PerfCommonServices EJB. When running
 * inside the core and not forced to use the EJB, it calls the in-process object registered under
 * "PerfCommonServicesCore" instead. Every public method follows the same path: the in-core
 * shortcut; otherwise a platform check that decides whether the call runs inside a
 * WebsphereDelegateHelper action; then getHome(), create(), the business call, and remove() in a
 * finally block. getHome() chooses its JNDI source from the fields the constructor set, and each
 * method rethrows any failure through BusinessDelegateException.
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
import com.alvilin.server.ejb.commonservices.PerfCommonServices;
import com.alvilin.server.ejb.commonservices.PerfCommonServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class PerfCommonServicesDelegateDefault implements PerfCommonServicesDelegate
{
    /** The logger for this class. */
    private final static Logger logger = Logger.getLogger( PerfCommonServicesDelegateDefault.class.getName() );
    /**
     * JNDI provider URL; getHome() builds an InitialContext pointed at it only when no JNDI scope
     * is set.
     */
    private String _provider_url;
    /**
     * Optional locator used by getHome() when neither scope nor URL is set, and handed to the
     * WebSphere helper; when null, getHome() falls back to ServiceLocator.getDefaultInstance().
     */
    private ServiceLocator locator;
    /**
     * When true, the methods skip the in-process core shortcut and always go through the EJB;
     * constructors that do not set it leave it false.
     */
    private boolean forceEjbCall;
    /**
     * Prefix for the EJB lookup name; when non-null it takes precedence over the provider URL in
     * getHome().
     */
    private String _jndiScope;

    /**
     * With every field left null or false, getHome() falls through to the default service locator.
     */
    public PerfCommonServicesDelegateDefault()
    {
        super();
    }

    /**
     * Delegate Constructor, based on default JNDI environment context, with jndi provider url (ie.. iiop://xxx.xxx.xxx.xxx:port)
     * 
     */
    public PerfCommonServicesDelegateDefault(String jndiProviderURL)
    {
        this._provider_url = jndiProviderURL;
    }

    /**
     * Both URL and scope are stored, but getHome() checks the scope first, so the URL is used only
     * when the scope is null.
     */
    public PerfCommonServicesDelegateDefault(String jndiProviderURL,String jndiScope,boolean forceEjbCall)
    {
        this._provider_url = jndiProviderURL;
        this._jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Delegate Constructor, based on the given service locator.
     * 
     */
    public PerfCommonServicesDelegateDefault(ServiceLocator locator)
    {
        super();
        this.locator = locator;
    }

    /**
     * Delegate Constructor, based on default JNDI environment context, with jndi provider url (ie.. iiop://xxx.xxx.xxx.xxx:port)
     * 
     */
    public PerfCommonServicesDelegateDefault(String jndiProviderURL, boolean forceEjbCall)
    {
        this._provider_url = jndiProviderURL;
        this.forceEjbCall = forceEjbCall;
    }

    public PerfCommonServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }
    
    /**
     *  PerfCommonServices ejb home interface
     */
    protected PerfCommonServicesHome getHome() throws ServiceLocatorException
    {
        try
        {
            logger.entering(this.getClass().getName(), "getHome()");

            logger.fine("JNDIScope ="+this._jndiScope);
            logger.fine("ProviderURL ="+this._provider_url);

            
            // Lookup order is scope, then provider URL, then service locator. For example, scope
            // "cellA" gives the name "cellA/ejb/PerfCommonServices", looked up in the default
            // InitialContext.
            if (this._jndiScope != null)
            {
                logger.fine("JNDI Scope Found, value = " + this._jndiScope);
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                String lookupString = this._jndiScope+"/"+"ejb/PerfCommonServices";
                logger.fine("JNDI lookupString Value ="+lookupString);
                // PortableRemoteObject.narrow converts the looked-up object to the home type in an
                // RMI-IIOP-compatible way, where a plain cast can fail on a remote stub.
                return (PerfCommonServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), PerfCommonServicesHome.class);
            }

            if (this._provider_url != null)
            {
                logger.fine("Provider URL Found, value = " + this._provider_url);
                // Only PROVIDER_URL is set here, so any other JNDI settings, such as the initial
                // context factory, come from the standard JNDI environment sources.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, this._provider_url);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =ejb/PerfCommonServices");
                return (PerfCommonServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/PerfCommonServices"), PerfCommonServicesHome.class);
            }
            
            // The local variable shadows the field; the narrowed home is passed through
            // locator.proxyEJBHome and that result is what the caller gets.
            ServiceLocator locator = this.locator != null ? this.locator : ServiceLocator.getDefaultInstance();
            return locator.proxyEJBHome( (PerfCommonServicesHome) 
                PortableRemoteObject.narrow( locator.lookup("ejb/PerfCommonServices"),
                PerfCommonServicesHome.class) );
            
        } catch(NamingException e)
        {
            // Only NamingException is wrapped as ServiceLocatorException; runtime exceptions, such
            // as a ClassCastException from narrow, propagate unchanged.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally
        {
            // Runs on both return and exception, so every entering log record has a matching
            // exiting record.
            logger.exiting(this.getClass().getName(), "getHome()");
        }
    }

	
	/**
	 * Returns the configuration the service holds for identifier, by the shared route: core
	 * shortcut, WebSphere action, or a direct bean call.
	 */
	public TWConfiguration getConfiguration(final String identifier) throws BusinessDelegateException, AlraNoException{
        try
        {
            // In-core shortcut: the registered core object is called directly, with no EJB lookup,
            // create or remove.
            if( TWEnvironment.isInsideCore() && !forceEjbCall  )
            {
                return Registry.getInstance().getEjbCore( "PerfCommonServicesCore", PerfCommonServicesDelegate.class ).getConfiguration(identifier);
            }

            // The platform is read from a property on every call; only the WEBSPHERE61 value
            // routes the call through the helper.
            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The anonymous action captures identifier, which is why the parameter is final;
                // the helper's Object result is cast back to TWConfiguration.
                return (TWConfiguration) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {   
                            // getHome() runs inside the action, so on WebSphere the JNDI lookup
                            // also happens within the helper's context.
                            PerfCommonServices home = getHome().create();
                            try
                            {   
                            return home.getConfiguration( identifier );
                            }  finally
                    {
                                // remove() in finally releases the bean whether or not the call
                                // threw; if remove() itself throws, that exception replaces any
                                // earlier one.
                                home.remove();
                    }
                }
            });
            } else
            {
                PerfCommonServices home = getHome().create();
                try
                {
                    return home.getConfiguration(identifier);
                }  finally
                {
                home.remove();
                }
            }
        } catch(Exception e)
        {
            // Catches every Exception, including ServiceLocatorException from getHome() and
            // failures from create() or remove(), and converts it with
            // asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }
	
	/**
	 * Same route as getConfiguration, but the call returns nothing; config is final so the
	 * anonymous action can capture it.
	 */
	public void updateRuntimeConfiguration(final TWConfiguration config) throws BusinessDelegateException, AlraNoException{
        try
        {
            if( TWEnvironment.isInsideCore() && !forceEjbCall  )
            {
                Registry.getInstance().getEjbCore( "PerfCommonServicesCore", PerfCommonServicesDelegate.class ).updateRuntimeConfiguration(config);
            }
            else
            {
                if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                        new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {   
                                PerfCommonServices home = getHome().create();
                                try
                                {   
                                    home.updateRuntimeConfiguration(config);
                                    // PrivilegedExceptionAction.run must return an Object, so the
                                    // void call returns null, and the helper's return value is
                                    // ignored.
                                    return null;
                                } finally
                                {
                                    home.remove();
                                }
                            }
                        });
                } else
                {
                    PerfCommonServices home = getHome().create();
                    try
                    {
                        home.updateRuntimeConfiguration(config);
                    } finally
                    {
                        home.remove();
                    }
                }    
            }
        } catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

	
	/**
	 * Returns the next key the service produces for id, by the same three-way route as the other
	 * methods.
	 */
	public BigDecimal getNextPK(final String id) throws BusinessDelegateException, AlraNoException{
        try
        {
            if( TWEnvironment.isInsideCore() && !forceEjbCall  )
            {
                return Registry.getInstance().getEjbCore( "PerfCommonServicesCore", PerfCommonServicesDelegate.class ).getNextPK(id);
            }

            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (BigDecimal) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {   
                            PerfCommonServices home = getHome().create();
                            try
                            {   
                                             // The BigDecimal comes back as Object through the
                                             // helper and is cast at the
                                             // doAsCurrentSubjectContextSensitive call.
                                             return home.getNextPK( id );
                            }  finally
                            {
                                            home.remove();
                            }
                            }
                        });
            } else
            {
                PerfCommonServices home = getHome().create();
                try
                {
                                return home.getNextPK(id);
                }  finally
                {
                            home.remove();
                        }
            }
        } catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

	
	/**
	 * Takes no arguments, so the anonymous action captures nothing from this method.
	 */
	public TWUUID getSystemGuid() throws BusinessDelegateException, AlraNoException{
        try
        {
            if( TWEnvironment.isInsideCore() && !forceEjbCall  )
            {
                return Registry.getInstance().getEjbCore( "PerfCommonServicesCore", PerfCommonServicesDelegate.class ).getSystemGuid();
            }

            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (TWUUID) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {   
                            PerfCommonServices home = getHome().create();
                            try
                            {   
                                return home.getSystemGuid( );
                            }  finally
                            {
                                home.remove();
                            }
                        }
                    });
            } else
            {
                PerfCommonServices home = getHome().create();
                try
                {
                    return home.getSystemGuid();
                }  finally
                {
                    home.remove();
                }
            }
        } catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }
    
	/**
	 * Sets key to value on the service; both parameters are final because the WebSphere action
	 * captures them.
	 */
	public void setSystemProperty(final String key, final String value) throws BusinessDelegateException, AlraNoException{
        try
        {
            if( TWEnvironment.isInsideCore() && !forceEjbCall  )
            {
                Registry.getInstance().getEjbCore( "PerfCommonServicesCore", PerfCommonServicesDelegate.class ).setSystemProperty(key, value);
            }
            else
            {
                if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                        new PrivilegedExceptionAction()
                        {
                            public Object run() throws Exception
                            {   
                                PerfCommonServices home = getHome().create();
                                try
                                {   
                                    home.setSystemProperty(key, value);
                                    // Returns null only to satisfy the run() signature; nothing
                                    // reads it.
                                    return null;
                                } finally
                                {
                                    home.remove();
                                }
                            }
                        });
                } else
                {
                    PerfCommonServices home = getHome().create();
                    try
                    {
                        home.setSystemProperty(key, value);
                    } finally
                    {
                        home.remove();
                    }
                }    
            }
        } catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

	
	/**
	 * Returns the value the service reports for key, cast from Object on the WebSphere route.
	 */
	public String getSystemProperty(final String key) throws BusinessDelegateException, AlraNoException{
        try
        {
            if( TWEnvironment.isInsideCore() && !forceEjbCall  )
            {
                return Registry.getInstance().getEjbCore( "PerfCommonServicesCore", PerfCommonServicesDelegate.class ).getSystemProperty(key);
            }

            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {   
                            PerfCommonServices home = getHome().create();
                            try
                            {   
                                return home.getSystemProperty( key );
                            }  finally
                            {
                                home.remove();
                            }
                        }
                    });
            } else
            {
                PerfCommonServices home = getHome().create();
                try
                {
                    return home.getSystemProperty(key);
                }  finally
                {
                    home.remove();
                }
            }
        } catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

	/**
	 * Returns the current user's id from the core object or the bean.
	 */
	public ID<POType.User> getCurrentUserId() throws BusinessDelegateException, AlraNoException {
       try
        {
            if( TWEnvironment.isInsideCore() && !forceEjbCall  )
            {
                return Registry.getInstance().getEjbCore( "PerfCommonServicesCore", PerfCommonServicesDelegate.class ).getCurrentUserId();
            }

            if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The helper returns a plain Object, so this cast to the generic ID type is
                // unchecked and is not verified at runtime.
                return (ID<POType.User>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {
                            PerfCommonServices home = getHome().create();
                            try
                            {
                                return home.getCurrentUserId();
                            }  finally
                            {
                                home.remove();
                            }
                        }
                    });
            } else
            {
               PerfCommonServices home = getHome().create();
                try
                {
                    return home.getCurrentUserId();
                }  finally
                {
                    home.remove();
                }
            }
        } catch(Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
     }    
}
