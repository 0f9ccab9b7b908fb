/*
 * Checks that four operations of the remote document delegate can be resolved. For each one it
 * hands EJBProxyDelegateFactory's shared instance the delegate's fully qualified class name, the
 * method name and the parameter type names as strings. The resolved results are discarded, so the
 * only outcome is whether some lookup throws. The first failure skips every lookup after it.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

public class RemoteDocumentAPIDelegateRestHelperTest {

    public void testDelegate() throws BusinessDelegateException {
        try {
            String[] parameterTypes = null;
            
            // Each array lists the parameter types in order, with primitives and arrays spelled as
            // in source, such as int here and byte[] in the upload lookup.
            parameterTypes = new String[]{"com.alvilin.data.ICIConnectionInfo", "java.lang.String", "com.alvilin.data.RemoteDocumentHandle", "java.lang.String", "java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.BasedReference", "int"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RemoteDocumentAPIDelegate", "executeQuery", parameterTypes);
            
            parameterTypes = new String[]{"com.alvilin.data.ICIConnectionInfo", "com.alvilin.data.RemoteDocumentHandle", "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.BasedReference"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RemoteDocumentAPIDelegate", "retrieveDocument", parameterTypes);
            
            parameterTypes = new String[]{"com.alvilin.data.ICIConnectionInfo", "java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.BasedReference"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RemoteDocumentAPIDelegate", "getClassProperties", parameterTypes);
            
            parameterTypes = new String[]{"com.alvilin.data.ICIConnectionInfo", "java.lang.String", "java.lang.String", "com.alvilin.data.RemoteDocumentHandle", "java.util.Map", "byte[]", "java.lang.String", "java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.BasedReference"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RemoteDocumentAPIDelegate", "uploadDocument", parameterTypes);
        } catch (Exception e) {
            // Any Exception, checked or unchecked, leaves through the business delegate exception
            // helper, so callers see one exception type; Errors are not caught.
            throw BusinessDelegateException.asBusinessDelegateException(e);            
        }
    }
}
