/*
 * Resolves each document operation of BPDInstanceDocumentAPIDelegate through
 * EJBProxyDelegateFactory, giving the method name and its parameter types as strings, with one
 * call per overload. The calls run in order inside one try block in testDelegate, their results
 * are discarded, and the first exception stops the rest and is rethrown as a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class BPDInstanceDocumentAPIDelegateRestHelperTest {

  public void testDelegate() throws BusinessDelegateException {
      try {
        String[] sig = null;
        // The three create and update operations each take a single com.alvilin.data.Document, so
        // they differ only by method name.
        sig = new String[] {"com.alvilin.data.Document"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","createDocument",sig);
        sig = new String[] {"com.alvilin.data.Document"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","createDocumentVersion",sig);
        sig = new String[] {"com.alvilin.data.Document"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","updateDocument",sig);
        // The primitive long is written as the keyword "long", not as java.lang.Long, which would
        // name a different parameter type.
        sig = new String[] {"long"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","deleteDocument",sig);
        sig = new String[] {"long"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentById",sig);
        // getDocumentById is resolved a second time with a trailing boolean because the
        // one-argument and two-argument forms are separate overloads, each needing its own lookup.
        sig = new String[] {"long","boolean"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentById",sig);
        sig = new String[] {"long"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentsByBPDInstanceId",sig);
        sig = new String[] {"long"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentsByInstance",sig);
        // getDocumentsByInstance follows the same pattern: a long-only form and a
        // long-plus-boolean form.
        sig = new String[] {"long","boolean"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentsByInstance",sig);
        sig = new String[] {"long"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentVersionsByBPDInstanceId",sig);
        sig = new String[] {"long"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentVersions",sig);
        // The two "boolean" entries after the Map are distinguished only by their position in the
        // array.
        sig = new String[] {"long","java.util.Map","boolean","boolean"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentsByProperties",sig);
        sig = new String[] {"long","boolean"};
        EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate","getDocumentsByAuthor",sig);
      } catch (Exception e) {
        // Catching Exception converts both checked and runtime failures; Errors are not caught and
        // propagate unchanged.
        throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }
  
}
