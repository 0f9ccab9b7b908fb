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
 * Business delegate for the TestServices service. It uses the same route order as the other
 * delegates: HTTP tunneling first, then a direct core call unless forceEjbCall is set, then the
 * WebSphere 6.1 subject-wrapped EJB call, then a plain remote stub.
 */
public class TestServicesDelegateDefault implements TestServicesDelegate
{
    /**
    * constructer to create TestServicesDelegateDefault w/ default behaviour
    */
    public TestServicesDelegateDefault()
    {
    }
    
    /**
    * constructor to create TestServicesDelegateDefault with given 
    * provider url.
    * @param providerUrl provider url to be used to get the stub.
    */
    public TestServicesDelegateDefault(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }
		
    /**
    * constructor to create TestServicesDelegateDefault with give provider
    * url, jndi scope and forceEjbCall flag. ONLY the advanced developer should
    * be using this constructor.
    * @param providerUrl given provider url.
    * @param jndiScope given jndi scope.
    * @param forceEjbCall this forces Delegate to make EJB, false otherwise.
    */
    public TestServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
    * constructor to create TestServicesDelegateDefault with the given 
    * service locator
    * @param locator service locator to be used to get the delegate stub
    */
    public TestServicesDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }
		
    /**
    * constructor to create TestServicesDelegateDefault with the given 
    * provider url and forceEjbCall flag
    * @param providerUrl provider url to be used to get the stub
    * @param forceEjbCall this forces Delegate to make EJB, false otherwise.
    */
    public TestServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }
		
    /**
    * constructor to create TestServicesDelegateDefault with the given 
    * service locator and forceEjbCall flag
    * @param locator service locator to be used to get the delegate stub
    * @param forceEjbCall this forces Delegate to make EJB, false otherwise.
    */	
    public TestServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

		
    /**
    * Gets the EJB stub, cached for the current lookup context.
    * @return EJB stub.
    * @throws ServiceLocatorException in case of error locating EJB.
    */
    protected synchronized com.alvilin.server.ejb.testservices.TestServices getStub() throws ServiceLocatorException
    {
        try
        {
            logger.entering(this.getClass().getName(),"getStub()");
            logger.fine("JNDIScope ="+jndiScope  );
            logger.fine ("ProviderURL ="+providerUrl  );		

            // The priority is jndiScope, then providerUrl, then the locator. Each route caches one
            // stub keyed by the identity of its own source value.
            if ( jndiScope != null )
            {
                // if we already have a stub, return it.
                if (jndiScope == cacheContext)
                    return (cachedStub);
		
                logger.fine ("JNDI Scope Found, value = "+jndiScope);
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For example, scope "cell/x" gives the lookup "cell/x/ejb/TestServices" in the
                // default context.
                String lookupString =   jndiScope+ "/" +  "ejb/TestServices";
                				
                logger.fine ("JNDI lookupString Value ="+ lookupString);
                Object look = ctx.lookup(lookupString);
                Object homeObject = PortableRemoteObject.narrow(look, com.alvilin.server.ejb.testservices.TestServicesHome.class ); 
                com.alvilin.server.ejb.testservices.TestServicesHome testServicesHome = (com.alvilin.server.ejb.testservices.TestServicesHome) homeObject;
                cachedStub = testServicesHome.create();
                // The key is recorded only after create() succeeds, so a failed lookup never
                // leaves a half-built cache entry.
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
                // Only the provider URL is set. The context factory comes from the environment.
                jndiProps.put("java.naming.provider.url", providerUrl);

                javax.naming.InitialContext ctx = new javax.naming.InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine ("JNDI lookupString Value =ejb/TestServices");

                Object look = ctx.lookup("ejb/TestServices");
                Object homeObject = PortableRemoteObject.narrow(look, com.alvilin.server.ejb.testservices.TestServicesHome.class );
                com.alvilin.server.ejb.testservices.TestServicesHome testServicesHome = (com.alvilin.server.ejb.testservices.TestServicesHome) homeObject;
                cachedStub = testServicesHome.create();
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
		
                Object look = loc.lookup( "ejb/TestServices");
                Object homeObject = PortableRemoteObject.narrow( look, com.alvilin.server.ejb.testservices.TestServicesHome.class );
                com.alvilin.server.ejb.testservices.TestServicesHome testServicesHome = (com.alvilin.server.ejb.testservices.TestServicesHome) homeObject;
                // Only the locator route passes the home through proxyEJBHome before create().
                testServicesHome = loc.proxyEJBHome(testServicesHome);
                cachedStub = testServicesHome.create();				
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
		
    private String providerUrl;
    private ServiceLocator locator;
    private boolean forceEjbCall;
    private String jndiScope;
    /**
     * cacheContext is the jndiScope, providerUrl or locator that produced cachedStub. getStub is
     * synchronized so that these two fields are updated together.
     */
    private Object cacheContext;
    private com.alvilin.server.ejb.testservices.TestServices cachedStub;

	
    private static final Logger logger = Logger.getLogger(TestServicesDelegateDefault.class.getName());
    
    /**
    * Deletes ALL process instances and tasks.
    * @throws BusinessDelegateException a wrapper exception 
    * encapsulating checked exceptions.
    */ 	
    public void deleteAllProcessInstancesAndTasks() 
    throws  
    BusinessDelegateException,
    com.alvilin.core.AlraNoException
    {
        try
        {
            // Making EJB Call via SERVLET.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            { 
                // Empty arrays stand for a call with no arguments over the tunnel. The two arrays
                // must stay the same length.
                Object[] paramObjects = new Object[]{  };
                String[] parameterTypes = new String[] {  };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TestServicesDelegate", "deleteAllProcessInstancesAndTasks", parameterTypes, paramObjects);
            }
          //Calling the core directly when running inside it
            else if (TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                // This bypasses EJB when already inside the core, unless forceEjbCall is set.
                Registry.getInstance().getEjbCore("TestServicesCore", TestServicesDelegate.class).deleteAllProcessInstancesAndTasks();
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The stub is fetched inside the action, so both the lookup and the call run under
                // the current subject.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                new PrivilegedExceptionAction<Object>()
                {
                    public Object run() throws Exception
                    {
                        com.alvilin.server.ejb.testservices.TestServices stub = getStub();
                        stub.deleteAllProcessInstancesAndTasks();
                        // The action must return a value, so it returns null.
                        return null;
                    }
                });
            }
            else  
            {
                com.alvilin.server.ejb.testservices.TestServices stub = getStub();
                stub.deleteAllProcessInstancesAndTasks();
            }
        }
        catch (Exception ex)
        {
            // Any failure, including stub lookup errors, is rethrown as a
            // BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(ex);
        }
    }	
}
