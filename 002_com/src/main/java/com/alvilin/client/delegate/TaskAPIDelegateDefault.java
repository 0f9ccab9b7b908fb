/*
 * Routes task operations (assign, reassign to a user or role, change due date, priority or
 * subject, check a due date) from a client to the task service by one of four paths, chosen on
 * each call. When the EJB proxy factory reports HTTP tunneling, the call is sent by method name
 * and parameter type names through the REST helper. When running inside the core with no forced
 * EJB call, it goes straight to the core delegate from the registry. Otherwise it goes to a remote
 * TaskAPI bean stub, run in the current subject context when the platform property is WEBSPHERE61.
 * getStub finds the bean home by JNDI scope, provider URL or service locator, in that order, and
 * caches the created stub per instance; any exception in a business method is converted by
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.api.TaskAPIHome;
import com.alvilin.server.ejb.api.TaskAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * The lookup source is fixed at construction, since constructors are the only code that assigns
 * jndiScope, providerUrl and locator. getStub consults them in the order scope, URL, locator, so
 * when a scope is given together with a provider URL the URL is never used to build the stub.
 */
public class TaskAPIDelegateDefault implements TaskAPIDelegate
{   
    /**
     * Used by getStub for entry and exit tracing and fine-level details of which lookup source and
     * lookup name were chosen.
     */
    private static final Logger logger = Logger.getLogger(TaskAPIDelegateDefault.class.getName());
    /**
     * Becomes the Context.PROVIDER_URL of a fresh InitialContext in getStub, but only when
     * jndiScope is null.
     */
    private String providerUrl;
    /**
     * Passed to every tunneled call and to every WebSphere subject-context wrapper, and used by
     * getStub when neither scope nor URL is set. The constructors that take a provider URL leave
     * it null; getStub then falls back to ServiceLocator.getDefaultInstance(), while the helpers
     * receive null as is.
     */
    private ServiceLocator locator;
    private boolean forceEjbCall = false; // force a core delegate to do a ejb call, give up local optimization.
    /**
     * Highest-priority lookup source in getStub; it is prefixed to "ejb/TaskAPI" to form the JNDI
     * name.
     */
    private String jndiScope;
	/**
	 * The exact object (scope String, URL String or ServiceLocator) that built cachedStub. getStub
	 * compares it by reference with the current source to decide whether the cache can be reused.
	 */
	private Object cacheContext;
	/**
	 * Stub created by the last successful getStub call; it is only meaningful together with
	 * cacheContext, and the two are written side by side.
	 */
	private TaskAPIInterface cachedStub;
	
	/**
	 * Leaves every lookup source null and forceEjbCall false, so non-tunneled, non-core calls
	 * resolve the home through ServiceLocator.getDefaultInstance().
	 */
	public TaskAPIDelegateDefault ()
	{
		super();
	}
	
    /**
     * Only the URL is set, so getStub takes the provider URL branch and locator stays null.
     */
    public TaskAPIDelegateDefault(String provider)
    {
        providerUrl = provider;        
    }
       
    
    /**
     * If scope is non-null it takes priority over provider in getStub; forceEjbCallLocal set to
     * true makes in-core callers skip the registry shortcut.
     */
    public TaskAPIDelegateDefault(String provider, String scope, boolean forceEjbCallLocal) 
    {
        providerUrl = provider;
        jndiScope = scope;
        forceEjbCall = forceEjbCallLocal;
     }
   
