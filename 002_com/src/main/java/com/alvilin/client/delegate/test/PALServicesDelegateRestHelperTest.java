package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 *
 * Helper Class used to test if all the methods for the delegates under test are
 * available through the EJB proxy delegate factory
 *
 */
public class PALServicesDelegateRestHelperTest{

	/**
	 * Resolves the two PALServicesDelegate methods through the proxy factory; both take only a
	 * VersioningContext, and a failure on the first stops the run before the second is checked.
	 */
	public void testDelegate() throws BusinessDelegateException {
		
    	try {

            String[] parameterTypes = null;

    	    parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
        	  	  "com.alvilin.client.delegate.PALServicesDelegate", "getState", parameterTypes
        	);

    	    parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
    	  	EJBProxyDelegateFactory.getInstance().resolveDelegate(
        	  	  "com.alvilin.client.delegate.PALServicesDelegate", "executePlayback", parameterTypes
        	);

        } catch (Exception e) {
            // Any resolution failure is rethrown as a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

}
