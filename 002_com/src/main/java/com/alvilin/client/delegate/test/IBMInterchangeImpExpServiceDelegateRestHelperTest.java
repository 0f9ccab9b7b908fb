/*
 * Checks that the import and export operations of the interchange delegate can be resolved. It
 * passes each method name with its parameter type names to the proxy delegate factory and rethrows
 * any failure as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class IBMInterchangeImpExpServiceDelegateRestHelperTest
{
    public IBMInterchangeImpExpServiceDelegateRestHelperTest()
    {
    }

    public void testDelegate() throws BusinessDelegateException
    {
        try
        {
            String[] parameterTypes = null;
            parameterTypes = new String[4];
            // importBPMN and importBPMNIntoBranch share their last three parameter types and
            // differ only in the first: BranchCreationDetails here, an ID below.
            parameterTypes[0] = "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails";
            parameterTypes[1] = "java.lang.String";
            parameterTypes[2] = "java.lang.String";
            parameterTypes[3] = "com.alvilin.expimp.BPMNImportOptions";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegate", "importBPMN", parameterTypes);
            parameterTypes = new String[4];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "java.lang.String";
            parameterTypes[2] = "java.lang.String";
            parameterTypes[3] = "com.alvilin.expimp.BPMNImportOptions";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegate", "importBPMNIntoBranch", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegate", "exportBPMN", parameterTypes);
        }
        catch (Exception e)
        {
            // Catching Exception covers checked and unchecked failures alike; the converted
            // exception is thrown, which ends the method before any later lookup.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
