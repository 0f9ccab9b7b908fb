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

/**
 * Delegate for the RepositoryServices EJB. Each method tries HTTP
 * tunnelling, then the core registry, then the WebSphere subject context, and finally the
 * direct stub call.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate
{
   private final static Logger logger = Logger.getLogger(RepositoryServicesDelegateDefault.class.getName());

   private String providerUrl;
   private ServiceLocator locator;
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
            cachedStub = ((RepositoryServicesHome) locator.proxyEJBHome((RepositoryServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/RepositoryServices"),RepositoryServicesHome.class))).create();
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
                      Object retVal = SerializationUtils.deserializeReturn(retValBytes);
                      return retVal;    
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
                      Object retVal = SerializationUtils.deserializeReturn(retValBytes);
                      return retVal;    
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
                            Object retVal = SerializationUtils.deserializeReturn(retValBytes);
                            return retVal;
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
                            Object retVal = SerializationUtils.deserializeReturn(retValBytes);
                            return retVal;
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
                      Object retVal = SerializationUtils.deserializeReturn(retValBytes);
                      return retVal;    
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

}
