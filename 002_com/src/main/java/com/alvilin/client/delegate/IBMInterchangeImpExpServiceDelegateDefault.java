/*
 * Runs three calls on the BPMN interchange import/export service: import into a new branch, import
 * into an existing branch, and snapshot export. Each call first checks whether HTTP tunneling is
 * on and, if so, sends the call by name through the REST helper. Otherwise, inside the core and
 * without forceEjbCall, it calls the registered in-process core implementation. In all other cases
 * it calls a remote EJB stub from getStub, and on WebSphere 6.1 that call runs under the current
 * security subject. getStub keeps one cached stub per delegate, tied to the lookup source it came
 * from, and every exception from any route is converted by
 * BusinessDelegateException.asBusinessDelegateException before it is thrown.
 */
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
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.expimp.IBMInterchangeImpExpServiceHome;
import com.alvilin.server.ejb.expimp.IBMInterchangeImpExpServiceInterface;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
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

public class IBMInterchangeImpExpServiceDelegateDefault implements IBMInterchangeImpExpServiceDelegate
{
  
  /**
   * JNDI provider URL that getStub uses when jndiScope is null; the InitialContext is then built
   * with only this property set.
   */
  private String providerUrl;
  /**
   * Locator used for the default lookup and also passed to the REST helper and the WebSphere
   * wrapper; when it is null, getStub falls back to ServiceLocator.getDefaultInstance().
   */
  private ServiceLocator locator;
  /**
   * When true, calls skip the in-process core route even inside the core and go through the remote
   * stub; it stays false with the constructors that do not take it.
   */
  private boolean forceEjbCall;
  /**
   * Name prefix for the EJB lookup; when it is set, getStub uses it ahead of providerUrl and the
   * locator.
   */
  private String jndiScope;
  /**
   * The jndiScope, providerUrl or locator object that cachedStub was obtained from; it is compared
   * by reference, so the cache hits only when the very same object is seen again.
   */
  private Object cacheContext;
  /**
   * Remote service created by the last successful lookup, returned again while cacheContext still
   * matches the current source.
   */
  private IBMInterchangeImpExpServiceInterface cachedStub;
  
  /**
   * Leaves every lookup source null, so getStub uses the default service locator, and forceEjbCall
   * stays false.
   */
  public IBMInterchangeImpExpServiceDelegateDefault()
  {
  }
  
  public IBMInterchangeImpExpServiceDelegateDefault(String providerUrl)
  {
      this.providerUrl = providerUrl;
  }
  
  /**
   * Both the URL and the scope are stored, but getStub checks jndiScope first, so a non-null scope
   * means the URL is never used for lookups.
   */
  public IBMInterchangeImpExpServiceDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
  { 
      this.providerUrl = providerUrl;
      this.jndiScope = jndiScope;
      this.forceEjbCall = forceEjbCall;
  }
  
  public IBMInterchangeImpExpServiceDelegateDefault(ServiceLocator locator)
  {
      this.locator = locator;
  }
  
  public IBMInterchangeImpExpServiceDelegateDefault(String providerUrl, boolean forceEjbCall)
  {
      this.providerUrl = providerUrl;
      this.forceEjbCall = forceEjbCall;
  }
  
  public IBMInterchangeImpExpServiceDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
  {
      this.locator = locator;
      this.forceEjbCall = forceEjbCall;
  }

