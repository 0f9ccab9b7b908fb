package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.PerformanceDataRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.analysis.data.LinkHistory;
import com.alvilin.analysis.data.PerformanceDataRecord;
import com.alvilin.analysis.data.StepProgressRecord;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService;
import com.alvilin.server.ejb.analysis.HistoricalDataRetrievalServiceHome;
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

/**
 * Client-side delegate for the historical data retrieval service. Each call picks one of four
 * routes in a fixed order: HTTP tunneling first, then a direct in-process core delegate, then a
 * WebSphere 6.1 subject-wrapped EJB call, and last a plain EJB call through a cached stub.
 */
public class HistoricalDataRetrievalServiceDelegateDefault implements HistoricalDataRetrievalServiceDelegate {
   private static final Logger logger = Logger.getLogger(HistoricalDataRetrievalServiceDelegateDefault.class.getName());
   private String providerUrl;
   private ServiceLocator locator;
   private boolean forceEjbCall;
   private String jndiScope;
   /**
    * Holds whichever object the cached stub was built from: the JNDI scope string, the provider
    * URL string, or the service locator. Comparisons against it use identity, not equals.
    */
   private Object cacheContext;
   /**
    * Reused while cacheContext is the very same object that would be used to look it up again.
    * Stays null until the first successful lookup.
    */
   private HistoricalDataRetrievalService cachedStub;
   public HistoricalDataRetrievalServiceDelegateDefault() {
   }

   public HistoricalDataRetrievalServiceDelegateDefault(final String providerUrl) {
      this.providerUrl = providerUrl;
   }

   public HistoricalDataRetrievalServiceDelegateDefault(final String providerUrl, final String jndiScope, final boolean forceEjbCall) {
      this.providerUrl = providerUrl;
      this.jndiScope = jndiScope;
      this.forceEjbCall = forceEjbCall;
   }

   public HistoricalDataRetrievalServiceDelegateDefault(final ServiceLocator locator) {
      this.locator = locator;
   }

   public HistoricalDataRetrievalServiceDelegateDefault(final String providerUrl, final boolean forceEjbCall) {
      this.providerUrl = providerUrl;
      this.forceEjbCall = forceEjbCall;
   }

   public HistoricalDataRetrievalServiceDelegateDefault(final ServiceLocator locator, final boolean forceEjbCall) {
      this.locator = locator;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Synchronized so that two threads can't both rebuild the stub and overwrite cachedStub and
    * cacheContext halfway through. Precedence is jndiScope, then providerUrl, then the locator or
    * the default locator. Naming, create and remote failures all come back as
    * ServiceLocatorException.
    */
   protected synchronized HistoricalDataRetrievalService getStub() throws ServiceLocatorException {
      try {
         logger.entering(this.getClass().getName(), "getStub()");

         // If the jndi scope isn't null then do a jndi lookup on that scope
         logger.fine("JNDIScope =" + this.jndiScope);
         logger.fine("ProviderURL =" + this.providerUrl);
         if (this.jndiScope != null) {
            // If the cached context is one and the same as the current jndi scope then return the cached stub
            if (this.jndiScope == this.cacheContext) return this.cachedStub;
            logger.fine("JNDI Scope Found, value = " + this.jndiScope);
            // Create a jndi context from the Default
            InitialContext ctx = new InitialContext();
            logger.fine("Default Initial Context Created");
            // Lookup the ProcDataRetrieval Stub
            String lookupString = this.jndiScope + "/" + "ejb/ProcDataRetrieval";
            logger.fine("JNDI lookupString Value =" + lookupString);
            this.cachedStub = ((HistoricalDataRetrievalServiceHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), HistoricalDataRetrievalServiceHome.class)).create();
            // Set cache context as jndi context and return stub
            this.cacheContext = this.jndiScope;
            return this.cachedStub;
         }
         else {
            // If the cachedContext is the same as the provider url, return cachedStub
            if (this.providerUrl != null) {
               if (this.providerUrl == this.cacheContext) return this.cachedStub;
               logger.fine("Provider URL Found, value = " + this.providerUrl);
               // Create the jndi context from the provider url.
               Hashtable jndiProps = new Hashtable();
               // The provider URL is the only JNDI property set. Everything else comes from the
               // environment defaults of InitialContext.
               jndiProps.put("java.naming.provider.url", this.providerUrl);
               InitialContext ctx = new InitialContext(jndiProps);
               logger.fine("Initial Context Created with jndi property Map created.");
               logger.fine("JNDI lookupString Value =" + "ejb/ProcDataRetrieval");
               this.cachedStub = ((HistoricalDataRetrievalServiceHome) PortableRemoteObject.narrow(ctx.lookup("ejb/ProcDataRetrieval"), HistoricalDataRetrievalServiceHome.class)).create();
               this.cacheContext = this.providerUrl;
               return this.cachedStub;
            }
            else {
               // If no service locator was provided, use the default instance
               final ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
               // If the cachedcontext object is the same as the service locator then return cached stub
               if (locator == this.cacheContext) return this.cachedStub;
               // Use the service locator lookup to get remote home and create stub.
               this.cachedStub = locator.proxyEJBHome((HistoricalDataRetrievalServiceHome) PortableRemoteObject.narrow(locator.lookup("ejb/ProcDataRetrieval"), HistoricalDataRetrievalServiceHome.class)).create();
               this.cacheContext = locator;
               return this.cachedStub;
            }
         }
      } catch (NamingException e) {
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         throw new ServiceLocatorException(e);
      } catch (CreateException e) {
         // The message text says Naming Exception for create and remote failures too. It only
         // affects the fine-level log, and the cause is still wrapped.
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         throw new ServiceLocatorException(e);
      } catch (RemoteException e) {
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         throw new ServiceLocatorException(e);
      }
      finally {
         logger.exiting(this.getClass().getName(), "getStub()");
      }
   }

