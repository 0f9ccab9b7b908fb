/*
 * Runs the same kind of lookup sequence for the security provider delegate. It makes one
 * resolveDelegate call per method name with its parameter type names, discards each result and
 * stops at the first exception, which is rewrapped as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class SecurityProviderDelegateRestHelperTest {
    public void testDelegate() throws BusinessDelegateException {
        // Resolve each delegate method by its name and parameter type names.
        try {
            String[] parameterTypes = null;
            // A persistence class name is given in full, just as the ID and String types below
            // are.
            parameterTypes = new String[]  {"com.alvilin.client.persistence.ProviderUser"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityProviderDelegate", "saveProviderUser", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityProviderDelegate", "deleteProviderUser", parameterTypes);
            parameterTypes = new String[]  {"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityProviderDelegate", "getProviderUser", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityProviderDelegate", "getProviderUserByName", parameterTypes);
            parameterTypes = new String[]  {"java.lang.String"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.SecurityProviderDelegate", "listProviderUsersWithFilter", parameterTypes);
        } catch(Exception e) {
            // Any Exception subclass from these five lookups reaches the caller only in this
            // wrapped form.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
