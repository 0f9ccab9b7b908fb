package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.server.ejb.repositoryservices.RepositoryServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.portable.ObjectImpl;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import java.util.List;
import com.alvilin.client.persistence.UserFavorite;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.data.ProcessAppDeployment;
import java.util.Collection;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.data.refactoring.DependencyTree;
import com.alvilin.core.TWUUID;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.client.BPMSharedToolkitUsage;
import com.alvilin.client.persistence.SharedToolKitUsage;
import java.util.Set;

/**
 * Delegate for the RepositoryServices EJB. Each method tries HTTP
 * tunnelling, then the core registry, then the WebSphere subject context, and finally the
 * direct stub call.
 * <p>
 * A client-side delegate for repository services. Every method picks one of four routes, in this
 * fixed order. First, HTTP tunneling through the REST helper. Second, a direct call on the in-core
 * implementation from the Registry. Third, a stub call run as the current subject on WebSphere
 * 6.1. Fourth, a plain stub call. On the stub routes, remote CORBA stubs send pre-serialized
 * parameters through genericCall, with the typed method as the fallback.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate
{
   private final static Logger logger = Logger.getLogger(RepositoryServicesDelegateDefault.class.getName());

   private String providerUrl;
	/**
	 * Passed to both the tunnel helper and the WebSphere subject helper, so every remote route
	 * relies on the same locator.
	 */
   private ServiceLocator locator;
  /**
   * While false, code running inside the core calls the registered core EJB in-process and skips
   * the stub. Set to true, the in-core branch is bypassed and the call goes through the WebSphere
   * or direct stub route instead.
   */
   private boolean forceEjbCall;
   private String jndiScope;
   private Object cacheContext;
   private RepositoryServices cachedStub;

   public RepositoryServicesDelegateDefault()
   {
   }

   public RepositoryServicesDelegateDefault(String providerUrl)
   {
      this.providerUrl = providerUrl;
   }
   
   public RepositoryServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
   {
      this.providerUrl = providerUrl;
      this.jndiScope = jndiScope;
      this.forceEjbCall = forceEjbCall;
   }

   public RepositoryServicesDelegateDefault(ServiceLocator locator)
   {
      this.locator = locator;
   }
   
   public RepositoryServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
   {
      this.providerUrl = providerUrl;
      this.forceEjbCall = forceEjbCall;
   }

   public RepositoryServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
   {
      this.locator = locator;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Synchronized so that cachedStub and cacheContext are always updated together. Without the
    * lock, one thread could read a stub while another thread is part way through swapping stub and
    * context.
    */
   protected synchronized RepositoryServices getStub() throws ServiceLocatorException
   {
      try
      {
         logger.entering(this.getClass().getName(),"getStub()");
         logger.fine("JNDIScope ="+jndiScope );
         logger.fine("ProviderURL ="+providerUrl );
         if(jndiScope!=null)
         {
            // Identity comparison is intended: cacheContext holds the exact String reference
            // stored after the last lookup, so the cached stub is reused only while this field
            // still refers to that same object. An equal but distinct String forces a fresh lookup
            // and create.
            if(jndiScope == cacheContext)
            {
                return cachedStub;
            }
            logger.fine("JNDI Scope Found, value = "+jndiScope);
            InitialContext ctx = new InitialContext();
            logger.fine("Default Initial Context Created");
            String lookupString = jndiScope+"/"+"ejb/RepositoryServices";
            logger.fine("JNDI lookupString Value ="+lookupString); 
            // The lookup name is the scope joined to "ejb/RepositoryServices" with a slash. For
            // example, scope "cell/nodes/n1" gives "cell/nodes/n1/ejb/RepositoryServices". narrow
            // is required because the home may be a CORBA or IIOP reference, and a plain cast can
            // fail on it.
            cachedStub = ((RepositoryServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),RepositoryServicesHome.class)).create();
            // Set only after create() has succeeded. If the lookup or create throws, the old
            // context stays in place and the next call does not return a stale or null stub as if
            // it were current.
            cacheContext = jndiScope;
            return cachedStub;
         }
         else if(providerUrl!=null)
         {
            if(providerUrl == cacheContext)
            {
                return cachedStub;
            }
            logger.fine("Provider URL Found, value = "+providerUrl);
            // Only the provider URL is placed in the environment. The initial context factory and
            // other JNDI properties therefore come from the platform defaults or jndi.properties.
            Hashtable jndiProps = new Hashtable();
            jndiProps.put("java.naming.provider.url", providerUrl);
            InitialContext ctx = new InitialContext(jndiProps);
            logger.fine("Initial Context Created with jndi property Map created.");
            logger.fine("JNDI lookupString Value ="+"ejb/RepositoryServices"); 
            cachedStub = ((RepositoryServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/RepositoryServices"),RepositoryServicesHome.class)).create();
            cacheContext = providerUrl;
            return cachedStub;
         }
         else
         {
            // A locator passed to the constructor takes precedence. Otherwise the shared default
            // instance is used, and that instance also becomes the cache key.
            ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
            if(locator == cacheContext)
            {
                return cachedStub;
            }
            // The narrowed home is wrapped by proxyEJBHome before create(), so stubs obtained
            // through a locator go through the locator's proxy. The jndiScope and providerUrl
            // branches do not do this.
            cachedStub = locator.proxyEJBHome((RepositoryServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/RepositoryServices"),RepositoryServicesHome.class)).create();
            cacheContext = locator;
            return cachedStub;
         }
      }
      catch (NamingException e)
      {
         logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
         throw new ServiceLocatorException(e);
      } catch (CreateException e)
      {
         logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
         throw new ServiceLocatorException(e);
      } catch (RemoteException e)
      {
         logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
         throw new ServiceLocatorException(e);
      } finally
      {
         logger.exiting(this.getClass().getName(), "getStub()");
      }
   }

   // Repository 
   @Override
   public ID<POType.Repository> getRepositoryId() throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
              Object objval = null;
              Object[] paramObjects = new Object[0];
              String[] parameterTypes = new String[0];  
              // In tunnelling mode the locator may be null, for example when this delegate was
              // built from a provider URL. It is passed through as is. The method name string must
              // match the interface method exactly, because the call is dispatched by name.
              objval = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate","getRepositoryId", parameterTypes, paramObjects);
              return (ID<POType.Repository>) objval;
         }
         
         // forceEjbCall makes code running inside the core go through the EJB, which gives it
         // remote call semantics, instead of the in-process core implementation.
         if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            return Registry.getInstance().<RepositoryServicesDelegate>
                getEjbCore("RepositoryServicesCore",RepositoryServicesDelegate.class).getRepositoryId();
         }
         if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            // The stub lookup and the call both run inside the action. This means getStub() also
            // runs under the current subject, so the home lookup and create() are done with the
            // caller's credentials.
            return (ID<POType.Repository>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  RepositoryServices stub = getStub();
                  
                  // Only a remote CORBA stub (an ObjectImpl whose _is_local() is false) uses
                  // genericCall. Local or non-CORBA stubs call the typed method directly. Note
                  // that a stub which is not an ObjectImpl always takes the direct path.
                  if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()){
                      Object[] paramObjects = new Object[]{};
              
                      Object[] paramsBytes = null;
                      try {
                          paramsBytes = SerializationUtils.serializeParams(paramObjects);
                      } catch (Exception ex) {
                          // Parameters could not be serialized: fall back to the plain call
                          return stub.getRepositoryId();
                      }
                      
                      // The first argument to genericCall is this method's operation index on the
                      // server side: 0 getRepositoryId, 1 getProcessInstancesCleanedOn, 2
                      // updateProcessInstancesCleanedOn, 3 deploySnapshot, 4
                      // deploySnapshotWithGovernance, 5 compareSnapshots. The index and the order
                      // of the parameters must match what the server expects.
                      Object[] retValBytes = stub.genericCall(0, paramsBytes);
                      // Returned as Object here. The cast to the declared type happens at the
                      // outer call to doAsCurrentSubjectContextSensitive.
                      return SerializationUtils.deserializeReturn(retValBytes);    
                  }
                  
                  return stub.getRepositoryId();
               }});
         }
         // This is reached only off WebSphere 6.1. It is the same call logic as the privileged
         // action above, but runs without the subject wrapper.
         RepositoryServices stub = getStub();
                  
         if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()){
             Object[] paramObjects = new Object[]{};
     
             Object[] paramsBytes = null;
             try {
                 paramsBytes = SerializationUtils.serializeParams(paramObjects);
             } catch (Exception ex) {
                 // Parameters could not be serialized: fall back to the plain call
                 return stub.getRepositoryId();
             }
             
             Object[] retValBytes = stub.genericCall(0, paramsBytes);
             return (ID<POType.Repository>)SerializationUtils.deserializeReturn(retValBytes);    
         }
         
         return stub.getRepositoryId();
      }
      catch (Exception e)
      {          
          // Every failure, including ServiceLocatorException and remote errors, leaves this method
          // as a BusinessDelegateException.
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public Timestamp getProcessInstancesCleanedOn() throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
              Object objval = null;
              Object[] paramObjects = new Object[0];
              String[] parameterTypes = new String[0];  
              objval = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate","getProcessInstancesCleanedOn", parameterTypes, paramObjects);
              // A null reply from the tunnel is returned as null. The cast does not fail on null.
              return (java.sql.Timestamp) objval;
         }
         
         if (TWEnvironment.isInsideCore()&& !forceEjbCall)
         {
            return Registry.getInstance().<RepositoryServicesDelegate>
                getEjbCore("RepositoryServicesCore",RepositoryServicesDelegate.class).getProcessInstancesCleanedOn();
         }
         if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            return (java.sql.Timestamp)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  RepositoryServices stub = getStub();
                           
                  if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()){
                      Object[] paramObjects = new Object[]{};
              
                      Object[] paramsBytes = null;
                      try {
                          paramsBytes = SerializationUtils.serializeParams(paramObjects);
                      } catch (Exception ex) {
                          // Parameters could not be serialized: fall back to the plain call
                          return stub.getProcessInstancesCleanedOn();
                      }
                      
                      // Operation index 1. It must stay in step with the server-side dispatch.
                      Object[] retValBytes = stub.genericCall(1, paramsBytes);
                      return SerializationUtils.deserializeReturn(retValBytes);    
                  }
                  
                  return stub.getProcessInstancesCleanedOn();
               }});
         }

         RepositoryServices stub = getStub();
                  
         if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()){
             Object[] paramObjects = new Object[]{};
     
             Object[] paramsBytes = null;
             try {
                 paramsBytes = SerializationUtils.serializeParams(paramObjects);
             } catch (Exception ex) {
                 // Parameters could not be serialized: fall back to the plain call
                 return stub.getProcessInstancesCleanedOn();
             }
             
             Object[] retValBytes = stub.genericCall(1, paramsBytes);
             return (java.sql.Timestamp) SerializationUtils.deserializeReturn(retValBytes);    
         }
         
         return stub.getProcessInstancesCleanedOn();
      }
      catch (Exception e)
      {          
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }
   
   @Override
   public void updateProcessInstancesCleanedOn() throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
              Object[] paramObjects = new Object[0];
              String[] parameterTypes = new String[0];  
              EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate","updateProcessInstancesCleanedOn", parameterTypes, paramObjects);
              return;
         }
         
         if (TWEnvironment.isInsideCore()&& !forceEjbCall)
         {
            Registry.getInstance().<RepositoryServicesDelegate>
                getEjbCore("RepositoryServicesCore",RepositoryServicesDelegate.class).updateProcessInstancesCleanedOn();
                return;
         }
         if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
             WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  RepositoryServices stub = getStub();
                           
                  if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()){
                      Object[] paramObjects = new Object[]{};
              
                      Object[] paramsBytes = null;
                      try {
                          paramsBytes = SerializationUtils.serializeParams(paramObjects);
                      } catch (Exception ex) {
                          // Parameters could not be serialized: fall back to the plain call
                          stub.updateProcessInstancesCleanedOn(); 
                          return null;
                      }
                      
                      // Operation index 2. The result array is ignored because the operation
                      // returns nothing.
                      stub.genericCall(2, paramsBytes);
                      return null;    
                  }
                  
                  stub.updateProcessInstancesCleanedOn(); 
                  return null;
               }});
             // Returns here so the direct-stub path below is not also run after the privileged
             // call.
             return;
         }

         RepositoryServices stub = getStub();
                  
         if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()){
             Object[] paramObjects = new Object[]{};
     
             Object[] paramsBytes = null;
             try {
                 paramsBytes = SerializationUtils.serializeParams(paramObjects);
             } catch (Exception ex) {
                 // Parameters could not be serialized: fall back to the plain call
                 stub.updateProcessInstancesCleanedOn(); 
                 return;
             }
             
             stub.genericCall(2, paramsBytes);
             return;    
         }
         
         stub.updateProcessInstancesCleanedOn();
      }
      catch (Exception e)
      {          
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }
   
   // Snapshots
   
   @Override
    public Deployment deploySnapshot(final VersioningContext context, final Server server, 
            final Map<String, String> migrationInstr) throws BusinessDelegateException, AlraNoException {
        try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objval = null;
                Object[] paramObjects = new Object[]{context, server, migrationInstr};
                // The type names must list the parameters in order and must match the interface
                // signature, because the tunnel resolves the overload from these names.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.Server", "java.util.Map"};
                objval = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "deploySnapshot", parameterTypes, paramObjects);
                return (com.alvilin.client.persistence.Deployment) objval;
            }

            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().<RepositoryServicesDelegate>
                        getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).deploySnapshot(context, server, migrationInstr);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.client.persistence.Deployment) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

                    @Override
                    public Object run() throws Exception {
                        RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = new Object[]{context, server, migrationInstr};
                            Object[] paramsBytes = null;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                return stub.deploySnapshot(context, server, migrationInstr);
                            }
                            // Operation index 3. Parameters are sent in the order context, server,
                            // migrationInstr.
                            Object[] retValBytes = stub.genericCall(3, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        }
                        return stub.deploySnapshot(context, server, migrationInstr);
                    }
                });
            }

            RepositoryServices stub = getStub();

            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = new Object[]{context, server, migrationInstr};
                Object[] paramsBytes = null;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    return stub.deploySnapshot(context, server, migrationInstr);
                }
                Object[] retValBytes = stub.genericCall(3, paramsBytes);
                return (com.alvilin.client.persistence.Deployment) SerializationUtils.deserializeReturn(retValBytes);
            }

            return stub.deploySnapshot(context, server, migrationInstr);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public Deployment deploySnapshotWithGovernance(final VersioningContext context, final Server server, 
            final Map<String, String> migrationInstr) throws BusinessDelegateException, AlraNoException {
        try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objval = null;
                Object[] paramObjects = new Object[]{context, server, migrationInstr};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.Server", "java.util.Map"};
                objval = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "deploySnapshotWithGovernance", parameterTypes, paramObjects);
                return (com.alvilin.client.persistence.Deployment) objval;
            }

            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().<RepositoryServicesDelegate>
                    getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).deploySnapshotWithGovernance(context, server, migrationInstr);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.client.persistence.Deployment) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

                    @Override
                    public Object run() throws Exception {
                        RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = new Object[]{context, server, migrationInstr};
                            Object[] paramsBytes = null;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                return stub.deploySnapshotWithGovernance(context, server, migrationInstr);
                            }
                            // Operation index 4.
                            Object[] retValBytes = stub.genericCall(4, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        }
                        return stub.deploySnapshotWithGovernance(context, server, migrationInstr);
                    }
                });
            }
            RepositoryServices stub = getStub();

            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = new Object[]{context, server, migrationInstr};
                Object[] paramsBytes = null;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    return stub.deploySnapshotWithGovernance(context, server, migrationInstr);
                }
                Object[] retValBytes = stub.genericCall(4, paramsBytes);
                return (com.alvilin.client.persistence.Deployment) SerializationUtils.deserializeReturn(retValBytes);
            }

            return stub.deploySnapshotWithGovernance(context, server, migrationInstr);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
                  
   // Snapshots
   @Override
   public DiffResult compareSnapshots(final Snapshot firstSnapshot, final Snapshot secondSnapshot) throws BusinessDelegateException,AlraNoException
   {
      try
      {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
             Object objval = null;
             Object[] paramObjects = new Object[]{firstSnapshot, secondSnapshot};
             String[] parameterTypes = new String[]{"com.alvilin.client.persistence.Snapshot", "com.alvilin.client.persistence.Snapshot"};  
             objval = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate","compareSnapshots", parameterTypes, paramObjects);
             return (com.alvilin.client.persistence.common.diff.DiffResult) objval;
         }
           
         if (TWEnvironment.isInsideCore()&& !forceEjbCall)
         {
            return Registry.getInstance().<RepositoryServicesDelegate>
                getEjbCore("RepositoryServicesCore",RepositoryServicesDelegate.class).compareSnapshots(firstSnapshot, secondSnapshot);
         }
         if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            return (com.alvilin.client.persistence.common.diff.DiffResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  RepositoryServices stub = getStub();
                           
                  if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()){
                      Object[] paramObjects = new Object[]{firstSnapshot, secondSnapshot};
              
                      Object[] paramsBytes = null;
                      try {
                          paramsBytes = SerializationUtils.serializeParams(paramObjects);
                      } catch (Exception ex) {
                          // Parameters could not be serialized: fall back to the plain call
                          return stub.compareSnapshots(firstSnapshot, secondSnapshot);
                      }
                      
                      // Operation index 5. The parameter order must be firstSnapshot and then
                      // secondSnapshot.
                      Object[] retValBytes = stub.genericCall(5, paramsBytes);
                      return SerializationUtils.deserializeReturn(retValBytes);    
                  }
                  
                  return stub.compareSnapshots(firstSnapshot, secondSnapshot);
               }});
         }

         RepositoryServices stub = getStub();
                  
         if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()){
             Object[] paramObjects = new Object[]{firstSnapshot, secondSnapshot};
     
             Object[] paramsBytes = null;
             try {
                 paramsBytes = SerializationUtils.serializeParams(paramObjects);
             } catch (Exception ex) {
                 // Parameters could not be serialized: fall back to the plain call
                 return stub.compareSnapshots(firstSnapshot, secondSnapshot);
             }
             
             Object[] retValBytes = stub.genericCall(5, paramsBytes);
             return (com.alvilin.client.persistence.common.diff.DiffResult) SerializationUtils.deserializeReturn(retValBytes);    
         }
         
         return stub.compareSnapshots(firstSnapshot, secondSnapshot);
      }
      catch (Exception e)
      {          
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }


	/**
	 * Finds the common ancestor of two snapshots, using whichever transport applies.
	 */
	@Override
	public Snapshot
	findCommonAncestor(final Snapshot firstSnapshot, final Snapshot secondSnapshot) 
	throws BusinessDelegateException, AlraNoException {

		try {
			// The branches run in a fixed order, and the first one that applies returns.
			// Tunnelling wins even inside the core. The in-core registry comes next, then
			// WebSphere 6.1, then a plain stub call.
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = firstSnapshot;
				paramObjects[1] = secondSnapshot;
				String[] parameterTypes = new String[2];
				parameterTypes[0] = "com.alvilin.client.persistence.Snapshot";
				parameterTypes[1] = "com.alvilin.client.persistence.Snapshot";
				// The parameter type names must match the delegate method's declared signature, in
				// order. The tunnelling helper resolves the method by name and type names.
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "findCommonAncestor", parameterTypes, paramObjects);
				return (Snapshot) objVal;
			}
			// Inside the core, the call goes straight to the registry object unless forceEjbCall
			// is set. When it is set, the call falls through to the EJB stub paths.
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).
				findCommonAncestor(firstSnapshot, secondSnapshot);
			}
			// On WebSphere 6.1 the stub call runs as the current subject through the helper. Any
			// exception thrown inside run() reaches the outer catch below.
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		// This action is a raw PrivilegedExceptionAction, so run() returns Object and the
		   		// caller casts the result.
		   		return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						// A remote CORBA stub has its arguments serialized up front and sent
						// through genericCall. A local stub, or any stub that is not an
						// ObjectImpl, gets the typed call instead. This block must stay identical
						// to the non-WebSphere path below it.
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[2];
							paramObjects[0] = firstSnapshot;
							paramObjects[1] = secondSnapshot;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								// If the arguments cannot be serialized, the typed remote call is
								// used instead, so a marshalling failure is not reported as an
								// error.
								return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
							}
							// The code 6 passed to genericCall must match the code used in the
							// non-WebSphere path for findCommonAncestor. Each operation in this
							// class uses its own code: 6 through 12.
							Object[] retValBytes = stub.genericCall( 6, paramsBytes  );
							// The result is returned uncast here. The cast to Snapshot happens
							// outside doAsCurrentSubjectContextSensitive.
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
						}
					}
				});
			}
			// This is the fallback path when there is no tunnelling, no in-core registry and no
			// WebSphere 6.1. Its logic mirrors the WebSphere block, without the subject context.
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = firstSnapshot;
				paramObjects[1] = secondSnapshot;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
				}
				Object[] retValBytes = stub.genericCall( 6, paramsBytes  );
				// Unlike the WebSphere path, the result is cast here directly.
				return (Snapshot) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

   	/**
   	 * Returns the differences of one PO type between two snapshots.
   	 */
   	@Override
	public DiffResult
	getChangeLists(final POType poType, final Snapshot firstSnapshot, final Snapshot secondSnapshot) 
	throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = poType;
				paramObjects[1] = firstSnapshot;
				paramObjects[2] = secondSnapshot;
				String[] parameterTypes = new String[3];
				parameterTypes[0] = "com.alvilin.client.persistence.common.POType";
				parameterTypes[1] = "com.alvilin.client.persistence.Snapshot";
				parameterTypes[2] = "com.alvilin.client.persistence.Snapshot";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "getChangeLists", parameterTypes, paramObjects);
				return (DiffResult) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).
				getChangeLists(poType, firstSnapshot, secondSnapshot);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (DiffResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[3];
							paramObjects[0] = poType;
							paramObjects[1] = firstSnapshot;
							paramObjects[2] = secondSnapshot;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
							}
							// Code 7 belongs to getChangeLists. The fallback path below uses the
							// same code.
							Object[] retValBytes = stub.genericCall( 7, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = poType;
				paramObjects[1] = firstSnapshot;
				paramObjects[2] = secondSnapshot;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
				}
				// Must match the code 7 used in the WebSphere path above.
				Object[] retValBytes = stub.genericCall( 7, paramsBytes  );
				return (DiffResult) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
   	/**
   	 * Creates a branch with no base snapshot in the given project.
   	 */
   	@Override
	public Branch
	createNewBaselessBranch(final String branch, final Project project) 
	throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = branch;
				paramObjects[1] = project;
				String[] parameterTypes = new String[2];
				parameterTypes[0] = "java.lang.String";
				parameterTypes[1] = "com.alvilin.client.persistence.Project";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "createNewBaselessBranch", parameterTypes, paramObjects);
				return (Branch) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).
				createNewBaselessBranch(branch, project);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[2];
							paramObjects[0] = branch;
							paramObjects[1] = project;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.createNewBaselessBranch(branch, project);
							}
							// Code 8 belongs to createNewBaselessBranch. It must stay equal to the
							// value in the fallback path.
							Object[] retValBytes = stub.genericCall( 8, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.createNewBaselessBranch(branch, project);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = branch;
				paramObjects[1] = project;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.createNewBaselessBranch(branch, project);
				}
				Object[] retValBytes = stub.genericCall( 8, paramsBytes  );
				return (Branch) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.createNewBaselessBranch(branch, project);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
   	/**
   	 * Two-argument overload. Tunnelling shares the method name "createNewBranch" with the
   	 * three-argument form, so only parameterTypes tells the two apart.
   	 */
   	@Override
	public Branch createNewBranch(final String name, final VersioningContext baseContext)
	throws BusinessDelegateException, AlraNoException{
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = name;
				paramObjects[1] = baseContext;
				String[] parameterTypes = new String[2];
				parameterTypes[0] = "java.lang.String";
				parameterTypes[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "createNewBranch", parameterTypes, paramObjects);
				return (Branch) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).
				createNewBranch(name, baseContext);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[2];
							paramObjects[0] = name;
							paramObjects[1] = baseContext;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.createNewBranch(name, baseContext);
							}
							// Code 9 belongs to this two-argument overload. The three-argument
							// overload uses 10, so the two codes must not be swapped.
							Object[] retValBytes = stub.genericCall( 9, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.createNewBranch(name, baseContext);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = name;
				paramObjects[1] = baseContext;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.createNewBranch(name, baseContext);
				}
				Object[] retValBytes = stub.genericCall( 9, paramsBytes  );
				return (Branch) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.createNewBranch(name, baseContext);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
   	/**
   	 * Three-argument overload that adds a description. It still reaches the same remote method
   	 * name when tunnelling.
   	 */
   	@Override
	public Branch createNewBranch(
		final String name, 
		final String description,
		final VersioningContext baseContext)
	throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = name;
				paramObjects[1] = description;
				paramObjects[2] = baseContext;
				// Three type names select this overload over the two-argument createNewBranch.
				String[] parameterTypes = new String[3];
				parameterTypes[0] = "java.lang.String";
				parameterTypes[1] = "java.lang.String";
				parameterTypes[2] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "createNewBranch", parameterTypes, paramObjects);
				return (Branch) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).
				createNewBranch(name, description,baseContext);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[3];
							paramObjects[0] = name;
							paramObjects[1] = description;
							paramObjects[2] = baseContext;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.createNewBranch(name, description, baseContext);
							}
							// Code 10 is distinct from the 9 used by the two-argument overload.
							Object[] retValBytes = stub.genericCall( 10, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.createNewBranch(name, description, baseContext);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = name;
				paramObjects[1] = description;
				paramObjects[2] = baseContext;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.createNewBranch(name, description, baseContext);
				}
				Object[] retValBytes = stub.genericCall( 10, paramsBytes  );
				return (Branch) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.createNewBranch(name, description, baseContext);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
   	/**
   	 * Renames a branch and changes its description, then returns the updated Branch.
   	 */
   	@Override
	public Branch
	updateBranch(final ID<POType.Branch> branchId, final String name, final String description)
	throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = branchId;
				paramObjects[1] = name;
				paramObjects[2] = description;
				String[] parameterTypes = new String[3];
				// Only the raw ID class is named. The generic type argument POType.Branch is
				// erased and does not appear in the signature.
				parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
				parameterTypes[1] = "java.lang.String";
				parameterTypes[2] = "java.lang.String";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "updateBranch", parameterTypes, paramObjects);
				return (Branch) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).
				updateBranch(branchId, name, description);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[3];
							paramObjects[0] = branchId;
							paramObjects[1] = name;
							paramObjects[2] = description;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.updateBranch(branchId, name, description);
							}
							// Code 11 belongs to updateBranch. The fallback path uses the same
							// value.
							Object[] retValBytes = stub.genericCall( 11, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.updateBranch(branchId, name, description);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = branchId;
				paramObjects[1] = name;
				paramObjects[2] = description;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.updateBranch(branchId, name, description);
				}
				Object[] retValBytes = stub.genericCall( 11, paramsBytes  );
				return (Branch) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.updateBranch(branchId, name, description);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the most recently created branches. The argument is passed through as given, with no
	 * check on its range.
	 */
	@Override
	public List<Branch>
	getLastCreatedBranches(final int number) throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[1];
				// The int is autoboxed to Integer in the Object array.
				paramObjects[0] = number;
				String[] parameterTypes = new String[1];
				// The type is named as the primitive "int", not "java.lang.Integer", so the remote
				// side can match the primitive parameter.
				parameterTypes[0] = "int";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "getLastCreatedBranches", parameterTypes, paramObjects);
				// This cast is unchecked. The element type is not verified, so a wrong element
				// type only shows up when the list is read.
				return (List<Branch>) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).
				getLastCreatedBranches(number);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (List<Branch>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[1];
							paramObjects[0] = number;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.getLastCreatedBranches(number);
							}
							// Code 12 belongs to getLastCreatedBranches. The fallback path uses
							// the same value.
							Object[] retValBytes = stub.genericCall( 12, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.getLastCreatedBranches(number);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[1];
				paramObjects[0] = number;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.getLastCreatedBranches(number);
				}
				Object[] retValBytes = stub.genericCall( 12, paramsBytes  );
				// This unchecked cast of the deserialized value works the same way as the
				// tunnelling path.
				return (List<Branch>) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.getLastCreatedBranches(number);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
    
    public List<Branch> getLastModifiedBranches( final int number ) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            // The transport checks run in a fixed order: HTTP tunneling first, then the in-core
            // registry, then WebSphere 6.1, then a direct stub call. Tunneling wins even inside
            // the core, so reordering them changes which path runs in that environment.
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                // The int is autoboxed to an Integer. Its wire type is given separately as "int"
                // so the receiving side can pick the method that takes a primitive parameter.
                final Object[] paramObjects = new Object[] {number};
                // Parameter type names must line up one-to-one, in order, with paramObjects. The
                // remote method is found by name plus these type strings.
                final String[] parameterTypes = new String[] {"int"};
                
                final Object objVal = 
                    EJBProxyRestHelper.callEJB( locator,
                                                RepositoryServicesDelegate.class.getName(),
                                                "getLastModifiedBranches",
                                                parameterTypes,
                                                paramObjects );
                
                // This is an unchecked cast. The tunnel result is trusted to be a List of Branch,
                // and a mismatch only shows up later when an element is read.
                return (List <Branch>) objVal;
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                // Inside the core the call goes to the registered "RepositoryServicesCore" object
                // in the same process, unless forceEjbCall asks for the remote EJB route.
                return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                       RepositoryServicesDelegate.class ) ).getLastModifiedBranches( number );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                // The stub lookup and call run as the current subject inside a privileged action,
                // so the WebSphere security context travels with the call. Checked exceptions
                // thrown in run() come out through this helper and are then wrapped by the outer
                // catch.
                return (List<Branch>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            // The serialized genericCall path is taken only for a CORBA stub whose
                            // target is remote. A local stub, or any stub that is not an
                            // ObjectImpl, gets the typed method call directly, which skips the
                            // serialization step.
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {number};
                                Object[] paramsBytes;
                                try
                                {
                                    // If the arguments cannot be serialized, the catch below falls
                                    // back to the typed stub method instead of failing the
                                    // operation. A serialization error therefore never reaches the
                                    // caller; only an error from the fallback call does.
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    return stub.getLastModifiedBranches( number );
                                }
                                // Code 13 is the genericCall selector for getLastModifiedBranches
                                // and is used in both the WebSphere and the plain stub branches.
                                // Each operation in this class has its own code (13 through 20),
                                // so a new operation needs a code no other method here uses, and
                                // the two branches of one method must keep the same code.
                                Object[] retValBytes = stub.genericCall( 13 , paramsBytes);
                                // The returned Object is cast to List<Branch> by the outer return.
                                // If deserialization yields another type, a ClassCastException is
                                // raised there and is wrapped by the catch at the end of the
                                // method.
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
                                return stub.getLastModifiedBranches( number );
                            }
                         }
                    });
                
            }
            else
            { 
                // Default path for any other server platform. It follows the same
                // remote-versus-local rule as the WebSphere branch, but without a subject context.
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {number};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        return stub.getLastModifiedBranches( number );
                    }
                    Object[] retValBytes = stub.genericCall( 13 , paramsBytes);
                    return (List<Branch>) SerializationUtils.deserializeReturn( retValBytes );
                }
                else
                {
                    return stub.getLastModifiedBranches( number );
                }
            }
        }
        catch ( Exception e )
        {
            // Every failure from any path is rethrown as a BusinessDelegateException, so callers
            // see one exception type whichever transport was used.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }
    
    
	 /**
	  * Marks or unmarks objectToFavorite as a favorite of userID, using the same four-way routing
	  * as getLastModifiedBranches. Nothing is returned, so the genericCall result is ignored.
	  */
	 public void setFavorite(final ID<POType.User> userID, final ID objectToFavorite, final boolean markFavorite) throws BusinessDelegateException, AlraNoException
    {
   		try
	    {
		    if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
		    {
		        // markFavorite is boxed to a Boolean, and its wire type is declared below as
		        // "boolean" to match the primitive parameter of the remote method.
		        final Object[] paramObjects = new Object[] {userID, objectToFavorite, markFavorite};
		        final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID",
		                                                      "com.alvilin.client.persistence.common.ID",
		                                                      "boolean"};
		        
		        EJBProxyRestHelper.callEJB( locator,
		                                    RepositoryServicesDelegate.class.getName(),
		                                    "setFavorite",
		                                    parameterTypes,
		                                    paramObjects );
		    }
		    else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
		    {
		        ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
		                                                                         RepositoryServicesDelegate.class ) ).setFavorite( userID,
		                                                                                                                           objectToFavorite,
		                                                                                                                           markFavorite );
		    }
		    else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
		    {
                 // The action must return an Object, so the void operation returns null and that
                 // result is discarded here.
                 WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                     new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
						        final Object[] paramObjects = new Object[] {userID, objectToFavorite, markFavorite};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
									// When serialization fails, the typed stub call is made
									// instead, so the favorite is still set.
									stub.setFavorite( userID, objectToFavorite, markFavorite );
									return null;
                                }
                                // Code 14 selects setFavorite. The reply from genericCall is not
                                // deserialized because there is no return value.
                                stub.genericCall( 14, paramsBytes);
                                return null;
                            }
                            else
                            {
								stub.setFavorite( userID, objectToFavorite, markFavorite );
								return null;
                            }
                        }
                    });

		    }
		    else
		    {
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {userID, objectToFavorite, markFavorite};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
						stub.setFavorite( userID, objectToFavorite, markFavorite );
						return;
                    }
                    // Same code 14 as the WebSphere branch. The explicit returns end the void
                    // method on each path.
                    stub.genericCall( 14, paramsBytes);
                    return;
                }
                else
                {
					stub.setFavorite( userID, objectToFavorite, markFavorite );
					return;
                }
		    }
	    }
	    catch ( Exception e )
	    {
	        throw BusinessDelegateException.asBusinessDelegateException( e );
	    }
    }
    
    
  	/**
  	 * Reports whether objectId is a favorite of userId.
  	 */
  	public boolean isFavorite(final ID<POType.User> userId, final ID objectId) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
			{
			    final Object[] paramObjects = new Object[] {userId, objectId};
			    final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID",
			                                                  "com.alvilin.client.persistence.common.ID"};
			    
			    final Object objVal = EJBProxyRestHelper.callEJB( locator,
			                                                      RepositoryServicesDelegate.class.getName(),
			                                                      "isFavorite",
			                                                      parameterTypes,
			                                                      paramObjects );
			    
			    // Auto-unboxing of the tunnel result throws a NullPointerException if the remote
			    // side returns null. That exception is wrapped by the catch at the end of the
			    // method.
			    return (Boolean)objVal;
			}
			else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
			{
				return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
						                                                                RepositoryServicesDelegate.class ) ).isFavorite( userId, objectId );
			}
			else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
			{
                 
                 // The action result is cast to Boolean and unboxed after the privileged call
                 // returns. A null result fails at booleanValue with a NullPointerException.
                 Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                     new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {userId, objectId};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
									return stub.isFavorite( userId, objectId );
                                }
                                // Code 15 selects isFavorite on the generic call path.
                                Object[] retValBytes = stub.genericCall( 15 , paramsBytes);
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
								return stub.isFavorite( userId, objectId );
                            }
                         }
                    });
                 
                 return objValue.booleanValue();
			}
			else
			{
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {userId, objectId};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
						return stub.isFavorite( userId, objectId );
                    }
                    // Same code 15 as the WebSphere branch. The deserialized value must be a
                    // Boolean or the cast fails.
                    Object[] retValBytes = stub.genericCall( 15 , paramsBytes);
                    return ((Boolean) SerializationUtils.deserializeReturn( retValBytes )).booleanValue();
                }
                else
                {
					return stub.isFavorite( userId, objectId );
                }
			}
		}
		catch ( Exception e )
		{
			throw BusinessDelegateException.asBusinessDelegateException( e );
		}
	}

	/**
	 * Returns the user's favorite entries restricted to objectIds. This overload is told apart
	 * from the single-argument getFavorites by its parameter list: the tunnel sends two type
	 * names, and genericCall uses code 16 instead of 17.
	 */
	public List<UserFavorite> getFavorites(final ID<POType.User> userId, final List<ID> objectIds) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
			{
			    final Object[] paramObjects = new Object[] {userId, objectIds};
                // The list is declared as java.util.List, not as its concrete class, so the remote
                // method signature matches whatever List implementation the caller passes in.
                final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID",
                                                              "java.util.List" };
                
                final Object objVal = EJBProxyRestHelper.callEJB( locator,
                                                                  RepositoryServicesDelegate.class.getName(),
                                                                  "getFavorites",
                                                                  parameterTypes,
                                                                  paramObjects );
                
                return (List <UserFavorite>) objVal;
			}
			else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
			{
				return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
						                                                                RepositoryServicesDelegate.class ) ).getFavorites( userId, objectIds );
			}
			else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
			{
                return (List<UserFavorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
								final Object[] paramObjects = new Object[] {userId, objectIds};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
									return stub.getFavorites( userId, objectIds );
                                }
                                // Code 16 is the two-argument getFavorites. Swapping it with 17
                                // would call the other overload with the wrong argument count.
                                Object[] retValBytes = stub.genericCall( 16 , paramsBytes);
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
								return stub.getFavorites( userId, objectIds );
                            }
                         }
                    });
			}
			else
			{
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {userId, objectIds};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
						return stub.getFavorites( userId, objectIds );
                    }
                    // Same code 16 as the WebSphere branch.
                    Object[] retValBytes = stub.genericCall( 16 , paramsBytes);
                    return (List<UserFavorite>) SerializationUtils.deserializeReturn( retValBytes );
                }
                else
                {
					return stub.getFavorites( userId, objectIds );
                }
			}
		}
		catch ( Exception e )
		{
			throw BusinessDelegateException.asBusinessDelegateException( e );
		}
	}

	/**
	 * Returns all favorites of userId. Over the tunnel it shares the method name "getFavorites"
	 * with the overload above and differs only in its single parameter type.
	 */
	public List<UserFavorite> getFavorites(final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException
	{
		try
		{
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                final Object[] paramObjects = new Object[] {userId};
                final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID" };
                
                final Object objVal = EJBProxyRestHelper.callEJB( locator,
                                                                  RepositoryServicesDelegate.class.getName(),
                                                                  "getFavorites",
                                                                  parameterTypes,
                                                                  paramObjects );
                
                return (List <UserFavorite>) objVal;
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                        RepositoryServicesDelegate.class ) ).getFavorites( userId );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                return (List<UserFavorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {userId};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    return stub.getFavorites( userId );
                                }
                                // Code 17 is the one-argument getFavorites.
                                Object[] retValBytes = stub.genericCall( 17 , paramsBytes);
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
                                return stub.getFavorites(userId );
                            }
                         }
                    });
            }
            else
            {
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {userId};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        return stub.getFavorites( userId );
                    }
                    // Same code 17 as the WebSphere branch.
                    Object[] retValBytes = stub.genericCall( 17 , paramsBytes);
                    return (List<UserFavorite>) SerializationUtils.deserializeReturn( retValBytes );
                }
                else
                {
                    return stub.getFavorites( userId );
                }
            }
		}
		catch ( Exception e )
		{
			throw BusinessDelegateException.asBusinessDelegateException( e );
		}
	}

    /**
     * Archives the object with the given ID. It is void, so the genericCall reply is ignored.
     */
    public void archive( final ID objectToArchive ) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                final Object[] paramObjects = new Object[] {objectToArchive};
                final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID" };
                
                EJBProxyRestHelper.callEJB( locator,
                                            RepositoryServicesDelegate.class.getName(),
                                            "archive",
                                            parameterTypes,
                                            paramObjects );
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                 RepositoryServicesDelegate.class ) ).archive( objectToArchive );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                 WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                     new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {objectToArchive};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    // When serialization fails, the typed archive call is used so
                                    // the archive still happens.
                                    stub.archive( objectToArchive );
                                    return null;
                                }
                                // Code 18 selects archive.
                                stub.genericCall( 18, paramsBytes);
                                return null;
                            }
                            else
                            {
                                stub.archive( objectToArchive );
                                return null;
                            }
                        }
                    });

            }
            else
            {
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {objectToArchive};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        stub.archive( objectToArchive );
                        return;
                    }
                    // Same code 18 as the WebSphere branch.
                    stub.genericCall( 18, paramsBytes);
                    return;
                }
                else
                {
                    stub.archive( objectToArchive );
                    return;
                }
            }
        }
        catch ( Exception e )
        {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Reverses archive for the given ID. The parameter keeps the name objectToArchive, but the
     * operation sent is unArchive.
     */
    public void unArchive( final ID objectToArchive ) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                final Object[] paramObjects = new Object[] {objectToArchive};
                final String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID" };
                
                EJBProxyRestHelper.callEJB( locator,
                                            RepositoryServicesDelegate.class.getName(),
                                            "unArchive",
                                            parameterTypes,
                                            paramObjects );
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                 RepositoryServicesDelegate.class ) ).unArchive( objectToArchive );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                 WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                     new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {objectToArchive};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    stub.unArchive( objectToArchive );
                                    return null;
                                }
                                // Code 19 selects unArchive. It must differ from archive's 18, or
                                // the call would archive again.
                                stub.genericCall( 19, paramsBytes);
                                return null;
                            }
                            else
                            {
                                stub.unArchive( objectToArchive );
                                return null;
                            }
                        }
                    });

            }
            else
            {
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {objectToArchive};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        stub.unArchive( objectToArchive );
                        return;
                    }
                    // Same code 19 as the WebSphere branch.
                    stub.genericCall( 19, paramsBytes);
                    return;
                }
                else
                {
                    stub.unArchive( objectToArchive );
                    return;
                }
            }
        }
        catch ( Exception e )
        {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    
    /**
     * Asks whether the given branch may be archived. The Branch object itself is sent, so it has
     * to be serializable on the tunnel and genericCall paths.
     */
    public boolean canArchive( final Branch branch ) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                final Object[] paramObjects = new Object[] {branch};
                // The type name comes from Branch.class rather than a string literal, so it keeps
                // working if the class is renamed or moved.
                final String[] parameterTypes = new String[] {Branch.class.getName() };
                
                final Object objVal = EJBProxyRestHelper.callEJB( locator,
                                                                  RepositoryServicesDelegate.class.getName(),
                                                                  "canArchive",
                                                                  parameterTypes,
                                                                  paramObjects );
                
                // An explicit unbox, which throws a NullPointerException on a null reply; that
                // exception is wrapped by the outer catch.
                return ( (Boolean) objVal ).booleanValue();
            }
            else if ( TWEnvironment.isInsideCore() && !forceEjbCall )
            {
                return ( Registry.getInstance().<RepositoryServicesDelegate>getEjbCore( "RepositoryServicesCore",
                                                                                        RepositoryServicesDelegate.class ) ).canArchive( branch );
            }
            else if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
            {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator, 
                    new PrivilegedExceptionAction(){
                        public Object run() throws Exception
                        {
                            RepositoryServices stub = getStub();
                            if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                            {
                                final Object[] paramObjects = new Object[] {branch};
                                Object[] paramsBytes;
                                try
                                {
                                    paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                }
                                catch( Exception ex )
                                {
                                    return stub.canArchive( branch );
                                }
                                // Code 20 selects canArchive.
                                Object[] retValBytes = stub.genericCall( 20 , paramsBytes);
                                return SerializationUtils.deserializeReturn( retValBytes );
                            }
                            else
                            {
                                return stub.canArchive( branch );
                            }
                         }
                    });
                
                // A null result from the action fails here with a NullPointerException, which is
                // wrapped below.
                return objValue.booleanValue();
            }
            else
            {                
                RepositoryServices stub = getStub();
                if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() )
                {
                    final Object[] paramObjects = new Object[] {branch};
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch( Exception ex )
                    {
                        return stub.canArchive( branch );
                    }
                    // Same code 20 as the WebSphere branch. The reply must deserialize to a
                    // Boolean.
                    Object[] retValBytes = stub.genericCall( 20 , paramsBytes);
                    return ((Boolean)SerializationUtils.deserializeReturn( retValBytes )).booleanValue();
                }
                else
                {
                    return stub.canArchive( branch );
                }
            }
        }
        catch ( Exception e )
        {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

	/**
	 * Returns the deployments for one server, reached by whichever route applies first.
	 */
	@Override
	public List<ProcessAppDeployment> getProcessAppDeployments(final ID<POType.Server> serverId) throws BusinessDelegateException, AlraNoException {
		try {
			// The tunnel check comes first, so when tunnelling is on, the in-core and stub routes
			// are never tried.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
				// call over the HTTP tunnel
				Object[] paramObjects = {serverId};
				// This name must match the declared parameter type of the delegate method, because
				// the tunnel helper receives it as a string rather than a class.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				// The helper returns a plain Object, so this cast relies on the server side
				// returning a List.
				return (List) EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getProcessAppDeployments", parameterTypes, paramObjects);
			} else if(TWEnvironment.isInsideCore() && ! forceEjbCall) {
				// Inside the core, the call goes straight to the registered core object with no
				// serialization or security wrapping.
				return (Registry.getInstance().getEjbCore("RepositoryServicesCore", com.alvilin.client.delegate.RepositoryServicesDelegate.class).getProcessAppDeployments(serverId));
			} else if(!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	// Used on every platform except WEBSPHERE61, which needs the subject-wrapped
            	// variant below.
            	final RepositoryServices stub=getStub();
            	// The byte-level generic call is used only for a stub that is an ObjectImpl and
            	// reports itself as non-local. Any other stub is called through its typed method.
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
            		Object[] paramObjects = {serverId};
    				Object[] paramsBytes = null;
    				try {
        	            // If the arguments cannot be serialized, the method does not fail. It
        	            // falls back to the typed stub call with the same arguments.
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					return stub.getProcessAppDeployments(serverId);
    				}
    				// The operation code here must match the one in the WebSphere branch of this
    				// method. Each delegate method uses its own code, from 21 through 28.
    				Object[] retValBytes = stub.genericCall(21,paramsBytes);
    				// The reply comes back as serialized values and has to be deserialized before
    				// the List cast is applied.
    				return (java.util.List)SerializationUtils.deserializeReturn(retValBytes);
            	}
            	return stub.getProcessAppDeployments(serverId);
			} else {
				// On WEBSPHERE61, the stub lookup and call run inside this action so they execute
				// under the caller's current subject. The action's result is the method's result.
				return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	// The stub is looked up inside the action so that the lookup also happens
		            	// under the current subject.
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		            		Object[] paramObjects = {serverId};
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					return stub.getProcessAppDeployments(serverId);
		    				}
		    				Object[] retValBytes = stub.genericCall(21,paramsBytes);
		    				return (java.util.List)SerializationUtils.deserializeReturn(retValBytes);
		            	}
		            	return stub.getProcessAppDeployments(serverId);
		        	}
		            }
		        );
			}
		} catch (Exception e) {
		    // Every failure on every route, including errors from serialization fallbacks and
		    // deserialization, is rethrown as a BusinessDelegateException.
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Turns on branching for a project. It returns nothing, so the remote routes ignore any reply.
	 */
	@Override
	public void enableBranching(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
				// call over the HTTP tunnel
				Object[] paramObjects = {projectId};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "enableBranching", parameterTypes, paramObjects);
				// The return is needed to keep the tunnelled call from also falling through to
				// another route.
				return;
			} else if(TWEnvironment.isInsideCore() && ! forceEjbCall) {
				Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).enableBranching(projectId);
				return;
			} else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
    				Object[] paramObjects = {projectId};
    				Object[] paramsBytes = null;
    				try {
        	            // If serialization fails, the typed call is made instead and nothing is
        	            // sent through the generic call.
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					stub.enableBranching(projectId);
    					return;
    				}
                	// The reply is discarded because this operation has no result. It uses code
                	// 22, the same as its WebSphere branch.
                	stub.genericCall(22,paramsBytes);
                	return;
            	}
            	stub.enableBranching(projectId);
            	return;
			} else {
				// The action returns null since there is no value, and the outer method returns as
				// soon as the action completes.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = {projectId};
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					stub.enableBranching(projectId);
		    					return null;
		    				}
	    					stub.genericCall(22,paramsBytes);
		    				return null;
		            	}
		            	stub.enableBranching(projectId);
		            	return null;
		        	}
		            }
		        );
				return;
			}
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Mirror of enableBranching using operation code 23. Both stub branches must keep that code in
	 * step.
	 */
	@Override
	public void disableBranching(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
				// call over the HTTP tunnel
				Object[] paramObjects = {projectId};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "disableBranching", parameterTypes, paramObjects);
				return;
			} else if(TWEnvironment.isInsideCore() && ! forceEjbCall) {
				Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).disableBranching(projectId);
				return;
			} else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
    				Object[] paramObjects = {projectId};
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					stub.disableBranching(projectId);
    					return;
    				}
    				// The reply is not read because the operation returns void.
    				stub.genericCall(23,paramsBytes);
    				return;
            	}
            	stub.disableBranching(projectId);
            	return;
			} else {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = {projectId};
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					stub.disableBranching(projectId);
		    					return null;
		    				}
		                	stub.genericCall(23,paramsBytes);
		                	return null;
		            	}
		            	stub.disableBranching(projectId);
		            	return null;
		        	}
		            }
		        );
				return;
			}
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}        
	}

	/**
	 * Creates a project together with its branch and returns both as a pair. The five arguments
	 * keep the same order on every route.
	 */
	@Override
	public Pair<Project,Branch> createNewProject(final String projectName,
			final String branchName, final String shortName,
			final String projectDescription, final boolean isToolKit) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
				// call over the HTTP tunnel
				Object[] paramObjects = {projectName, branchName, shortName, projectDescription, isToolKit};
				// The type strings must line up one-for-one with the argument array above, in
				// order.
				String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean"};
                return (Pair<Project,Branch>) 
                	EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "createNewProject", parameterTypes, paramObjects);
			} else if(TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return (Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).createNewProject(projectName, branchName, shortName, projectDescription, isToolKit));
			} else if(!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = {projectName, branchName, shortName, projectDescription, isToolKit};
    				Object[] paramsBytes = null;
    				try {
    	                paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					return stub.createNewProject(projectName, branchName, shortName, projectDescription, isToolKit);
    				}
    				// Operation code 24. The deserialized reply is cast to the project/branch
    				// pair.
    				Object[] retValBytes = stub.genericCall(24,paramsBytes);
    				return (Pair<Project,Branch>)SerializationUtils.deserializeReturn(retValBytes);
            	}
            	return stub.createNewProject(projectName, branchName, shortName, projectDescription, isToolKit);
			} else {
				// The action's untyped result is cast back to the pair type.
				return (Pair<Project,Branch>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception {
        				final RepositoryServices stub=getStub();
        		        // The same remote test as in the non-WebSphere branch. Keep the two checks
        		        // identical.
        		        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
        		        	Object[] paramObjects = {projectName, branchName, shortName, projectDescription, isToolKit};
        	                Object[] paramsBytes = null;
        	                try {
        	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
        	                } catch (Exception e) {
        	                    return stub.createNewProject(projectName, branchName, shortName, projectDescription, isToolKit);
        	                }
                            Object[] retValBytes = stub.genericCall(24, paramsBytes);
                            return (Pair<Project,Branch>) SerializationUtils.deserializeReturn(retValBytes);
        		        } 
		        		return stub.createNewProject(projectName, branchName, shortName, projectDescription, isToolKit);
		        	}
		        }
		        );
			}
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
    }
	
	/**
	 * Asks whether a project may be deleted.
	 */
	@Override
	public boolean canDeleteProject(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
		    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
		        // call over the HTTP tunnel
				Object[] paramObjects = { projectId };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };
				Boolean objValue = (Boolean) EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "canDeleteProject", parameterTypes, paramObjects);
				// Unboxing here throws if the tunnel returns null, and that exception is then
				// wrapped like any other failure.
				return objValue.booleanValue();
		    } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    	return (Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).canDeleteProject(projectId));
		    } else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
		    	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = { projectId };
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					return ((Boolean)stub.canDeleteProject(projectId)).booleanValue();
    				}
    				// Operation code 25. The reply is expected to deserialize to a Boolean.
    				Object[] retValBytes = stub.genericCall(25,paramsBytes);
    				return ((Boolean)SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
            	}
            	return stub.canDeleteProject(projectId);
		    } else {
		        // The action has to return a boxed Boolean, which is unboxed after the privileged
		        // call completes.
		        Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = { projectId };
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					return (Boolean)stub.canDeleteProject(projectId);
		    				}
		    				Object[] retValBytes = stub.genericCall(25,paramsBytes);
		    				return (Boolean)SerializationUtils.deserializeReturn(retValBytes);
		            	}
		            	return stub.canDeleteProject(projectId);
		        	}
		            }
		        );
		        return objValue.booleanValue();
		    }
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Reports whether a project has dependencies, using operation code 26 on the byte route.
	 */
	@Override
	public boolean hasProjectDependencies(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
		    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
		        // call over the HTTP tunnel
				Object[] paramObjects = { projectId };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };
				Boolean objValue = (Boolean) EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "hasProjectDependencies", parameterTypes, paramObjects);
				return objValue.booleanValue();
		    } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    	return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).hasProjectDependencies(projectId);
		    } else if(!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = { projectId };
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					return ((Boolean)stub.hasProjectDependencies(projectId)).booleanValue();
    				}
    				Object[] retValBytes = stub.genericCall(26,paramsBytes);
    				return ((Boolean)SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
            	}
            	return stub.hasProjectDependencies(projectId);
		    } else {
		    	// A null result from the action would fail on unboxing and surface as a
		    	// BusinessDelegateException.
		    	Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = { projectId };
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					return (Boolean)stub.hasProjectDependencies(projectId);
		    				}
		    				Object[] retValBytes = stub.genericCall(26,paramsBytes);
		    				return (Boolean)SerializationUtils.deserializeReturn(retValBytes);
		            	}
		            	return stub.hasProjectDependencies(projectId);
		        	}
		            }
		        );
		        return objValue.booleanValue();
		    }
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Deletes a project. The tunnel and in-core branches fall through to the end of the method
	 * instead of returning early.
	 */
	@Override
	public void deleteProject(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
		    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
		        // call over the HTTP tunnel
				Object[] paramObjects = { projectId };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "deleteProject", parameterTypes, paramObjects);
		    } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    	Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).deleteProject(projectId);
		    } else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
		    	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = { projectId };
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					stub.deleteProject(projectId);
    					return;
    				}
    				// Operation code 27. No reply is read.
    				stub.genericCall(27,paramsBytes);
    				return;
            	}
            	stub.deleteProject(projectId);
            	return;
		    } else {
		        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = { projectId };
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					stub.deleteProject(projectId);
		    					return null;
		    				}
		    				stub.genericCall(27,paramsBytes);
		    				return null;
		            	}
		            	stub.deleteProject(projectId);
		            	return null;
		        	}
		            }
		        );
		    }
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Cleans up snapshots on a branch. The list and the two sequence numbers are passed through on
	 * every route without being checked here.
	 */
	@Override
	public void snapshotCleanup(final ID<POType.Branch> branchId,
			final List<Snapshot> ssListToCall, final long startSeqnum,
			final long endSeqnum, final String outputFile)
			throws BusinessDelegateException, AlraNoException {
		try {
		    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
		        // call over the HTTP tunnel
				Object[] paramObjects = { branchId, ssListToCall, startSeqnum, endSeqnum, outputFile };
				// The order must match the argument array: ID, List, long, long, String.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "java.util.List", "long", "long", "java.lang.String" };
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "snapshotCleanup", parameterTypes, paramObjects);
		    } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    	Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
		    } else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
		    	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = { branchId, ssListToCall, startSeqnum, endSeqnum, outputFile };
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					stub.snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
    					return;
    				}
    				// Operation code 28. Any reply is discarded.
    				stub.genericCall(28,paramsBytes);
    				return;
            	}
            	// Unlike the other void methods, this typed call has no explicit return and
            	// reaches the end of the method instead.
            	stub.snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
		    } else {
		        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = { branchId, ssListToCall, startSeqnum, endSeqnum, outputFile };
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					stub.snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
		    					return null;
		    				}
		    				stub.genericCall(28,paramsBytes);
		    				return null;
		            	}
		            	stub.snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
		            	return null;
		        	}
		            }
		        );
		    }
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    /*
	 * (non-Javadoc)
	 *
	 * @see com.alvilin.client.delegate.RepositoryServicesDelegate#snapshotCleanupWithinTX(com.alvilin.client.persistence.common.ID,
	 *      java.util.Collection, long, long, java.lang.String)
	 */
	@Override
	public boolean snapshotCleanupWithinTX(ID<POType.Branch> branchId, Collection<ID<POType.Snapshot>> snapshotIdList, long startSeqnum, long endSeqnum, String outputFile)
			throws BusinessDelegateException, AlraNoException
	{
        try
		{
            // Routing order matters: HTTP tunnelling is checked first, so it wins even inside the
            // core; the in-core shortcut applies only when forceEjbCall is false; the WebSphere
            // subject-aware path is tried before the plain stub call.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   // Arguments and parameterTypes must line up one for one, in the order of the
			   // delegate signature; the helper resolves the remote method by name plus these type
			   // names, so the primitives are given as "long" rather than "java.lang.Long".
			   Object[] paramObjects = new Object[] { branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile };
			   String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID",
			      "java.util.Collection", "long", "long", "java.lang.String" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "snapshotCleanupWithinTX",
                  parameterTypes, paramObjects);
               // The tunnelled result comes back as Object; unboxing a null here would throw
               // NullPointerException, which the outer catch converts to a
               // BusinessDelegateException.
               return (Boolean)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               // Inside the core the implementation registered as "RepositoryServicesCore" is
               // called directly, skipping serialization and remote transport.
               return Registry.getInstance().getEjbCore("RepositoryServicesCore",
                                                                                     RepositoryServicesDelegate.class)
                  .snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   // Runs the call under the current subject so the WebSphere security context travels
			   // with the invocation.
			   Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					// Only a remote CORBA stub takes the byte-array path; a local or non-CORBA
					// stub is called directly, since serializing for an in-process call gains
					// nothing.
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
						Object[] paramObjects = new Object[] { branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// If the arguments cannot be serialized, the typed remote method is
							// used instead, so serialization failure never aborts the call on its
							// own.
							return stub.snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
						}
						// 29 selects snapshotCleanupWithinTX on the generic entry point; each
						// operation here has its own code (29 to 34), and it must agree with the
						// receiving side.
						Object[] retValBytes = stub.genericCall(29, paramsBytes);
						return SerializationUtils.deserializeReturn(retValBytes);
					} else {
						return stub.snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
					}
					}
			   });
               // Auto-unboxing a null result here would throw NullPointerException, which the
               // outer catch wraps.
               return objValue;
            }
            else
            {
			   // Same remote or local choice as the WebSphere branch, without running under a
			   // subject.
			   RepositoryServices stub = getStub();
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
				   Object[] paramObjects = new Object[] { branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   return stub.snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
				   }
				   Object[] retValBytes = stub.genericCall(29, paramsBytes);
				   return (Boolean) SerializationUtils.deserializeReturn(retValBytes);
			   } else {
				   return stub.snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
			   }
            }
		}
		catch (Exception e)
		{
			// Every failure, including casts and unboxing in the branches above, leaves as a
			// BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same four-way routing as snapshotCleanupWithinTX; operation code 30 on the generic path.
	 */
	@Override
	public Project updateProject(ID<POType.Project> projectId, String name, String shortName, String description)
			throws BusinessDelegateException, AlraNoException {
        try
		{
            // Tunnelling is tested first, so it applies even when running inside the core.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   // Order must match parameterTypes and the delegate signature.
			   Object[] paramObjects = new Object[] { projectId, name, shortName, description };
               String[] parameterTypes = new String[]{ "com.alvilin.client.persistence.common.ID",
                  "java.lang.String", "java.lang.String", "java.lang.String" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "updateProject", parameterTypes,
                  paramObjects);
               return (Project)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               return Registry.getInstance().getEjbCore("RepositoryServicesCore",
                                                                                     RepositoryServicesDelegate.class)
                  .updateProject(projectId, name, shortName, description);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   return (Project) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					// The serialized generic call applies only to a remote CORBA stub.
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
                        Object[] paramObjects = new Object[] { projectId, name, shortName, description };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// Serialization failure falls back to the typed remote call.
							return stub.updateProject(projectId, name, shortName, description);
						}
						// 30 identifies updateProject to the generic entry point.
						Object[] retValBytes = stub.genericCall(30, paramsBytes);
						return SerializationUtils.deserializeReturn(retValBytes);
					} else {
						return stub.updateProject(projectId, name, shortName, description);
					}
                    }
               });
            }
            else
            {
			   RepositoryServices stub = getStub();
			   // The result needs a cast here because this branch returns Project directly rather
			   // than through the privileged action.
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
                   Object[] paramObjects = new Object[] { projectId, name, shortName, description };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   return stub.updateProject(projectId, name, shortName, description);
				   }
				   // Code 30 must stay in step with the WebSphere branch above.
				   Object[] retValBytes = stub.genericCall(30, paramsBytes);
				   return (Project) SerializationUtils.deserializeReturn(retValBytes);
			   } else {
				   return stub.updateProject(projectId, name, shortName, description);
			   }
            }
      }
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.alvilin.client.delegate.RepositoryServicesDelegate#getBranchServerCount(com.alvilin.client.persistence.common.ID)
	 */
	@Override
	public int getBranchServerCount(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException
    {
		try
		{
            // Same routing as the other methods; operation code 31 on the generic path.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   Object[] paramObjects = new Object[] { branchId };
			   String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "getBranchServerCount",
                  parameterTypes, paramObjects);
               // A null tunnelled result would fail on unboxing to int and be wrapped by the outer
               // catch.
               return (Integer)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               return Registry.getInstance().getEjbCore("RepositoryServicesCore",
                                                                                     RepositoryServicesDelegate.class)
                  .getBranchServerCount(branchId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					// Remote CORBA stubs use the serialized call; local stubs are called directly.
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
						Object[] paramObjects = new Object[] { branchId };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// Serialization failure falls back to the typed remote call.
							return stub.getBranchServerCount(branchId);
						}
						// 31 identifies getBranchServerCount to the generic entry point.
						Object[] retValBytes = stub.genericCall(31, paramsBytes);
						return SerializationUtils.deserializeReturn(retValBytes);
					} else {
						return stub.getBranchServerCount(branchId);
					}
				}
			   });
               // Unboxing to int throws if the action returned null.
               return objValue;
            }
            else
            {
			   RepositoryServices stub = getStub();
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
				   Object[] paramObjects = new Object[] { branchId };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   return stub.getBranchServerCount(branchId);
				   }
				   // Code 31 must match the WebSphere branch.
				   Object[] retValBytes = stub.genericCall(31, paramsBytes);
				   return (Integer) SerializationUtils.deserializeReturn(retValBytes);
			   } else {
				   return stub.getBranchServerCount(branchId);
			   }
            }
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.alvilin.client.delegate.RepositoryServicesDelegate#updateDeploymentInfo(com.alvilin.client.persistence.common.ID,
	 *      java.util.Map, boolean, java.util.Map)
	 */
	@Override
	public void updateDeploymentInfo(
			ID<POType.Server> serverId,
			Map<ID<POType.Snapshot>, Long> deploymentCounts, boolean addDeploymentsIfMissing,
			Map<ID<POType.Snapshot>, Integer> installationStatus) throws BusinessDelegateException, AlraNoException
	{
		try
		{
            // No return value is expected on any path; the result of each remote call is
            // discarded.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   // The boolean argument is boxed here and declared as "boolean" in parameterTypes;
			   // the order must match the signature.
			   Object[] paramObjects = new Object[] { serverId, deploymentCounts, addDeploymentsIfMissing,
			      installationStatus };
			   String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID",
			      "java.util.Map", "boolean", "java.util.Map" };
               EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "updateDeploymentInfo",
                  parameterTypes, paramObjects);
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               Registry.getInstance().getEjbCore("RepositoryServicesCore",
                                                                               RepositoryServicesDelegate.class)
                  .updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   // The action must still return a value, so it returns null once the update has run.
			   WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
                        Object[] paramObjects = new Object[] { serverId, deploymentCounts,
                           addDeploymentsIfMissing, installationStatus };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// Returns at once after the typed fallback so the generic call below
							// is not also made, which would apply the update twice.
							stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
							return null;
						}
						// 32 identifies updateDeploymentInfo; its reply is ignored because the
						// operation returns nothing.
						stub.genericCall(32, paramsBytes);
					} else {
						stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
					}
					return null;
				}
			   });
            }
            else
            {
			   RepositoryServices stub = getStub();
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
				   Object[] paramObjects = new Object[] { serverId, deploymentCounts, addDeploymentsIfMissing,
				      installationStatus };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
					   // Returning here prevents a second update through the generic call.
					   return;
				   }
				   // Code 32 must match the WebSphere branch.
				   stub.genericCall(32, paramsBytes);
			   } else {
				   stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
			   }
            }
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Twelve-argument overload; its operation code 33 differs from the thirteen-argument
	 * overload's 34, so the two must not be swapped.
	 */
	@Override
	public Server registerServer(ID<POType.Server> serverId, String name,
			String description, String type, String address, String port,
			String providerURL, String designatedUser, String designatedPassword, boolean offline, String processCenterInstallGroup, String capabilitySet)
			throws BusinessDelegateException, AlraNoException {
		try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   // Order must match parameterTypes exactly; "boolean" sits at position ten, for
			   // offline.
			   Object[] paramObjects = new Object[] { serverId, name, description, type, address, port, providerURL,
			      designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet };
			   String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID",
			      "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
			      "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "java.lang.String",
			      "java.lang.String" };
               // Tunnelling finds the overload from the method name together with the twelve type
               // names.
               Object objVal = EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "registerServer", parameterTypes,
                  paramObjects);
               return (Server)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               return Registry.getInstance().getEjbCore(
                  "RepositoryServicesCore", RepositoryServicesDelegate.class).registerServer(serverId, name,
                  description, type, address, port, providerURL, designatedUser, designatedPassword, offline,
                  processCenterInstallGroup, capabilitySet);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   return (Server) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
                        Object[] paramObjects = new Object[] { serverId, name, description, type, address, port,
                           providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup,
						   capabilitySet };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// Serialization failure falls back to the typed remote call.
							return stub.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet);
						}
						// 33 identifies this twelve-argument registerServer.
						Object[] retValBytes = stub.genericCall(33, paramsBytes);
						return SerializationUtils.deserializeReturn(retValBytes);
					} else {
						return stub.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet);
					}
				}
			   });
            }
            else
            {
			   RepositoryServices stub = getStub();
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
                   Object[] paramObjects = new Object[] { serverId, name, description, type, address, port,
                      providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup,
				      capabilitySet };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   return stub.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet);
				   }
				   // Code 33 must match the WebSphere branch.
				   Object[] retValBytes = stub.genericCall(33, paramsBytes);
				   return (Server) SerializationUtils.deserializeReturn(retValBytes);
			   } else {
				   return stub.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser,
						                      designatedPassword, offline, processCenterInstallGroup, capabilitySet);
			   }
            }
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

   /**
    * Overload that also passes serverVersion; it uses operation code 34.
    */
   @Override
   public Server registerServer(ID<POType.Server> serverId, String name,
      String description, String type, String address, String port, String providerURL, String designatedUser,
      String designatedPassword, boolean offline, String processCenterInstallGroup, String capabilitySet,
      String serverVersion) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {
            Object[] paramObjects = new Object[] { serverId, name, description, type, address, port, providerURL,
               designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet, serverVersion };
            // The thirteenth type entry, for serverVersion, is what tells this overload apart from
            // the twelve-argument one during tunnelling.
            String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID",
               "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
               "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "java.lang.String",
               "java.lang.String", "java.lang.String" };
            Object objVal = EJBProxyRestHelper.callEJB(locator,
               "com.alvilin.client.delegate.RepositoryServicesDelegate", "registerServer", parameterTypes,
               paramObjects);
            return (Server)objVal;
         }
         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            return Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class).registerServer(serverId, name, description, type, address, port,
               providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
               serverVersion);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            return (Server) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
               new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  RepositoryServices stub = getStub();
                  if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
                     Object[] paramsBytes = null;
                     // serverVersion has to be the last element so the receiving side reads it as
                     // the thirteenth parameter.
                     Object[] paramObjects = new Object[] { serverId, name, description, type, address, port,
                        providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup,
                        capabilitySet, serverVersion };
                     try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                     } catch (Exception ex) {
                        // Serialization failure falls back to the typed remote call.
                        return stub.registerServer(serverId, name, description, type, address, port, providerURL,
                           designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
                           serverVersion);
                     }
                     // 34 identifies the thirteen-argument registerServer.
                     Object[] retValBytes = stub.genericCall(34, paramsBytes);
                     return SerializationUtils.deserializeReturn(retValBytes);
                  } else {
                     return stub.registerServer(serverId, name, description, type, address, port, providerURL,
                        designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
                        serverVersion);
                  }
               }
            });
         }
         else
         {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
               Object[] paramsBytes = null;
               Object[] paramObjects = new Object[] { serverId, name, description, type, address, port,
                  providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup,
                  capabilitySet, serverVersion };
               try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
               } catch (Exception ex) {
                  return stub.registerServer(serverId, name, description, type, address, port, providerURL,
                     designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
                     serverVersion);
               }
               // Code 34 must match the WebSphere branch.
               Object[] retValBytes = stub.genericCall(34, paramsBytes);
               return (Server) SerializationUtils.deserializeReturn(retValBytes);
            } else {
               return stub.registerServer(serverId, name, description, type, address, port, providerURL,
                  designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
                  serverVersion);
            }
         }
      } catch (Exception e) {
         // Every failure leaves as a BusinessDelegateException.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }
	
    /**
     * Registers a server through whichever route the environment selects; every route passes all
     * 14 arguments in the same order.
     */
    public Server registerServer(final ID<POType.Server> serverId,
            final String name, final String description, 
            final String type, final String address, final String port,
            final String providerURL, final String designatedUser, 
            final String designatedPassword, final boolean offline, final boolean available,
            final String processCenterInstallGroup, final String capabilitySet, final String serverVersion) throws BusinessDelegateException, AlraNoException {
        try {
            // Routing is checked in a fixed order: HTTP tunnelling first, then in-core, then
            // WebSphere, then a plain EJB stub. Tunnelling wins even inside the core and even when
            // forceEjbCall is set.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { serverId, name, description,
                        type, address, port, providerURL, designatedUser,
                        designatedPassword, offline,available,processCenterInstallGroup,capabilitySet,serverVersion};
                // The type names must match the parameter list of registerServer one for one in
                // count, order and spelling (14 entries here, the two flags as "boolean"), since
                // the remote side resolves the overload by these names; a mismatch makes the call
                // fail rather than convert.
                String parameterTypes[] = {
                        "com.alvilin.client.persistence.common.ID",
                        "java.lang.String", "java.lang.String",
                        "java.lang.String", "java.lang.String",
                        "java.lang.String", "java.lang.String",
                        "java.lang.String", "java.lang.String", "boolean","boolean","java.lang.String","java.lang.String","java.lang.String" };
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "registerServer", parameterTypes, paramObjects);
                return (Server) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Inside the core the call goes straight to the registered core object, with no
                // serialization and no stub, unless forceEjbCall asks for the EJB route.
                RepositoryServicesDelegate delegate = Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // On WebSphere the stub call runs inside doAsCurrentSubjectContextSensitive so
                // that it is made under the caller's current security subject; the logic inside is
                // the same as the plain EJB branch.
                return (Server)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                // Each method has its own fixed genericCall id: registerServer 35,
                                // shutdownServer 36, getToolkitSnapshots 37,
                                // exportWithDependencies 38, the two importUploadedFile overloads
                                // 39 and 40, importPackage 41. The id here must equal the literal
                                // used in the plain EJB branch of the same method, or the server
                                // runs a different operation on these bytes.
                                int methodId = 35 ;
                                RepositoryServices stub = getStub();
                                // The generic byte-array path is used only when the stub is a
                                // CORBA ObjectImpl whose target is not in this JVM; a local or
                                // non-CORBA stub always gets the typed call, so no serialization
                                // cost is paid in-process.
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { serverId, name,
                                            description, type, address, port,
                                            providerURL, designatedUser,
                                            designatedPassword, offline, available,
                                            processCenterInstallGroup, capabilitySet, serverVersion};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        // If the parameters cannot be serialized, the call falls
                                        // back to the typed remote method with the same arguments,
                                        // so a serialization failure never reaches the caller as
                                        // an error by itself.
                                        return  stub.registerServer(serverId, name, description,
                                                type, address, port, providerURL, designatedUser,
                                                designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion);
                                        
                                    }
                                    // The result comes back as bytes and is turned into an object
                                    // by deserializeReturn; the outer cast to Server fails with
                                    // ClassCastException if the server sends back another type,
                                    // and that exception is then wrapped as a
                                    // BusinessDelegateException.
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.registerServer(serverId, name,
                                            description, type, address, port,
                                            providerURL, designatedUser,
                                            designatedPassword, offline, available,
                                            processCenterInstallGroup, capabilitySet,serverVersion);
                                }
                            }
            
                        });
                
            } else {
                // Plain EJB branch: same local/remote split and same method id as the WebSphere
                // branch, but run without a subject wrapper.
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { serverId, name,
                            description, type, address, port,
                            providerURL, designatedUser,
                            designatedPassword, offline, available,
                            processCenterInstallGroup, capabilitySet, serverVersion};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.registerServer(serverId, name, description,
                                type, address, port, providerURL, designatedUser,
                                designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(35, paramsBytes);
                    return (Server) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.registerServer(serverId, name, description,
                            type, address, port, providerURL, designatedUser,
                            designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion);                
                }
            }
        } catch (Exception e) {
            // Every failure from any route, checked or unchecked, leaves as a
            // BusinessDelegateException built by asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
    }


    /**
     * Shuts down the server with the given id; method id 36 on the generic path.
     */
    public Server shutdownServer(final ID<POType.Server> serverId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { serverId};
                String parameterTypes[] = {"com.alvilin.client.persistence.common.ID"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "shutdownServer", parameterTypes, paramObjects);
                return (Server) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.shutdownServer(serverId);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (Server)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        // Must stay equal to the 36 passed to genericCall in the plain EJB branch
                        // below.
                        int methodId = 36 ;
                        RepositoryServices stub = getStub();
                        if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                            Object[] paramObjects = { serverId};
                            Object[] paramsBytes = null;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ser) {                                        
                                return  stub.shutdownServer(serverId);
                                
                            }
                            Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                            
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.shutdownServer(serverId);
                        }
                    }
    
                });
                
            } else {
                RepositoryServices stub = getStub();                
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { serverId};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.shutdownServer(serverId);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(36, paramsBytes);
                    return (Server) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.shutdownServer(serverId);                
                }


            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
        
    }


    /**
     * Returns the toolkit snapshots of a branch; the two flags are boxed for tunnelling and
     * generic calls and passed as primitives on typed calls.
     */
    public List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(
            final ID<POType.Branch> branchId,
            final boolean archived,final boolean getHistoricalDenpendenciesAsWell) throws BusinessDelegateException, AlraNoException {

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { branchId, Boolean.valueOf(archived), Boolean.valueOf(getHistoricalDenpendenciesAsWell)};
                // Three entries: the ID and two primitive "boolean" names, matching the boxed
                // Boolean values in paramObjects.
                String parameterTypes[] = {
                        "com.alvilin.client.persistence.common.ID",
                        "boolean", "boolean"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "getToolkitSnapshots", parameterTypes,
                                paramObjects);
                // The tunnelled result is cast without checking element types; a wrong element
                // type only shows when an element is read.
                @SuppressWarnings("unchecked")
                List<SnapshotWithDependentProjectsTO> resultVal = (List<SnapshotWithDependentProjectsTO>) objVal;
                return resultVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())){
                
                @SuppressWarnings("unchecked")
                List<SnapshotWithDependentProjectsTO> toReturn = (List<SnapshotWithDependentProjectsTO>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                int methodId = 37 ;
                                RepositoryServices stub = getStub();
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { branchId, Boolean.valueOf(archived), Boolean.valueOf(getHistoricalDenpendenciesAsWell)};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        return  stub.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);
                                        
                                    }
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);
                                }
                            }
            
                        });
                return toReturn;
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { branchId, Boolean.valueOf(archived), Boolean.valueOf(getHistoricalDenpendenciesAsWell)};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(37, paramsBytes);
                    // Unchecked cast as in the tunnelled branch; the element types are not
                    // verified here.
                    return (List<SnapshotWithDependentProjectsTO>) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
                
    }


    /**
     * Exports the content named by the versioning context together with its dependencies; method
     * id 38.
     */
    public ExportImportPackage exportWithDependencies(final VersioningContext context)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { context};
                String parameterTypes[] = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "exportWithDependencies", parameterTypes, paramObjects);
                return (ExportImportPackage) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.exportWithDependencies(context);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (ExportImportPackage)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        int methodId = 38 ;
                        RepositoryServices stub = getStub();
                        if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                            Object[] paramObjects = { context};
                            Object[] paramsBytes = null;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ser) {                                        
                                return  stub.exportWithDependencies(context);
                                
                            }
                            Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.exportWithDependencies(context);
                        }
                    }
    
                });
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { context};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.exportWithDependencies(context);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(38, paramsBytes);
                    return (ExportImportPackage) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.exportWithDependencies(context);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }                

    }


    /**
     * Imports a file already on the server by path; method id 39. The overload below with track
     * name and description uses 40, so the two must not be swapped.
     */
    public VersioningContext importUploadedFile(final String filePathOnServer)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { filePathOnServer};
                String parameterTypes[] = { "java.lang.String"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "importUploadedFile", parameterTypes,
                                paramObjects);
                return (VersioningContext) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.importUploadedFile(filePathOnServer);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                int methodId = 39 ;
                                RepositoryServices stub = getStub();
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { filePathOnServer};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        return  stub.importUploadedFile(filePathOnServer);
                                        
                                    }
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.importUploadedFile(filePathOnServer);
                                }
                            }
            
                        });
                
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { filePathOnServer};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.importUploadedFile(filePathOnServer);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(39, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.importUploadedFile(filePathOnServer);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Overload with a new track name and description; the three strings keep this order on every
     * route, and the id is 40.
     */
    public VersioningContext importUploadedFile(final String filePathOnServer,final String newTrackName,
            final String newTrackDesc)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { filePathOnServer,newTrackName,newTrackDesc};
                // Three "java.lang.String" entries select this overload over the one-argument one
                // on the remote side.
                String parameterTypes[] = { "java.lang.String", "java.lang.String", "java.lang.String" };
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "importUploadedFile", parameterTypes,
                                paramObjects);
                return (VersioningContext) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                int methodId = 40 ;
                                RepositoryServices stub = getStub();
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { filePathOnServer,newTrackName,newTrackDesc};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        return  stub.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);
                                        
                                    }
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);
                                }
                            }
            
                        });
                
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { filePathOnServer,newTrackName,newTrackDesc};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(40, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }



    /**
     * Imports a package archive; assignNewIds is boxed for tunnelling and the generic call. Method
     * id 41.
     */
    public VersioningContext importPackage(final ExportImportPackage archive,
            final boolean assignNewIds) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { archive, Boolean.valueOf(assignNewIds)};
                // The second type is the primitive "boolean", even though the value in
                // paramObjects is a boxed Boolean.
                String parameterTypes[] = { "com.alvilin.expimp.pack.ExportImportPackage", "boolean"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "importPackage", parameterTypes, paramObjects);
                return (VersioningContext) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.importPackage(archive, assignNewIds);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                int methodId = 41 ;
                                RepositoryServices stub = getStub();
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { archive, Boolean.valueOf(assignNewIds)};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        return  stub.importPackage(archive, assignNewIds);
                                        
                                    }
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.importPackage(archive, assignNewIds);
                                }
                            }
            
                        });
                
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { archive, Boolean.valueOf(assignNewIds)};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.importPackage(archive, assignNewIds);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(41, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.importPackage(archive, assignNewIds);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
        
    }    

    @Override
    public void commitPOListFromImport(final List<AbstractRootPO> poList) throws BusinessDelegateException, AlraNoException
	{
		try {
			// Tunnelling is checked first, so while it is enabled none of the core, WebSphere or
			// stub paths run. The method name and the parameter type names passed to callEJB must
			// match the interface signature exactly, as written in the next lines.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { poList };
				String[] parameterTypes = { "java.util.List" };
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","commitPOListFromImport", parameterTypes, paramObjects);
				return;
			}
			// This branch is left empty on purpose. Outside the core, or when forceEjbCall is set,
			// control falls through to the remote stub paths below. Only inside the core, with
			// forceEjbCall off, is the in-process core object called directly.
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                // The core object is fetched from the Registry on every call and is not cached in
                // this delegate.
                RepositoryServicesDelegate core = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                core.commitPOListFromImport(poList);
                return;
            }

            // On WebSphere 6.1 the stub call runs inside doAsCurrentSubjectContextSensitive with
            // the current subject. The return right after it keeps the plain stub path below from
            // also running.
            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The anonymous action copies the plain stub logic below; both copies have to be
                // changed together.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        // Only a remote CORBA stub takes the pre-serialized genericCall route; a
                        // local stub, or any stub that is not an ObjectImpl, gets the typed method
                        // call directly, so the arguments are never serialized in that case.
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                poList
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                stub.commitPOListFromImport(poList);
                                return null;
                            }
                            // The number given to genericCall picks the operation. Each method in
                            // this class uses its own number, running 42 to 48 in the order the
                            // methods appear, so a number must never be reused or shifted when a
                            // method is added or moved.
                            stub.genericCall(42, paramsBytes);
                            return null;
                        } else stub.commitPOListFromImport(poList);
                        return null;
                    }
                });        
                // Without this return the commit would be sent a second time by the stub path
                // below.
                return;
            }

			// This is the last path, reached only outside WebSphere 6.1 and when the core was not
			// used; it has the same remote and local split as the action above.
			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					poList
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    stub.commitPOListFromImport(poList);
                    return;
                }
                stub.genericCall(42, paramsBytes);
            } else stub.commitPOListFromImport(poList);
		} catch (final Exception e) {
			// Every failure on every path, including exceptions from tunnelling and the core, is
			// wrapped as a BusinessDelegateException before it reaches the caller.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public boolean checkSystemDataAccess() throws BusinessDelegateException, AlraNoException
	{

		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The method takes no arguments, so both arrays are empty but are still passed to
				// callEJB.
				Object[] paramObjects = {  };
				String[] parameterTypes = {  };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","checkSystemDataAccess", parameterTypes, paramObjects);
				// The tunnelled result is unboxed from a Boolean, so a null reply would throw
				// here, and that exception is then wrapped by the catch below.
				return (Boolean) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.checkSystemDataAccess();
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action returns Object, so the result is cast to Boolean here rather than
                // inside the action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            // An empty parameter array is still serialized so the call can use the
                            // genericCall route.
                            final Object[] paramObjects = {};
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.checkSystemDataAccess();
                            }
                            // The return value comes back serialized, so it has to be deserialized
                            // before it can be used; here the caller casts it to Boolean.
                            final Object[] retValBytes = stub.genericCall(43, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.checkSystemDataAccess();
                    }
                });        
                // Returning here keeps the plain stub path from running after the WebSphere path.
                return objValue;
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {};
				final Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams(paramObjects);
				} catch (Exception ex) {
					//if serialization fails, fall back to the plain stub call
					return stub.checkSystemDataAccess();
				}
				final Object[] retValBytes = stub.genericCall(43, paramsBytes);
				return (Boolean) SerializationUtils.deserializeReturn(retValBytes);
			} else  return stub.checkSystemDataAccess();
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public ProjectDependency addProjectDependency(final VersioningContext context, final ID<POType.Snapshot> target)
            throws BusinessDelegateException, AlraNoException
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { context, target };
				// The generic ID type is sent by its raw class name only; the type argument is not
				// part of the signature string.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext",  "com.alvilin.client.persistence.common.ID" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","addProjectDependency", parameterTypes, paramObjects);
				return (ProjectDependency) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.addProjectDependency(context, target);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The result of the action is returned directly, so the stub path below is not
                // reached on WebSphere 6.1.
                return (ProjectDependency) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                context, target
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.addProjectDependency(context,target);
                            }
                            // Operation number 44 belongs only to addProjectDependency.
                            final Object[] retValBytes = stub.genericCall(44, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.addProjectDependency(context,target);
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					context, target
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.addProjectDependency(context,target);
                }
                final Object[] retValBytes = stub.genericCall(44, paramsBytes);
                return (ProjectDependency) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.addProjectDependency(context,target);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public ProjectDependency updateProjectDependency(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target)
            throws BusinessDelegateException, AlraNoException
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { context, dependencyId, target };
				// Two parameters share the raw ID type name, so the order in which they appear
				// here must match the order of the values in paramObjects.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext",  "com.alvilin.client.persistence.common.ID",  "com.alvilin.client.persistence.common.ID" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","updateProjectDependency", parameterTypes, paramObjects);
				return (ProjectDependency) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.updateProjectDependency(context, dependencyId, target);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (ProjectDependency) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                context, dependencyId, target
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.updateProjectDependency(context,dependencyId,target);
                            }
                            // Operation number 45 belongs only to updateProjectDependency.
                            final Object[] retValBytes = stub.genericCall(45, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.updateProjectDependency(context,dependencyId,target);
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					context, dependencyId, target
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.updateProjectDependency(context,dependencyId,target);
                }
                final Object[] retValBytes = stub.genericCall(45, paramsBytes);
                return (ProjectDependency) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.updateProjectDependency(context,dependencyId,target);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public ImportResult importModel(final VersioningContext vc, final TWImportInfo importInfo)
            throws BusinessDelegateException, AlraNoException
	{

		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { vc, importInfo };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext",  "com.alvilin.expimp.TWImportInfo" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","importModel", parameterTypes, paramObjects);
				return (ImportResult) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.importModel(vc, importInfo);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (ImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                vc, importInfo
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.importModel(vc,importInfo);
                            }
                            // Operation number 46 belongs only to importModel.
                            final Object[] retValBytes = stub.genericCall(46, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.importModel(vc,importInfo); 
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					vc, importInfo
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.importModel(vc,importInfo);
                }
                final Object[] retValBytes = stub.genericCall(46, paramsBytes);
                return (ImportResult) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.importModel(vc,importInfo);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public VersioningContext import60Model(final BranchCreationDetails branchDetails, final String file)
            throws BusinessDelegateException, AlraNoException
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { branchDetails, file };
				// The file argument is passed as a String value and is sent along with
				// branchDetails in the same order on every path.
				String[] parameterTypes = { "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails",  "java.lang.String" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","import60Model", parameterTypes, paramObjects);
				return (VersioningContext) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.import60Model(branchDetails, file);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                branchDetails, file
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.import60Model(branchDetails,file);
                            }
                            // Operation number 47 belongs only to import60Model.
                            final Object[] retValBytes = stub.genericCall(47, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.import60Model(branchDetails,file);
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					branchDetails, file
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.import60Model(branchDetails,file);
                }
                final Object[] retValBytes = stub.genericCall(47, paramsBytes);
                return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.import60Model(branchDetails,file);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public BPMNImportResult importBPMN(final BranchCreationDetails branchDetails, final String originalFileName, final String serverFileName, final BPMNImportOptions options)
            throws BusinessDelegateException, AlraNoException
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { branchDetails, originalFileName, serverFileName, options };
				// The four type names must stay in the same order as paramObjects: branch details,
				// the two file name strings, then the options.
				String[] parameterTypes = { "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails",  "java.lang.String",  "java.lang.String",  "com.alvilin.expimp.BPMNImportOptions" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","importBPMN", parameterTypes, paramObjects);
				return (BPMNImportResult) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.importBPMN(branchDetails, originalFileName, serverFileName, options);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BPMNImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                branchDetails, originalFileName, serverFileName, options
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
                            }
                            // Operation number 48 belongs only to importBPMN.
                            final Object[] retValBytes = stub.genericCall(48, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					branchDetails, originalFileName, serverFileName, options
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
                }
                // The deserialized result is cast to BPMNImportResult, so a reply of any other
                // type fails here and is wrapped by the catch below.
                final Object[] retValBytes = stub.genericCall(48, paramsBytes);
                return (BPMNImportResult) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Routes are tried in a fixed order: HTTP tunneling wins even inside the core, then the
	 * in-core lookup unless forceEjbCall is set, then a stub call, run under the current subject
	 * on WebSphere 6.1.
	 */
	@Override
	public BPMNImportResult importBPMNIntoBranch(final ID<POType.Branch> branchId, final String originalFileName, final String serverFileName, final BPMNImportOptions importOptions)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { branchId, originalFileName, serverFileName, importOptions };
				// These names must match the delegate interface's declared parameter types in
				// order; ID is named without its type argument because generics are erased.
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String",
					"java.lang.String",
					"com.alvilin.expimp.BPMNImportOptions"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "importBPMNIntoBranch",
					parameterTypes, paramObjects);

				return (BPMNImportResult) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// Inside the core the call goes straight to the registered core object, skipping
				// serialization and the stub.
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// The stub lookup and the call run inside the action so both happen under the
					// current subject's security context.
					return (BPMNImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							// Only a remote CORBA stub takes the generic serialized call; a local
							// stub or a non-CORBA stub gets the typed method directly.
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { branchId, originalFileName, serverFileName, importOptions };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
								}
								// 49 is this method's slot in genericCall; it must stay paired
								// with this method and with the parameter order above, or the
								// server side receives a different call.
								retValBytes = stub.genericCall(49, paramsBytes);
								// The action returns Object, so the cast to BPMNImportResult
								// happens outside, at the doAsCurrentSubjectContextSensitive call.
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
						}
					});
				} else {
					// Outside WebSphere 6.1 the same stub logic runs on the caller's own thread
					// context, without the subject wrapper.
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { branchId, originalFileName, serverFileName, importOptions };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed remote call with the
							// same arguments.
							return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
						}
						retValBytes = stub.genericCall(49, paramsBytes);
						return (BPMNImportResult) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
				}
			}
		} catch (Exception e) {
			// Every failure, AlraNoException included, leaves wrapped as a
			// BusinessDelegateException, so callers catch that type for all four routes.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public ExportImportPackage exportBPMN(final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { snapshotId };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "exportBPMN",
					parameterTypes, paramObjects);

				return (ExportImportPackage) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).exportBPMN(snapshotId);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the cast to
					// ExportImportPackage is applied to the action's Object result.
					return (ExportImportPackage) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { snapshotId };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.exportBPMN(snapshotId);
								}
								// 50 is this method's genericCall slot; keep it paired with
								// exportBPMN and its single parameter.
								retValBytes = stub.genericCall(50, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.exportBPMN(snapshotId);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { snapshotId };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed exportBPMN call.
							return stub.exportBPMN(snapshotId);
						}
						retValBytes = stub.genericCall(50, paramsBytes);
						return (ExportImportPackage) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.exportBPMN(snapshotId);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public ProjectDependency ignoreProjectDependencyUpdate(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { context, dependencyId, target };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.versioning.VersioningContext",
					"com.alvilin.client.persistence.common.ID",
					"com.alvilin.client.persistence.common.ID"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "ignoreProjectDependencyUpdate",
					parameterTypes, paramObjects);

				return (ProjectDependency) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).ignoreProjectDependencyUpdate(context, dependencyId, target);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the cast to
					// ProjectDependency is applied to the action's result.
					return (ProjectDependency) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { context, dependencyId, target };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.ignoreProjectDependencyUpdate(context, dependencyId, target);
								}
								// 51 is this method's genericCall slot; keep it paired with this
								// method and the order context, dependencyId, target.
								retValBytes = stub.genericCall(51, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.ignoreProjectDependencyUpdate(context, dependencyId, target);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { context, dependencyId, target };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed call with the same
							// three arguments.
							return stub.ignoreProjectDependencyUpdate(context, dependencyId, target);
						}
						retValBytes = stub.genericCall(51, paramsBytes);
						return (ProjectDependency) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.ignoreProjectDependencyUpdate(context, dependencyId, target);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void removeProjectDependency(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { context, dependencyId };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.versioning.VersioningContext",
					"com.alvilin.client.persistence.common.ID"
				};

				// Any value the tunnel returns is ignored because the method is void.
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "removeProjectDependency", parameterTypes,
					paramObjects);
				return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).removeProjectDependency(context, dependencyId);
				return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// The action must return a value, so the void call yields null and the result
					// is discarded.
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] paramObjects = new Object[] { context, dependencyId };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									stub.removeProjectDependency(context, dependencyId);
									// PrivilegedExceptionAction.run must return something; null
									// stands for the void result.
									return null;
								}
								// 52 is this method's genericCall slot; the reply carries no
								// value, so nothing is deserialized.
								stub.genericCall(52, paramsBytes);
								return null; // return type is void 
							} else {
								stub.removeProjectDependency(context, dependencyId);
								return null; // return type is void 
							}
						}
					});
					return;
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] paramObjects = new Object[] { context, dependencyId };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed call, then returns
							// because nothing is produced.
							stub.removeProjectDependency(context, dependencyId);
							return;
						}
						stub.genericCall(52, paramsBytes);
						return; // return type is void 
					} else {
						stub.removeProjectDependency(context, dependencyId);
						return; // return type is void 
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public Snapshot createSnapshot(final ID<POType.Branch> branchId, final String name, final String description) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { branchId, name, description };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String",
					"java.lang.String"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "createSnapshot",
					parameterTypes, paramObjects);

				return (Snapshot) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).createSnapshot(branchId, name, description);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the result is cast
					// to Snapshot after the action returns.
					return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { branchId, name, description };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.createSnapshot(branchId, name, description);
								}
								// 53 is this method's genericCall slot; keep it paired with
								// createSnapshot and the order branchId, name, description.
								retValBytes = stub.genericCall(53, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.createSnapshot(branchId, name, description);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { branchId, name, description };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed createSnapshot call.
							return stub.createSnapshot(branchId, name, description);
						}
						retValBytes = stub.genericCall(53, paramsBytes);
						return (Snapshot) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.createSnapshot(branchId, name, description);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public Snapshot updateSnapshot(final ID<POType.Snapshot> snapshotId, final String name, final String description) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { snapshotId, name, description };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String",
					"java.lang.String"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "updateSnapshot",
					parameterTypes, paramObjects);

				return (Snapshot) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).updateSnapshot(snapshotId, name, description);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the result is cast
					// to Snapshot after the action returns.
					return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { snapshotId, name, description };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.updateSnapshot(snapshotId, name, description);
								}
								// 54 is this method's genericCall slot; keep it paired with
								// updateSnapshot and the order snapshotId, name, description.
								retValBytes = stub.genericCall(54, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.updateSnapshot(snapshotId, name, description);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { snapshotId, name, description };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed updateSnapshot call.
							return stub.updateSnapshot(snapshotId, name, description);
						}
						retValBytes = stub.genericCall(54, paramsBytes);
						return (Snapshot) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.updateSnapshot(snapshotId, name, description);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public Snapshot setSnapshotStatus(final ID<POType.Snapshot> snapshotId, final String status) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { snapshotId, status };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "setSnapshotStatus",
					parameterTypes, paramObjects);

				return (Snapshot) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).setSnapshotStatus(snapshotId, status);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the result is cast
					// to Snapshot after the action returns.
					return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { snapshotId, status };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.setSnapshotStatus(snapshotId, status);
								}
								// 55 is this method's genericCall slot; keep it paired with
								// setSnapshotStatus and the order snapshotId, status.
								retValBytes = stub.genericCall(55, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.setSnapshotStatus(snapshotId, status);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { snapshotId, status };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed setSnapshotStatus
							// call.
							return stub.setSnapshotStatus(snapshotId, status);
						}
						retValBytes = stub.genericCall(55, paramsBytes);
						return (Snapshot) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.setSnapshotStatus(snapshotId, status);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public boolean deleteSnapshot(final String containerAcronym,
			final String containerSnapshotAcronym, final String outputFile) throws BusinessDelegateException, AlraNoException 
	{
		try {
			// HTTP tunneling takes priority over every other route, including in-core execution.
			// The type names must match the delegate method's declared signature so the proxy can
			// resolve the overload by name.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { containerAcronym,
						containerSnapshotAcronym, outputFile };
				String[] parameterTypes = new String[] {
						"java.lang.String", "java.lang.String",
						"java.lang.String" };
				// The proxy is addressed by the delegate interface name and method name, not by
				// the operation codes the stub paths use.
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"deleteSnapshot", parameterTypes, paramObjects);
				return ((Boolean) objVal).booleanValue();
			} else {
				// Inside the core, the call goes straight to the registered in-process
				// implementation, unless forceEjbCall requests the EJB route anyway.
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class)
							.deleteSnapshot(containerAcronym,
									containerSnapshotAcronym, outputFile);
				} else {
					// The platform comes from a property at every call, so a change in
					// configuration takes effect without rebuilding this delegate.
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						// On WebSphere 6.1 the stub lookup and the call run inside this action, so
						// the remote call carries the current subject's security context. The
						// result comes back as a plain Object and is cast to Boolean after the
						// action returns.
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								// Only a remote CORBA stub takes the serialized genericCall path.
								// A local or non-CORBA stub gets the typed method directly,
								// because there is no marshalling to avoid.
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{containerAcronym, containerSnapshotAcronym, outputFile};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										// If the arguments cannot be serialized, the same
										// operation is sent through the typed stub method. Failing
										// to serialize therefore never aborts the call.
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.deleteSnapshot(containerAcronym, containerSnapshotAcronym, outputFile);
									}
									// Operation code 56 selects this deleteSnapshot overload on
									// the far side of genericCall. It must stay paired with the
									// three-String argument order built above, or the server will
									// run a different operation.
									retValBytes = stub.genericCall(56, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.deleteSnapshot(containerAcronym, containerSnapshotAcronym, outputFile);
								}
							}
						});
						// Unboxing a null result here would throw a NullPointerException. That
						// exception is caught below and wrapped like any other failure.
						return (Boolean) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] {
									containerAcronym, containerSnapshotAcronym,
									outputFile };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.deleteSnapshot(containerAcronym, containerSnapshotAcronym, outputFile);
							}
							// Same genericCall contract as the WebSphere branch, but with no
							// subject wrapping. The deserialized return value is cast and unboxed
							// directly.
							retValBytes = stub.genericCall(56, paramsBytes);
							return ((Boolean) SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
						} else {
							return stub.deleteSnapshot(containerAcronym,
									containerSnapshotAcronym, outputFile);
						}
					}
				}
			}
		} catch (Exception e) {
			// Every checked or runtime failure from any route, including a failed cast of the
			// returned value, reaches the caller as a BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public boolean deleteSnapshot(final ID<POType.Snapshot> snapshotId, final String outputFile) throws BusinessDelegateException, AlraNoException 
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { snapshotId, outputFile };
				// The declared type is the raw ID class name, not the parameterized type, because
				// generic type arguments do not exist at runtime.
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.ID", "java.lang.String" };
				Object objVal = EJBProxyRestHelper.callEJB(locator,
						RepositoryServicesDelegate.class.getName(),
						"deleteSnapshot", parameterTypes, paramObjects);
				return ((Boolean) objVal).booleanValue();
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class)
							.deleteSnapshot(snapshotId, outputFile);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{snapshotId, outputFile};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.deleteSnapshot(snapshotId, outputFile);
									}
									// Operation code 57 identifies the ID-based deleteSnapshot. It
									// differs from 56 so the two overloads stay distinct in
									// genericCall.
									retValBytes = stub.genericCall(57, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.deleteSnapshot(snapshotId, outputFile);
								}
							}
						});
						return (Boolean) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { snapshotId,
									outputFile };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.deleteSnapshot(snapshotId, outputFile);	
							}
							retValBytes = stub.genericCall(57, paramsBytes);
							return ((Boolean) SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
						} else {
							return stub.deleteSnapshot(snapshotId, outputFile);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	 @Override
	 public VersioningContext revertItems(final VersioningContext srcContext, final Collection<ID> ids) throws BusinessDelegateException, AlraNoException 
	 {
		 try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcContext, ids };
				// The collection is declared as java.util.Collection to match the interface
				// signature, whatever concrete collection the caller passes.
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.versioning.VersioningContext",
						"java.util.Collection" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"revertItems", parameterTypes, paramObjects);
				return (VersioningContext) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class).revertItems(
							srcContext, ids);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{srcContext, ids};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.revertItems(srcContext, ids);
										
									}
									// Operation code 58 means revertItems, with arguments in the
									// order context, ids.
									retValBytes = stub.genericCall(58, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.revertItems(srcContext, ids);
								}
							}
						});
						return (VersioningContext) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { srcContext,
									ids };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.revertItems(srcContext, ids);
							}
							retValBytes = stub.genericCall(58, paramsBytes);
							return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
						} else {
							return stub.revertItems(srcContext, ids);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	 @Override
	 public VersioningContext copyItemsToTip(final VersioningContext srcContext, final Collection<ID> ids) throws BusinessDelegateException, AlraNoException 
	 {
		 try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcContext, ids };
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.versioning.VersioningContext",
						"java.util.Collection" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"copyItemsToTip", parameterTypes, paramObjects);
				return (VersioningContext) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class).copyItemsToTip(
							srcContext, ids);
				} else {					
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{srcContext, ids};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.copyItemsToTip(srcContext, ids);
									}
									// Operation code 59 means copyItemsToTip. The arguments and
									// result have the same shapes as revertItems, and only the
									// code tells them apart on the server side.
									retValBytes = stub.genericCall(59, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.copyItemsToTip(srcContext, ids);
								}
							}
						});
						return (VersioningContext) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { srcContext,
									ids };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.copyItemsToTip(srcContext, ids);
							}
							retValBytes = stub.genericCall(59, paramsBytes);
							return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
						} else {
							return stub.copyItemsToTip(srcContext, ids);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	@Override
	public Pair<Project, Branch> cloneProject(final VersioningContext srcContext) throws BusinessDelegateException, AlraNoException 
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcContext };
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.versioning.VersioningContext" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"cloneProject", parameterTypes, paramObjects);
				// This is an unchecked cast, so the Pair's element types are not verified here. A
				// mismatch only shows up when the caller uses the elements.
				return (Pair<Project, Branch>) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class)
							.cloneProject(srcContext);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									
									Object[] paramObjects = new Object[]{srcContext};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.cloneProject(srcContext);
									}
									// Operation code 60 means cloneProject, with a single context
									// argument.
									retValBytes = stub.genericCall(60, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.cloneProject(srcContext);
								}
							}
						});
						return (Pair<Project, Branch>) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { srcContext };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.cloneProject(srcContext);
							}
							retValBytes = stub.genericCall(60, paramsBytes);
							return (Pair<Project, Branch>) SerializationUtils.deserializeReturn(retValBytes);
						} else {
							return stub.cloneProject(srcContext);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	 @Override
	 public VersioningContext copyItemsToNewProject(final VersioningContext srcContext, final String projectName, final String acronym, final boolean isToolkit, final Collection<ID> ids) throws BusinessDelegateException, AlraNoException 
	 {
		 try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcContext, projectName,
						acronym, Boolean.valueOf(isToolkit), ids };
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.versioning.VersioningContext",
						"java.lang.String", "java.lang.String",
						boolean.class.getName(), "java.util.Collection" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"copyItemsToNewProject", parameterTypes, paramObjects);
				return (VersioningContext) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class)
							.copyItemsToNewProject(srcContext, projectName,
									acronym, isToolkit, ids);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									
									// Autoboxing turns isToolkit into a Boolean here. The argument
									// order must match operation code 61 on the server side.
									Object[] paramObjects = new Object[]{srcContext, projectName, acronym, isToolkit, ids};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.copyItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
									}
									// Operation code 61 means copyItemsToNewProject with five
									// arguments: context, name, acronym, toolkit flag, ids.
									retValBytes = stub.genericCall(61, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.copyItemsToNewProject(srcContext, projectName, acronym,
											isToolkit, ids);
								}
							}
						});
						return (VersioningContext) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { srcContext,
									projectName, acronym, isToolkit, ids };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.copyItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
							}
							retValBytes = stub.genericCall(61, paramsBytes);
							return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
						} else {
							return stub.copyItemsToNewProject(srcContext,
									projectName, acronym, isToolkit, ids);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 */
	 @Override
	 public void undoMoveItems(final ID<POType.Snapshot> srcSnapshotIdBeforeMove,
			 final ID<POType.Snapshot> destSnapshotIdBeforeMove,
			 final ID<POType.Snapshot> createdDestSnapshotId) throws BusinessDelegateException, AlraNoException 
			 {
		 try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcSnapshotIdBeforeMove,
						destSnapshotIdBeforeMove, createdDestSnapshotId };
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.ID",
						"com.alvilin.client.persistence.common.ID",
						"com.alvilin.client.persistence.common.ID" };
				// undoMoveItems returns nothing, so the tunneling result is ignored, and a call
				// that completes counts as success.
				EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"undoMoveItems", parameterTypes, paramObjects);
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					Registry.getInstance()
							.getEjbCore("RepositoryServicesCore",
									RepositoryServicesDelegate.class).undoMoveItems(
							srcSnapshotIdBeforeMove, destSnapshotIdBeforeMove,
							createdDestSnapshotId);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						// The action's return value is meaningless for this void operation, so
						// each path returns null and the result of
						// doAsCurrentSubjectContextSensitive is discarded.
						WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{srcSnapshotIdBeforeMove,
											destSnapshotIdBeforeMove, createdDestSnapshotId};
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										stub.undoMoveItems(srcSnapshotIdBeforeMove,
												destSnapshotIdBeforeMove, createdDestSnapshotId);
										return null;
									}
									// Operation code 62 means undoMoveItems. Whatever genericCall
									// returns is dropped.
									stub.genericCall(62,paramsBytes);
									return null;
								} else {
									stub.undoMoveItems(srcSnapshotIdBeforeMove,
											destSnapshotIdBeforeMove, createdDestSnapshotId);
									return null;
								}
							}
						});
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] {
									srcSnapshotIdBeforeMove,
									destSnapshotIdBeforeMove, 
									createdDestSnapshotId };
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								stub.undoMoveItems(srcSnapshotIdBeforeMove,
										destSnapshotIdBeforeMove, createdDestSnapshotId);
								// The typed fallback has already done the work, so return early so
								// genericCall is not run a second time.
								return;
							}
							stub.genericCall(62,paramsBytes);
						} else {
							stub.undoMoveItems(srcSnapshotIdBeforeMove,
									destSnapshotIdBeforeMove, createdDestSnapshotId);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	 
	}

    /**
     * Returns the dependency tree for rootIds. The result may come from HTTP tunnelling, the
     * in-core delegate, a WebSphere privileged call or the stub, tried in that order. The first
     * path that applies returns, so later paths never run for that call.
     */
    public DependencyTree getDependencyTree(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final java.util.Collection<com.alvilin.client.persistence.common.ID> rootIds, final boolean localResultsOnly) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            // Tunnelling is checked first, so it wins even when this code runs inside the core or
            // on WebSphere.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { context, rootIds, localResultsOnly };
               // These names must match the parameters of the delegate interface one for one, and
               // in the same order as paramObjects. The boolean is sent as "boolean" even though
               // the array holds it boxed.
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection", "boolean" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "getDependencyTree", parameterTypes,
                   paramObjects);
               // The REST helper returns Object. A result of another type fails here with
               // ClassCastException, which the outer catch wraps.
               return (DependencyTree) objVal;
            }
            // Inside the core the delegate is taken from the Registry by the key
            // "RepositoryServicesCore". This skips the stub and any serialization.
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getDependencyTree(context, rootIds, localResultsOnly);
            }
             // On WebSphere 6.1 the call runs under the current subject through the helper. That
             // branch always returns, so the plain stub path below runs only on other platforms.
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // The anonymous action captures the final parameters. This is why every parameter
               // of the method is declared final.
               return (DependencyTree) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           // A stub that is not an ObjectImpl, or one reporting itself local, goes
                           // straight to the typed method. Only a non-local CORBA stub uses
                           // genericCall.
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { context, rootIds, localResultsOnly };
                               Object[] paramsBytes;
                               try {
                                   // Parameters are serialized before the remote call so they can
                                   // travel through genericCall.
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  // If serialization throws, the call falls back to the typed stub
                                  // method rather than failing. The same arguments are then sent
                                  // over the normal remote interface.
                                  return stub.getDependencyTree(context, rootIds, localResultsOnly);
                               }
                               // Each method in this class passes its own integer to genericCall.
                               // This one uses 63, and the value must stay paired with this
                               // operation.
                               Object[] retValBytes = stub.genericCall(63, paramsBytes);
                               // Inside run() the result is returned as Object. The cast to
                               // DependencyTree happens on the value returned by the helper.
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.getDependencyTree(context, rootIds, localResultsOnly);
                   }
               });
           }
            // This is the non-WebSphere path. It applies the same local/remote check as the
            // privileged action above, but without a subject context.
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { context, rootIds, localResultsOnly };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        // This mirrors the fallback in the privileged action: a serialization
                        // failure turns into a typed stub call.
                        return stub.getDependencyTree(context, rootIds, localResultsOnly);
                    }
                    Object[] retValBytes = stub.genericCall(63, paramsBytes);
                    // The deserialized return is cast here, so a mismatched result type surfaces
                    // as ClassCastException and is wrapped below.
                    return (DependencyTree) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.getDependencyTree(context, rootIds, localResultsOnly);
        } catch (Exception e) {
            // Every failure from any path is converted to BusinessDelegateException. This includes
            // RuntimeException and ClassCastException.
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Copies the given items from srcContext into the branch destBranchId, with overwrite passed
     * through unchanged. It returns the resulting versioning context. The path order is the same
     * as in getDependencyTree.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext copyItemsToExistingProject(final com.alvilin.client.persistence.common.versioning.VersioningContext srcContext, final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Branch> destBranchId, final java.util.Collection<com.alvilin.client.persistence.common.ID> ids, final boolean overwrite) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { srcContext, destBranchId, ids, overwrite };
               // There are four names here, matching the order of paramObjects. ID is sent as its
               // raw type, so the generic Branch argument is not part of the signature.
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.util.Collection", "boolean" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "copyItemsToExistingProject", parameterTypes,
                   paramObjects);
               return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                // This is the in-core path and needs no serialization. forceEjbCall disables it.
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // The result of the privileged action is cast to VersioningContext after the helper
               // returns.
               return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { srcContext, destBranchId, ids, overwrite };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  // If serialization fails, the typed remote method is used
                                  // instead.
                                  return stub.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
                               }
                               // This method uses 64 for genericCall. It must not be shared with
                               // another method of this class.
                               Object[] retValBytes = stub.genericCall(64, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { srcContext, destBranchId, ids, overwrite };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        // This is the same serialization fallback as in the privileged branch.
                        return stub.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
                    }
                    Object[] retValBytes = stub.genericCall(64, paramsBytes);
                    // The cast happens here, and a failure is wrapped by the outer catch.
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Duplicates the given items inside the project described by versioningContext. It returns the
     * resulting versioning context and routes the call like the other methods.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext duplicateItemsWithinProject(final com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, final java.util.Collection<com.alvilin.client.persistence.common.ID> ids) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { versioningContext, ids };
               // Two names match the two entries in paramObjects.
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "duplicateItemsWithinProject", parameterTypes,
                   paramObjects);
               return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).duplicateItemsWithinProject(versioningContext, ids);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { versioningContext, ids };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.duplicateItemsWithinProject(versioningContext, ids);
                               }
                               // This method uses 65 for genericCall.
                               Object[] retValBytes = stub.genericCall(65, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.duplicateItemsWithinProject(versioningContext, ids);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { versioningContext, ids };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.duplicateItemsWithinProject(versioningContext, ids);
                    }
                    // This must stay 65, the same as in the privileged branch.
                    Object[] retValBytes = stub.genericCall(65, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.duplicateItemsWithinProject(versioningContext, ids);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Moves the given items into a new project named projectName, with the acronym and toolkit
     * flag passed through. It returns the resulting versioning context.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext moveItemsToNewProject(final com.alvilin.client.persistence.common.versioning.VersioningContext srcContext, final java.lang.String projectName, final java.lang.String acronym, final boolean isToolkit, final java.util.Collection<com.alvilin.client.persistence.common.ID> ids) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { srcContext, projectName, acronym, isToolkit, ids };
               // There are five names in paramObjects order. isToolkit is autoboxed in the array
               // but declared here as "boolean".
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "java.lang.String", "boolean", "java.util.Collection" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "moveItemsToNewProject", parameterTypes,
                   paramObjects);
               return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { srcContext, projectName, acronym, isToolkit, ids };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
                               }
                               // This method uses 66 for genericCall.
                               Object[] retValBytes = stub.genericCall(66, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { srcContext, projectName, acronym, isToolkit, ids };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
                    }
                    // This must stay 66, matching the privileged branch.
                    Object[] retValBytes = stub.genericCall(66, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Moves the given items into the branch destBranchId and returns the resulting versioning
     * context. Unlike copyItemsToExistingProject, it takes no overwrite flag.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext moveItemsToExistingProject(final com.alvilin.client.persistence.common.versioning.VersioningContext srcContext, final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Branch> destBranchId, final java.util.Collection<com.alvilin.client.persistence.common.ID> ids) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { srcContext, destBranchId, ids };
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.util.Collection" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "moveItemsToExistingProject", parameterTypes,
                   paramObjects);
               return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).moveItemsToExistingProject(srcContext, destBranchId, ids);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { srcContext, destBranchId, ids };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.moveItemsToExistingProject(srcContext, destBranchId, ids);
                               }
                               // This method uses 67 for genericCall.
                               Object[] retValBytes = stub.genericCall(67, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.moveItemsToExistingProject(srcContext, destBranchId, ids);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { srcContext, destBranchId, ids };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.moveItemsToExistingProject(srcContext, destBranchId, ids);
                    }
                    // This must stay 67, matching the privileged branch.
                    Object[] retValBytes = stub.genericCall(67, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.moveItemsToExistingProject(srcContext, destBranchId, ids);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Looks up the tree element for ref in context. The generic type T cannot be checked at run
     * time, so a result holding another type only fails later, where it is used.
     */
    public <T extends com.alvilin.client.persistence.common.POType.WithUUID<T>> com.alvilin.client.delegate.common.TWTreeElement<T> getBrokenReference(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final com.alvilin.client.persistence.common.Reference<T> ref) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { context, ref };
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "getBrokenReference", parameterTypes,
                   paramObjects);
               // This is an unchecked cast to TWTreeElement<T>. Only the raw TWTreeElement type is
               // verified here.
               return (TWTreeElement<T>) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getBrokenReference(context, ref);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // This casts to the raw TWTreeElement, and the generic return type accepts it
               // unchecked.
               return (TWTreeElement) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { context, ref };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.getBrokenReference(context, ref);
                               }
                               // This method uses 68 for genericCall.
                               Object[] retValBytes = stub.genericCall(68, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.getBrokenReference(context, ref);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { context, ref };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getBrokenReference(context, ref);
                    }
                    // This must stay 68, matching the privileged branch.
                    Object[] retValBytes = stub.genericCall(68, paramsBytes);
                    return (TWTreeElement) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.getBrokenReference(context, ref);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Creates a managed asset from the given paths, asset type, MIME type and local modification
     * time. It returns the asset built by whichever path handles the call.
     */
    public com.alvilin.client.persistence.ManagedAsset createManagedAsset(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final java.lang.String originalPath, final com.alvilin.client.persistence.ManagedAsset.AssetType assetType, final java.lang.String mimeType, final java.lang.String localPath, final long localLastMod) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { context, originalPath, assetType, mimeType, localPath, localLastMod };
               // localLastMod is a long that is boxed in paramObjects and declared as "long" here.
               // AssetType is named as the nested type of ManagedAsset.
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType", "java.lang.String", "java.lang.String", "long" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "createManagedAsset", parameterTypes,
                   paramObjects);
               return (ManagedAsset) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               return (ManagedAsset) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { context, originalPath, assetType, mimeType, localPath, localLastMod };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
                               }
                               // This method uses 69 for genericCall.
                               Object[] retValBytes = stub.genericCall(69, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { context, originalPath, assetType, mimeType, localPath, localLastMod };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        // If the six arguments cannot be serialized, the call goes through the
                        // typed remote method instead.
                        return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
                    }
                    // This must stay 69, matching the privileged branch.
                    Object[] retValBytes = stub.genericCall(69, paramsBytes);
                    return (ManagedAsset) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
        } catch (Exception e) {
            // As in the other methods, any failure leaves here as a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

	@Override
	public ManagedAsset createManagedAsset(VersioningContext context, String originalPath, ManagedAsset.AssetType assetType, String mimeType, String localPath, long localLastMod, boolean isDocumentationFile)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			// Dispatch order matters. HTTP tunneling is checked first and wins even inside the
			// core. The in-core EJB is used next only when forceEjbCall is false, then WebSphere
			// 6.1, and otherwise the plain stub. Reordering these checks changes which transport
			// handles a call.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile};
				// These type names are matched positionally to paramObjects and name the
				// primitives as "long" and "boolean". Adding, removing or reordering a parameter
				// requires changing both arrays together.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType", "java.lang.String", "java.lang.String", "long", "boolean"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"createManagedAsset", parameterTypes, paramObjects);
				return (ManagedAsset)objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				// Inside the core, the call goes straight to the registered
				// "RepositoryServicesCore" implementation with the original arguments. Nothing is
				// serialized on this path.
				RepositoryServicesDelegate delegate = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.createManagedAsset(context,originalPath,assetType,mimeType,localPath,localLastMod, isDocumentationFile);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// On WebSphere 6.1 the stub call runs inside doAsCurrentSubjectContextSensitive,
				// so it executes as the current subject. Any code moved out of run() would lose
				// that context.
				return (ManagedAsset)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            // The serialized genericCall path is taken only for a CORBA stub whose
                            // target is not local. Local stubs and non-ObjectImpl stubs always use
                            // the typed stub method after this block.
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    // If the parameters cannot be serialized, the call is not
                                    // abandoned. It falls back to the typed stub method below, so
                                    // a serialization failure never reaches the caller as an error
                                    // on this path.
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile);
                                }

                                // Each method passes its own numeric code to genericCall (70 for
                                // this method, up to 76 in this class), and the pre-serialized
                                // parameter array travels with it. Keep the code and the parameter
                                // order together when editing, since the array is built
                                // positionally from paramObjects above.
                                Object[] retValBytes = stub.genericCall(70, paramsBytes);
                                
                                // The anonymous run() returns Object, so no cast is needed here.
                                // The cast on the outer doAsCurrentSubjectContextSensitive result
                                // gives the ManagedAsset type.
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.createManagedAsset(context,originalPath,assetType,mimeType,localPath,localLastMod, isDocumentationFile);
					}
				});
			}
			else
			{
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            // This fallback mirrors the serialization fallback in the WebSphere
                            // branch.
                            return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile);
                        }

                        Object[] retValBytes = stub.genericCall(70, paramsBytes);
                        
                        // On this path the deserialized return is cast directly, so a mismatched
                        // return type from genericCall surfaces here as a ClassCastException. That
                        // exception is then wrapped by the catch below.
                        return (ManagedAsset)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.createManagedAsset(context,originalPath,assetType,mimeType,localPath,localLastMod, isDocumentationFile);
			}
		}
		catch (Exception e)
		{
			// Every exception from any transport, including AlraNoException raised remotely, is
			// passed through BusinessDelegateException.asBusinessDelegateException, so callers see
			// a single exception conversion point.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public TWUUID setAssetData(VersioningContext context, ManagedAsset asset, byte[] data)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			// The tunneled call is identified by the delegate interface name and the method name
			// string. Renaming this method without updating the string would break only the
			// tunneling transport.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {context, asset, data};
				// The byte[] payload is listed as "byte[]". It is included as-is in paramObjects
				// and, on the remote CORBA path, in the serialized parameters.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.ManagedAsset", "byte[]"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"setAssetData", parameterTypes, paramObjects);
				return (TWUUID)objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.setAssetData(context,asset,data);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// As in createManagedAsset, the typed cast is applied to the result of the
				// privileged action.
				return (TWUUID)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {context, asset, data};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.setAssetData(context, asset, data);
                                }

                                // This uses code 71, which is distinct from the codes of the other
                                // methods in this class.
                                Object[] retValBytes = stub.genericCall(71, paramsBytes);
                                
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.setAssetData(context,asset,data);
					}
				});
			}
			else
			{
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {context, asset, data};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            return stub.setAssetData(context, asset, data);
                        }

                        Object[] retValBytes = stub.genericCall(71, paramsBytes);
                        
                        return (TWUUID)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.setAssetData(context,asset,data);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public ManagedAsset.AssetData getAssetData(VersioningContext context, String assetName, ManagedAsset.AssetType assetType)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {context, assetName, assetType};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getAssetData", parameterTypes, paramObjects);
				return (ManagedAsset.AssetData)objVal;
			}
			// This is a plain if rather than else if. It behaves the same because the tunneling
			// branch above always returns.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.getAssetData(context,assetName,assetType);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// The whole stub interaction for this branch runs under the current subject.
				return (ManagedAsset.AssetData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {context, assetName, assetType};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.getAssetData(context, assetName, assetType);
                                }

                                // This uses code 72 for getAssetData.
                                Object[] retValBytes = stub.genericCall(72, paramsBytes);
                                
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.getAssetData(context,assetName,assetType);
					}
				});
			}
			else
			{
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {context, assetName, assetType};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            return stub.getAssetData(context, assetName, assetType);
                        }

                        Object[] retValBytes = stub.genericCall(72, paramsBytes);
                        
                        return (ManagedAsset.AssetData)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.getAssetData(context,assetName,assetType);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void setDefaultWorkspace(ID<POType.Branch> branchId)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {branchId};
				// The generic type argument of ID is erased, so only the raw class name is sent.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				// The return value of callEJB is ignored because setDefaultWorkspace is void.
				// Control then falls to the end of the try block.
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"setDefaultWorkspace", parameterTypes, paramObjects);
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				delegate.setDefaultWorkspace(branchId);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// The null returned by run() is discarded for this void operation.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {branchId};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    stub.setDefaultWorkspace(branchId);
                                    
                                    // run() must return a value, so void operations return null.
                                    // That null is discarded by the caller.
                                    return null;
                                }

                                // The return bytes from genericCall are ignored for this void
                                // operation, using code 73.
                                stub.genericCall(73, paramsBytes);
                                return null;
                            }
                        }
						stub.setDefaultWorkspace(branchId);
						return null;
					}
				});
			}
			else
			{
				// This branch handles non-WebSphere 6.1 environments outside the core when
				// tunneling is off.
				RepositoryServices stub = getStub();
				
                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {branchId};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            stub.setDefaultWorkspace(branchId);
                            
                            // The typed fallback has already completed the operation, so the
                            // method returns without attempting genericCall.
                            return;
                        }

                        stub.genericCall(73, paramsBytes);
                        return;
                    }
                }
				stub.setDefaultWorkspace(branchId);
				return;	
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void setDefaultSnapshot(ID<POType.Snapshot> id)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {id};
				// As in setDefaultWorkspace, the erased ID class name is used for the snapshot id
				// type.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"setDefaultSnapshot", parameterTypes, paramObjects);
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				delegate.setDefaultSnapshot(id);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// The null returned by run() is discarded for this void operation.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {id};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    stub.setDefaultSnapshot(id);
                                    
                                    return null;
                                }

                                // The return bytes from genericCall are ignored for this void
                                // operation, using code 74.
                                stub.genericCall(74, paramsBytes);
                                return null;
                            }
                        }
						stub.setDefaultSnapshot(id);
						return null;
					}
				});
			}
			else
			{
				// This branch handles non-WebSphere 6.1 environments outside the core when
				// tunneling is off.
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {id};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            stub.setDefaultSnapshot(id);
                            
                            return;
                        }

                        stub.genericCall(74, paramsBytes);
                        return;
                    }
                }
				stub.setDefaultSnapshot(id);
				return;	
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public List<Snapshot> getLastNSnapshots(ID<POType.Branch> branchId, int numberOfSnapshots)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {branchId, numberOfSnapshots};
				// numberOfSnapshots is autoboxed into paramObjects but declared as the primitive
				// "int" so the remote side can resolve the method signature.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID", "int"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getLastNSnapshots", parameterTypes, paramObjects);
				// This is an unchecked cast. The element type of the returned list is not verified
				// here.
				return (List<Snapshot>)objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.getLastNSnapshots(branchId, numberOfSnapshots);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				return (List<Snapshot>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {branchId, numberOfSnapshots};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.getLastNSnapshots(branchId, numberOfSnapshots);
                                }

                                // This uses code 75 for getLastNSnapshots.
                                Object[] retValBytes = stub.genericCall(75, paramsBytes);
                                
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.getLastNSnapshots(branchId, numberOfSnapshots);
					}
				});
			}
			else
			{
				// This branch handles non-WebSphere 6.1 environments outside the core when
				// tunneling is off.
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {branchId, numberOfSnapshots};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            return stub.getLastNSnapshots(branchId, numberOfSnapshots);
                        }

                        Object[] retValBytes = stub.genericCall(75, paramsBytes);
                        
                        // This unchecked cast relies on the remote side returning a List of
                        // Snapshot.
                        return (List<Snapshot>)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.getLastNSnapshots(branchId, numberOfSnapshots);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public Snapshot getPreviousNamedSnapshot(ID<POType.Branch> branchId, long seq_num)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {branchId, seq_num};
				// seq_num is declared as the primitive "long" to match the method signature.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID", "long"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getPreviousNamedSnapshot", parameterTypes, paramObjects);
				return (Snapshot)objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.getPreviousNamedSnapshot(branchId, seq_num);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				return (Snapshot)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {branchId, seq_num};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.getPreviousNamedSnapshot(branchId, seq_num);
                                }

                                // This uses code 76 for getPreviousNamedSnapshot.
                                Object[] retValBytes = stub.genericCall(76, paramsBytes);
                                
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.getPreviousNamedSnapshot(branchId, seq_num);
					}
				});
			}
			else
			{
				// This branch handles non-WebSphere 6.1 environments outside the core when
				// tunneling is off.
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {branchId, seq_num};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            return stub.getPreviousNamedSnapshot(branchId, seq_num);
                        }

                        Object[] retValBytes = stub.genericCall(76, paramsBytes);
                        
                        // The deserialized return may be null if the remote returns no snapshot,
                        // and casting null succeeds.
                        return (Snapshot)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.getPreviousNamedSnapshot(branchId, seq_num);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

  /**
   * Returns the snapshots of a branch that are valid for the given dashboard.
   */
  @Override
  public java.util.List<Snapshot> getValidSnapshotsForDashboards(int maxSnapshots, ID<POType.Branch> branchId, ID<POType.TWProcess> dashboardId) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The tunneled call passes the interface and method name as strings, with one parameter type
      // string per argument in order. Renaming the method, or reordering or retyping its
      // arguments, means changing these strings to match.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { maxSnapshots, branchId, dashboardId };
        // The type strings must line up one-for-one with paramObjects: "int" for the boxed
        // maxSnapshots, then the raw ID class name for both IDs, with no generic type.
        String[] parameterTypes = new String[] { "int", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getValidSnapshotsForDashboards",
            parameterTypes, paramObjects);
        // The result comes back as a plain Object, so this cast is unchecked. A wrong element type
        // shows up only when a caller reads the list.
        return (java.util.List<Snapshot>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        // Inside the core this skips remote dispatch altogether. The registry entry
        // "RepositoryServicesCore" must implement RepositoryServicesDelegate, or the cast fails
        // here.
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // On WebSphere the stub call runs inside doAsCurrentSubjectContextSensitive with the
        // locator, so the caller's subject travels with the call. The action body repeats the
        // direct-stub logic below, because the stub has to be fetched and used within that
        // context.
        return (java.util.List<Snapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            // Only a remote CORBA stub takes the genericCall path. A stub that is local, or is not
            // an ObjectImpl, gets the typed method, since there is no wire transfer to shape.
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { maxSnapshots, branchId, dashboardId };
              Object[] paramsBytes;
              try
              {
                // If serialization throws, the code falls back to the typed remote call and
                // reports no error. So an argument that cannot be serialized changes the route,
                // but the request still goes through.
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);
              }

              // Each method has its own genericCall code: 77 for this one, and 78 to 83 for the
              // ones that follow. The same code must appear in both the WebSphere and the direct
              // branch of a method, and a new method needs a code of its own.
              Object[] retValBytes = stub.genericCall(77, paramsBytes);
              // The result is left uncast here. The caller of doAsCurrentSubjectContextSensitive
              // does the cast after the action returns.
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);
          }
        });
      }
      else
      {
        // This is the non-WebSphere, out-of-core route. It is the same logic as the action above,
        // without the subject wrapper.
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { maxSnapshots, branchId, dashboardId };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);
          }

          // The same code 77 as in the WebSphere branch. The two must be kept in step.
          Object[] retValBytes = stub.genericCall(77, paramsBytes);
          return (java.util.List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);

      }
    }
    catch (Exception e)
    {
      // Every failure from any route, checked or unchecked, and including AlraNoException
      // thrown by the stub, passes through asBusinessDelegateException before it reaches the
      // caller.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * <p>Returns snapshot histories inside the given branch.</p>
   *
   * @param branchId The branch for which to find snapshot histories.
   * @param startSeq The sequence number of the snapshot from which to start the histories.
   * @param endSeq The sequence number of the snapshot where the history should stop.
   */
  @Override
  public java.util.List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long startSeq, long endSeq) throws BusinessDelegateException, AlraNoException
  {
    // The same four-way routing as getValidSnapshotsForDashboards, with genericCall code 78.
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { branchId, startSeq, endSeq };
        // The order is ID, long, long, matching branchId, startSeq and endSeq in paramObjects.
        // Both longs travel boxed.
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "long", "long" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getSnapshotHistories", parameterTypes,
            paramObjects);
        return (java.util.List<Snapshot>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getSnapshotHistories(branchId, startSeq, endSeq);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Snapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { branchId, startSeq, endSeq };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getSnapshotHistories(branchId, startSeq, endSeq);
              }

              // Code 78 belongs to getSnapshotHistories. The direct branch uses the same value.
              Object[] retValBytes = stub.genericCall(78, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getSnapshotHistories(branchId, startSeq, endSeq);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { branchId, startSeq, endSeq };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getSnapshotHistories(branchId, startSeq, endSeq);
          }

          Object[] retValBytes = stub.genericCall(78, paramsBytes);
          return (java.util.List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getSnapshotHistories(branchId, startSeq, endSeq);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns the last snapshot cache update value for the branch as a primitive long. Every route
   * yields a Long object, which is unboxed on return.
   */
  @Override
  public long getLastSnapshotCacheUpdate(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { branchId };
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastSnapshotCacheUpdate", parameterTypes,
            paramObjects);
        // The tunneled result is cast to Long and then unboxed into the long return type.
        return (Long) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getLastSnapshotCacheUpdate(branchId);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The action returns Object, so the result is cast to Long here and unboxed when it is
        // returned.
        Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { branchId };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getLastSnapshotCacheUpdate(branchId);
              }

              // Code 79 belongs to getLastSnapshotCacheUpdate.
              Object[] retValBytes = stub.genericCall(79, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getLastSnapshotCacheUpdate(branchId);
          }
        });
        return objValue;
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { branchId };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getLastSnapshotCacheUpdate(branchId);
          }

          // Must match the 79 used in the WebSphere branch.
          Object[] retValBytes = stub.genericCall(79, paramsBytes);
          return (Long) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getLastSnapshotCacheUpdate(branchId);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Get all named snapshots that exist in a branch.
   *
   * @param branchId the branch in which to get the snapshots.
   * @return a list of named snapshots that exist in a branch.
   */
  @Override
  public java.util.List<Snapshot> getAllNamedSnapshots(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The same routing as the methods above, with genericCall code 80 and branchId as the only
      // argument.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { branchId };
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getAllNamedSnapshots", parameterTypes,
            paramObjects);
        return (java.util.List<Snapshot>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getAllNamedSnapshots(branchId);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Snapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { branchId };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getAllNamedSnapshots(branchId);
              }

              // Code 80 belongs to getAllNamedSnapshots.
              Object[] retValBytes = stub.genericCall(80, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getAllNamedSnapshots(branchId);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { branchId };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getAllNamedSnapshots(branchId);
          }

          Object[] retValBytes = stub.genericCall(80, paramsBytes);
          return (java.util.List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getAllNamedSnapshots(branchId);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns a range of snapshots starting as specified and extending for the specified length.
   *
   * @param branchId the branch in which to get the snapshots
   * @param rangeStart the starting index
   * @param numberOfSnapshots the maximum number of snapshots to return.
   */
  @Override
  public java.util.List<Snapshot> getSnapshotRange(ID<POType.Branch> branchId, int rangeStart, int numberOfSnapshots) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The same routing, with genericCall code 81. rangeStart and numberOfSnapshots are passed on
      // unchanged, with no bounds check in this class.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { branchId, rangeStart, numberOfSnapshots };
        // Two "int" entries follow the ID, for rangeStart and then numberOfSnapshots. Swapping the
        // two arguments would not fail a type check.
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "int", "int" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getSnapshotRange", parameterTypes,
            paramObjects);
        return (java.util.List<Snapshot>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getSnapshotRange(branchId, rangeStart, numberOfSnapshots);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Snapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { branchId, rangeStart, numberOfSnapshots };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getSnapshotRange(branchId, rangeStart, numberOfSnapshots);
              }

              // Code 81 belongs to getSnapshotRange.
              Object[] retValBytes = stub.genericCall(81, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getSnapshotRange(branchId, rangeStart, numberOfSnapshots);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { branchId, rangeStart, numberOfSnapshots };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getSnapshotRange(branchId, rangeStart, numberOfSnapshots);
          }

          Object[] retValBytes = stub.genericCall(81, paramsBytes);
          return (java.util.List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getSnapshotRange(branchId, rangeStart, numberOfSnapshots);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns a List of all projects.
   *
   * @param getToolkits whether toolkits are requested as well
   * @return a List of Project objects
   * @throws com.alvilin.core.AlraNoException upon a system error
   */
  @Override
  public java.util.List<Project> getAllProjects(boolean getToolkits) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The same routing, with genericCall code 82. The only argument is the boolean getToolkits,
      // sent as type "boolean".
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { getToolkits };
        String[] parameterTypes = new String[] { "boolean" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getAllProjects", parameterTypes, paramObjects);
        return (java.util.List<Project>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getAllProjects(getToolkits);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Project>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { getToolkits };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getAllProjects(getToolkits);
              }

              // Code 82 belongs to getAllProjects.
              Object[] retValBytes = stub.genericCall(82, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getAllProjects(getToolkits);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { getToolkits };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getAllProjects(getToolkits);
          }

          Object[] retValBytes = stub.genericCall(82, paramsBytes);
          return (java.util.List<Project>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getAllProjects(getToolkits);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns a List of all projects that are readable by the given user.
   *
   * @param userId the user's ID.
   * @param getToolkits whether toolkits are requested as well
   * @return a List of Project objects.
   * @throws com.alvilin.core.AlraNoException upon a system error.
   */
  @Override
  public java.util.List<Project> getProjectReadableBy(ID<POType.User> userId, boolean getToolkits) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The same routing, with genericCall code 83. The arguments are the user ID and then
      // getToolkits, and the type strings follow that order.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { userId, getToolkits };
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "boolean" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getProjectReadableBy", parameterTypes,
            paramObjects);
        return (java.util.List<Project>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getProjectReadableBy(userId, getToolkits);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Project>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { userId, getToolkits };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getProjectReadableBy(userId, getToolkits);
              }

              // Code 83 belongs to getProjectReadableBy. The direct branch must use the same
              // value.
              Object[] retValBytes = stub.genericCall(83, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getProjectReadableBy(userId, getToolkits);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { userId, getToolkits };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getProjectReadableBy(userId, getToolkits);
          }

          Object[] retValBytes = stub.genericCall(83, paramsBytes);
          return (java.util.List<Project>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getProjectReadableBy(userId, getToolkits);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

	@Override
	public List<Project> getAllReadableProjects(final boolean getToolkits) throws BusinessDelegateException, AlraNoException {
		try
		{
			// HTTP tunnelling is checked first and wins over every other route, including the
			// in-core shortcut; the method is named by the delegate interface and its Java
			// signature string.
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				// The flag is boxed because the REST helper takes Object arguments.
				Object param1 = new Boolean(getToolkits);

				Object[] paramObjects = new Object[]
				{
						param1
				};

				// These type names must match the declared parameter types exactly, here the
				// primitive "boolean", or the server cannot resolve the overload by name.
				String[] parameterTypes = new String[]
				{
						"boolean"
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getAllReadableProjects",
						parameterTypes,
						paramObjects
				);

				// The tunnelled result is cast unchecked; a wrong element type only shows up when
				// the list is read.
				return (List<Project>) objVal;
			}

			// Inside the core the registered core implementation is called directly, skipping the
			// EJB; setting forceEjbCall makes even in-core callers go through the stub.
			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getAllReadableProjects(getToolkits);
			}
			else
			{
				// On this platform the stub lookup and call run under the current subject so the
				// caller's security context travels with the remote call; other platforms call the
				// stub directly.
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (List<Project>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							// The generic path is taken only for a CORBA stub that is not local; a
							// local ObjectImpl or any non-CORBA stub gets the typed call, since
							// there is no remote marshalling to bypass.
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										new Boolean(getToolkits)
								};
								// A failure to serialize the arguments is not an error: the call
								// falls back to the typed stub method below, so the same request
								// still reaches the server, only without the generic path.
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getAllReadableProjects(getToolkits);
								}
								// Slot 84 must match this method's number on the server side;
								// these numbers run 84 to 91 in declaration order across this
								// class, so reordering or reusing one sends the bytes to a
								// different operation.
								Object[] retValBytes = stub.genericCall(84, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getAllReadableProjects(getToolkits);
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								new Boolean(getToolkits)
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getAllReadableProjects(getToolkits);
						}
						Object[] retValBytes = stub.genericCall(84, paramsBytes);
						return (List<Project>) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getAllReadableProjects(getToolkits);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Every checked or runtime failure from any route, including the casts of returned
			// values, is rethrown as a BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public long getLastProjectCacheUpdate(final boolean toolkits) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = new Boolean(toolkits);

				Object[] paramObjects = new Object[]
				{
						param1
				};

				String[] parameterTypes = new String[]
				{
						"boolean"
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getLastProjectCacheUpdate",
						parameterTypes,
						paramObjects
				);

				// Unboxing here throws NullPointerException if the tunnel returns null, which the
				// catch below then wraps.
				return (Long) objVal;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getLastProjectCacheUpdate(toolkits);
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										new Boolean(toolkits)
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getLastProjectCacheUpdate(toolkits);
								}
								// Slot 85 belongs to getLastProjectCacheUpdate and must stay in
								// step with the server's numbering.
								Object[] retValBytes = stub.genericCall(85, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getLastProjectCacheUpdate(toolkits);
							}
						}
					});
					// The privileged action returns a boxed Long; unboxing a null result would
					// fail here and be wrapped below.
					return objValue;
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								new Boolean(toolkits)
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getLastProjectCacheUpdate(toolkits);
						}
						Object[] retValBytes = stub.genericCall(85, paramsBytes);
						return (Long) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getLastProjectCacheUpdate(toolkits);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public long getLastSnapshotDeploymentCacheUpdate() throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				// No arguments, so both arrays are empty but still passed so the server matches
				// the zero-argument signature.
				Object[] paramObjects = new Object[]
				{
				};

				String[] parameterTypes = new String[]
				{
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getLastSnapshotDeploymentCacheUpdate",
						parameterTypes,
						paramObjects
				);

				return (Long) objVal;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getLastSnapshotDeploymentCacheUpdate();
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
								};
								// Serializing an empty argument array can still fail; the typed
								// call is the fallback.
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getLastSnapshotDeploymentCacheUpdate();
								}
								// Slot 86 belongs to getLastSnapshotDeploymentCacheUpdate.
								Object[] retValBytes = stub.genericCall(86, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getLastSnapshotDeploymentCacheUpdate();
							}
						}
					});
					return objValue;
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getLastSnapshotDeploymentCacheUpdate();
						}
						Object[] retValBytes = stub.genericCall(86, paramsBytes);
						return (Long) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getLastSnapshotDeploymentCacheUpdate();
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public List<Deployment> getDeployments(final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = snapshotId;

				Object[] paramObjects = new Object[]
				{
						param1
				};

				// Only the raw ID class is named; the generic snapshot type is erased and not part
				// of the signature.
				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID"
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getDeployments",
						parameterTypes,
						paramObjects
				);

				return (List<Deployment>) objVal;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getDeployments(snapshotId);
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (List<Deployment>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										snapshotId
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getDeployments(snapshotId);
								}
								// Slot 87 belongs to getDeployments.
								Object[] retValBytes = stub.genericCall(87, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getDeployments(snapshotId);
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								snapshotId
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getDeployments(snapshotId);
						}
						Object[] retValBytes = stub.genericCall(87, paramsBytes);
						return (List<Deployment>) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getDeployments(snapshotId);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public long getLastServerDeploymentCacheUpdate(final ID<POType.Server> serverId) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = serverId;

				Object[] paramObjects = new Object[]
				{
						param1
				};

				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID"
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getLastServerDeploymentCacheUpdate",
						parameterTypes,
						paramObjects
				);

				return (Long) objVal;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getLastServerDeploymentCacheUpdate(serverId);
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										serverId
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getLastServerDeploymentCacheUpdate(serverId);
								}
								// Slot 88 belongs to getLastServerDeploymentCacheUpdate.
								Object[] retValBytes = stub.genericCall(88, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getLastServerDeploymentCacheUpdate(serverId);
							}
						}
					});
					return objValue;
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								serverId
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getLastServerDeploymentCacheUpdate(serverId);
						}
						Object[] retValBytes = stub.genericCall(88, paramsBytes);
						return (Long) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getLastServerDeploymentCacheUpdate(serverId);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public void performInstallationAndMigration
	(
			final ID<POType.Snapshot> snapshotId,
			final List<MigrationInstruction> migrationInstructions,
			final ExportImportPackage archive,
			final InstallationStatus desiredInstallationState
	) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = snapshotId;
				Object param2 = migrationInstructions;
				Object param3 = archive;
				Object param4 = desiredInstallationState;
				

				Object[] paramObjects = new Object[]
				{
						param1, param2, param3, param4
				};

				// Order of these names must match the order of paramObjects above and of the
				// interface parameters.
				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID",
						"java.util.List",
						"com.alvilin.expimp.pack.ExportImportPackage",
						"com.alvilin.client.persistence.InstallationStatus"
				};

				// The return value is ignored because the operation is void.
				EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"performInstallationAndMigration",
						parameterTypes,
						paramObjects
				);

				return;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
	      return;
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								// Argument order here must match the server's unpacking for slot
								// 89.
								Object[] paramObjects = new Object[]
								{
										snapshotId,
										migrationInstructions,
										archive,
										desiredInstallationState
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									stub.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
									// The action must return something, so void routes return
									// null.
									return null;
								}
								// Slot 89 belongs to performInstallationAndMigration; any returned
								// bytes are discarded.
								stub.genericCall(89, paramsBytes);
					      return null;
							}
							else
							{
								stub.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
					      return null;
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								snapshotId,
								migrationInstructions,
								archive,
								desiredInstallationState
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							stub.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
							return;
						}
						stub.genericCall(89, paramsBytes);
			      return;
					}
					else
					{
						stub.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
			      return;
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void reportInstallationComplete
	(
			final ID<POType.Snapshot> snapshotId
	) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = snapshotId;
				

				Object[] paramObjects = new Object[]
				{
						param1
				};

				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID"
				};

				EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"reportInstallationComplete",
						parameterTypes,
						paramObjects
				);

				return;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).reportInstallationComplete(snapshotId);
	      return;
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										snapshotId
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									stub.reportInstallationComplete(snapshotId);
									return null;
								}
								// Slot 90 belongs to reportInstallationComplete.
								stub.genericCall(90, paramsBytes);
					      return null;
							}
							else
							{
								stub.reportInstallationComplete(snapshotId);
					      return null;
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								snapshotId
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							stub.reportInstallationComplete(snapshotId);
							return;
						}
						stub.genericCall(90, paramsBytes);
			      return;
					}
					else
					{
						stub.reportInstallationComplete(snapshotId);
			      return;
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void reportInstallationFailedWithPALError
	(
			final ID<POType.Snapshot> snapshotId
	) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = snapshotId;
				

				Object[] paramObjects = new Object[]
				{
						param1
				};

				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID"
				};

				EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"reportInstallationFailedWithPALError",
						parameterTypes,
						paramObjects
				);

				return;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).reportInstallationFailedWithPALError(snapshotId);
	      return;
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										snapshotId
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									stub.reportInstallationFailedWithPALError(snapshotId);
									return null;
								}
								// Slot 91 belongs to reportInstallationFailedWithPALError.
								stub.genericCall(91, paramsBytes);
					      return null;
							}
							else
							{
								stub.reportInstallationFailedWithPALError(snapshotId);
					      return null;
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								snapshotId
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							stub.reportInstallationFailedWithPALError(snapshotId);
							return;
						}
						stub.genericCall(91, paramsBytes);
			      return;
					}
					else
					{
						stub.reportInstallationFailedWithPALError(snapshotId);
			      return;
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
    
	/**
	 * Exports a package for the given versioning context with migration instructions, over
	 * whichever transport the routing selects.
	 */
	public InstallationPackage exportWithMigrationInstruction(
			final VersioningContext versioningContext,
			final Map<String, String> migrationInstructions) throws BusinessDelegateException, AlraNoException {
		try {		
			// Routing order matters: HTTP tunneling is checked first, so it wins even inside the
			// core; the in-core shortcut applies only when forceEjbCall is false; everything else
			// goes through the remote stub.
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects =new Object[2];
				paramObjects[0]= versioningContext;
				paramObjects[1]= migrationInstructions;
				String[] parameterTypes = new String[2];						
				// parameterTypes must list the declared parameter types in the same order as
				// paramObjects, since callEJB passes the method name and these type names rather
				// than a typed call; here the map is declared as java.util.Map.
				parameterTypes[0]="com.alvilin.client.persistence.common.versioning.VersioningContext";
				parameterTypes[1]="java.util.Map";
				Object objVal=EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "exportWithMigrationInstruction", parameterTypes, paramObjects);
				return (InstallationPackage) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	// Inside the core the call goes to the RepositoryServicesCore implementation from
            	// the registry, with no serialization or subject wrapping.
            	RepositoryServicesDelegate ejb = 
            		Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	return ejb.exportWithMigrationInstruction(versioningContext, migrationInstructions);
			} else {
				// On the WEBSPHERE61 platform the stub lookup and call run inside
				// doAsCurrentSubjectContextSensitive with the locator, so both happen under the
				// current subject; other platforms call the stub on the bare thread.
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 return (InstallationPackage) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 // The serialized genericCall path is taken only when the stub is
								 // a CORBA ObjectImpl whose target is not in this JVM; a local or
								 // non-CORBA stub is always invoked with its typed method.
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		versioningContext,
                                            migrationInstructions
							        												    };
					                Object[] paramsBytes;
					                try {
					                    // If the parameters cannot be serialized, the typed stub
					                    // method is used instead, so the call still goes through,
					                    // just without the byte-array transport.
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    return tmpStub.exportWithMigrationInstruction(
					                                 versioningContext,
                                                     migrationInstructions
									             );
					                }
									// Index 92 selects exportWithMigrationInstruction on the
									// server side of genericCall; each method here uses its own
									// index (92 to 99), so reusing or reordering one routes the
									// bytes to the wrong operation.
									Object[] retValBytes = tmpStub.genericCall(92, paramsBytes);
									// No cast here because run() returns Object; the cast to
									// InstallationPackage happens on the
									// doAsCurrentSubjectContextSensitive result in the outer
									// return.
									return SerializationUtils.deserializeReturn(retValBytes);
								}

								return tmpStub.exportWithMigrationInstruction(
							                 versioningContext,
                                             migrationInstructions
								             );
							}
						});
				} else {
				// Non-WebSphere remote path: the same local-or-remote stub check as above, but run
				// directly on the calling thread.
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		versioningContext,
                                     migrationInstructions
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                    return tmpStub.exportWithMigrationInstruction(
	                                 versioningContext,
                                     migrationInstructions
					             );
	                }
					Object[] retValBytes = tmpStub.genericCall(92, paramsBytes);
					// This path deserializes and casts directly, because no privileged action sits
					// between it and the method's return type.
					return (InstallationPackage) SerializationUtils.deserializeReturn(retValBytes);
				}

				return tmpStub.exportWithMigrationInstruction(
			                 versioningContext,
                             migrationInstructions
				             );
			}
		}
		} catch(Exception e) {
			// Every failure on every route, including checked exceptions thrown from the
			// privileged action, is rethrown through asBusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Fetches deployment package data for a snapshot and a server, routed the same way as the
	 * export call.
	 */
	public DeploymentPackageData retrieveDeploymentPackage(
			final ID<POType.Snapshot> snapshotId, final ID<POType.Server> serverId)
            throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
						Object[] paramObjects =new Object[2];
					paramObjects[0]= snapshotId;
				paramObjects[1]= serverId;
					String[] parameterTypes = new String[2];
				// Both IDs are declared with the raw type
				// com.alvilin.client.persistence.common.ID; generic parameters are
				// erased, so the two entries have the same type name.
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
				parameterTypes[1]="com.alvilin.client.persistence.common.ID";
				Object objVal=EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "retrieveDeploymentPackage", parameterTypes, paramObjects);
				return (DeploymentPackageData) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	return ejb.retrieveDeploymentPackage(snapshotId, serverId);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 return (DeploymentPackageData) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		snapshotId,
						serverId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    return tmpStub.retrieveDeploymentPackage(
					                                 snapshotId,
						serverId
									             );
					                }
									// Index 93 is tied to retrieveDeploymentPackage on the
									// receiving side.
									Object[] retValBytes = tmpStub.genericCall(93, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								}

								return tmpStub.retrieveDeploymentPackage(
			                 snapshotId,
	serverId
				             );
							}
						});
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		snapshotId,
	serverId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                    return tmpStub.retrieveDeploymentPackage(
	                                 snapshotId,
	serverId
					             );
	                }
					Object[] retValBytes = tmpStub.genericCall(93, paramsBytes);
					return (DeploymentPackageData) SerializationUtils.deserializeReturn(retValBytes);
				}

				return tmpStub.retrieveDeploymentPackage(
		                 snapshotId,
serverId
			             );
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Marks the project immutable; nothing is returned, so each route only has to complete without
	 * an exception.
	 */
	public void makeImmutable(
			final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
								Object[] paramObjects =new Object[1];
					paramObjects[0]= projectId;
							String[] parameterTypes = new String[1];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
								 // The tunnel's return value is ignored because the method is
								 // void.
								 EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "makeImmutable", parameterTypes, paramObjects);
							return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	 ejb.makeImmutable(projectId);
						return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    tmpStub.makeImmutable(
					                                 projectId
									             );
					                    // run() must return something, so null is returned; the
					                    // outer code discards the result of the privileged action.
					                    return null;
					                }
									// Index 94 selects makeImmutable; the returned bytes are
									// ignored because there is no result to pass back.
									tmpStub.genericCall(94, paramsBytes);
									return null;
								}

								 tmpStub.makeImmutable(
			                 projectId
				             );
								return null;
							}
						});
			 		 // Reached only after the privileged action finishes normally; an exception
			 		 // thrown inside it reaches the catch below.
			 		 return;
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                     tmpStub.makeImmutable(
	                                 projectId
					             );
	                    return;
	                }
					tmpStub.genericCall(94, paramsBytes);
					return;
				}

				 tmpStub.makeImmutable(
		                 projectId
			             );
				return;
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Reverses makeImmutable for the project, using index 95 on the generic path.
	 */
	public void makeMutable(
			final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
								Object[] paramObjects =new Object[1];
					paramObjects[0]= projectId;
							String[] parameterTypes = new String[1];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
								 EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "makeMutable", parameterTypes, paramObjects);
							return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	 ejb.makeMutable(projectId);
						return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    tmpStub.makeMutable(
					                                 projectId
									             );
					                    return null;
					                }
									// Index 95 must stay paired with makeMutable; sharing 94 would
									// make this call freeze the project instead.
									tmpStub.genericCall(95, paramsBytes);
									return null;
								}

								 tmpStub.makeMutable(
			                 projectId
				             );
								return null;
							}
						});
			 		 return;
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                     tmpStub.makeMutable(
	                                 projectId
					             );
	                    return;
	                }
					tmpStub.genericCall(95, paramsBytes);
					return;
				}

				 tmpStub.makeMutable(
		                 projectId
			             );
				return;
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Turns on sharing for the project; the generic path uses index 96.
	 */
	public void enableSharing(
			final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
								Object[] paramObjects =new Object[1];
					paramObjects[0]= projectId;
							String[] parameterTypes = new String[1];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
								 EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "enableSharing", parameterTypes, paramObjects);
							return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	 ejb.enableSharing(projectId);
						return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    tmpStub.enableSharing(
					                                 projectId
									             );
					                    return null;
					                }
									// Index 96 is the enableSharing slot on the receiving side.
									tmpStub.genericCall(96, paramsBytes);
									return null;
								}

								 tmpStub.enableSharing(
			                 projectId
				             );
								return null;
							}
						});
			 		 return;
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                     tmpStub.enableSharing(
	                                 projectId
					             );
	                    return;
	                }
					tmpStub.genericCall(96, paramsBytes);
					return;
				}

				 tmpStub.enableSharing(
		                 projectId
			             );
				return;
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Turns off sharing for the project; the generic path uses index 97.
	 */
	public void disableSharing(
			final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
								Object[] paramObjects =new Object[1];
					paramObjects[0]= projectId;
							String[] parameterTypes = new String[1];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
								 EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "disableSharing", parameterTypes, paramObjects);
							return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	 ejb.disableSharing(projectId);
						return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    tmpStub.disableSharing(
					                                 projectId
									             );
					                    return null;
					                }
									// Index 97 is the disableSharing slot; its result bytes are
									// not read.
									tmpStub.genericCall(97, paramsBytes);
									return null;
								}

								 tmpStub.disableSharing(
			                 projectId
				             );
								return null;
							}
						});
			 		 return;
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                     tmpStub.disableSharing(
	                                 projectId
					             );
	                    return;
	                }
					tmpStub.genericCall(97, paramsBytes);
					return;
				}

				 tmpStub.disableSharing(
		                 projectId
			             );
				return;
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Derives a short name from a project name on the server side; the name travels as a single
	 * java.lang.String.
	 */
	public String makeShortNameFromProjectName(
			final String projectName) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects =new Object[1];
				paramObjects[0]= projectName;
				String[] parameterTypes = new String[1];						
				parameterTypes[0]="java.lang.String";
				Object objVal=EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "makeShortNameFromProjectName", parameterTypes, paramObjects);
				return (String) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	return ejb.makeShortNameFromProjectName(projectName);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 return (String) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectName
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    return tmpStub.makeShortNameFromProjectName(
					                                 projectName
									             );
					                }
									// Index 98 selects makeShortNameFromProjectName; the String
									// cast is applied by the outer return.
									Object[] retValBytes = tmpStub.genericCall(98, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								}

								return tmpStub.makeShortNameFromProjectName(
			                 projectName
				             );
							}
						});
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectName
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                    return tmpStub.makeShortNameFromProjectName(
	                                 projectName
					             );
	                }
					Object[] retValBytes = tmpStub.genericCall(98, paramsBytes);
					return (String) SerializationUtils.deserializeReturn(retValBytes);
				}

				return tmpStub.makeShortNameFromProjectName(
		                 projectName
			             );
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Replaces the project's tags with those in tagsNames and returns the updated Project; the
	 * exact format of the tag string is up to the server.
	 */
	public Project updateProjectTags(
			final ID<POType.Project> projectId,
			final String tagsNames) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
						Object[] paramObjects =new Object[2];
					paramObjects[0]= projectId;
				paramObjects[1]= tagsNames;
					String[] parameterTypes = new String[2];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
				// The order ID then String must match both paramObjects and the server method's
				// signature, or the tunnel cannot find the method.
				parameterTypes[1]="java.lang.String";
				Object objVal=EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "updateProjectTags", parameterTypes, paramObjects);
				return (Project) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	return ejb.updateProjectTags(projectId, tagsNames);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 return (Project) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
			,
				tagsNames
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    return tmpStub.updateProjectTags(
					                                 projectId
				,
					tagsNames
									             );
					                }
									// Index 99 selects updateProjectTags; the deserialized result
									// becomes a Project in the outer cast.
									Object[] retValBytes = tmpStub.genericCall(99, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								}

								return tmpStub.updateProjectTags(
			                 projectId
		,
				tagsNames
				             );
							}
						});
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
,
	tagsNames
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                    return tmpStub.updateProjectTags(
	                                 projectId
,
	tagsNames
					             );
	                }
					Object[] retValBytes = tmpStub.genericCall(99, paramsBytes);
					// A ClassCastException here, for example when the server returns an unexpected
					// type, is also wrapped by the catch below.
					return (Project) SerializationUtils.deserializeReturn(retValBytes);
				}

				return tmpStub.updateProjectTags(
		                 projectId
,
tagsNames
			             );
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

    @Override
    public Snapshot updateSnapshotTags(final ID<POType.Snapshot> snapshotId,
                                       final String tags) throws BusinessDelegateException, AlraNoException {
        try {
            // HTTP tunneling takes priority over every other route. The REST helper receives the
            // delegate interface name, the method name and the parameter type names as strings.
            // Any rename of the method or of a parameter type must be mirrored in these literals.
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {snapshotId, tags};
                // The type names must list the declared parameter types in order, matching
                // paramObjects one for one.
                String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "java.lang.String"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "updateSnapshotTags", parameterTypes, paramObjects);
                return (Snapshot) objVal;
            }
            // The in-core shortcut is skipped when forceEjbCall is set, so a caller inside the
            // core can still go through the stub. Tunneling is checked first and wins over both.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).updateSnapshotTags(snapshotId, tags);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On WebSphere 6.1 the stub lookup and the call run as the current subject
                    // through the locator. Moving getStub outside run() would take it out of that
                    // context.
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            // Only a stub that is a CORBA ObjectImpl and not local takes the byte
                            // path. Local stubs and non-CORBA stubs get the typed call, so they
                            // need no serialization step.
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{snapshotId, tags};
                                Object[] paramsBytes = null;
                                try {
                                    // Serialization failure is not an error here. The catch below
                                    // falls back to the typed stub method, so the call still
                                    // happens once, just without the byte path.
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.updateSnapshotTags(snapshotId, tags);
                                }
                                // The parameters travel as bytes through genericCall, keyed by the
                                // code 100. Each method in this class passes its own code (100 to
                                // 106), so the code and the order of paramObjects must stay paired
                                // with this method.
                                Object[] retValBytes = stub.genericCall(100, paramsBytes);
                                // The returned bytes are turned back into the Snapshot here. The
                                // cast happens outside the privileged action, after
                                // doAsCurrentSubjectContextSensitive returns.
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.updateSnapshotTags(snapshotId, tags);
                            }
                        }
                    });
                    // A null from the action casts to a null Snapshot without error.
                    return ((Snapshot) ret);
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{snapshotId, tags};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return stub.updateSnapshotTags(snapshotId, tags);
                        }
                        Object[] retValBytes = stub.genericCall(100, paramsBytes);
                        return (Snapshot) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.updateSnapshotTags(snapshotId, tags);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is converted into a BusinessDelegateException, including one from the
            // tunneled, in-core or serialization fallback paths.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public VersioningContext cloneItemsToTip(final VersioningContext srcContext,
                                             final VersioningContext destContext,
                                             final Collection<ID> ids,
                                             final long destTipSeqNum)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // destTipSeqNum is autoboxed to a Long in this array, while its type name is given
                // as the primitive "long".
                Object[] paramObjects = new Object[]{srcContext, destContext, ids, destTipSeqNum};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext",
                        "com.alvilin.client.persistence.common.versioning.VersioningContext",
                        "java.util.Collection",
                        "long"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "cloneItemsToTip", parameterTypes, paramObjects);
                return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
            } else {
                // The platform is re-read from its property on every call, not cached.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{srcContext, destContext, ids, destTipSeqNum};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
                                }
                                // This method's genericCall code is 101. Keep the parameter order
                                // source, destination, ids, sequence number.
                                Object[] retValBytes = stub.genericCall(101, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
                            }
                        }
                    });
                    // The cast to VersioningContext is done after the privileged action has
                    // completed.
                    return ((VersioningContext) ret);
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{srcContext, destContext, ids, destTipSeqNum};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return stub.cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
                        }
                        // Same code 101 as the WebSphere branch. Both branches must send an
                        // identical payload.
                        Object[] retValBytes = stub.genericCall(101, paramsBytes);
                        return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public void mergeSharedToolkitUsages(final List<SharedToolKitUsage> sharedToolkitUsages) throws BusinessDelegateException, AlraNoException {
        try {
            // This is a void call, so the tunneled result is discarded and the method returns
            // right away.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{sharedToolkitUsages};
                String[] parameterTypes = new String[]{"java.util.List"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                // The return value is ignored because the interface method returns nothing.
                EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "mergeSharedToolkitUsages", parameterTypes, paramObjects);
                return;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).mergeSharedToolkitUsages(sharedToolkitUsages);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action's result is not used. run() returns null on every path only to
                    // satisfy PrivilegedExceptionAction.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{sharedToolkitUsages};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    stub.mergeSharedToolkitUsages(sharedToolkitUsages);
                                    return null;
                                }
                                // This method's genericCall code is 102. Any bytes returned are
                                // ignored because the method is void.
                                stub.genericCall(102, paramsBytes);
                                return null;
                            } else {
                                stub.mergeSharedToolkitUsages(sharedToolkitUsages);
                                return null;
                            }
                        }
                    });
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{sharedToolkitUsages};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            stub.mergeSharedToolkitUsages(sharedToolkitUsages);
                            // The early return stops the genericCall below from running a second
                            // time after the fallback call.
                            return;
                        }
                        // Code 102, matching the WebSphere branch above.
                        stub.genericCall(102, paramsBytes);
                    } else {
                        stub.mergeSharedToolkitUsages(sharedToolkitUsages);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public List<Snapshot> getAllSnapshots(final String toolkitId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{toolkitId};
                String[] parameterTypes = new String[]{"java.lang.String"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "getAllSnapshots", parameterTypes, paramObjects);
                // This is an unchecked cast. The element type is not verified here, so a wrong
                // element type shows up only when an element is read.
                return (List<Snapshot>) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getAllSnapshots(toolkitId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{toolkitId};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.getAllSnapshots(toolkitId);
                                }
                                // This method's genericCall code is 103.
                                Object[] retValBytes = stub.genericCall(103, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getAllSnapshots(toolkitId);
                            }
                        }
                    });
                    // This is an unchecked cast of the action's result. Element types are not
                    // checked here.
                    return ((List<Snapshot>) ret);
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{toolkitId};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return stub.getAllSnapshots(toolkitId);
                        }
                        Object[] retValBytes = stub.genericCall(103, paramsBytes);
                        return (List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getAllSnapshots(toolkitId);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public List<BPMSharedToolkitUsage> getWhereUsed(final ID<POType.Snapshot> ID) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{ID};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "getWhereUsed", parameterTypes, paramObjects);
                // This is an unchecked cast. The list elements are trusted to be
                // BPMSharedToolkitUsage.
                return (List<BPMSharedToolkitUsage>) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).getWhereUsed(ID);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{ID};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.getWhereUsed(ID);
                                }
                                // This method's genericCall code is 104.
                                Object[] retValBytes = stub.genericCall(104, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getWhereUsed(ID);
                            }
                        }
                    });
                    return (List<BPMSharedToolkitUsage>) ret;
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{ID};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return stub.getWhereUsed(ID);
                        }
                        Object[] retValBytes = stub.genericCall(104, paramsBytes);
                        return (List<BPMSharedToolkitUsage>) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getWhereUsed(ID);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public Server changeServerStatus(final ID<POType.Server> serverId,
                                     final boolean offline,
                                     final boolean compatible)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The two booleans are autoboxed here. Their type names stay as the primitive
                // "boolean" so the remote side can find the right overload.
                Object[] paramObjects = new Object[]{serverId, offline, compatible};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID",
                        "boolean",
                        "boolean"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "changeServerStatus", parameterTypes, paramObjects);
                return (Server) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).changeServerStatus(serverId, offline, compatible);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{serverId, offline, compatible};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.changeServerStatus(serverId, offline, compatible);
                                }
                                // This method's genericCall code is 105. Keep the parameter order
                                // server id, offline, compatible.
                                Object[] retValBytes = stub.genericCall(105, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.changeServerStatus(serverId, offline, compatible);
                            }
                        }
                    });
                    // Any non-Server result fails here with a ClassCastException, which the outer
                    // catch wraps.
                    return ((Server) ret);
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{serverId, offline, compatible};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return stub.changeServerStatus(serverId, offline, compatible);
                        }
                        // Code 105, the same as the WebSphere branch.
                        Object[] retValBytes = stub.genericCall(105, paramsBytes);
                        return (Server) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.changeServerStatus(serverId, offline, compatible);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public void deleteSystemApp(final ID<POType.Branch> branchId,
                                final ID<POType.Snapshot> snapshotId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{branchId, snapshotId};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID",
                        "com.alvilin.client.persistence.common.ID"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "deleteSystemApp", parameterTypes, paramObjects);
                return;
            }
            // In-core deletes go straight to the Registry's core object, with no subject switch
            // and no serialization.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class).deleteSystemApp(branchId, snapshotId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The result is ignored. Only the side effect of the delete matters.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{branchId, snapshotId};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    stub.deleteSystemApp(branchId, snapshotId);
                                    return null;
                                }
                                // This method's genericCall code is 106. Any bytes returned are
                                // discarded.
                                stub.genericCall(106, paramsBytes);
                                return null;
                            } else {
                                stub.deleteSystemApp(branchId, snapshotId);
                                return null;
                            }
                        }
                    });
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{branchId, snapshotId};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            stub.deleteSystemApp(branchId, snapshotId);
                            // Returning here prevents the genericCall below from repeating the
                            // delete after the fallback has already done it.
                            return;
                        }
                        // Code 106, matching the WebSphere branch.
                        stub.genericCall(106, paramsBytes);
                    } else {
                        stub.deleteSystemApp(branchId, snapshotId);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Tunneling is checked first, so once it is enabled the in-core shortcut and the stub are
     * never used, even inside the core. Nothing is returned, and any result from the tunneled call
     * is ignored.
     */
    @Override
    public void fixExistingBPDInstances(final ID<POType.Branch> branchId,
            final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException,
            AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                // The order of these values must match parameterTypes one to one. Both IDs are
                // declared as the raw ID class name, so the generic type arguments do not travel
                // with the call.
                final Object[] paramObjects = new Object[] { branchId, snapshotId };
                final String[] parameterTypes = new String[] {
                        ID.class.getName(), ID.class.getName() };

                // The method is named by string, so renaming fixExistingBPDInstances in the
                // interface without changing this literal breaks only the tunneled route.
                EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "fixExistingBPDInstances", parameterTypes, paramObjects);

                // Call the real EJB or an inside core service
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class)
                            .fixExistingBPDInstances(branchId, snapshotId);
                    // The return stops the stub routes below from also running, so the operation
                    // is not done twice.
                    return;
                }
                // The platform is read from a property on every call and is never cached, so the
                // route can change between calls.
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On WebSphere 6.1 the stub work runs inside a privileged action under the
                    // current subject. Any exception thrown from run reaches the outer catch
                    // through the helper.
                    WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = getStub();
                                            // Only a CORBA stub that reports itself as not local
                                            // takes the serialized generic call. A local stub, or
                                            // one that is not an ObjectImpl, is called directly
                                            // with the typed method.
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                // The parameters are serialized in declaration
                                                // order, with branchId first and then snapshotId.
                                                Object[] paramObjects = new Object[] {
                                                        branchId, snapshotId };
                                                final Object[] paramsBytes;
                                                try {
                                                    // If serializing fails, the typed remote method is
                                                    // called instead, so the operation still runs once.
                                                    // Any exception from that fallback is not caught
                                                    // here and is wrapped by the outer catch.
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    stub.fixExistingBPDInstances(
                                                            branchId,
                                                            snapshotId);
                                                    return null;
                                                }
                                                // 107 is the operation code this method passes to
                                                // genericCall. The plain branch below uses the same
                                                // code, so keep the two equal when changing either.
                                                // The returned array is ignored because this
                                                // operation has no result.
                                                stub
                                                        .genericCall(
                                                                107,
                                                                paramsBytes);

                                            } else {
                                                stub
                                                        .fixExistingBPDInstances(
                                                                branchId,
                                                                snapshotId);
                                            }
                                            // run must return an Object, so null stands in for the
                                            // void result.
                                            return null;
                                        }
                                    });
                } else {
                    // This is the same stub logic as the WebSphere branch, without the subject
                    // wrapping. A change to one branch usually needs the same change in the other.
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { branchId,
                                snapshotId };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            stub.fixExistingBPDInstances(branchId, snapshotId);
                            // The return skips genericCall after the fallback, so the operation is
                            // not sent twice.
                            return;
                        }
                        stub.genericCall(
                                107,
                                paramsBytes);

                    } else {
                        // A local or non-CORBA stub gets the typed call directly, with no
                        // serialization.
                        stub.fixExistingBPDInstances(branchId, snapshotId);
                    }
                }
            }
        } catch (final Exception e) {
            // Checked, runtime and business exceptions from every route end here and leave as a
            // BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same route selection as fixExistingBPDInstances, but the list result is returned from each
     * route. The caller's list is sent as given, and an empty list is forwarded without any check.
     */
    @Override
    public List<Snapshot> getSnapshotsWithoutDependentPA(
            final List<Snapshot> snapshotlist) throws BusinessDelegateException,
            AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { snapshotlist };
                // The parameter type is the raw List class name, so the element type is not part
                // of the tunneled signature.
                final String[] parameterTypes = new String[] { List.class.getName() };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "getSnapshotsWithoutDependentPA", parameterTypes,
                        paramObjects);
                // This cast is unchecked. A wrong element type only shows up later, when the
                // caller reads the elements.
                return (List<Snapshot>) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class)
                            .getSnapshotsWithoutDependentPA(snapshotlist);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper returns Object, so the list from run is cast back here without a
                    // check.
                    return (List<Snapshot>) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] { snapshotlist };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .getSnapshotsWithoutDependentPA(snapshotlist);
                                                }
                                                // 108 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                108,
                                                                paramsBytes);
                                                // The result is deserialized from the reply, so the
                                                // caller gets a new list, not the one it passed in.
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);

                                            } else {
                                                return stub
                                                        .getSnapshotsWithoutDependentPA(snapshotlist);
                                            }
                                        }
                                    });
                } else {
                    // This is the non-WebSphere copy of the stub logic above. Keep both branches
                    // in step.
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { snapshotlist };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub
                                    .getSnapshotsWithoutDependentPA(snapshotlist);
                        }
                        final Object[] retValBytes = stub
                                .genericCall(
                                        108,
                                        paramsBytes);
                        // This cast is unchecked, just like the tunneled return.
                        return (List<Snapshot>) SerializationUtils
                                .deserializeReturn(retValBytes);

                    } else {
                        return stub
                                .getSnapshotsWithoutDependentPA(snapshotlist);
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns whether a deployment package exists for the snapshot on the server, following the
     * same four routes.
     */
    @Override
    public boolean checkDeploymentPackageExist(final ID<POType.Snapshot> snapshotId,
            final ID<POType.Server> serverId) throws BusinessDelegateException,
            AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { snapshotId,
                        serverId };
                final String[] parameterTypes = new String[] {
                        ID.class.getName(), ID.class.getName() };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "checkDeploymentPackageExist", parameterTypes,
                        paramObjects);
                // Unboxing to boolean happens on return. A null reply causes a
                // NullPointerException, which the outer catch turns into a
                // BusinessDelegateException.
                return (Boolean) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class)
                            .checkDeploymentPackageExist(snapshotId, serverId);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The Boolean from run is unboxed at the return below. A null result fails
                    // there and is wrapped by the outer catch.
                    Boolean objValue = (Boolean) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] {
                                                        snapshotId, serverId };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .checkDeploymentPackageExist(
                                                                    snapshotId,
                                                                    serverId);
                                                }
                                                // 109 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                109,
                                                                paramsBytes);
                                                // The deserialized value is returned as Object and
                                                // cast to Boolean by the caller of run.
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);
                                            } else {
                                                boolean returnValue = stub
                                                        .checkDeploymentPackageExist(
                                                                snapshotId,
                                                                serverId);
                                                // The primitive result is autoboxed to Boolean so it
                                                // fits the Object return type of run.
                                                return returnValue;
                                            }
                                        }
                                    });
                    return objValue;

                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { snapshotId,
                                serverId };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub.checkDeploymentPackageExist(snapshotId,
                                    serverId);
                        }
                        final Object[] retValBytes = stub.genericCall(
                                109,
                                paramsBytes);
                        // The cast and unboxing fail on a null or non-Boolean reply. That failure
                        // is wrapped by the outer catch.
                        return (Boolean) SerializationUtils
                                .deserializeReturn(retValBytes);
                    } else {
                        return stub
                                .checkDeploymentPackageExist(snapshotId,
                                        serverId);
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes no arguments and returns nothing, and follows the same four routes as the other
     * methods.
     */
    @Override
    public void cleanSomeUnnammedSnapshots() throws BusinessDelegateException,
            AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                // The empty arrays still have to be passed so that the tunneled call resolves to
                // the no-argument method.
                final Object[] paramObjects = new Object[] {};
                final String[] parameterTypes = new String[] {};

                EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "cleanSomeUnnammedSnapshots", parameterTypes,
                        paramObjects);

                // Call the real EJB or an inside core service
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class)
                            .cleanSomeUnnammedSnapshots();
                    // The return keeps the stub routes below from also running after the in-core
                    // call.
                    return;
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                // Even with no arguments, an empty array is
                                                // serialized so the generic call gets a parameter
                                                // payload.
                                                Object[] paramObjects = new Object[] {};
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    stub
                                                            .cleanSomeUnnammedSnapshots();
                                                    // Returning here skips genericCall, so the cleanup
                                                    // is not requested twice.
                                                    return null;
                                                }
                                                // 110 is this method's operation code. It is also
                                                // used in the plain branch below, and the reply is
                                                // ignored.
                                                stub
                                                        .genericCall(
                                                                110,
                                                                paramsBytes);

                                            } else {
                                                stub
                                                        .cleanSomeUnnammedSnapshots();
                                            }
                                            return null;
                                        }
                                    });
                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] {};
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            stub.cleanSomeUnnammedSnapshots();
                            // This return skips the generic call after the typed fallback has run.
                            return;
                        }
                        stub.genericCall(
                                110,
                                paramsBytes);

                    } else {
                        stub.cleanSomeUnnammedSnapshots();
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns whether the dependency has contributions in the given versioning context, following
     * the same four routes.
     */
    @Override
    public boolean hasContributions(final VersioningContext rootContext,
            final ID<POType.ProjectDependency> dependencyId)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { rootContext,
                        dependencyId };
                // The first parameter is declared by its own class name, and only the ID is
                // declared as raw ID. The order must match paramObjects.
                final String[] parameterTypes = new String[] {
                        VersioningContext.class.getName(),
                        ID.class.getName() };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "hasContributions", parameterTypes, paramObjects);
                // A null reply fails when it is unboxed to the primitive return type, and the
                // outer catch wraps that failure.
                return (Boolean) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class)
                            .hasContributions(rootContext, dependencyId);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Boolean objValue = (Boolean) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] {
                                                        rootContext,
                                                        dependencyId };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .hasContributions(
                                                                    rootContext,
                                                                    dependencyId);
                                                }
                                                // 111 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                111,
                                                                paramsBytes);
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);
                                            } else {
                                                return stub
                                                        .hasContributions(
                                                                rootContext,
                                                                dependencyId);
                                            }
                                        }
                                    });
                    // Unboxing happens here, so a null from run fails at this line.
                    return objValue;

                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { rootContext,
                                dependencyId };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub.hasContributions(rootContext,
                                    dependencyId);
                        }
                        // This uses the same code, 111, as the WebSphere branch above.
                        final Object[] retValBytes = stub.genericCall(
                                111,
                                paramsBytes);
                        return (Boolean) SerializationUtils
                                .deserializeReturn(retValBytes);
                    } else {
                        return stub.hasContributions(
                                rootContext, dependencyId);
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the toolkit snapshots on the branch, with the archived flag passed through. It
     * follows the same four routes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<SnapshotWithDependentProjectsTO> getToolkitSnapshotsWithoutDependency(
            final ID<POType.Branch> branchId, final boolean archived)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                // The archived flag is autoboxed to Boolean in the array, while its declared type
                // below is the primitive name "boolean".
                final Object[] paramObjects = new Object[] { branchId, archived };
                // The literal "boolean" marks the primitive parameter. Writing Boolean here would
                // describe a different signature from the primitive one.
                final String[] parameterTypes = new String[] {
                        ID.class.getName(), "boolean" };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "getToolkitSnapshotsWithoutDependency", parameterTypes,
                        paramObjects);
                // This cast is unchecked, so element types are not verified.
                return (List<SnapshotWithDependentProjectsTO>) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class)
                            .getToolkitSnapshotsWithoutDependency(branchId,
                                    archived);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (List<SnapshotWithDependentProjectsTO>) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] {
                                                        branchId, archived };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .getToolkitSnapshotsWithoutDependency(
                                                                    branchId,
                                                                    archived);
                                                }
                                                // 112 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                112,
                                                                paramsBytes);
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);
                                            } else {
                                                return stub
                                                        .getToolkitSnapshotsWithoutDependency(
                                                                branchId,
                                                                archived);
                                            }
                                        }
                                    });
                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { branchId,
                                archived };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub.getToolkitSnapshotsWithoutDependency(
                                    branchId, archived);
                        }
                        // This uses the same code, 112, as the WebSphere branch above.
                        final Object[] retValBytes = stub
                                .genericCall(
                                        112,
                                        paramsBytes);
                        return (List<SnapshotWithDependentProjectsTO>) SerializationUtils
                                .deserializeReturn(retValBytes);
                    } else {
                        return stub
                                .getToolkitSnapshotsWithoutDependency(branchId,
                                        archived);
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the projects the toolkit snapshot depends on. The flag is forwarded unchanged
     * through every route.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Set<Project> getToolkitSnapshotDependencies(
            final ID<POType.Snapshot> snapshotId,
            final boolean getHistoricalDenpendenciesAsWell)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                // The flag is autoboxed in the array and declared as the primitive "boolean" in
                // parameterTypes.
                final Object[] paramObjects = new Object[] { snapshotId,
                        getHistoricalDenpendenciesAsWell };
                final String[] parameterTypes = new String[] {
                        ID.class.getName(), "boolean" };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "getToolkitSnapshotDependencies", parameterTypes,
                        paramObjects);
                // This cast to Set is unchecked. A reply of another collection type fails here,
                // and the outer catch wraps that failure.
                return (Set<Project>) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class)
                            .getToolkitSnapshotDependencies(snapshotId,
                                    getHistoricalDenpendenciesAsWell);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Set<Project>) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] {
                                                        snapshotId,
                                                        getHistoricalDenpendenciesAsWell };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .getToolkitSnapshotDependencies(
                                                                    snapshotId,
                                                                    getHistoricalDenpendenciesAsWell);
                                                }
                                                // 113 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                113,
                                                                paramsBytes);
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);
                                            } else {
                                                return stub
                                                        .getToolkitSnapshotDependencies(
                                                                snapshotId,
                                                                getHistoricalDenpendenciesAsWell);
                                            }
                                        }
                                    });
                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { snapshotId,
                                getHistoricalDenpendenciesAsWell };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub.getToolkitSnapshotDependencies(
                                    snapshotId, getHistoricalDenpendenciesAsWell);
                        }
                        // This uses the same code, 113, as the WebSphere branch above.
                        final Object[] retValBytes = stub
                                .genericCall(
                                        113,
                                        paramsBytes);
                        // The deserialized set is a new object, not shared with the server.
                        return (Set<Project>) SerializationUtils
                                .deserializeReturn(retValBytes);
                    } else {
                        return stub
                                .getToolkitSnapshotDependencies(snapshotId,
                                        getHistoricalDenpendenciesAsWell);
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see RepositoryServices#getNamedSnapshotsCount(boolean)
     */
    public int getNamedSnapshotsCount(final boolean includeArchived) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
                    "getNamedSnapshotsCount", new String[] { "boolean" }, new Object[] { includeArchived });
                return (Integer) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore",
                    RepositoryServicesDelegate.class).getNamedSnapshotsCount(includeArchived);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        return getStub().getNamedSnapshotsCount(includeArchived);
                    }
                });
            } else {
                return getStub().getNamedSnapshotsCount(includeArchived);
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * @see RepositoryServices#getUnnamedSnapshotsCount()
     */
    public long getUnnamedSnapshotsCount() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
                    "getUnnamedSnapshotsCount", new String[] {}, new Object[] {});
                return (Long) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("RepositoryServicesCore",
                    RepositoryServicesDelegate.class).getUnnamedSnapshotsCount();
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        return getStub().getUnnamedSnapshotsCount();
                    }
                });
            } else {
                return getStub().getUnnamedSnapshotsCount();
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