    /**
     * Locator-only setup: getStub looks up the home through this locator, and tunneling and
     * subject-context calls receive it too.
     */
    public TaskAPIDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;        
    }
       
    /**
     * Like the URL-only constructor, but can force in-core callers onto the EJB path.
     */
    public TaskAPIDelegateDefault(String provider, boolean forceEjbCallLocal)
    {
        providerUrl = provider;
        forceEjbCall = forceEjbCallLocal;
    }
       
    /**
     * Locator setup that can also force in-core callers onto the EJB path instead of the registry
     * core.
     */
    public TaskAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCallLocal)
    {
        this.locator = locator;
        forceEjbCall = forceEjbCallLocal;
    }

    /**
     * Returns a TaskAPI stub, building it at most once per distinct source object. synchronized
     * makes the cache check and the paired writes to cachedStub and cacheContext atomic per
     * instance, so two threads cannot interleave a lookup and leave a stub paired with the wrong
     * context. Each of the three branches returns directly; failures in lookup or create are
     * wrapped as ServiceLocatorException.
     */
    protected synchronized TaskAPIInterface getStub() throws  ServiceLocatorException 
    {   
    	TaskAPIInterface stub = null; 
        InitialContext ctx = null;
    	try 
        {
        	
        	// Traced inside the try so the finally block's exiting call always pairs with this
        	// entry, including for cached returns.
        	logger.entering(this.getClass().getName(), "getStub()");
        	
            logger.fine("JNDIScope =" + this.jndiScope);
            logger.fine("ProviderURL =" + this.providerUrl);

            // Resolve the ejb lookup context.   
            if (this.jndiScope != null) // if the client apps pass in a scope
            {   
            	// == is left-associative, so this reads (jndiScope == cacheContext) == true, a
            	// reference test. The cached stub is reused only when cacheContext is the very
            	// same String object stored below; since jndiScope is set only in constructors,
            	// the second and later calls on an instance take this shortcut. On the first call
            	// cacheContext is null and the test fails because jndiScope is non-null here.
            	if (jndiScope == this.cacheContext == true) {
            		return cachedStub;
            	}
            	
                logger.fine("JNDI Scope Found, value = " + this.jndiScope);
                // A no-argument InitialContext uses the environment's default settings; the scope
                // is carried by the lookup name rather than by context properties.
                ctx = new InitialContext();
                logger.fine("Default Initial Context Created");


                // For example, a scope of "cell/nodes/n1" yields the name
                // "cell/nodes/n1/ejb/TaskAPI".
                String lookupString = this.jndiScope + "/" + "ejb/TaskAPI";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // PortableRemoteObject.narrow is used instead of a plain cast because an RMI-IIOP
                // lookup can return a remote reference that only narrowing converts to the home
                // interface.
                TaskAPIHome home = (TaskAPIHome) PortableRemoteObject.narrow(
                        		ctx.lookup(lookupString), TaskAPIHome.class);
                // create() can throw CreateException or RemoteException; both are caught below
                // before the cache fields change, so a failed create leaves the previous cache
                // intact.
                stub = home.create();
                this.cachedStub = stub;
                // Storing the scope reference itself is what lets the reference test above match
                // on later calls.
                this.cacheContext = this.jndiScope;
                return stub;
            }    
            else if (this.providerUrl != null) // if the client apps pass in a providerUrl
            {
            	// Same left-to-right reference test as in the scope branch, now against
            	// providerUrl; it matches only after this branch has stored that same String in
            	// cacheContext.
            	if (this.providerUrl == cacheContext == true) {
            		return cachedStub;
            	}
            	
                logger.fine("Provider URL Found, value = " + this.providerUrl);
                // The environment holds only PROVIDER_URL; per standard JNDI, other settings such
                // as the initial context factory come from system properties or resource files.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, this.providerUrl);
                ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                // No scope prefix here: the name is resolved relative to the server named by the
                // provider URL.
                String lookupString = "ejb/TaskAPI";
                logger.fine("JNDI lookupString Value =" + lookupString);
                TaskAPIHome home = (TaskAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
                        TaskAPIHome.class);
                // Creation failures leave cachedStub and cacheContext as they were, because the
                // assignments come after create() returns.
                stub = home.create();
                this.cachedStub = stub;
                this.cacheContext = this.providerUrl;
                return stub;
            }
            
            else
            {                            
	            // Resolved on each call, so a locator-less instance depends on
	            // getDefaultInstance() for both the lookup and the cache key.
	            ServiceLocator locatorCopy = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
	            // Reference test against the locator: with a null locator field, the cache hits
	            // only if getDefaultInstance() returns the same object it returned when the stub
	            // was built.
	            if (locatorCopy == this.cacheContext == true) {
	            	return cachedStub;
	            }
	            
			   // The locator does the name lookup here, instead of a locally built InitialContext
			   // as in the other two branches.
			   TaskAPIHome home = (TaskAPIHome) PortableRemoteObject.narrow(locatorCopy.lookup("ejb/TaskAPI"),
					TaskAPIHome.class);
	            // Only this branch passes the home through locatorCopy.proxyEJBHome before
	            // create(); the scope and URL branches call create() on the narrowed home
	            // directly.
	            stub = locatorCopy.proxyEJBHome(home).create();
	            this.cachedStub = stub;
	            // The locator object itself becomes the cache key, matching the reference test
	            // above.
	            this.cacheContext = locatorCopy;
	            return stub;
            }
        }
        catch (NamingException e)
        {
            // Each of the three checked failures is wrapped in ServiceLocatorException, the only
            // checked exception getStub declares; callers in this class pass it on to
            // asBusinessDelegateException through their catch blocks.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());            
            throw new ServiceLocatorException(e);
        }
        catch (CreateException e)
        {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (RemoteException e)
        {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        finally
        {        	
        	// Runs for normal, cached and failing exits, so the trace always shows getStub
        	// leaving.
        	logger.exiting(this.getClass().getName(), "getStub()");
        }
    }
    /** 
     * @param taskId
     * @return true if task was successfully assigned, false if already assigned or closed etc.
     * @throws com.alvilin.client.delegate.BusinessDelegateException
     */

    public boolean assignTask(final BigDecimal taskId) throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        // Every business method repeats this dispatch: tunneling first, then the in-core registry
        // shortcut, then the WebSphere subject-context path, then a direct stub call. Adding a
        // method means copying all four branches with matching argument order.
        try
        {        	
        	// Tunneling is tested before anything else, so when it is on it overrides both the
        	// in-core shortcut and forceEjbCall.
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			// Arguments go in the interface method's order; parameterTypes names each one so
    			// the remote side can pick the overload, since both assignTask methods share a
    			// name and differ only in this array, here one BigDecimal.
    			Object[] paramObjects = new Object[]{taskId};
    			String[] parameterTypes = new String[]{"java.math.BigDecimal"};
    			// The method is named by a string, so renaming the delegate interface or method
    			// requires changing these literals too.
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "assignTask", parameterTypes, paramObjects);
    			// The reply arrives as Object; casting to Boolean and auto-unboxing means a null
    			// reply throws NullPointerException and a wrong type throws ClassCastException,
    			// both converted by the catch below.
    			return (Boolean) objVal;
    		}
    		else
    		{
                // Inside the core, and unless forceEjbCall is set, the call skips JNDI, stubs and
                // remote serialization entirely.
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
                {  
                    // The registry is asked for "TaskAPICore" as a TaskAPIDelegate, so the core
                    // answers the same method this delegate implements.
                    TaskAPIDelegate core =
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
                    return core.assignTask(taskId);
                }
                // The platform property is read on every call, so a change takes effect on the
                // next invocation without rebuilding this delegate.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    // The action runs through WebsphereDelegateHelper with the locator, so the
                    // stub lookup and the remote call both happen inside run, within the current
                    // subject context rather than before it.
                    Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                        {

                            public Object run() throws Exception
                            {
                                // getStub is called inside run, so a cold cache triggers the JNDI
                                // lookup and create() within the subject context.
                                TaskAPIInterface stub = getStub();
                                return stub.assignTask(taskId);
                            }

                        });
                    // Unboxing the Boolean returned by the helper; a null result would throw
                    // NullPointerException, caught below.
                    return objValue;
                }
                else
                {

                    // Plain remote path for platforms other than WEBSPHERE61: the cached stub is
                    // used directly with no subject wrapper.
                    TaskAPIInterface stub = getStub();
                    return stub.assignTask(taskId);
                }            
    		} 
        }
        catch (Exception de)
        {
            // catch (Exception) covers checked and runtime failures alike, including
            // ServiceLocatorException from getStub and the cast errors above, and hands them to
            // asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
        
    }    

    /**
     *
     * @param taskId
     * @param userId
     * @throws com.alvilin.client.delegate.BusinessDelegateException
     */ 
    public boolean assignTask(final BigDecimal taskId, final BigDecimal userId) 
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
    	try
    	{        
        	// Same dispatch as the single-argument assignTask; here the user id is forwarded on
        	// every path.
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskId, userId};
    			// Two BigDecimal type names select the two-argument assignTask overload on the
    			// remote side; with only one name the single-argument version would be chosen.
    			String[] parameterTypes = new String[]{"java.math.BigDecimal", "java.math.BigDecimal"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "assignTask", parameterTypes, paramObjects);
    			return (Boolean) objVal;
    		}
    		else
    		{
                // forceEjbCall is read without synchronization; it is set only by constructors, so
                // all calls on an instance see the same value.
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
                {   
                    TaskAPIDelegate core =
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
                    return core.assignTask(taskId, userId);
                }
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    // taskId and userId are final so the anonymous action can capture them.
                    Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                        {

                            public Object run() throws Exception
                            {
                                TaskAPIInterface stub = getStub();
                                return stub.assignTask(taskId, userId);
                            }

                        });
                    return objValue;
                }
                else
                {

                    // Direct stub call: getStub may reuse the stub cached by any earlier method of
                    // this instance, because the cache is shared by all of them.
                    TaskAPIInterface stub = getStub();
                    return stub.assignTask(taskId,userId);
                }     
    		} 
    	}
        catch (Exception de)
        {
            // As in every method here, the original exception is passed to
            // asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }    	
    }

    /**
     *
     * @param taskIds
     * @return number tasks actually assigned from the input collection of task ids.
     * @throws com.alvilin.client.delegate.BusinessDelegateException
     */ 

    public int assignTasks(final Collection taskIds) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try
        {        
        	// Dispatch as in assignTask; the result is a count rather than a flag.
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskIds};
    			// The collection is described by its raw interface name whatever its elements are,
    			// so the remote side resolves the method by name and Collection parameter alone.
    			String[] parameterTypes = new String[]{"java.util.Collection"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "assignTasks", parameterTypes, paramObjects);
    			// Integer reply auto-unboxed to int; for example a reply of 3 returns 3 to the
    			// caller, while null would fail and be wrapped by the catch.
    			return (Integer) objVal;
    		}
    		else
    		{
                // The raw Collection is handed unchanged to the core, so element types are checked
                // only where the core reads them.
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
                {   
                    TaskAPIDelegate core =
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
                    return core.assignTasks(taskIds);
                }
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    // Cast to Integer because the action returns an Object; the int result of
                    // stub.assignTasks is autoboxed by run.
                    Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                        {

                            public Object run() throws Exception
                            {
                                TaskAPIInterface stub = getStub();
                                return stub.assignTasks(taskIds);
                            }

                        });
                    return objValue;
                }
                else
                {

                    // Non-WebSphere remote path with the shared cached stub.
                    TaskAPIInterface stub = getStub();
                    return stub.assignTasks(taskIds);
                }      
    		} 
        }
        catch (Exception de)
        {
            // Failures on any of the four paths end up here.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }    
    }

    /**
     *
     * @param taskIds
     * @param userId
     * @return number tasks actually assigned from the input collection of task ids.
     * @throws com.alvilin.client.delegate.BusinessDelegateException
     */ 
    public int assignTasks(final Collection taskIds, final BigDecimal userId) throws BusinessDelegateException, com.alvilin.core.AlraNoException     
    {
        try
        {
        	// Collection-plus-user variant of assignTasks; the dispatch order is unchanged.
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskIds, userId};
    			// "java.util.Collection" followed by "java.math.BigDecimal" must match
    			// paramObjects element by element.
    			String[] parameterTypes = new String[]{"java.util.Collection", "java.math.BigDecimal"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "assignTasks", parameterTypes, paramObjects);
    			return (Integer) objVal;
    		}
    		else
    		{
                // Core shortcut forwards both arguments unchanged.
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
                {   
                    TaskAPIDelegate core =
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
                    return core.assignTasks(taskIds,userId);
                }
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    // The subject-context wrapper receives the same locator field used for
                    // tunneling, null in URL-only setups.
                    Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                        {

                            public Object run() throws Exception
                            {
                                TaskAPIInterface stub = getStub();
                                return stub.assignTasks(taskIds,userId);
                            }

                        });
                    return objValue;
                }
                else
                {

                    TaskAPIInterface stub = getStub();
                    return stub.assignTasks(taskIds,userId);
                }      
    		} 
        }
        catch (Exception de)
        {
            // Converted like every other failure in this class.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }    
    }
    
    /**
     * The needAuthorizationCheck flag is forwarded unchanged on all four paths; this class makes
     * no authorization decision itself.
     */
    public boolean reassignTask(final BigDecimal taskId, final boolean needAuthorizationCheck) throws BusinessDelegateException, AlraNoException
    {
        try
        {
        	// Tunneled first when enabled, as everywhere in this class.
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			// The primitive boolean is autoboxed into the Object array; the type name
    			// "boolean" tells the remote side to match a primitive parameter, not
    			// java.lang.Boolean.
    			Object[] paramObjects = new Object[]{taskId, needAuthorizationCheck};
    			String[] parameterTypes = new String[]{"java.math.BigDecimal", "boolean"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "reassignTask", parameterTypes, paramObjects);
    			return (Boolean) objVal;
    		}
    		else
    		{
	            // In-core callers reach the core's reassignTask directly unless forceEjbCall is
	            // set.
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                return core.reassignTask(taskId, needAuthorizationCheck);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // Anonymous action capturing the final taskId and needAuthorizationCheck.
	                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.reassignTask(taskId,needAuthorizationCheck);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
	
	                // Direct stub call outside WebSphere.
	                TaskAPIInterface stub = getStub();
	                return stub.reassignTask(taskId,needAuthorizationCheck);
	            }      
    		} 
        }
        catch (Exception de)
        {
            // Wraps every failure, including a null-reply NullPointerException from unboxing.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }    
    }

    /**
     * Bulk reassignment; the returned int is whatever count the chosen backend reports.
     */
    public int reassignTasks(final Collection taskIds) throws BusinessDelegateException, AlraNoException
    {

        try
        {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskIds};
    			// A single raw Collection parameter identifies this reassignTasks overload
    			// remotely.
    			String[] parameterTypes = new String[]{"java.util.Collection"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "reassignTasks", parameterTypes, paramObjects);
    			// Unboxing the Integer reply to the int result.
    			return (Integer) objVal;
    		}
    		else
    		{
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
                {   
                    TaskAPIDelegate core =
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
                    // Collection passed through as given; nothing in this class inspects its
                    // contents.
                    return core.reassignTasks(taskIds);
                }
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    // getStub is reached inside the action, so stub creation happens within the
                    // subject context.
                    Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                        {

                            public Object run() throws Exception
                            {
                                TaskAPIInterface stub = getStub();
                                return stub.reassignTasks(taskIds);
                            }

                        });
                    return objValue;
                }
                else
                {

                    TaskAPIInterface stub = getStub();
                    return stub.reassignTasks(taskIds);
                }      
    		} 
        }
        catch (Exception de)
        {
            // Same conversion as the other methods.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }

    /**
     * Three arguments travel in a fixed order on every path: task id, target user id,
     * authorization flag.
     */
    public boolean reassignTaskToUser(final BigDecimal taskId, final BigDecimal userId, final boolean needAuthorizationCheck) throws BusinessDelegateException, AlraNoException
    {
        try
        {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskId, userId, needAuthorizationCheck};
    			// Two BigDecimal names come first, so swapping taskId and userId in paramObjects
    			// would still match the signature and go undetected; order must follow the
    			// interface.
    			String[] parameterTypes = new String[]{"java.math.BigDecimal", "java.math.BigDecimal", "boolean"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "reassignTaskToUser", parameterTypes, paramObjects);
    			return (Boolean) objVal;
    		}
    		else
    		{
	            // Core shortcut with the same argument order as the remote call.
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                return core.reassignTaskToUser(taskId, userId, needAuthorizationCheck);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // Boolean result of the action, unboxed on return.
	                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.reassignTaskToUser(taskId, userId, needAuthorizationCheck);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
	
	                // Direct remote path.
	                TaskAPIInterface stub = getStub();
	                return stub.reassignTaskToUser(taskId, userId, needAuthorizationCheck);
	            }      
    		} 
        }
        catch (Exception de)
        {
            // Conversion of any failure.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }

    /**
     * Typed Collection of BigDecimal ids, but on the tunneled path it is still described only as
     * "java.util.Collection".
     */
    public int reassignTasksToUser(final Collection<BigDecimal> taskIds, final BigDecimal userId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskIds, userId};
    			// Generics are erased at runtime, so the Collection<BigDecimal> parameter is
    			// declared by its raw interface name.
    			String[] parameterTypes = new String[]{"java.util.Collection", "java.math.BigDecimal"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "reassignTasksToUser", parameterTypes, paramObjects);
    			return (Integer) objVal;
    		}
    		else
    		{
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                // The core receives the typed collection and user id unchanged.
	                return core.reassignTasksToUser(taskIds, userId);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // Same subject-context wrapping as the other methods; the int result comes
	                // back boxed as Integer.
	                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.reassignTasksToUser(taskIds, userId);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
	
	                TaskAPIInterface stub = getStub();
	                return stub.reassignTasksToUser(taskIds, userId);
	            }      
    		} 
        }
        catch (Exception de)
        {
            // Wrapped like every other failure.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }

    /**
     * Role counterpart of reassignTaskToUser: roleId replaces userId, and both are BigDecimal ids.
     */
    public boolean reassignTaskToRole(final BigDecimal taskId, final BigDecimal roleId, final boolean needAuthorizationCheck) throws BusinessDelegateException, AlraNoException
    {
        try
        {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskId, roleId, needAuthorizationCheck};
    			// Identical type names to reassignTaskToUser; only the method name string
    			// distinguishes the role call from the user call.
    			String[] parameterTypes = new String[]{"java.math.BigDecimal", "java.math.BigDecimal", "boolean"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "reassignTaskToRole", parameterTypes, paramObjects);
    			return (Boolean) objVal;
    		}
    		else
    		{
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                // Core shortcut, argument order task, role, flag.
	                return core.reassignTaskToRole(taskId, roleId, needAuthorizationCheck);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // Action captures the three final parameters.
	                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.reassignTaskToRole(taskId, roleId, needAuthorizationCheck);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
		            // Non-WebSphere path calling the cached stub directly.
		            TaskAPIInterface stub = getStub();
		            return stub.reassignTaskToRole(taskId, roleId, needAuthorizationCheck);          
	            }
    		} 
        }
        catch (Exception de)
        {
            // Failure conversion.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }

    /**
     * These parameters are not declared final but are captured by the anonymous action below, so
     * they must not be reassigned in this method.
     */
    public int reassignTasksToRole(Collection<BigDecimal> taskIds, BigDecimal roleId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskIds, roleId};
    			// Raw "java.util.Collection" despite the Collection<BigDecimal> declaration,
    			// followed by the role id type.
    			String[] parameterTypes = new String[]{"java.util.Collection", "java.math.BigDecimal"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "reassignTasksToRole", parameterTypes, paramObjects);
    			return (Integer) objVal;
    		}
    		else
    		{
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                // Core shortcut for bulk role reassignment.
	                return core.reassignTasksToRole(taskIds, roleId);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // The int result of stub.reassignTasksToRole is boxed by run and cast back
	                // here.
	                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.reassignTasksToRole(taskIds, roleId);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
	
	                TaskAPIInterface stub = getStub();
	                return stub.reassignTasksToRole(taskIds, roleId);
	            }      
    		} 
        }
        catch (Exception de)
        {
            // Failures are converted the same way on every path.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }
    /**
     * Four arguments, two of them primitive flags; force and needAuthorizationCheck are passed
     * through unchanged to whichever backend the dispatch picks.
     */
    public boolean changeTaskDueDate(final BigDecimal taskId, final Date dueDate, final boolean force, final boolean needAuthorizationCheck) throws BusinessDelegateException, AlraNoException
    {
        try
        {
    		if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			// Both flags are autoboxed; because both are typed "boolean", exchanging force and
    			// needAuthorizationCheck in this array would still match and silently swap their
    			// meanings.
    			Object[] paramObjects = new Object[]{taskId, dueDate, force, needAuthorizationCheck};
    			// "java.util.Date" must sit in the second position to line up with dueDate in
    			// paramObjects.
    			String[] parameterTypes = new String[]{"java.math.BigDecimal", "java.util.Date", "boolean", "boolean"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "changeTaskDueDate", parameterTypes, paramObjects);
    			return (Boolean) objVal;
    		}
    		else
    		{
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                // Core shortcut preserving the four-argument order.
	                return core.changeTaskDueDate(taskId, dueDate, force, needAuthorizationCheck);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // The WebSphere path runs the due-date change inside the current subject
	                // context.
	                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.changeTaskDueDate(taskId, dueDate, force, needAuthorizationCheck);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
	
	                // Direct stub call.
	                TaskAPIInterface stub = getStub();
	                return stub.changeTaskDueDate(taskId, dueDate, force, needAuthorizationCheck);
	            } 
    		} 
        }
        catch (Exception de)
        {
            // Failure conversion.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }

    /**
     * Bulk due-date change without an authorization flag; only force accompanies the ids and date.
     */
    public int changeTasksDueDate(final Collection<BigDecimal> taskIds, final java.util.Date dueDate, final boolean force) throws BusinessDelegateException, AlraNoException
    {
        try
        {
    		if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskIds, dueDate, force};
    			// Three type names for collection, date and primitive flag, in that order.
    			String[] parameterTypes = new String[]{"java.util.Collection", "java.util.Date", "boolean"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "changeTasksDueDate", parameterTypes, paramObjects);
    			return (Integer) objVal;
    		}
    		else
    		{
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                // Core shortcut with the collection, date and flag unchanged.
	                return core.changeTasksDueDate(taskIds, dueDate, force);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // Integer count from the action, unboxed on return.
	                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.changeTasksDueDate(taskIds, dueDate, force);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {

	                TaskAPIInterface stub = getStub();
	                return stub.changeTasksDueDate(taskIds, dueDate, force);
	            }  
    		} 
        }
        catch (Exception de)
        {
            // Failure conversion.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }


    /**
     * Returns the backend's verdict for this date and task as is; no date handling happens in this
     * class.
     */
    public boolean dueDateOkForTask(final BigDecimal taskId,final java.util.Date dueDate) throws BusinessDelegateException, AlraNoException
    {
        try
        {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskId, dueDate};
    			// A BigDecimal and a Date identify this overload on the remote side.
    			String[] parameterTypes = new String[]{"java.math.BigDecimal", "java.util.Date"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "dueDateOkForTask", parameterTypes, paramObjects);
    			// A null reply would fail at unboxing and be wrapped by the catch.
    			return (Boolean) objVal;
    		}
    		else
    		{
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                // In-core check answered by the registry core.
	                return core.dueDateOkForTask(taskId, dueDate);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // Subject-context path; the stub is fetched inside the action.
	                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.dueDateOkForTask(taskId, dueDate);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
	
	                // Direct stub path.
	                TaskAPIInterface stub = getStub();
	                return stub.dueDateOkForTask(taskId, dueDate);
	            } 
    		}  
        }
        catch (Exception de)
        {
            // Failure conversion.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }


    /**
     * priorityId is a typed ID of POType.Priority; the type argument is not visible at runtime, so
     * the tunneled and direct paths both carry the same object.
     */
    public boolean changeTaskPriority(final BigDecimal taskId,final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Priority> priorityId, final boolean needAuthorizationCheck) throws BusinessDelegateException, AlraNoException
    {
        try
        {
    		if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskId, priorityId, needAuthorizationCheck};
    			// The generic ID type is erased, so the type name carries only the raw class
    			// "com.alvilin.client.persistence.common.ID".
    			String[] parameterTypes = new String[]{"java.math.BigDecimal", "com.alvilin.client.persistence.common.ID", "boolean"};
    			// Dispatched remotely by the name "changeTaskPriority" and the three type names
    			// declared above.
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "changeTaskPriority", parameterTypes, paramObjects);
    			return (Boolean) objVal;
    		}
    		else
    		{
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                // Core shortcut keeps the typed ID.
	                return core.changeTaskPriority(taskId, priorityId, needAuthorizationCheck);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // The action captures the final taskId, priorityId and flag.
	                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.changeTaskPriority(taskId, priorityId, needAuthorizationCheck);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
	
	                // Direct stub call.
	                TaskAPIInterface stub = getStub();
	                return stub.changeTaskPriority(taskId, priorityId, needAuthorizationCheck);
	            }  
    		}
        }
        catch (Exception de)
        {
            // Failure conversion.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }


    /**
     * Bulk priority change; no authorization flag is passed on any path.
     */
    public int changeTasksPriority(final Collection<BigDecimal> taskIds,final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Priority> priorityId) throws BusinessDelegateException, AlraNoException
    {

        try
        {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskIds, priorityId};
    			// Both parameters are declared by their raw class names, Collection and ID.
    			String[] parameterTypes = new String[]{"java.util.Collection", "com.alvilin.client.persistence.common.ID"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "changeTasksPriority", parameterTypes, paramObjects);
    			// Integer count unboxed to int; null or a non-Integer reply fails and is wrapped
    			// below.
    			return (Integer) objVal;
    		}
    		else
    		{
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
                {   
                    TaskAPIDelegate core =
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
                    // Core shortcut for the bulk priority change.
                    return core.changeTasksPriority(taskIds, priorityId);
                }
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    // Same subject-context wrapping, returning a boxed count.
                    Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                        {

                            public Object run() throws Exception
                            {
                                TaskAPIInterface stub = getStub();
                                return stub.changeTasksPriority(taskIds, priorityId);
                            }

                        });
                    return objValue;
                }
                else
                {

                    TaskAPIInterface stub = getStub();
                    return stub.changeTasksPriority(taskIds, priorityId);
                }      
    		} 
        }
        catch (Exception de)
        {
            // Failure conversion.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }

    /**
     * The subject String is forwarded unchanged, null included, on all four paths.
     */
    public boolean changeTaskSubject(final BigDecimal taskId, final String subject,  final boolean needAuthorizationCheck) throws BusinessDelegateException, AlraNoException
    {
        try
        {
        	if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    		{
    			Object[] paramObjects = new Object[]{taskId, subject, needAuthorizationCheck};
    			// "java.lang.String" stays in the type list even when subject is null, so the
    			// remote side can still resolve the overload.
    			String[] parameterTypes = new String[]{"java.math.BigDecimal", "java.lang.String", "boolean"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.TaskAPIDelegate", "changeTaskSubject", parameterTypes, paramObjects);
    			return (Boolean) objVal;
    		}
    		else
    		{
	            if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
	            {   
	                TaskAPIDelegate core =
	                    com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",TaskAPIDelegate.class);
	                // Core shortcut, argument order task, subject, flag.
	                return core.changeTaskSubject(taskId, subject, needAuthorizationCheck);
	            }
	            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	            {
	                // The subject update runs inside the current subject context on WEBSPHERE61.
	                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	                    {
	
	                        public Object run() throws Exception
	                        {
	                            TaskAPIInterface stub = getStub();
	                            return stub.changeTaskSubject(taskId, subject, needAuthorizationCheck);
	                        }
	
	                    });
	                return objValue;
	            }
	            else
	            {
	
	                // Direct stub path for other platforms.
	                TaskAPIInterface stub = getStub();
	                return stub.changeTaskSubject(taskId, subject, needAuthorizationCheck);
	            }  
    		}
        }
        catch (Exception de)
        {
            // Like every method in this class, failures leave through asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(de);
        }
    }

}
