/*
 * Implements the task services delegate. Each call goes to one of four back ends, checked in a
 * fixed order. First, an HTTP-tunnelled EJB call when EJBProxyDelegateFactory reports tunneling.
 * Second, the in-process "TaskServicesCore" bean from the Registry, when running inside the core
 * and forceEjbCall is false. Third, a remote stub called under the current subject when the
 * platform property is WEBSPHERE61. Otherwise, the same remote stub called directly. The
 * constructors only record what getStub looks the TaskServices home up through: a JNDI scope, a
 * provider URL or a ServiceLocator. getStub creates the remote interface and caches it for reuse
 * by every later remote call on this instance.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.bpd.runtime.engine.SCAHeaderDetails;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.TaskSummary;
import com.alvilin.server.ejb.taskservices.TaskFilter;
import com.alvilin.server.ejb.taskservices.TaskServicesHome;
import com.alvilin.server.ejb.taskservices.TaskServicesInterface;
import com.alvilin.server.taskservices.DueDateSpecification;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class TaskServicesDelegateDefault implements TaskServicesDelegate
{
   /**
    * Used only at fine level and for entering/exiting records in getStub, so lookup paths can be
    * traced without affecting the task calls themselves.
    */
   private static final Logger logger = Logger.getLogger(TaskServicesDelegateDefault.class.getName());

   /**
    * When set and jndiScope is null, getStub builds a fresh InitialContext pointed at this URL
    * instead of using a ServiceLocator.
    */
   private String providerUrl;

   /**
    * Null unless a locator constructor was used. It is passed as is to EJBProxyRestHelper.callEJB
    * and to WebsphereDelegateHelper, while getStub substitutes the default locator when it is
    * null.
    */
   private ServiceLocator locator;

   /**
    * When true, the in-core Registry shortcut is skipped even inside the core, so calls go through
    * a remote stub. Tunneling is still checked first and wins regardless of this flag.
    */
   private boolean forceEjbCall;

   /**
    * Highest-priority lookup source in getStub. When non-null, providerUrl and locator are ignored
    * for the stub lookup and the scope is prefixed to the bean name.
    */
   private String jndiScope;
   
   // Keeps track of the context with which we cached a stub
   private Object cacheContext;

   /**
    * The remote interface created on the last cache miss. It is only meaningful together with
    * cacheContext, since both are written by getStub under the same lock.
    */
   private TaskServicesInterface cachedStub;
   
   /**
    * Default constructor; the stub is looked up through the default service locator.
    */
   public TaskServicesDelegateDefault()
   {
   }

   /**
    * Constructs a TaskServicesDelegate that looks up the EJB through the given provider url.
    *
    * @param providerUrl The provider url.
    */
   public TaskServicesDelegateDefault(String providerUrl)
   {
      // With only a provider URL, getStub takes its second branch and looks up "ejb/TaskServices"
      // through an InitialContext built from this URL.
      this.providerUrl = providerUrl;
   }
   
   /**
    * Constructs a TaskServicesDelegate. Used when wanting a scoped
    * JNDI lookup
    *
    * @param providerUrl The provider url.
    * @param jndiScope The JNDI scope prefixed to the lookup name.
    * @param forceEjbCall Force an EJB call into the server.
    */
   public TaskServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
   {
      // Because getStub tests jndiScope before providerUrl, a non-null jndiScope here makes
      // providerUrl unused for the lookup. A null jndiScope falls back to the provider URL branch.
      this.providerUrl = providerUrl;
      this.jndiScope  = jndiScope;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Constructs a TaskServicesDelegate that looks up the EJB through the given service locator.
    *
    * @param locator The Service Locator.
    */
   public TaskServicesDelegateDefault(ServiceLocator locator)
   {
       // Both strings stay null here, so getStub always takes the locator branch. A null locator
       // makes getStub use ServiceLocator.getDefaultInstance() instead.
       this.locator = locator;
   }
   
   /**
    * Constructs a TaskServicesDelegate that looks up the EJB through the given provider url.
    *
    * @param providerUrl The provider url.
    * @param forceEjbCall Force an EJB call into the server.
    */
   public TaskServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
   {
      // Same lookup as the single-argument URL constructor. Passing true also makes in-core
      // callers use the remote stub.
      this.providerUrl   = providerUrl;
      this.forceEjbCall  = forceEjbCall;
   }

   /**
    * Constructs a TaskServicesDelegate that looks up the EJB through the given service locator.
    *
    * @param locator The Service Locator.
    * @param forceEjbCall Force an EJB call into the server.
    */
   public TaskServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
   {
      // Locator-based lookup as above, with forceEjbCall controlling whether the in-core Registry
      // bean may be used.
      this.locator       = locator;
      this.forceEjbCall  = forceEjbCall;
   }

   /**
    * Chooses the lookup source in priority order: jndiScope, then providerUrl, then the given or
    * default ServiceLocator. It returns the cached stub when cacheContext is the very same object
    * as that source; the cache check uses ==, so only the identical instance counts as a hit.
    * Being synchronized, two threads cannot both create a stub and interleave writes to cachedStub
    * and cacheContext.
    */
   protected synchronized TaskServicesInterface getStub() throws ServiceLocatorException
   {
      try
      {
         // Paired with the exiting call in the finally block, so every entry is matched by an exit
         // record even when the lookup throws.
         logger.entering(getClass().getName(), "getStub()");
         logger.fine("JNDIScope =" + jndiScope);
         logger.fine("ProviderURL =" + providerUrl);
         // On a cache hit the method returns before any context is created, so only the first call
         // per source pays for the JNDI lookup and create().
         if (jndiScope != null )
         {
            //Check the cache
            if ( jndiScope == cacheContext )
               return cachedStub;
           // Only reached on a cache miss, so this line marks each actual lookup through a scope.
           logger.fine("JNDI Scope Found, value = " + jndiScope);   
         //Set up JNDI     
         InitialContext ctx = new InitialContext();
         // The no-argument InitialContext takes its settings from the environment, so the scope
         // lookup does not use providerUrl at all.
         logger.fine("Default Initial Context Created");
         // The scope and the bean name are joined with a slash. For example, a jndiScope of
         // "scopeA" gives the lookup name "scopeA/ejb/TaskServices".
         String lookupString = jndiScope + "/" + "ejb/TaskServices";
         logger.fine("JNDI lookupString Value =" + lookupString);
         //Create the Stub
         cachedStub = ((TaskServicesHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), TaskServicesHome.class)).create();
         //Cache the lookup context and stub
         cacheContext = jndiScope;
         // cacheContext is assigned only after create() has returned. If the lookup or create
         // fails, the previous cache pair stays as it was.
         return cachedStub;
         }
         else if (providerUrl != null)
         {
            //Check the cache
         if ( providerUrl == cacheContext )
            return cachedStub;
         // Logged only on a cache miss for the provider URL branch.
         logger.fine("Provider URL Found, value = " + providerUrl);    
         //Set up JNDI    
         Hashtable jndiProps= new Hashtable();
         // "java.naming.provider.url" is the standard JNDI provider URL property, so this context
         // resolves names against the server at providerUrl.
         jndiProps.put("java.naming.provider.url",providerUrl);
         // A new context is built on every cache miss. The context itself is not kept; only the
         // stub created through it is cached.
         InitialContext ctx = new InitialContext(jndiProps);
         // The lookup below uses the bare name "ejb/TaskServices" with no scope prefix.
         logger.fine("Initial Context Created with jndi property Map created."); 
         // Logs the fixed name, since no scope applies in this branch.
         logger.fine("JNDI lookupString Value =" + "ejb/TaskServices");
         //Create the stub
         cachedStub = ((TaskServicesHome)PortableRemoteObject.narrow(ctx.lookup("ejb/TaskServices"), TaskServicesHome.class)).create();
         //Cache the lookup context and stub  
         cacheContext = providerUrl;
         // Caching on providerUrl means later calls on this instance skip the lookup, because the
         // field is never reassigned after construction.
         return cachedStub;
        }  
        else
        {  
          // If no service locator passed in, use the default
           ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
           //Check the cache
          if ( locator == cacheContext )
            return cachedStub;
          //Create the stub    
          cachedStub  = locator.proxyEJBHome((TaskServicesHome)PortableRemoteObject.narrow(locator.lookup("ejb/TaskServices"), TaskServicesHome.class)).create();
          //Cache the lookup context and stub
          cacheContext = locator;  
          // When this.locator is null, the default instance is what gets cached against. A later
          // call hits the cache only if getDefaultInstance returns the same object again. The
          // narrowed home is passed through locator.proxyEJBHome before create() is called on it.
          return cachedStub;
       }    
     }
      catch (NamingException e)
     {
        // Lookup failures from ctx.lookup or locator.lookup land here and are rethrown as
        // ServiceLocatorException, so callers see a single checked type.
        logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
        // The NamingException is kept as the cause so the original JNDI message survives the
        // wrapping.
        throw new ServiceLocatorException(e);
     }
     catch (CreateException e)
     {
        // create() on the home can fail with CreateException. It is converted the same way as a
        // naming failure.
        logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
        throw new ServiceLocatorException(e);
     }
     catch (RemoteException e)
     {
       // Remote failures during narrow, lookup or create are also reported as
       // ServiceLocatorException. Unchecked exceptions are not caught here and propagate
       // unchanged.
       logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
       throw new ServiceLocatorException(e);
     }
     finally
     {
       // Runs on every exit path, including the early cache-hit returns inside the try.
       logger.exiting(getClass().getName(), "getStub()");
     }  
   }
   


   /**
    * The widest createTasks overload, with 20 arguments. It dispatches through the same four
    * routes as the other public methods and returns the List<String> produced by whichever route
    * was taken.
    */
   public List<String> createTasks(
         final VersioningContext rootVersioningContext,
         final DependencyPath pathFromRootToCreator,
         final BigDecimal userIdOfSender,
         final BPDTokenSnapshot businessProcessToken,
         final String[] sendTo,
         final ID<POType.Priority> priorityId,
         final String subject,
         final DueDateSpecification dueDateSpecification,
         final String narrative,
         final BasedReference<POType.TWProcess> processId,
         final Map<String, Object> processParameterValues,
         final String[] attachmentFileNames,
         final boolean forceSend,
         final boolean neverSaveExecContext,
         final BasedReference<POType.InfoPathForm> attachedFormId,
         final BasedReference<POType.ExternalActivity> attachedExternalActivityId,
         final String treeGuid,
         final SCAHeaderDetails scaHeaderDetails,
         final ID<POType.Participant> participantId,
         final ID<POType.UserGroup> managerGroupId)
         throws BusinessDelegateException, AlraNoException
   {
      // Every route sits inside this try, so a failure from tunneling, the Registry bean, the
      // subject helper or getStub reaches the single catch below.
      try
      {
         // Tunneling is tested before isInsideCore and forceEjbCall, so when it is on, neither the
         // in-core bean nor getStub is used.
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {
            // The argument order here must match parameterTypes index by index and the delegate
            // method signature. The two booleans are autoboxed into the array.
            Object[] paramObjects = new Object[] { rootVersioningContext, pathFromRootToCreator, 
                                                userIdOfSender, businessProcessToken, 
                                                sendTo, priorityId, subject, 
                                                dueDateSpecification, narrative, processId, 
                                                processParameterValues, attachmentFileNames,
                                                forceSend, neverSaveExecContext,
                                                attachedFormId, attachedExternalActivityId, treeGuid, scaHeaderDetails,
                                                participantId, managerGroupId };
            
            // Names the erased declared types, with primitives as "boolean" and arrays as
            // "java.lang.String[]". The remote side can then tell the three createTasks overloads
            // apart by their 20, 17 and 13 entries. For example, indexes 12 and 13 are "boolean"
            // for forceSend and neverSaveExecContext.
            String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                                    "com.alvilin.client.persistence.common.DependencyPath", 
                                                    "java.math.BigDecimal", 
                                                    "com.alvilin.bpd.runtime.engine.BPDTokenSnapshot", 
                                                    "java.lang.String[]", 
                                                    "com.alvilin.client.persistence.common.ID",
                                                    "java.lang.String", 
                                                    "com.alvilin.server.taskservices.DueDateSpecification", 
                                                    "java.lang.String", 
                                                    "com.alvilin.client.persistence.common.BasedReference", 
                                                    "java.util.Map", 
                                                    "java.lang.String[]",
                                                    "boolean", 
                                                    "boolean", 
                                                    "com.alvilin.client.persistence.common.BasedReference", 
                                                    "com.alvilin.client.persistence.common.BasedReference", 
                                                    "java.lang.String",
                                                    "com.alvilin.bpd.runtime.engine.SCAHeaderDetails", 
                                                    "com.alvilin.client.persistence.common.ID",
                                                    "com.alvilin.client.persistence.common.ID" };            
            // The call is addressed by interface and method name rather than through a stub.
            // this.locator is passed even when it is null, which is the case in the URL and scope
            // constructors.
            Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskServicesDelegate", "createTasks", parameterTypes, paramObjects);
            // The tunnel returns Object, so the result is cast unchecked to the list type the
            // interface declares.
            return (List<String>)objVal;
         }
         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            // Inside the core, the call goes straight to the Registry's "TaskServicesCore" bean
            // with the same arguments and skips getStub and its cache entirely.
            return Registry.getInstance().<TaskServicesDelegate>getEjbCore("TaskServicesCore",
                  TaskServicesDelegate.class).createTasks(rootVersioningContext, pathFromRootToCreator, userIdOfSender,
                  businessProcessToken, sendTo, priorityId, subject, dueDateSpecification, narrative, processId,
                  processParameterValues, attachmentFileNames, forceSend, neverSaveExecContext, attachedFormId,
                  attachedExternalActivityId, treeGuid, scaHeaderDetails, participantId, managerGroupId);
         }
         else
         {
            // check for WAS as well
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               //Do As Current Subject   
               return (List<String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                       new PrivilegedExceptionAction(){
                  // Runs inside doAsCurrentSubjectContextSensitive, so both the stub lookup and
                  // the remote call happen under the subject that the helper sets up.
                  public Object run() throws Exception
                     {
                     // getStub is called here rather than before the action, so a cache-miss
                     // lookup and create() also run under the current subject.
                     TaskServicesInterface stub = getStub();
                     // The stub's list is returned from run as Object and cast back to
                     // List<String> by the enclosing return.
                     return stub.createTasks(rootVersioningContext, pathFromRootToCreator, userIdOfSender, 
                                             businessProcessToken, sendTo, priorityId, subject, 
                                             dueDateSpecification, narrative, processId, 
                                             processParameterValues, attachmentFileNames,
                                             forceSend, neverSaveExecContext,
                                             attachedFormId, attachedExternalActivityId, treeGuid, scaHeaderDetails,
                                             participantId, managerGroupId);
                     }}
                  );
            }
            else
            {
               // Any platform other than WEBSPHERE61 calls the cached or newly created stub
               // directly on the calling thread.
               TaskServicesInterface stub = getStub();
               // Same argument list as the in-core and subject branches, so all three routes
               // receive identical inputs.
               return stub.createTasks(rootVersioningContext, pathFromRootToCreator, userIdOfSender, 
                                       businessProcessToken, sendTo, priorityId, subject, 
                                       dueDateSpecification, narrative, processId, 
                                       processParameterValues, attachmentFileNames, 
                                       forceSend, neverSaveExecContext,
                                       attachedFormId, attachedExternalActivityId, treeGuid, scaHeaderDetails,
                                       participantId, managerGroupId);
            }   
         }   
      }
      catch (Exception e)
      {
         // Exceptions from any route, including ServiceLocatorException from getStub and checked
         // exceptions thrown by run, are handed to asBusinessDelegateException, and whatever it
         // returns is thrown.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * 17-argument overload. It is the 20-argument form without scaHeaderDetails, participantId and
    * managerGroupId, and is routed the same way.
    */
   public List<String> createTasks(
         final VersioningContext rootVersioningContext, 
         final DependencyPath pathFromRootToCreator,
         final BigDecimal userIdOfSender, 
         final BPDTokenSnapshot businessProcessToken,
         final String[] sendTo, 
         final ID<POType.Priority> priorityId, 
         final String subject,
         final DueDateSpecification dueDateSpecification, 
         final String narrative,
         final BasedReference<POType.TWProcess> processId, 
         final Map<String, Object> processParameterValues,
         final String[] attachmentFileNames,
         final boolean forceSend,
         final boolean neverSaveExecContext,
         final BasedReference<POType.InfoPathForm> attachedFormId,
         final BasedReference<POType.ExternalActivity> attachedExternalActivityId,
         final String treeGuid)
         throws BusinessDelegateException, AlraNoException
      {
         // The single catch below covers all four routes for this overload.
         try
         {
            // Tunneling is still checked first, ahead of the in-core and forceEjbCall test.
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
               // The 17 values must stay in the declared parameter order, because the tunnel
               // matches them by position against parameterTypes.
               Object[] paramObjects = new Object[] { rootVersioningContext, pathFromRootToCreator, userIdOfSender, businessProcessToken, sendTo, priorityId, subject, dueDateSpecification, narrative, processId, processParameterValues, attachmentFileNames, forceSend, neverSaveExecContext, attachedFormId, attachedExternalActivityId, treeGuid };
               // The last entry, "java.lang.String" for treeGuid, closes the list at 17 types,
               // which is what distinguishes this overload from the 20- and 13-argument forms.
               String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.DependencyPath", "java.math.BigDecimal", "com.alvilin.bpd.runtime.engine.BPDTokenSnapshot", "java.lang.String[]", "com.alvilin.client.persistence.common.ID", "java.lang.String", "com.alvilin.server.taskservices.DueDateSpecification", "java.lang.String", "com.alvilin.client.persistence.common.BasedReference", "java.util.Map", "java.lang.String[]", "boolean", "boolean", "com.alvilin.client.persistence.common.BasedReference", "com.alvilin.client.persistence.common.BasedReference", "java.lang.String" };            
               // The method name "createTasks" is shared by all three overloads; the parameter
               // type list is what identifies this one.
               Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskServicesDelegate", "createTasks", parameterTypes, paramObjects);
               // Unchecked cast of the tunnelled Object to the declared return type.
               return (List<String>)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               // The in-core bean receives the 17-argument overload directly, with no stub
               // involved.
               return Registry.getInstance().<TaskServicesDelegate>getEjbCore("TaskServicesCore",
                  TaskServicesDelegate.class).createTasks(rootVersioningContext, pathFromRootToCreator, userIdOfSender,
                  businessProcessToken, sendTo, priorityId, subject, dueDateSpecification, narrative, processId,
                  processParameterValues, attachmentFileNames, forceSend, neverSaveExecContext, attachedFormId,
                  attachedExternalActivityId, treeGuid);
            }
            else
            {
               //check for WAS as well
               if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
               {  
                       //Do as Current Subject  
                       return (List<String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                                                                                                       new PrivilegedExceptionAction()
                                                                                                       {
                                                                                                          // The action body runs under the current subject
                                                                                                          // established by the WebSphere helper.
                                                                                                          public Object run() throws Exception
                                                                                                          {
                                                                                                             // Looking the stub up inside the action keeps any
                                                                                                             // first-time JNDI lookup under the same subject as
                                                                                                             // the call.
                                                                                                             TaskServicesInterface stub = getStub();
                                                                                                             // Passes the 17 values in the interface's order and
                                                                                                             // returns the stub's list through run.
                                                                                                             return stub.createTasks(rootVersioningContext, 
                                                                                                                   pathFromRootToCreator, userIdOfSender, businessProcessToken, 
                                                                                                                   sendTo, priorityId, subject, dueDateSpecification, 
                                                                                                                   narrative, processId, processParameterValues, 
                                                                                                                   attachmentFileNames, forceSend, neverSaveExecContext, 
                                                                                                                   attachedFormId, attachedExternalActivityId, treeGuid);
                                                                                                          }
                                                                                                         }
                                                                                                      );
               }   
               else
               {
                  // Non-WEBSPHERE61 path. It uses the shared cached stub without any subject
                  // wrapping.
                  TaskServicesInterface stub = getStub();
                  // Same argument order as the tunnel array and the in-core call.
                  return stub.createTasks(rootVersioningContext, pathFromRootToCreator, userIdOfSender, businessProcessToken, sendTo, priorityId, subject, dueDateSpecification, narrative, processId, processParameterValues, attachmentFileNames, forceSend, neverSaveExecContext, attachedFormId, attachedExternalActivityId, treeGuid);
               }  
            }   
         }
         catch (Exception e)
         {
            // Every failure in this overload is converted by asBusinessDelegateException before
            // leaving the method.
            throw BusinessDelegateException.asBusinessDelegateException(e);
         }
      }

   /**
    * 13-argument overload. It omits dueDateSpecification, forceSend, neverSaveExecContext and
    * treeGuid, and is routed through the same four paths.
    */
   public List<String> createTasks(
         final VersioningContext rootVersioningContext, 
         final DependencyPath pathFromRootToCreator,
         final BigDecimal userIdOfSender,
         final BPDTokenSnapshot businessProcessToken, 
         final String[] sendTo,
         final ID<POType.Priority> priorityId,
         final String subject, 
         final String narrative,
         final BasedReference<POType.TWProcess> processId,
         final Map<String, Object> processParameterValues,
         final String[] attachmentFileNames,
         final BasedReference<POType.InfoPathForm> attachedFormId,
         final BasedReference<POType.ExternalActivity> attachedExternalActivityId)
         throws BusinessDelegateException, AlraNoException
   {
      // One try and catch spans all routes for this overload.
      try
      {
         // Tunneling takes precedence here as in the other overloads.
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {
            // 13 values in declared order. Index 7 is narrative, because dueDateSpecification is
            // absent from this form.
            Object[] paramObjects = new Object[] { rootVersioningContext, pathFromRootToCreator, userIdOfSender, businessProcessToken, sendTo, priorityId, subject, narrative, processId, processParameterValues, attachmentFileNames, attachedFormId, attachedExternalActivityId };
            // Indexes 6 and 7 are both "java.lang.String" for subject and narrative. The 13
            // entries let the remote side select this overload.
            String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.DependencyPath", "java.math.BigDecimal", "com.alvilin.bpd.runtime.engine.BPDTokenSnapshot", "java.lang.String[]", "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String", "com.alvilin.client.persistence.common.BasedReference", "java.util.Map", "java.lang.String[]", "com.alvilin.client.persistence.common.BasedReference", "com.alvilin.client.persistence.common.BasedReference" };            
            // Same interface and method name as the other overloads; the shorter type list picks
            // the 13-argument signature.
            Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskServicesDelegate", "createTasks", parameterTypes, paramObjects);
            // Unchecked cast of the tunnelled result.
            return (List<String>)objVal;
         }
         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            // Inside the core, with forceEjbCall false, the Registry bean handles the 13-argument
            // call directly.
            return Registry.getInstance().<TaskServicesDelegate>getEjbCore("TaskServicesCore",
                  TaskServicesDelegate.class).createTasks(rootVersioningContext, pathFromRootToCreator, userIdOfSender,
                  businessProcessToken, sendTo, priorityId, subject, narrative, processId, processParameterValues,
                  attachmentFileNames, attachedFormId, attachedExternalActivityId);
         }
         else
         {
            // check for WAS as well
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {  
                    //Do as Current Subject  
                    return (List<String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                                                                                                    new PrivilegedExceptionAction(){
                                                                                                       // Executes under the subject set up by
                                                                                                       // doAsCurrentSubjectContextSensitive.
                                                                                                       public Object run() throws Exception
                                                                                                       {
                                                                                                          // Any lookup or create triggered by a cache miss
                                                                                                          // happens under that subject.
                                                                                                          TaskServicesInterface stub = getStub();
                                                                                                          // The remote call takes the same 13 arguments in
                                                                                                          // declared order.
                                                                                                          return stub.createTasks(
                                                                                                                rootVersioningContext, 
                                                                                                                pathFromRootToCreator, userIdOfSender,
                                                                                                                businessProcessToken, sendTo,
                                                                                                                priorityId, subject, narrative, processId,
                                                                                                                processParameterValues, attachmentFileNames,
                                                                                                                attachedFormId, attachedExternalActivityId);
                                                                                                       }}
                                                                                                   );
            }   
            else
            {
               // Direct stub call for platforms other than WEBSPHERE61.
               TaskServicesInterface stub = getStub();
               // Same 13 arguments as every other route for this overload.
               return stub.createTasks(rootVersioningContext, pathFromRootToCreator, userIdOfSender, businessProcessToken, sendTo, priorityId, subject, narrative, processId, processParameterValues, attachmentFileNames, attachedFormId, attachedExternalActivityId);
            }  
         }   
      }
      catch (Exception e)
      {
         // All failures are converted through asBusinessDelegateException.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Updates one task, with no return value, through the same four routes as createTasks.
    */
   public void modifyTask(
         final BigDecimal taskId,
         final BigDecimal userId,
         final ID<POType.Priority> priorityId,
         final BigDecimal subjectAction,
         final String subject,
         final DueDateSpecification dueDateSpecification,
         final BigDecimal narrativeAction,
         final String narrative,
         final String status)
         throws BusinessDelegateException, AlraNoException
   {
      // One catch converts failures from every route.
      try
      {
         // With tunneling on, this is the only route taken, even inside the core.
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {
            // Nine values in declared order. The BigDecimal action arguments sit just before the
            // values they accompany, subject and narrative.
            Object[] paramObjects = new Object[] { taskId, userId, priorityId, subjectAction, subject, dueDateSpecification, narrativeAction, narrative, status };
            // Types line up with paramObjects. For example, indexes 3 and 6 are the two
            // "java.math.BigDecimal" action arguments.
            String[] parameterTypes = new String[] {"java.math.BigDecimal", "java.math.BigDecimal", "com.alvilin.client.persistence.common.ID", "java.math.BigDecimal", "java.lang.String", "com.alvilin.server.taskservices.DueDateSpecification", "java.math.BigDecimal", "java.lang.String", "java.lang.String" };            
            // The tunnel's return value is ignored because the method is void.
            EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskServicesDelegate", "modifyTask", parameterTypes, paramObjects);
         }
         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            // Inside the core, the update goes directly to the Registry bean.
            Registry.getInstance().<TaskServicesDelegate>getEjbCore("TaskServicesCore",
                  TaskServicesDelegate.class).modifyTask(taskId, userId, priorityId,
                  subjectAction, subject, dueDateSpecification, narrativeAction, narrative, status);
         }
         else
         {
            // check for WAS as well
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               //Do as Current Subject   
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                  // Wrapped so the stub lookup and the update run under the current subject.
                  public Object run() throws Exception
                  {
                     // A cache-miss lookup here happens under the subject as well.
                     TaskServicesInterface stub = getStub();
                     // Arguments are passed in the same order as the tunnel array.
                     stub.modifyTask(taskId, userId, priorityId, subjectAction, subject, 
                           dueDateSpecification, narrativeAction, narrative, status);
                     // run must return an Object, so null is returned and the helper's result is
                     // discarded.
                     return null;
                  }}
               );
            }   
            else
            {
               // Other platforms update through the cached stub directly.
               TaskServicesInterface stub = getStub();
               // Same nine arguments as the other routes.
               stub.modifyTask(taskId, userId, priorityId, subjectAction, subject, 
                     dueDateSpecification, narrativeAction, narrative, status);
            }   
         }        
      }
      catch (Exception e)
      {
         // Any failure from the update is converted through asBusinessDelegateException.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Returns the task summaries matching the filter. The filter object is passed unchanged to
    * whichever route is taken.
    */
   public List<TaskSummary> findTasks(final TaskFilter filter)
         throws BusinessDelegateException, AlraNoException
   {
      // The catch below converts failures from all routes.
      try
      {
         // Tunneling is checked before the in-core shortcut.
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {
            // The filter is the sole argument, so the arrays each have one entry.
            Object[] paramObjects = new Object[] { filter };
            // The single type name must match the filter's declared type for the remote side to
            // find findTasks.
            String[] parameterTypes = new String[] {"com.alvilin.server.ejb.taskservices.TaskFilter" };            
            // The result comes back as Object from the tunnel.
            Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskServicesDelegate", "findTasks", parameterTypes, paramObjects);
            // Unchecked cast of that Object to the declared list of TaskSummary.
            return (List<TaskSummary>)objVal;
         }
         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            // Inside the core, the Registry bean answers the query directly.
            return Registry.getInstance().<TaskServicesDelegate>getEjbCore("TaskServicesCore",
                  TaskServicesDelegate.class).findTasks(filter);
         }
         else
         {
            // check for WAS as well
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
              //Do as Current Subject   
              return (List<TaskSummary>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                 // Runs the lookup and the query under the current subject.
                 public Object run() throws Exception
                 {
                    // The stub is obtained under that subject in case of a cache miss.
                    TaskServicesInterface stub = getStub();
                    // The stub's list is returned as Object and cast back by the enclosing return.
                    return stub.findTasks(filter);
                 }});
            }   
            else
            {
               // Other platforms query through the cached stub directly.
               TaskServicesInterface stub = getStub();
               // Returns the stub's list unchanged.
               return stub.findTasks(filter);
            }   
         }   
      }
      catch (Exception e)
      {
         // Any failure in the query is converted through asBusinessDelegateException.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Forwards the delete-all request through the same four routes. It takes no arguments and
    * returns nothing.
    */
   public void deleteAllTasksForTestingOnly() throws BusinessDelegateException, AlraNoException
   {
      // A single catch covers every route for this call.
      try
      {
         // Tunneling is still tested first.
         if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {
            // No arguments, so an empty value array is sent.
            Object[] paramObjects = new Object[] { };
            // The empty type array matches the zero-argument signature on the remote side.
            String[] parameterTypes = new String[] {};            
            // The tunnel's return value is ignored since the method is void.
            EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskServicesDelegate", "deleteAllTasksForTestingOnly", parameterTypes, paramObjects);
         }
         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            // Inside the core, the Registry bean performs the deletion directly.
            Registry.getInstance().<TaskServicesDelegate>getEjbCore("TaskServicesCore",
                  TaskServicesDelegate.class).deleteAllTasksForTestingOnly();
         }
         else
         {
            // check for WAS as well
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               //Do as Current Subject   
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction(){
                  // The lookup and the delete both run under the current subject.
                  public Object run() throws Exception
                  {
                     // A cache-miss stub lookup happens under that subject too.
                     TaskServicesInterface stub = getStub();
                     // Invokes the remote deletion through the stub.
                     stub.deleteAllTasksForTestingOnly();
                     // Returns null only to satisfy run's Object return type.
                     return null;
                  }}
               );
            }   
            else
            {
               // Other platforms call the cached stub directly.
               TaskServicesInterface stub = getStub();
               // Invokes the remote deletion on the calling thread.
               stub.deleteAllTasksForTestingOnly();
            }   
         }   
      }
      catch (Exception e)
      {
         // Failures are converted through asBusinessDelegateException, as in every other public
         // method here.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }
}
