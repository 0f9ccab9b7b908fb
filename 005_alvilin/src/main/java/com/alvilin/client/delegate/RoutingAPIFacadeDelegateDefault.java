/*
 * Moves a process token between nodes either in-process or through a remote routing facade EJB.
 * routeToken first checks whether it runs inside the core with no forced EJB call, and if so calls
 * the object registered as "RoutingAPIFacadeCore". Otherwise it gets a home from getHome, creates
 * one bean, calls routeToken on it and removes it in a finally block. On WebSphere 6.1 it does
 * this inside WebsphereDelegateHelper. The constructor-set fields pick getHome's lookup path:
 * scope first, then provider URL, then locator.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.psapi.RoutingAPIFacadeHome;
import com.alvilin.server.ejb.psapi.RoutingAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class RoutingAPIFacadeDelegateDefault implements RoutingAPIFacadeDelegate {	

    private static final Logger logger = Logger.getLogger(RoutingAPIFacadeDelegateDefault.class.getName());

    /**
     * Used by getHome only when jndiScope is null.
     */
    private String providerUrl;

    /**
     * Used when neither scope nor URL is set, and passed unchanged to WebsphereDelegateHelper;
     * null makes getHome use the default locator.
     */
    private ServiceLocator locator;

    /**
     * True skips the in-core shortcut so the EJB path is used even inside the core.
     */
    private boolean forceEjbCall;

    /**
     * Non-null values take precedence in getHome; for example, a scope of "node1" yields the
     * lookup name "node1/ejb/RoutingAPIFacade".
     */
    private String jndiScope;

    /**
     * Default constructor.
     * This performs the default service locator lookup
     */
    public RoutingAPIFacadeDelegateDefault() { }

    /**
     * Overloaded constructor.
     * This allows the user to specify their own provider url.
     */
    public RoutingAPIFacadeDelegateDefault(String providerUrl) {
    	this.providerUrl = providerUrl;
    }

    /**
     * For Remote JNDI use
     * 
     * @param providerUrl - JNDI provider URL
     * @param jndiScope - prefix for the JNDI lookup name
     * @param forceEjbCall - Force EJB Call
     */
    public RoutingAPIFacadeDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
        
    }

    /**
     * Overloaded constructor that allows a service locator to be passed in
     *  
     * @param serviceLocator
     */
    public RoutingAPIFacadeDelegateDefault(ServiceLocator serviceLocator) {
    	this.locator = serviceLocator;
    }
    	
    /**
     * Overloaded constructor.
     * This allows the user to specify their own provider url.
     * @param forceEjbCall
     */
    public RoutingAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }
    
    /**
     * Overloaded constructor that allows a service locator to be passed in
     *  
     * @param serviceLocator
     * @param forceEjbCall Force EJB Call
     */
    public RoutingAPIFacadeDelegateDefault(ServiceLocator serviceLocator, boolean forceEjbCall) {
    	this.locator = serviceLocator;
    	this.forceEjbCall = forceEjbCall;
    }
    	
    /**
     * Helper method to find our home object
     * 
     * @throws com.alvilin.client.delegate.common.ServiceLocatorException 
     * 
     * @return RoutingAPIFacadeHome 
     */
    protected RoutingAPIFacadeHome getHome() throws ServiceLocatorException{
        try {
        	 logger.entering(getClass().getName(), "getHome()");
        	 logger.fine("JNDIScope =" + jndiScope);
             logger.fine("ProviderURL =" + providerUrl);
             if (jndiScope != null) {
        		logger.fine("JNDI Scope Found, value = " + jndiScope);
        		// A default InitialContext is built from the ambient JNDI environment; providerUrl
        		// is ignored on this path even if set.
        		InitialContext jndiContext = new InitialContext();
                logger.fine("Default Initial Context Created");
                String lookupString = jndiScope+"/"+"ejb/RoutingAPIFacade";
                logger.fine("JNDI lookupString Value =" + lookupString);
				// narrow converts the RMI-IIOP stub to the home type, which a plain cast can't be
				// relied on to do.
				return ((RoutingAPIFacadeHome) PortableRemoteObject.narrow(jndiContext.lookup(lookupString), RoutingAPIFacadeHome.class));
             } else if (providerUrl != null) {
            		logger.fine("Provider URL Found, value = " + providerUrl);
            		Hashtable jndiProps = new Hashtable();
            		// Only the provider URL is overridden; the other JNDI settings come from the
            		// default environment.
            		jndiProps.put("java.naming.provider.url", providerUrl);
					InitialContext jndiContext = new InitialContext(jndiProps);
	                logger.fine("Initial Context Created with jndi property Map created.");
	                String lookupString = "ejb/RoutingAPIFacade";
	                logger.fine("JNDI lookupString Value =" + lookupString);
					return ((RoutingAPIFacadeHome) PortableRemoteObject.narrow(jndiContext.lookup(lookupString), RoutingAPIFacadeHome.class));               
             } else {
                ServiceLocator serviceLocator = (this.locator == null) ? ServiceLocator.getDefaultInstance():this.locator;                    
                // The narrowed home is wrapped by the chosen locator's proxyEJBHome before being
                // returned.
                return serviceLocator.proxyEJBHome((RoutingAPIFacadeHome) PortableRemoteObject.narrow(serviceLocator.lookup("ejb/RoutingAPIFacade"), RoutingAPIFacadeHome.class));
		      }
        } catch (NamingException ne) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + ne.getMessage());
            // Only NamingException is converted here; other failures propagate unchanged to
            // routeToken.
            throw new ServiceLocatorException(ne);
        } finally {
            // Logs the exit on both normal return and exception.
            logger.exiting(getClass().getName(), "getHome()");
        }
    }
    
	
public  List  routeToken(final int action,final BPDInstanceId tokenId,final java.lang.String toNodeName,final java.lang.String fromNodeName) throws BusinessDelegateException, AlraNoException {

 	 
	try { 

           // Inside the core the routing goes straight to the registered core object, with no bean
           // created or removed.
           if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          /* Get the Delegate Core Object */
          return  Registry.getInstance().getEjbCore("RoutingAPIFacadeCore",RoutingAPIFacadeDelegate.class).routeToken(action,tokenId,toNodeName,fromNodeName);
           
           }
           // The platform property is re-read on every call rather than cached in the delegate.
           if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
           return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
               public Object run() throws Exception{
                   // The home lookup runs inside the privileged action, under the helper's subject
                   // context.
                   RoutingAPIFacadeInterface remote = getHome().create();
                   try {                   
            return remote.routeToken(action,tokenId,toNodeName,fromNodeName);
                   } finally { 
                       // Removal in finally releases the bean even when routing throws; each bean
                       // serves one call.
                       remote.remove();
                   }
               }
           });
           }else{         
               // Non-WebSphere 6.1 platforms run the same create, call and remove steps directly.
               RoutingAPIFacadeInterface remote = getHome().create();
               try {       
            return remote.routeToken(action,tokenId,toNodeName,fromNodeName);
               } finally { 
                   remote.remove();
               }
           }
	} catch (Exception ex) {
	  // Any exception, including a wrapped lookup failure or one thrown by remove, is converted
	  // before reaching the caller.
	  throw BusinessDelegateException.asBusinessDelegateException(ex);
	}

	
}

}
