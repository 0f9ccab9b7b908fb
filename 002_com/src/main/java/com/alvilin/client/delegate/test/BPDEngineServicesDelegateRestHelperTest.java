/*
 * Resolves every operation of BPDEngineServicesDelegate through EJBProxyDelegateFactory, one
 * resolveDelegate call per overload, passing the interface name, the method name and the parameter
 * types as fully qualified class-name strings. All calls sit in one try block inside testDelegate,
 * so they run top to bottom and the first one that throws skips the rest. Whatever is thrown is
 * passed to BusinessDelegateException.asBusinessDelegateException and the result is rethrown,
 * which makes that the only checked exception callers see. The values returned by resolveDelegate
 * are discarded, and the reused sig array is the only state between calls.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Has no fields, so every instance repeats exactly the same lookups and nothing carries over
 * between runs of testDelegate.
 */
public class BPDEngineServicesDelegateRestHelperTest {

  /**
   * Every name here is a string literal, so renaming the delegate interface or changing a method's
   * parameter list does not break compilation; the matching string has to be edited by hand.
   */
  public void testDelegate() throws BusinessDelegateException {
      try {
        // The null start value is never passed: sig is replaced with a fresh array before each
        // resolveDelegate call.
        String[] sig = null;
        // The six startBPD lookups that begin here differ only in their type arrays, and that
        // array is what names each overload, listed in declared parameter order.
        sig = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.Reference"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","startBPD",sig);
        sig = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.Reference","java.util.Map"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","startBPD",sig);
        // This overload keeps the Map and adds an org.apache.axiom.om.OMElement and a
        // BPDReplyHandler; the next two swap the OMElement for a java.util.List, with and without
        // the reply handler.
        sig = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.Reference","java.util.Map","org.apache.axiom.om.OMElement","com.alvilin.bpd.runtime.engine.BPDReplyHandler"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","startBPD",sig);
        sig = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.Reference","java.util.Map","java.util.List"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","startBPD",sig);
        sig = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.Reference","java.util.Map","java.util.List","com.alvilin.bpd.runtime.engine.BPDReplyHandler"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","startBPD",sig);
        // The third entry is a BpmnObjectId rather than a Map, so this three-parameter overload is
        // told apart from the Map version by type, not by length.
        sig = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.Reference","com.alvilin.bpd.model.bpmn.BpmnObjectId"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","startBPD",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","findActiveTasks",sig);
        // Primitive parameters are written with their keyword, as in "boolean", not as a wrapper
        // class name. java.math.BigDecimal and java.sql.Timestamp each appear twice, so only their
        // positions separate them.
        sig = new String[] {"com.alvilin.bpd.runtime.engine.BPDToken","java.math.BigDecimal","com.alvilin.client.persistence.common.ID","java.util.Map","java.math.BigDecimal","boolean","java.sql.Timestamp","java.sql.Timestamp"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","activityExecutionCompleted",sig);
        // activityExecutionException and activityExecutionError below share the token, BigDecimal,
        // boolean and two Timestamps, but the middle parameters differ: an org.jdom.Element here
        // and String, Object, String in the next list.
        sig = new String[] {"com.alvilin.bpd.runtime.engine.BPDToken","java.math.BigDecimal","org.jdom.Element","boolean","java.sql.Timestamp","java.sql.Timestamp"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","activityExecutionException",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.engine.BPDToken","java.math.BigDecimal","java.lang.String","java.lang.Object","java.lang.String","boolean","java.sql.Timestamp","java.sql.Timestamp"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","activityExecutionError",sig);
        sig = new String[] {"com.alvilin.client.persistence.common.ID","com.alvilin.server.ejb.eventmgr.EventTargetFilter","com.alvilin.client.persistence.common.versioning.VersioningContext","java.util.List","java.util.Map"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","messageArrived",sig);
        // The two "int" entries follow the search filter, so position alone tells the two int
        // parameters apart.
        sig = new String[] {"com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter","int","int"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","findBPDInstances",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","describeBPDExecutionContext",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId","int","java.lang.String"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","evaluateExpression",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId","int"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","fireAttachedTimer",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId","java.lang.String"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","fireTimer",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","terminateInstance",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","resumeFailedInstance",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId"};
        // deleteInstance is resolved twice, once with the instance id alone and once with an extra
        // boolean, because each overload needs its own lookup.
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","deleteInstance",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId","boolean"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","deleteInstance",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","suspendInstance",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","resumeInstance",sig);
        // An empty array, not null, marks a method with no parameters; the same form is used below
        // for deleteAllInstancesForTestingOnly and deleteOrphanTaskScopedTempGroups.
        sig = new String[] {};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","getRunningInstanceCounts",sig);
        sig = new String[] {};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","deleteAllInstancesForTestingOnly",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.BPDInstanceId"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","findBPDInstanceActions",sig);
        sig = new String[] {"com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","existBPDInstances",sig);
        sig = new String[] {};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDEngineServicesDelegate","deleteOrphanTaskScopedTempGroups",sig);
      } catch (Exception e) {
        // Catching Exception converts checked and unchecked exceptions alike, while Errors pass
        // through unchanged.
        throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }
  
}
