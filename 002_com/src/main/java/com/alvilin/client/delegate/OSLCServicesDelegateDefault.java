/*
 * Routes each OSLC service call down one of three paths. The first is HTTP tunneling through the
 * EJB proxy REST helper, when the proxy factory enables it. The second is the in-process core
 * implementation from the Registry, when running inside the core and forceEjbCall is false.
 * Otherwise the call goes to a remote EJB stub from getStub, which chooses its lookup source in a
 * fixed order (jndiScope, then providerUrl, then the service locator) and caches one stub keyed by
 * that source. On the WebSphere 6.1 platform the stub lookup and call run inside the current
 * subject's security context, and every exception from any path is converted to a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.oslc.PreviewResponse;
import com.alvilin.client.oslc.SelectionDialogsResponse;
import com.alvilin.client.oslc.ServiceProviderResponse;
import com.alvilin.client.persistence.OSLCProvider;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.oslc.OSLCServices;
import com.alvilin.server.ejb.oslc.OSLCServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.commons.httpclient.Cookie;

/**
 * Default business delegate for {@link OSLCServices}
 *
 */
public class OSLCServicesDelegateDefault implements OSLCServicesDelegate
{
  // Logger to debug information.
  private static final Logger logger = Logger.getLogger(OSLCServicesDelegateDefault.class.getName());

  // This holds the provider URL for the bus delegate instance.
  private String providerUrl;

  // This is the service locator that will be used.
  private ServiceLocator locator;

  // This is the switch used to determine if it is forced to go through the ejb interface or not.
  private boolean forceEjbCall;

  // Indicates what scope this service delegate works from
  private String jndiScope;

  // Cached context
  private Object cacheContext;

  // Cached stub
  private OSLCServices cachedStub;

  /**
   * Default constructor
   */
  public OSLCServicesDelegateDefault()
  {
  }

  /**
   * Constructor
   * @param providerUrl
   */
  public OSLCServicesDelegateDefault(String providerUrl)
  {
    // Only the provider URL is set, so jndiScope stays null and getStub uses the provider-URL
    // lookup, and forceEjbCall stays false.
    this.providerUrl = providerUrl;
  }