   @Override
   public Map<String, List<DataChangeRecord>> getDataChangeHistory(final DataChangeRetrievalParameters params) throws BusinessDelegateException, AlraNoException {
      try {
         // Tunneling takes priority over every other route, including forceEjbCall, and it sends
         // the locator field even when that field is null. The type names in _strs have to match
         // the parameter types of the delegate interface method one for one and in order.
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{params};
            String[] _strs = new String[]{"com.alvilin.analysis.DataChangeRetrievalParameters"};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "getDataChangeHistory", _strs, _objs);
            // Convert into the desired type.
            return (Map<String, List<DataChangeRecord>>) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.getDataChangeHistory(params);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            // On WebSphere 6.1 the stub lookup and the call both run inside the helper's action,
            // so the lookup happens under the subject context as well. Checked exceptions thrown
            // from run come back through the outer catch.
            return (Map<String, List<DataChangeRecord>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.getDataChangeHistory(params);
               }
            });
         } else {

            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.getDataChangeHistory(params);
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public Map<BigDecimal, StepProgressRecord> getStepProgressHistory(final DataChangeRetrievalParameters params) throws BusinessDelegateException, AlraNoException {
      try {
         // Uses the same routing order and error wrapping as getDataChangeHistory. Only the method
         // name, the parameter type list and the result cast differ.
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{params};
            String[] _strs = new String[]{"com.alvilin.analysis.DataChangeRetrievalParameters"};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "getStepProgressHistory", _strs, _objs);
            // Convert into the desired type.
            return (Map<BigDecimal, StepProgressRecord>) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.getStepProgressHistory(params);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            return (Map<BigDecimal, StepProgressRecord>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.getStepProgressHistory(params);
               }
            });
         } else {

            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.getStepProgressHistory(params);
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public PerformanceDataRecord executePerformanceDataSearch(final PerformanceDataRetrievalParameters params) throws BusinessDelegateException, AlraNoException {
      try {
         // Uses the same routing as the other methods, and the parameter type named here is
         // PerformanceDataRetrievalParameters.
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{params};
            String[] _strs = new String[]{"com.alvilin.analysis.PerformanceDataRetrievalParameters"};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "executePerformanceDataSearch", _strs, _objs);
            // Convert into the desired type.
            return (PerformanceDataRecord) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.executePerformanceDataSearch(params);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            return (PerformanceDataRecord) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.executePerformanceDataSearch(params);
               }
            });
         } else {

            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.executePerformanceDataSearch(params);
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public String getUpgradeSnapshotId() throws BusinessDelegateException, AlraNoException {
      try {
         // This method takes no arguments, so the tunneled call sends empty type and value arrays
         // of equal length.
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{};
            String[] _strs = new String[]{};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "getUpgradeSnapshotId", _strs, _objs);
            // Convert into the desired type.
            return (String) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.getUpgradeSnapshotId();
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.getUpgradeSnapshotId();
               }
            });
         } else {
            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.getUpgradeSnapshotId();
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public Map<String, Integer> getLinkCounts(final String snapshotId, final String csvTokens, final ID<POType.BPDInstance> processId) throws BusinessDelegateException, AlraNoException {
      try {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{snapshotId, csvTokens, processId};
            // The generic ID is sent under its raw class name. The type parameter isn't part of
            // the signature used by the tunneled call.
            String[] _strs = new String[]{"java.lang.String", "java.lang.String", "com.alvilin.client.persistence.common.ID"};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "getLinkCounts", _strs, _objs);
            // Convert into the desired type.
            return (Map<String, Integer>) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.getLinkCounts(snapshotId, csvTokens, processId);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            return (Map<String, Integer>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.getLinkCounts(snapshotId, csvTokens, processId);
               }
            });
         } else {

            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.getLinkCounts(snapshotId, csvTokens, processId);
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public List<LinkHistory> getLinkHistory(final ID<POType.BPDInstance> processId) throws BusinessDelegateException, AlraNoException {
      try {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{processId};
            String[] _strs = new String[]{"com.alvilin.client.persistence.common.ID"};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "getLinkHistory", _strs, _objs);
            // Convert into the desired type.
            return (List<LinkHistory>) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.getLinkHistory(processId);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            return (List<LinkHistory>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.getLinkHistory(processId);
               }
            });
         } else {

            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.getLinkHistory(processId);
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public ParticipantUserMap getParticipantUserMap(final Map<ID<POType.Participant>, Pair<VersioningContext, Reference<POType.Participant>>> participantsOfInterest, final String snapshotId) throws BusinessDelegateException, AlraNoException {
      try {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{participantsOfInterest, snapshotId};
            // The Map is declared as java.util.Map, not as its runtime class, so that the name
            // matches the interface parameter type.
            String[] _strs = new String[]{"java.util.Map", "java.lang.String"};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "getParticipantUserMap", _strs, _objs);
            // Convert into the desired type.
            return (ParticipantUserMap) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.getParticipantUserMap(participantsOfInterest, snapshotId);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            return (ParticipantUserMap) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.getParticipantUserMap(participantsOfInterest, snapshotId);
               }
            });
         } else {

            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.getParticipantUserMap(participantsOfInterest, snapshotId);
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public GroupInfo getGroupInfo(final String participantName) throws BusinessDelegateException, AlraNoException {
      try {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{participantName};
            String[] _strs = new String[]{"java.lang.String"};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "getGroupInfo", _strs, _objs);
            // Convert into the desired type.
            return (GroupInfo) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.getGroupInfo(participantName);
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            return (GroupInfo) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.getGroupInfo(participantName);
               }
            });
         } else {
            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.getGroupInfo(participantName);
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   @Override
   public Map<Long, String> getUserIdMapping() throws BusinessDelegateException, AlraNoException {
      try {
         // The cast of the tunneled result is unchecked. A reply whose entries have the wrong
         // types won't fail here, only where the caller reads them.
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            // Build Object array of methods and parameters.
            Object[] _objs = new Object[]{};
            String[] _strs = new String[]{};
            // Makea REST call to run the method requested.
            Object objVal = EJBProxyRestHelper.callEJB(locator, HistoricalDataRetrievalServiceDelegate.class.getName(), "getUserIdMapping", _strs, _objs);
            // Convert into the desired type.
            return (Map<Long, String>) objVal;
         } // Conditional check for in Core and then build dispatch, or EJB dispatch
         else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            // Retrieve the Delegate from the Core Registry
            HistoricalDataRetrievalServiceDelegate delegate = Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
            // Return the result of the call.
            return delegate.getUserIdMapping();
         } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

            return (Map<Long, String>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  HistoricalDataRetrievalService stub = getStub();
                  return stub.getUserIdMapping();
               }
            });
         } else {

            // Create Either the remote or cached stub for the service locator and return result of the call
            HistoricalDataRetrievalService stub = getStub();
            return stub.getUserIdMapping();
         }
      } catch (Exception e) {
         // + re-throw any checked or unchecked exception to safe ones
         // Basically - Handle and exit
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

}
