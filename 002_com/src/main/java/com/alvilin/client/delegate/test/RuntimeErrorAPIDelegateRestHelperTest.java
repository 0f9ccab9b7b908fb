/*
 * Checks that six runtime error delegate operations resolve through EJBProxyDelegateFactory's
 * shared instance from the class name, method name and parameter type names. Results are
 * discarded, and the first lookup that throws stops the rest and is rethrown as a business
 * delegate exception.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

public class RuntimeErrorAPIDelegateRestHelperTest {

    public void testDelegate() throws BusinessDelegateException {
        try {
            String[] parameterTypes = null;

            // findAllErrors takes no arguments, so an empty array is passed rather than null.
            parameterTypes = new String[]{};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "findAllErrors", parameterTypes);

            // long is the primitive spelled in source form; deleteError uses the same single long.
            parameterTypes = new String[]{"long"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "findErrorById", parameterTypes);

            parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "findErrorByInstanceId", parameterTypes);

            parameterTypes = new String[]{"com.alvilin.data.RuntimeError"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "insertError", parameterTypes);

            parameterTypes = new String[]{"long"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "deleteError", parameterTypes);

            // A String array parameter is written as java.lang.String[], the source-style name,
            // not a JVM descriptor.
            parameterTypes = new String[]{"java.lang.String", "java.lang.String[]"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RuntimeErrorAPIDelegate", "formatMessage", parameterTypes);

        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
