package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;
import com.alvilin.server.ejb.api.RuntimeErrorAPIHome;
import com.alvilin.server.ejb.api.RuntimeErrorAPIInterface;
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
 * Routes each RuntimeError call one of three ways, checked in this order: HTTP tunneling, a direct
 * in-process call into the core, or a remote EJB stub. The stub is cached per lookup source.
 */
public class RuntimeErrorAPIDelegateDefault implements RuntimeErrorAPIDelegate
{
	
    private static final Logger logger = Logger.getLogger(RuntimeErrorAPIDelegateDefault.class.getName());
    
	// the provider URL if specified
	private String providerUrl;
	
	// the locator is used if needed
	private ServiceLocator locator;
	
	// determines whether an ejb call should be made even when inside the core
	private boolean forceEjbCall;
	
	/**
	 * When non-null, this takes priority over providerUrl and the locator in getStub, and the
	 * lookup name is prefixed with it.
	 */
	private String jndiScope;

	// used to determine if the cached stub should be discarded
	private Object cacheContext;
	
	// the cached interface stub
	private RuntimeErrorAPIInterface cachedStub;
	
	/**
	 * Constructs a default instance that will use the default service locator
	 *
	 */
	public RuntimeErrorAPIDelegateDefault()
	{
		super();
	}

	/**
	 * Constructs an instance using the given provider URL
	 * 
	 * @param providerUrl the provider URL used to locate the EJB
	 */
	public RuntimeErrorAPIDelegateDefault(String providerUrl)
	{
		super();
		this.providerUrl = providerUrl;
	}
	
	
	/**
     * Constructs an instance using the given provider URL and JNDI scope,
     * setting the force EJB call constraint.
     * 
     * @param providerUrl the provider URL used to locate the EJB
     * @param jndiScope the JNDI scope used to locate the EJB
     */
    public RuntimeErrorAPIDelegateDefault( String providerUrl, String jndiScope, boolean  forceEjbCall)
    {
        super();
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

	/**
	 * Constructs an instance with the given locator
	 * 
	 * @param locator the locator that should be used to locate the EJB
	 */
	public RuntimeErrorAPIDelegateDefault(ServiceLocator locator)
	{
		super();
		this.locator = locator;
	}

	/**
	 * Constructs an instance using the given provider URL, setting the force EJB
	 * call constraint. If the delegator is used in the context of a core, the
	 * delegator will use EJB calls if the forceEjbCall is set to true. If false,
	 * the delegator will call directly into the core. If the delegator is NOT
	 * used the context of a core, this flag has no meaning.
	 * 
	 * @param providerUrl the provider URL used to locate the EJB
	 */
	public RuntimeErrorAPIDelegateDefault(String providerUrl, boolean forceEjbCall)
	{
		super();
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Constructs an instance with the given locator, setting the force EJB
	 * call constraint. If the delegator is used in the context of a core, the
	 * delegator will use EJB calls if the forceEjbCall is set to true. If false,
	 * the delegator will call directly into the core. If the delegator is NOT
	 * used the context of a core, this flag has no meaning.
	 * 
	 * @param locator the locator that should be used to locate the EJB
	 */
	public RuntimeErrorAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		super();
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Gets the stub that will be used to delegate the service call.
	 * @return The delegate stub
	 */
	protected synchronized RuntimeErrorAPIInterface getStub() throws ServiceLocatorException
	{
	    try {
	        logger.entering(getClass().getName(), "getStub()");
	        logger.fine("JNDIScope =" + jndiScope);
	        logger.fine("ProviderURL =" + providerUrl);
	        if (jndiScope !=null) {
	            // The cache check compares references, not string contents, so only the same
	            // String object that filled the cache reuses the stub. An equal but distinct
	            // string causes a fresh lookup and create.
	            if (jndiScope == this.cacheContext) {
	                return this.cachedStub;
	             }
	             logger.fine("JNDI Scope Found, value = " + jndiScope);
	             Context ctx = new InitialContext();
	             logger.fine("Default Initial Context Created");
	             // For a scope "cell/x" the lookup name becomes "cell/x/ejb/RuntimeErrorAPI".
	             final String lookupString = jndiScope + "/" + "ejb/RuntimeErrorAPI";
	             logger.fine("JNDI lookupString Value =" + lookupString);
	             final Object objRef = ctx.lookup(lookupString);
	             cachedStub = ((RuntimeErrorAPIHome) PortableRemoteObject.narrow(objRef, RuntimeErrorAPIHome.class)).create();
	             // Recorded only after create() succeeds, so a failed lookup leaves the previous
	             // cache entry in place.
	             this.cacheContext = jndiScope;
	             return this.cachedStub;
	        } else if (providerUrl != null) {
	             // check if we can simply return the cached value
	             if (providerUrl == this.cacheContext) {
	                return this.cachedStub;
	             }

	             logger.fine("Provider URL Found, value = " + providerUrl);

	             // Only the provider URL is set, so every other JNDI setting comes from the
	             // environment defaults.
	             Hashtable jndiProps = new Hashtable();
	             jndiProps.put(Context.PROVIDER_URL, providerUrl);
	             Context ctx = new InitialContext(jndiProps);
	             logger.fine("Initial Context Created with jndi property Map created.");
	                
	             final String lookupString = "ejb/RuntimeErrorAPI";
	             logger.fine("JNDI lookupString Value =" + lookupString);
	             final Object objRef = ctx.lookup(lookupString);
	             cachedStub = ((RuntimeErrorAPIHome) PortableRemoteObject.narrow(objRef, RuntimeErrorAPIHome.class)).create();
	             this.cacheContext = providerUrl;
	             return this.cachedStub;
	        } else {
	            // check if we can simply return the cached value
	            ServiceLocator locator = this.locator==null ? ServiceLocator.getDefaultInstance() : this.locator;
	            if (locator == this.cacheContext) {
	                return this.cachedStub;
	            } else {
	                // look up the stub and cache the result
	                this.cachedStub = locator.proxyEJBHome((RuntimeErrorAPIHome)PortableRemoteObject.narrow(locator.lookup("ejb/RuntimeErrorAPI"), RuntimeErrorAPIHome.class)).create();
	                this.cacheContext = locator;
	                return this.cachedStub;
	            }
	        }
	    }catch (NamingException e) {
	        logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
	        throw new ServiceLocatorException(e);
	    }catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
	    }catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
	     }
	    finally
		{
			logger.exiting(getClass().getName(), "getStub()");
		}
	}
	
