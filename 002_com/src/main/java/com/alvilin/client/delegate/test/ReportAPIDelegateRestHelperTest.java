/*
 * Checks that three report delegate operations resolve through EJBProxyDelegateFactory's shared
 * instance, given the delegate class name, a method name and the parameter type names. The results
 * are ignored, so the method succeeds unless a lookup throws.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

public class ReportAPIDelegateRestHelperTest {

    public void testDelegate() throws BusinessDelegateException {
        try {
            String[] parameterTypes = null;
            
            parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.versioning.VersioningContext"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReportAPIDelegate", "getReport", parameterTypes);
            
            // getReportContent takes two ID parameters, so ID is listed twice, once per position.
            parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "com.alvilin.data.HttpRequestModel", "com.alvilin.client.persistence.common.versioning.VersioningContext"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReportAPIDelegate", "getReportContent", parameterTypes);
            
            parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference"};
            com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReportAPIDelegate", "isReportExposedToCurrentUser", parameterTypes);
            
        } catch (Exception e) {
            // The first failing lookup ends the method and is wrapped by the business delegate
            // exception helper; later lookups are not attempted.
            throw BusinessDelegateException.asBusinessDelegateException(e);            
        }
    }
}