  /**
   * Constructor
   * @param providerUrl
   * @param jndiScope
   * @param forceEjbCall
   */
  public OSLCServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
  {
    // jndiScope is checked before providerUrl in getStub, so when both are non-null the provider
    // URL is never used for the lookup.
    this.providerUrl  = providerUrl;
    this.jndiScope    = jndiScope;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Create an OSLCServices delegate using the specified ServiceLocator
   *
   * @param locator
   */
  public OSLCServicesDelegateDefault(ServiceLocator locator)
  {
    // With providerUrl and jndiScope both null, getStub looks up through this locator; a null
    // locator there falls back to ServiceLocator.getDefaultInstance(). The same field is also
    // passed to the tunneling and WebSphere helpers.
    this.locator = locator;
  }

  /**
   * Create an OSLCServices delegate.
   * @param providerUrl
   * @param forceEjbCall if true call with remote interface rather than local
   */
  public OSLCServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
  {
    // forceEjbCall only skips the in-core path; the tunneling check runs before it in every
    // method, so tunneling still wins when it is enabled.
    this.providerUrl = providerUrl;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Create an OSLCServices delegate using the specified ServiceLocator
   * @param locator
   * @param forceEjbCall if true call with remote interface rather than local
   */
  public OSLCServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
  {
    // Same dispatch effect as the URL form, but the stub is looked up through the given locator.
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }

  /*
   * If jndiScope is specified: If jndiScope is specified, then the context is obtained from
   * the default initial context and the remaining logic is ignored.
   */
  protected synchronized OSLCServices getStub() throws ServiceLocatorException
  {
    // Returns cachedStub when cacheContext is the very object used as the current lookup source;
    // otherwise it builds a new stub and records that source. The method is synchronized so that
    // cachedStub and cacheContext are always read and written as a pair.
    try
    {
      logger.entering(this.getClass().getName(), "getStub()");
      logger.fine("JNDIScope =" + jndiScope);
      logger.fine("ProviderURL =" + providerUrl);
      if (jndiScope != null)
      {
        // The comparison is by reference, not equals: the cache hits only when cacheContext holds
        // this same String instance, which is true after the first successful call because the
        // field is only assigned in constructors.
        if (jndiScope == cacheContext)
          return cachedStub;

        logger.fine("JNDI Scope Found, value = " + jndiScope);
        InitialContext ctx = new InitialContext();
        logger.fine("Default Initial Context Created");
        // The scope is a prefix on the fixed name; for example, scope "app" gives the lookup
        // string "app/ejb/OSLCServices".
        String lookupString = jndiScope + "/" + "ejb/OSLCServices";
        logger.fine("JNDI lookupString Value =" + lookupString);
        // narrow converts the looked-up reference to the home interface, as RMI-IIOP references
        // require; create() on the home then yields the remote stub.
        OSLCServicesHome osl = (OSLCServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), OSLCServicesHome.class);
        cachedStub = osl.create();
        // The source is recorded only after create() succeeds, so a failed lookup leaves the
        // previous cache untouched and the next call tries again.
        cacheContext = jndiScope;
        return cachedStub;
      }
      else if (providerUrl != null)
      {
        if (providerUrl == cacheContext)
          return cachedStub;

        logger.fine("Provider URL Found, value = " + providerUrl);
        Hashtable jndiProps = new Hashtable();
        // Only the provider URL is put in the environment; the other JNDI settings come from the
        // standard defaults that InitialContext reads.
        jndiProps.put("java.naming.provider.url", providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        logger.fine("Initial Context Created with jndi property Map created.");
        logger.fine("JNDI lookupString Value =" + "ejb/OSLCServices");
        OSLCServicesHome osl = (OSLCServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/OSLCServices"), OSLCServicesHome.class);
        cachedStub = osl.create();
        cacheContext = providerUrl;
        return cachedStub;
      }
      else
      {
        // Here the cache key is the locator object itself, so with the default instance the cache
        // holds only as long as getDefaultInstance() returns the same object.
        ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
        if (locator == cacheContext)
          return cachedStub;

        OSLCServicesHome osl = (OSLCServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/OSLCServices"),
          OSLCServicesHome.class);
        // Unlike the two JNDI branches, this branch passes the home through locator.proxyEJBHome
        // before calling create().
        cachedStub = locator.proxyEJBHome(osl).create();
        cacheContext = locator;
        return cachedStub;
      }
    }
    catch (NamingException e)
    {
      // Each of the three catches wraps a checked lookup or creation failure in
      // ServiceLocatorException, so callers deal with a single exception type.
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
      // Runs on every exit, including cached returns and thrown exceptions, so entry and exit log
      // records stay paired.
      logger.exiting(this.getClass().getName(), "getStub()");
    }
  }

  /**
   * The dispatch order is tunneling, then in-core, then the remote stub, which is wrapped in the
   * WebSphere 6.1 security context when that platform property is set.
   */
  public OSLCProvider registerOSLCProvider(final String serviceProviderCatalogURL, final String userName, final String password) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if( EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
    	  // paramObjects and parameterTypes are parallel arrays: element i of parameterTypes names
    	  // the declared type of paramObjects[i], here three Strings for the catalog URL, user
    	  // name and password.
    	  Object[] paramObjects = new Object[] {
    			  serviceProviderCatalogURL, userName, password };
    	  String[] parameterTypes = new String[] {
    			  "java.lang.String", "java.lang.String", "java.lang.String" 
    	  };
    	  // The interface and method are named by string literals, so renaming either the
    	  // interface or the method requires changing these literals too.
    	  Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.OSLCServicesDelegate", "registerOSLCProvider", parameterTypes, paramObjects);
    	  return (OSLCProvider) objVal;
    	} else
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        // Inside the core, the implementation is fetched from the Registry under the name
        // "OSLCServicesCore", typed as the delegate interface, and called directly with no EJB
        // stub.
        return Registry.getInstance().getEjbCore("OSLCServicesCore", OSLCServicesDelegate.class).registerOSLCProvider(serviceProviderCatalogURL, userName, password);
      }
      else 
      {
	    if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())  ){
	        // Both getStub and the remote call run inside the action, so the JNDI lookup also
	        // executes under the current subject's context.
	        return (OSLCProvider) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
	        {
	          public Object run() throws Exception
	          {
	            OSLCServices stub = getStub();
	            return stub.registerOSLCProvider(serviceProviderCatalogURL, userName, password);
	          }
	        });
	    } else {
		    OSLCServices stub = getStub();
		    return stub.registerOSLCProvider(serviceProviderCatalogURL, userName, password);
	    }
      }
    }
    catch (Exception e)
    {
      // Catches everything, including ServiceLocatorException from getStub and failures from the
      // helpers, and converts it to a BusinessDelegateException.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  

  public void deregisterOSLCProvider(final ID<POType.OSLCProvider> providerID) throws BusinessDelegateException, AlraNoException
  {
    try
    {
        if( EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
      	  Object[] paramObjects = new Object[] {
      			  providerID };
      	  // The type name is the raw ID class, since the generic parameter is erased and does not
      	  // form part of the name.
      	  String[] parameterTypes = new String[] {
      	          "com.alvilin.client.persistence.common.ID"
      	  };
     	  EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.OSLCServicesDelegate", "deregisterOSLCProvider", parameterTypes, paramObjects);
	    } else if (TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        Registry.getInstance().getEjbCore("OSLCServicesCore", OSLCServicesDelegate.class).deregisterOSLCProvider(providerID);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {
          public Object run() throws Exception
          {
            OSLCServices stub = getStub();
            stub.deregisterOSLCProvider(providerID);
            // PrivilegedExceptionAction.run must return an Object, so null is returned because
            // deregistering has no result.
            return null;
          }
        });
      }
      else
      {
        OSLCServices stub = getStub();
        stub.deregisterOSLCProvider(providerID);
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  public List<OSLCProvider> getRegisteredOSLCProviders() throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if( EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
    	  // The method takes no arguments, so both arrays are empty but still passed.
    	  Object[] paramObjects = new Object[] {};
    	  String[] parameterTypes = new String[] {};
      	  Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.OSLCServicesDelegate", "getRegisteredOSLCProviders", parameterTypes, paramObjects);
          // The cast is unchecked: at run time only the List type is checked, and the element
          // types are not.
          return (List<OSLCProvider>) objVal;
	    } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("OSLCServicesCore", OSLCServicesDelegate.class).getRegisteredOSLCProviders();
      }
      else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())  )
      {
        return (List<OSLCProvider>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {
          public Object run() throws Exception
          {
            OSLCServices stub = getStub();
            return stub.getRegisteredOSLCProviders();
          }
        });
      }
      else
      {
        OSLCServices stub = getStub();
        return stub.getRegisteredOSLCProviders();
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }


  /**
   * Follows the same dispatch as registerOSLCProvider, passing the server URL and the provider
   * login credentials unchanged down whichever path is taken.
   */
  public ServiceProviderResponse getOSLCServiceProviders(final String serverURL, final String providerLoginName, final String providerLoginPassword) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if( EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
    	  Object[] paramObjects = new Object[] {
    			  serverURL, providerLoginName, providerLoginPassword };
    	  String[] parameterTypes = new String[] {
    			  "java.lang.String", "java.lang.String", "java.lang.String" };
    	  Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.OSLCServicesDelegate", "getOSLCServiceProviders", parameterTypes, paramObjects);
    	  return (ServiceProviderResponse) objVal;
	    } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("OSLCServicesCore", OSLCServicesDelegate.class).getOSLCServiceProviders(serverURL, providerLoginName, providerLoginPassword);
      }
      else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())  ) {
        return (ServiceProviderResponse) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {
          public Object run() throws Exception
          {
            OSLCServices stub = getStub();
            return stub.getOSLCServiceProviders(serverURL, providerLoginName, providerLoginPassword);
          }
        });
      }
      else
      {
        OSLCServices stub = getStub();
        return stub.getOSLCServiceProviders(serverURL, providerLoginName, providerLoginPassword);
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  public PreviewResponse getSmallPreview(final String resourceURL, final String providerLoginName, final String providerLoginPassword, final Set<Cookie> cookies) throws BusinessDelegateException, AlraNoException
  {
    try
    {
        if( EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
      	  Object[] paramObjects = new Object[] {
      			  resourceURL, providerLoginName, providerLoginPassword, cookies };
      	  // The cookie set is described by the raw type java.util.Set, because the element type
      	  // Cookie is erased and is not part of the type name.
      	  String[] parameterTypes = new String[] {
      			  "java.lang.String", "java.lang.String", "java.lang.String", 
      			  "java.util.Set" };
      	  Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.OSLCServicesDelegate", "getSmallPreview", parameterTypes, paramObjects);
      	  return (PreviewResponse) objVal;
	    } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("OSLCServicesCore", OSLCServicesDelegate.class).getSmallPreview(resourceURL, providerLoginName, providerLoginPassword, cookies);
      }
      else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())  ) {
        return (PreviewResponse) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {
          public Object run() throws Exception
          {
            OSLCServices stub = getStub();
            return stub.getSmallPreview(resourceURL, providerLoginName, providerLoginPassword, cookies);
          }
        });
      }
      else
      {
        OSLCServices stub = getStub();
        return stub.getSmallPreview(resourceURL, providerLoginName, providerLoginPassword, cookies);
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Overloaded with the ID-based getSelectionDialogs below; this form queries by provider URL with
   * credentials and cookies rather than by a registered provider's ID.
   */
  public SelectionDialogsResponse getSelectionDialogs(final String providerURL, final String providerLoginName, final String providerLoginPassword, final Set<Cookie> cookies) throws BusinessDelegateException, AlraNoException
  {
    try
    {
        if( EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
        	Object[] paramObjects = new Object[] {
      			  providerURL, providerLoginName, providerLoginPassword, cookies };
      	  String[] parameterTypes = new String[] {
      			  "java.lang.String", "java.lang.String", "java.lang.String", 
      			  "java.util.Set" };
      	  Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.OSLCServicesDelegate", "getSelectionDialogs", parameterTypes, paramObjects);
      	  return (SelectionDialogsResponse) objVal;
	    } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("OSLCServicesCore", OSLCServicesDelegate.class).getSelectionDialogs(providerURL, providerLoginName, providerLoginPassword, cookies);
      }
      else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())  ) {
        return (SelectionDialogsResponse) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {
          public Object run() throws Exception
          {
            OSLCServices stub = getStub();
            return stub.getSelectionDialogs(providerURL, providerLoginName, providerLoginPassword, cookies);
          }
        });
      }
      else
      {
        OSLCServices stub = getStub();
        return stub.getSelectionDialogs(providerURL, providerLoginName, providerLoginPassword, cookies);
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  public SelectionDialogsResponse getSelectionDialogs(final ID<POType.OSLCProvider> providerID) throws BusinessDelegateException, AlraNoException
  {
    try
    {
        if( EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
        	Object[] paramObjects = new Object[] {
      			  providerID };
      	  String[] parameterTypes = new String[] {
      			  "com.alvilin.client.persistence.common.ID" };
      	  // It uses the same method name as the four-argument overload, so only the parameterTypes
      	  // array (a single ID) tells the two apart on the tunneling path.
      	  Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.OSLCServicesDelegate", "getSelectionDialogs", parameterTypes, paramObjects);
      	  return (SelectionDialogsResponse) objVal;
	    } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("OSLCServicesCore", OSLCServicesDelegate.class).getSelectionDialogs(providerID);
      }
      else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())  ) {
        return (SelectionDialogsResponse) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {
          public Object run() throws Exception
          {
            OSLCServices stub = getStub();
            return stub.getSelectionDialogs(providerID);
          }
        });
      }
      else
      {
        OSLCServices stub = getStub();
        return stub.getSelectionDialogs(providerID);
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

}
