package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeHome;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Default implementation of the Delegate interface, dispatching the request to
 * execute server-side information operations, within the core's EJB or remotely.
 */
public class ServerInfoAPIFacadeDelegateDefault implements ServerInfoAPIFacadeDelegate
{
    /** Logger */
    private static final Logger logger = Logger.getLogger(ServerInfoAPIFacadeDelegateDefault.class.getName());

    /** Provider URL used for the JNDI lookup of the facade's EJB */
    private String providerUrl;

    /** Service locator used to locate the facade's EJB, when needed */
    private ServiceLocator locator;

    /** Force the usage of the EJB, even if the delegate is used inside server */
    private boolean forceEjbCall;

    /** JNDI scope prefixed to the EJB lookup name */
    private String jndiScope;

    /** Create a delegate instance using the default service locator */
    public ServerInfoAPIFacadeDelegateDefault()
    {
    }

    /** Constructor where the client provider URL is specified */
    public ServerInfoAPIFacadeDelegateDefault(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    /** Constructor where the jndiscope value is specified */
    public ServerInfoAPIFacadeDelegateDefault(String providerUrl,String inJNDIScope, boolean forceEjb)
    {
    	this.providerUrl = providerUrl;
    	this.jndiScope = inJNDIScope;
    	this.forceEjbCall = forceEjb;
    }
    
    /** Constructor where the service locator is specified */
    public ServerInfoAPIFacadeDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }

    /**
     * Optional constructor, where you specify how the EJB is called when the
     * code is executed inside the server. Per default is will use a direst
     * java call, but you might select to always use EJB.
     */
    public ServerInfoAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Optional constructor, where you specify how the EJB is called when the
     * code is executed inside the server. Per default is will use a direst
     * java call, but you might select to always use EJB.
     */
    public ServerInfoAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /** Return server info facade home, using service locator if needed. */
    protected ServerInfoAPIFacadeHome getHome() throws ServiceLocatorException
    {
        try
        {
            logger.entering(this.getClass().getName(),"getHome()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            // Lookup precedence: a non-null JNDI scope wins over the provider URL, and the
            // provider URL wins over the service locator. An empty scope is still non-null, so it
            // yields a lookup name that begins with a slash.
            if ((jndiScope!=null))
            {
            	logger.fine("JNDI Scope Found, value = " + jndiScope);
            	InitialContext ctx = new InitialContext();
            	logger.fine("Default Initial Context Created");
            	// With scope "cell/nodes/n1", the lookup name is
            	// "cell/nodes/n1/ejb/ServerInfoAPIFacade". The provider URL is ignored on this
            	// path and the default initial context is used.
            	String lookupString = jndiScope+"/"+"ejb/ServerInfoAPIFacade";
            	logger.fine("JNDI lookupString Value ="+lookupString);
            	return (ServerInfoAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ServerInfoAPIFacadeHome.class);
            }
            else
            {
            	if (providerUrl!=null)
            	{
            		logger.fine("Provider URL Found, value = " + providerUrl);
                	Hashtable<String, String> jndiProps = new Hashtable<String, String>();
                    // Only the provider URL is set, so the other JNDI properties, such as the
                    // context factory, come from the environment's defaults.
                    jndiProps.put(InitialContext.PROVIDER_URL, providerUrl);

                    // create context, using jndiProps as params

                    InitialContext ctx = new InitialContext(jndiProps);
                    logger.fine("Initial Context Created with jndi property Map created.");
                    logger.fine("JNDI lookupString Value ="+"ejb/ServerInfoAPIFacade");
                    return (ServerInfoAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup("ejb/ServerInfoAPIFacade"), ServerInfoAPIFacadeHome.class);
            		
            	}
            	else            		// lookup through the service locator
            	{
            		// Copied to a local so a null field falls back to the default locator for this
            		// call only, leaving the field unchanged.
            		ServiceLocator locator_lcl = this.locator;
            		if (locator_lcl == null)
                        locator_lcl = ServiceLocator.getDefaultInstance();

                    // The narrowed home is passed through the locator's proxy, which neither of
                    // the other two lookup paths does.
                    return locator_lcl.proxyEJBHome((ServerInfoAPIFacadeHome) PortableRemoteObject.narrow(locator_lcl.lookup("ejb/ServerInfoAPIFacade"), ServerInfoAPIFacadeHome.class));
            		
            	}
            }
        } catch (NamingException e)
        {
        	logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            // Every naming failure on any of the three paths is surfaced as
            // ServiceLocatorException, so callers deal with a single exception type.
            throw new ServiceLocatorException(e);
        }
        finally {
        	
        	logger.exiting(this.getClass().getName(),"getHome()");
        }
    }

    /**
     * Return Current Database Date Time Value from Server
     */
    public java.util.Date getDatabaseDate() throws BusinessDelegateException, AlraNoException
    {
        try
        {
            // Inside the core, the call goes straight to the registered core implementation with
            // no EJB round trip, unless the instance was built with forceEjbCall set.
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                ServerInfoAPIFacadeDelegate delegate = Registry.getInstance().getEjbCore("ServerInfoAPIFacadeCore", com.alvilin.client.delegate.ServerInfoAPIFacadeDelegate.class);
                return delegate.getDatabaseDate();
            }

            // On WebSphere 6.1 the create and call run under the current subject's security
            // context, inside a privileged action. The field locator is passed as is and may be
            // null here.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) 
            {
                return (java.util.Date) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ServerInfoAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getDatabaseDate();
                        }
                        finally {
                            // Removing the bean in finally releases the EJB instance even when
                            // getDatabaseDate throws.
                            home.remove();
                        }
                    }
                });
            }
            else 
            {
                ServerInfoAPIFacadeInterface home = getHome().create();
                try
                {
                    return home.getDatabaseDate();
                } finally
                {
                    home.remove();
                }
            }
            
        } 
        catch (Exception e)
        {
            // Failures from the lookup, the create, the call or remove, including
            // AlraNoException, are all routed through asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
