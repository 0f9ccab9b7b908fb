package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Business delegate for the TemporaryGroups service. Each call picks one route, checked in this
 * order: HTTP tunneling through the EJB proxy servlet, a direct call into the core when running
 * inside it, a WebSphere 6.1 call made under the current subject, or a plain remote EJB stub. The
 * order matters: when tunneling is on, it wins even inside the core, and forceEjbCall only skips
 * the in-core shortcut.
 */
public class TemporaryGroupsDelegateDefault implements TemporaryGroupsDelegate
{
    /**
    * constructer to create TemporaryGroupsDelegateDefault w/ default behaviour
    */
    public TemporaryGroupsDelegateDefault()
    {
    }
    
    /**
    * constructor to create TemporaryGroupsDelegateDefault with given 
    * provider url.
    * @param providerUrl provider url to be used to get the stub.
    */
    public TemporaryGroupsDelegateDefault(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }
		
    /**
    * constructor to create TemporaryGroupsDelegateDefault with give provider
    * url, jndi scope and forceEjbCall flag. ONLY the advanced developer should
    * be using this constructor.
    * @param providerUrl given provider url.
    * @param jndiScope given jndi scope.
    * @param forceEjbCall this forces Delegate to make EJB, false otherwise.
    */
    public TemporaryGroupsDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
    * constructor to create TemporaryGroupsDelegateDefault with the given 
    * service locator
    * @param locator service locator to be used to get the delegate stub
    */
    public TemporaryGroupsDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }
		
    /**
    * constructor to create TemporaryGroupsDelegateDefault with the given 
    * provider url and forceEjbCall flag
    * @param providerUrl provider url to be used to get the stub
    * @param forceEjbCall this forces Delegate to make EJB, false otherwise.
    */
    public TemporaryGroupsDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }
		
    /**
    * constructor to create TemporaryGroupsDelegateDefault with the given 
    * service locator and forceEjbCall flag
    * @param locator service locator to be used to get the delegate stub
    * @param forceEjbCall this forces Delegate to make EJB, false otherwise.
    */	
    public TemporaryGroupsDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

		
    /**
    * Gets the EJB stub, cached for the current lookup context.
    * @return EJB stub.
    * @throws ServiceLocatorException in case of error locating EJB.
    */
    protected synchronized com.alvilin.server.ejb.security.TemporaryGroups getStub() throws ServiceLocatorException
    {
        try
        {
            logger.entering(this.getClass().getName(),"getStub()");
            logger.fine("JNDIScope ="+jndiScope  );
            logger.fine ("ProviderURL ="+providerUrl  );		

            // jndiScope takes priority over providerUrl, and providerUrl over the locator. A
            // delegate built with all three values uses only the JNDI scope.
            if ( jndiScope != null )
            {
                // if we already have a stub, return it.
                if (jndiScope == cacheContext)
                    return (cachedStub);
		
                logger.fine ("JNDI Scope Found, value = "+jndiScope);
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // The scope is a prefix on the name in the default context. For example, scope
                // "cell/x" gives the lookup "cell/x/ejb/TemporaryGroups".
                String lookupString =   jndiScope+ "/" +  "ejb/TemporaryGroups";
                				
                logger.fine ("JNDI lookupString Value ="+ lookupString);
                Object look = ctx.lookup(lookupString);
                // The narrow is needed because a remote lookup can return an IIOP stub that a
                // plain cast would reject.
                Object homeObject = PortableRemoteObject.narrow(look, com.alvilin.server.ejb.security.TemporaryGroupsHome.class ); 
                com.alvilin.server.ejb.security.TemporaryGroupsHome temporaryGroupsHome = (com.alvilin.server.ejb.security.TemporaryGroupsHome) homeObject;
                // The stub is stored in cachedStub before cacheContext is updated. If create()
                // throws, both keep their old values, so a failed attempt never marks a stale stub
                // as valid.
                cachedStub = temporaryGroupsHome.create();
                this.cacheContext = jndiScope;
                return (cachedStub);
            }
            else if (providerUrl != null)
            {
                // if we already have a stub, return it.
                if (providerUrl == cacheContext)
                    return (cachedStub);
		
                // Provider URL given create InitialContext with the given Provider URL
                logger.fine("Provider URL Found, value = " + providerUrl);
                Hashtable < String, String > jndiProps = new Hashtable < String, String >();
                // "java.naming.provider.url" is the standard JNDI key that points InitialContext
                // at the remote server. No other properties are set, so the initial context
                // factory still comes from the environment.
                jndiProps.put("java.naming.provider.url", providerUrl);

                javax.naming.InitialContext ctx = new javax.naming.InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine ("JNDI lookupString Value =ejb/TemporaryGroups");

                Object look = ctx.lookup("ejb/TemporaryGroups");
                Object homeObject = PortableRemoteObject.narrow(look, com.alvilin.server.ejb.security.TemporaryGroupsHome.class );
                com.alvilin.server.ejb.security.TemporaryGroupsHome temporaryGroupsHome = (com.alvilin.server.ejb.security.TemporaryGroupsHome) homeObject;
                cachedStub = temporaryGroupsHome.create();
                this.cacheContext = providerUrl;
                return (cachedStub);
            }
            else
            {
                //either locator or default locator.
                ServiceLocator loc = (locator == null) ? ServiceLocator.getDefaultInstance() : locator;
		
                // if we already have a stub, return it.
                if (loc == cacheContext)
                    return (cachedStub);
		
                Object look = loc.lookup( "ejb/TemporaryGroups");
                Object homeObject = PortableRemoteObject.narrow( look, com.alvilin.server.ejb.security.TemporaryGroupsHome.class );
                com.alvilin.server.ejb.security.TemporaryGroupsHome temporaryGroupsHome = (com.alvilin.server.ejb.security.TemporaryGroupsHome) homeObject;
                // Only the locator route wraps the home through proxyEJBHome. The JNDI-scope and
                // provider-URL routes use the narrowed home as is.
                temporaryGroupsHome = loc.proxyEJBHome(temporaryGroupsHome);
                cachedStub = temporaryGroupsHome.create();				
                cacheContext = loc;
                return (cachedStub);
            }
	} 	
        catch (javax.naming.NamingException e)
        {
            logger.fine ("Naming Exception during service locator lookup, Exception = " + e.getMessage());	
            throw new ServiceLocatorException(e);
        }
        catch (javax.ejb.CreateException e)
        {			
            logger.fine ("Naming Exception during service locator lookup, Exception = " + e.getMessage());	
            throw new ServiceLocatorException(e);
        }
        catch (java.rmi.RemoteException e)
        {	
            logger.fine ("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        finally
        {
            logger.exiting(this.getClass().getName(),"getStub()");
        }
    }
		
    /**
     * These are set only by the constructors. A null value for each one selects the next route in
     * getStub.
     */
    private String providerUrl;
    private ServiceLocator locator;
    private boolean forceEjbCall;
    private String jndiScope;
    /**
     * cacheContext holds whichever of jndiScope, providerUrl or the locator produced cachedStub.
     * It is compared by reference to decide whether to reuse the stub.
     */
    private Object cacheContext;
    private com.alvilin.server.ejb.security.TemporaryGroups cachedStub;

	
    private static final Logger logger = Logger.getLogger(TemporaryGroupsDelegateDefault.class.getName());
    
    /**
    * Creates a temporary UserGroup and also 
    * adds users and groups if provided.
    * @param userGroup group to be created
    * @param userIds to be added to this group (can be null)
    * @param memberGroupIds to be added to this group (can be null)
    * @return temporary group
    * @throws BusinessDelegateException a wrapper exception 
    * encapsulating checked exceptions.
    */ 	
    public com.alvilin.client.persistence.UserGroup createTemporaryGroup(com.alvilin.client.persistence.UserGroup userGroup, java.util.List<Object> userIds, java.util.List<com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.UserGroup>> memberGroupIds) 
    throws  
    BusinessDelegateException,
    com.alvilin.core.AlraNoException
    {
        try
        {
            // Making EJB Call via SERVLET.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            { 
                // The parameter names are sent as strings in declared order, and they must match
                // the remote method signature. The lists are sent by their interface type
                // java.util.List, not by their concrete class.
                Object[] paramObjects = new Object[]{ userGroup, userIds, memberGroupIds };
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.UserGroup", "java.util.List", "java.util.List"  };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TemporaryGroupsDelegate", "createTemporaryGroup", parameterTypes, paramObjects);
                return (com.alvilin.client.persistence.UserGroup) objVal;
            }
          //Calling the core directly when running inside it
            else if (TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                // Inside the core this skips the EJB layer and calls the core implementation
                // directly, unless forceEjbCall is set.
                return Registry.getInstance().getEjbCore("TemporaryGroupsCore", TemporaryGroupsDelegate.class).createTemporaryGroup(userGroup, userIds, memberGroupIds);
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The call runs under the caller's current security subject. getStub is called
                // inside the action, so the lookup also happens under that subject.
                return (com.alvilin.client.persistence.UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                new PrivilegedExceptionAction<Object>()
                {
                    public Object run() throws Exception
                    {
                        com.alvilin.server.ejb.security.TemporaryGroups stub = getStub();
                        return stub.createTemporaryGroup(userGroup, userIds, memberGroupIds);
                    }
                });
            }
            else  
            {
                com.alvilin.server.ejb.security.TemporaryGroups stub = getStub();
                return stub.createTemporaryGroup(userGroup, userIds, memberGroupIds);
            }
        }
        catch (Exception ex)
        {
            // Every failure, including the ServiceLocatorException from getStub, reaches the
            // caller wrapped as a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(ex);
        }
    }	
    /**
    * Deletes temporary group id
    * @param groupId temporary group id to delete
    * @throws BusinessDelegateException a wrapper exception 
    * encapsulating checked exceptions.
    */	
    public void deleteTemporaryGroup ( com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.UserGroup>  groupId) 
    throws 
    BusinessDelegateException,
    com.alvilin.core.AlraNoException
    {
        try
        {
            // Making EJB Call via SERVLET.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            { 
                Object[] paramObjects = new Object[]{ groupId };
                // Only the raw ID type name is sent. The generic UserGroup type argument is
                // erased.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
                // The void method ignores the tunneled return value.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TemporaryGroupsDelegate", "deleteTemporaryGroup", parameterTypes, paramObjects);
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                //Calling the core directly when running inside it
                Registry.getInstance().getEjbCore("TemporaryGroupsCore", TemporaryGroupsDelegate.class).deleteTemporaryGroup(groupId);
            }	
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                new PrivilegedExceptionAction<Object>()
                {
                    public Object run() throws Exception
                    {
                        com.alvilin.server.ejb.security.TemporaryGroups stub = getStub();
                        stub.deleteTemporaryGroup(groupId);
                        // PrivilegedExceptionAction has to return a value, so the void call
                        // returns null.
                        return null;
                    }
                });
            }
            else  
            {
                com.alvilin.server.ejb.security.TemporaryGroups stub = getStub();
                stub.deleteTemporaryGroup(groupId);
            }
        }
        catch (Exception ex)
        {
            throw BusinessDelegateException.asBusinessDelegateException(ex);
        }
    }	
}
