/*
 * Resolves the five comment and help-request operations of BPDInstanceCommentAPIDelegate through
 * EJBProxyDelegateFactory, each by method name and parameter-type names, in one try block whose
 * first failure is rethrown as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class BPDInstanceCommentAPIDelegateRestHelperTest {

  public void testDelegate() throws BusinessDelegateException {
      try {
        String[] sig = null;
        sig = new String[] {"java.lang.String","java.math.BigDecimal","boolean"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate","addComment",sig);
        // addThreadedComment uses addComment's list with a second java.math.BigDecimal inserted
        // before the boolean.
        sig = new String[] {"java.lang.String","java.math.BigDecimal","java.math.BigDecimal","boolean"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate","addThreadedComment",sig);
        sig = new String[] {"java.lang.String","java.lang.String","java.math.BigDecimal","boolean"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate","addHelpRequest",sig);
        sig = new String[] {"java.math.BigDecimal","java.lang.String"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate","replyHelpRequest",sig);
        // replyHelpRequest and ignoreHelpRequest have identical type lists, so only the method
        // name separates these two lookups.
        sig = new String[] {"java.math.BigDecimal","java.lang.String"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate","ignoreHelpRequest",sig);
      } catch (Exception e) {
        throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }
  
}
