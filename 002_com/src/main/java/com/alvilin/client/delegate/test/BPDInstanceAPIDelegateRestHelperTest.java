/*
 * Resolves each operation of BPDInstanceAPIDelegate through EJBProxyDelegateFactory by method name
 * and a list of parameter-type names, one resolveDelegate call per signature. testDelegate runs
 * the calls in source order inside a single try block and discards their results. The first
 * exception ends the sequence and is rethrown as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class BPDInstanceAPIDelegateRestHelperTest {

  /**
   * Every method name appears exactly once in this list, so no overloads are told apart here; each
   * lookup is identified by its name alone together with its type array.
   */
  public void testDelegate() throws BusinessDelegateException {
      try {
        String[] sig = null;
        sig = new String[] {"java.util.List"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","getBusinessData",sig);
        sig = new String[] {"com.alvilin.client.persistence.common.ID","java.lang.String"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","evaluateTaskNarrativeFromTaskId",sig);
        sig = new String[] {"java.math.BigDecimal","java.lang.String"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","evaluateTaskNarrativeFromInstanceId",sig);
        // Single-instance operations take one java.math.BigDecimal, and each is followed by a
        // plural-named counterpart taking a java.util.Collection. Both have to be listed because
        // they are separate methods.
        sig = new String[] {"java.math.BigDecimal"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","abortInstance",sig);
        sig = new String[] {"java.util.Collection"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","abortInstances",sig);
        sig = new String[] {"java.math.BigDecimal"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","suspendInstance",sig);
        sig = new String[] {"java.util.Collection"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","suspendInstances",sig);
        sig = new String[] {"java.math.BigDecimal"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","resumeInstance",sig);
        sig = new String[] {"java.util.Collection"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","resumeInstances",sig);
        // The due-date pair follows the same single/plural pattern, with java.util.Calendar added
        // as the second entry in both lists.
        sig = new String[] {"java.math.BigDecimal","java.util.Calendar"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","changeInstanceDueDate",sig);
        sig = new String[] {"java.util.Collection","java.util.Calendar"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","changeInstancesDueDate",sig);
        // The two java.math.BigDecimal entries sit next to each other, so the array must keep the
        // declared order; their position is all that separates them.
        sig = new String[] {"java.lang.String","java.math.BigDecimal","java.math.BigDecimal","java.lang.String","com.alvilin.data.criticalpath.CPPreviewData"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","calculateCriticalPath",sig);
        sig = new String[] {"com.alvilin.data.criticalpath.CPPathData","java.lang.String"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","getCriticalPathFlows",sig);
        sig = new String[] {"java.math.BigDecimal","java.lang.String","com.alvilin.data.criticalpath.DueDateData"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","setDueDateDataOnActivity",sig);
        sig = new String[] {"java.math.BigDecimal","com.alvilin.data.criticalpath.DueDateData"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","setDueDateDataOnTask",sig);
        // Four String entries come before the int and the Calendar. Reordering any of them would
        // describe a different parameter list even though the set of types stays the same.
        sig = new String[] {"java.lang.String","java.lang.String","java.lang.String","java.lang.String","int","java.util.Calendar"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","calculateDateFromStartDate",sig);
        sig = new String[] {"java.math.BigDecimal","java.util.List"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","overrideCriticalPath",sig);
        // calculateProjectedPath drops one BigDecimal compared with calculateCriticalPath and ends
        // with a java.util.List after the CPPreviewData.
        sig = new String[] {"java.lang.String","java.math.BigDecimal","java.lang.String","com.alvilin.data.criticalpath.CPPreviewData","java.util.List"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceAPIDelegate","calculateProjectedPath",sig);
      } catch (Exception e) {
        // Any exception from any lookup, checked or unchecked, is converted here, so callers
        // handle only BusinessDelegateException.
        throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }
  
}