  /*
   * Looks up the remote service and caches the stub for the JNDI scope,
   * provider URL or service locator it was obtained from.
   */
  protected synchronized IBMInterchangeImpExpServiceInterface getStub() throws ServiceLocatorException
  {
    try
    {
      logger.entering(getClass().getName(), "getStub()");

      logger.fine("JNDIScope ="+jndiScope);
      logger.fine("ProviderURL ="+providerUrl);
      InitialContext ctx;
      // Sources are tried in order: jndiScope, then providerUrl, then a locator; only the first
      // non-null one is used.
      if (jndiScope != null)
      {

        // The fields are only set in constructors, so after the first successful lookup through
        // this branch, later calls return the cached stub without a new lookup.
        if (jndiScope == cacheContext)
        {
          return cachedStub;
        }
        logger.fine("JNDI Scope Found, value = "+ jndiScope);
        ctx = new InitialContext();
        logger.fine("Default Initial Context Created");
        // Example: a scope of "cell/app" gives the name
        // "cell/app/ejb/IBMInterchangeImpExpService", looked up against the default initial
        // context.
        String lookupString = jndiScope+"/"+"ejb/IBMInterchangeImpExpService";
        logger.fine("JNDI lookupString Value ="+lookupString);
        // The looked-up object is narrowed to the home interface, as RMI-IIOP requires, and
        // create() returns the remote service.
        cachedStub = ((IBMInterchangeImpExpServiceHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), IBMInterchangeImpExpServiceHome.class)).create();
        // Recorded only after create() succeeds, so a failed lookup leaves the earlier cache state
        // in place and the next call tries again.
        cacheContext =jndiScope;
        return cachedStub;
      
      } 
      else if (providerUrl != null)
      {
        if (providerUrl == cacheContext)
        {
          return cachedStub;
        }
        logger.fine("Provider URL Found, value = "+ providerUrl);
        // Only the provider URL is set here; any other JNDI properties come from the environment's
        // defaults.
        Hashtable jndiProps = new Hashtable();
         jndiProps.put(Context.PROVIDER_URL, providerUrl);
        ctx = new InitialContext(jndiProps);
        logger.fine("Initial Context Created with jndi property Map created."); 
        logger.fine("JNDI lookupString Value ="+"ejb/IBMInterchangeImpExpService");
        cachedStub = ((IBMInterchangeImpExpServiceHome)PortableRemoteObject.narrow(ctx.lookup("ejb/IBMInterchangeImpExpService"), IBMInterchangeImpExpServiceHome.class)).create();
        cacheContext = providerUrl;
        return cachedStub;
        
      } else {
        // Use default locator
        ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
        // A locator passed to a constructor is the same object each time, so its stub is cached;
        // the default instance hits the cache only if getDefaultInstance returns the same object
        // again.
        if (locator == cacheContext)
        {
          return cachedStub;
        }
        // Unlike the other two branches, the home passes through the locator's proxyEJBHome before
        // create() is called.
        cachedStub = locator.proxyEJBHome((IBMInterchangeImpExpServiceHome)PortableRemoteObject.narrow(locator.lookup("ejb/IBMInterchangeImpExpService"), IBMInterchangeImpExpServiceHome.class)).create();
        cacheContext=locator;
        return cachedStub;  
      }
    }
    catch(NamingException e)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
      // Each of the three checked failures is wrapped in ServiceLocatorException, so callers of
      // getStub handle a single exception type.
      throw new ServiceLocatorException(e);
    }
    catch(CreateException e)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
      throw new ServiceLocatorException(e);
    }
    catch(RemoteException e)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
      throw new ServiceLocatorException(e);
    }
    finally
    {
      logger.exiting(getClass().getName(), "getStub()");
    }
  }

  /**
   * Imports a BPMN file.
   * 
   * @param branchDetails
   *          Details of the branch to be created.
   * @param originalFileName
   *          The original name of the imported file.
   * @param serverFileName
   *          The name of the file that was uploaded to the server.
   * @param options
   *          The import options.
   * @return The import result.
   * @throws BusinessDelegateException
   * @throws AlraNoException
   */
  public BPMNImportResult importBPMN(final BranchCreationDetails branchDetails, final String originalFileName, final String serverFileName, final BPMNImportOptions options) throws BusinessDelegateException, AlraNoException
  {
    try
    {
    // Tunneling is checked before the in-core route, so when it is on, the call goes over REST
    // even inside the core or with forceEjbCall set.
    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
    {
      Object[] paramObjects = { branchDetails, originalFileName,
                                serverFileName, options 
                              };
      // These class names must match, in order, the parameter types of importBPMN on the delegate
      // interface named below, since the call is made by method name and type names.
      String[] parameterTypes = { "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails",
                                  "java.lang.String",
                                  "java.lang.String",
                                  "com.alvilin.expimp.BPMNImportOptions"
                                };      
      
      Object objVal = EJBProxyRestHelper.callEJB(locator,
          "com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegate",
          "importBPMN", parameterTypes, paramObjects);
      return (BPMNImportResult) objVal;
    }
    else if(TWEnvironment.isInsideCore() && !forceEjbCall)
    {
      // Inside the core, the registered core implementation is called directly in-process, with no
      // stub lookup.
      return Registry.getInstance().getEjbCore("IBMInterchangeImpExpServiceCore", IBMInterchangeImpExpServiceDelegate.class).importBPMN(branchDetails, originalFileName, serverFileName, options);
    }else
    {
      // The platform is read from its property on every call; only WebSphere 6.1 runs the stub
      // call through the subject helper, and all other platforms call the stub directly.
      if ((ApplicationServerPlatform.WEBSPHERE61).equals((ApplicationServerPlatform.valueOfFromProperty()))) {
         return (BPMNImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
          public Object run() throws Exception {
              // getStub is called inside run(), so the lookup and create() also happen under that
              // subject.
              IBMInterchangeImpExpServiceInterface stub = getStub();
              return stub.importBPMN(branchDetails, originalFileName, serverFileName, options);
          }
        });
        } else {
               IBMInterchangeImpExpServiceInterface stub = getStub();
               return stub.importBPMN(branchDetails, originalFileName, serverFileName, options);
        }
    } 
    }catch(Exception e)
    { 
      // Any exception, including the checked ones from getStub and the remote calls, is converted
      // here and the result is thrown.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Imports a BPMN file into an existing branch.
   * 
   * @param branchId
   *          Id of the branch to import into.
   * @param originalFileName
   *          The original name of the imported file.
   * @param serverFileName
   *          The name of the file that was uploaded to the server.
   * @param options
   *          The import options.
   * @return The import result.
   * @throws BusinessDelegateException
   * @throws AlraNoException
   */
    
      public BPMNImportResult importBPMNIntoBranch(final ID<POType.Branch> branchId, final String originalFileName, final String serverFileName, final BPMNImportOptions options) throws BusinessDelegateException, AlraNoException
      {
          try
          {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
      {
        Object[] paramObjects = { branchId, originalFileName,
            serverFileName, options 
        };
        // ID is generic, but only its erased class name can be given, since the type argument does
        // not exist at runtime.
        String[] parameterTypes = { "com.alvilin.client.persistence.common.ID",
            "java.lang.String",
            "java.lang.String",
            "com.alvilin.expimp.BPMNImportOptions"
        };      

          Object objVal = EJBProxyRestHelper.callEJB(locator,
          "com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegate",
          "importBPMNIntoBranch", parameterTypes, paramObjects);
          return (BPMNImportResult) objVal;
      }
      else if(TWEnvironment.isInsideCore() && !forceEjbCall)
      {
          // Same routing as importBPMN, but the target is an existing branch, so its ID is passed
          // instead of branch creation details.
          return Registry.getInstance().getEjbCore("IBMInterchangeImpExpServiceCore", IBMInterchangeImpExpServiceDelegate.class).importBPMNIntoBranch(branchId, originalFileName, serverFileName, options);
      }
      else
      {
        if ((ApplicationServerPlatform.WEBSPHERE61).equals((ApplicationServerPlatform.valueOfFromProperty()))) {
          return (BPMNImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
            public Object run() throws Exception {
                IBMInterchangeImpExpServiceInterface stub = getStub();
                return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, options);
            }
          });
        } else {
                 IBMInterchangeImpExpServiceInterface stub = getStub();
                 return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, options);
        }
      }
      }catch(Exception e)
      {  
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
  }
      
  /**
   * Exports a snapshot as BPMN.
   * 
   * @return The export package.
   */  
      public ExportImportPackage exportBPMN(final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException
      {
          try
          {
          if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) 
          {
            Object[] paramObjects = { snapshotId };
            // One type name for the one snapshotId argument; the two arrays must have the same
            // length and order.
            String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };      

            Object objVal = EJBProxyRestHelper.callEJB(locator,
                "com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegate",
                "exportBPMN", parameterTypes, paramObjects);
            return (ExportImportPackage) objVal;
          }
          else if(TWEnvironment.isInsideCore() && !forceEjbCall)
          {
              return Registry.getInstance().getEjbCore("IBMInterchangeImpExpServiceCore", IBMInterchangeImpExpServiceDelegate.class).exportBPMN(snapshotId);
          }else
          {
            if ((ApplicationServerPlatform.WEBSPHERE61).equals((ApplicationServerPlatform.valueOfFromProperty()))) {
              // The helper returns Object, so its result is cast to the export package type.
              return (ExportImportPackage) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                public Object run() throws Exception {
                    IBMInterchangeImpExpServiceInterface stub = getStub();
                    return stub.exportBPMN(snapshotId);
                }
              });
            } else {
                     IBMInterchangeImpExpServiceInterface stub = getStub();
                     return stub.exportBPMN(snapshotId);
            }
        }
        }catch(Exception e)
        { 
          throw BusinessDelegateException.asBusinessDelegateException(e);
        }
      }
      
  /**
   * Shared by all instances; getStub logs entry and exit at FINER and the chosen lookup source at
   * FINE.
   */
  private static final Logger logger = Logger.getLogger(IBMInterchangeImpExpServiceDelegateDefault.class.getName());
}