    public RuntimeError[] findAllErrors()
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
             
            // Tunneling wins over every other route, including an in-core call, and passes the
            // locator field as is, which may be null.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[0];
                String[] parameterTypes = new String[0];
                // The method name and parameter type names must match the RuntimeErrorAPIDelegate
                // signature exactly, since the call is made by name.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "findAllErrors", parameterTypes, paramObjects);
                return (RuntimeError[]) objVal;
            }

            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                //
                // we conventionally assume that the api's that call into core are suffixed with Core
                //
                return Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class).findAllErrors();
            }
            
            else
            {
                // On this platform the stub lookup and the call run inside the helper's privileged
                // action. Otherwise they run directly on the calling thread.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    return(RuntimeError[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                    
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {
                            // getStub is called inside run() so that the lookup also happens under
                            // the helper's subject context.
                            final RuntimeErrorAPIInterface stub = getStub();
                            return stub.findAllErrors();
                        }
                    }
                    );
                }
                else
                {
                    RuntimeErrorAPIInterface stub = getStub();
                    return stub.findAllErrors();
                }
            }
        }
        catch (Exception e)
        {
            // Every failure, including ServiceLocatorException from getStub and exceptions from
            // the core, leaves as a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
	
    public RuntimeError findErrorById(final long errId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
             
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The long is boxed and described as "long" so the tunneled call can select the
                // primitive overload.
                Object[] paramObjects = new Object[] {new Long(errId)};
                String[] parameterTypes = new String[] {"long"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "findErrorById", parameterTypes, paramObjects);
                return (RuntimeError) objVal;
            }

            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                //
                // we conventionally assume that the api's that call into core are suffixed with Core
                //
                return Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class).findErrorById(errId);
            }
            
            else
            {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    return(RuntimeError) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                    
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {
                            final RuntimeErrorAPIInterface stub = getStub();
                            return stub.findErrorById(errId);
                        }
                    }
                    );
                }
                else
                {
                    RuntimeErrorAPIInterface stub = getStub();
                    return stub.findErrorById(errId);
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
	
    public RuntimeError findErrorByInstanceId(final ID<POType.BPDInstance> instanceId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
             
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {instanceId};
                // Only the raw ID class name is sent; the generic type argument is not part of the
                // tunneled signature.
                String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "findErrorByInstanceId", parameterTypes, paramObjects);
                return (RuntimeError) objVal;
            }

            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                //
                // we conventionally assume that the api's that call into core are suffixed with Core
                //
                return Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class).findErrorByInstanceId(instanceId);
            }
            
            else
            {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    return(RuntimeError) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                    
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {
                            final RuntimeErrorAPIInterface stub = getStub();
                            return stub.findErrorByInstanceId(instanceId);
                        }
                    }
                    );
                }
                else
                {
                    RuntimeErrorAPIInterface stub = getStub();
                    return stub.findErrorByInstanceId(instanceId);
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
	
    public void insertError(final RuntimeError err)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            // No result is returned, so the tunneled call's return value is ignored.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {err};
                String[] parameterTypes = new String[] {"com.alvilin.data.RuntimeError"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "insertError", parameterTypes, paramObjects);
                return;
            }

            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                //
                // we conventionally assume that the api's that call into core are suffixed with Core
                //
                Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class).insertError(err);
            }
            
            else
            {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                    
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {
                            final RuntimeErrorAPIInterface stub = getStub();
                            stub.insertError(err);
                            // run() must return an Object; null stands in for the void result.
                            return null;
                        }
                    }
                    );
                }
                else
                {
                    RuntimeErrorAPIInterface stub = getStub();
                    stub.insertError(err);
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
	
    public void deleteError(final long errId)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {new Long(errId)};
                String[] parameterTypes = new String[] {"long"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "deleteError", parameterTypes, paramObjects);
                return;
            }

            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                //
                // we conventionally assume that the api's that call into core are suffixed with Core
                //
                Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class).deleteError(errId);
            }
            
            else
            {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                    
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {
                            final RuntimeErrorAPIInterface stub = getStub();
                            stub.deleteError(errId);
                            return null;
                        }
                    }
                    );
                }
                else
                {
                    RuntimeErrorAPIInterface stub = getStub();
                    stub.deleteError(errId);
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
	
    public String formatMessage(final String key, final String[] params)
        throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {key,params};
                // Array parameters are named with the "java.lang.String[]" form, matching the
                // order of key then params.
                String[] parameterTypes = new String[] {"java.lang.String","java.lang.String[]"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "formatMessage", parameterTypes, paramObjects);
                return (String) objVal;
            }

            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                //
                // we conventionally assume that the api's that call into core are suffixed with Core
                //
                return Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class).formatMessage(key, params);
            }
            
            else
            {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    return(String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                    
                    new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {
                            final RuntimeErrorAPIInterface stub = getStub();
                            return stub.formatMessage(key, params);
                        }
                    }
                    );
                }
                else
                {
                    RuntimeErrorAPIInterface stub = getStub();
                    return stub.formatMessage(key, params);
                }
            }
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

}
