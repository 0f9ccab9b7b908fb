/*
 * Checks that each listed operation of the OSLC services delegate can be resolved through the EJB
 * proxy delegate factory. Each lookup passes the delegate's fully qualified class name, a method
 * name and an array of fully qualified parameter type names, and its result is discarded. All
 * lookups share one try block, so the first exception stops the rest and leaves as a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 *
 * Helper Class used to test if all the methods for the delegates under test are
 * available through the EJB proxy delegate factory
 *
 */
public class OSLCServicesDelegateRestHelperTest {

	/**
	 * Runs the lookups in the order written, so a caller learns only about the first one that
	 * throws.
	 */
	public void testDelegate() throws BusinessDelegateException {
    	
    	try {

            String[] parameterTypes = null;

    	    parameterTypes = new String[]{"java.lang.String", "java.lang.String", "java.lang.String"};
    	    EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	        "com.alvilin.client.delegate.OSLCServicesDelegate", "registerOSLCProvider", parameterTypes
    	    );

    	    parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID"};
    	    EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	        "com.alvilin.client.delegate.OSLCServicesDelegate", "deregisterOSLCProvider", parameterTypes
    	    );

    	    // An empty array, not null, describes an operation that takes no arguments.
    	    parameterTypes = new String[]{};
    	    EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	        "com.alvilin.client.delegate.OSLCServicesDelegate", "getRegisteredOSLCProviders", parameterTypes
    	    );


    	    parameterTypes = new String[]{"java.lang.String", "java.lang.String", "java.lang.String"};
    	    EJBProxyDelegateFactory.getInstance().resolveDelegate(
    	        "com.alvilin.client.delegate.OSLCServicesDelegate", "getOSLCServiceProviders", parameterTypes
    	    );

    	    parameterTypes = new String[]{"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Set"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
              "com.alvilin.client.delegate.OSLCServicesDelegate", "getSmallPreview", parameterTypes
            );

    	    // getSelectionDialogs is looked up twice, here with three strings and a Set and below
    	    // with a single ID, so each signature is checked on its own.
    	    parameterTypes = new String[]{"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Set"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
              "com.alvilin.client.delegate.OSLCServicesDelegate", "getSelectionDialogs", parameterTypes
            );

    	    parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
              "com.alvilin.client.delegate.OSLCServicesDelegate", "getSelectionDialogs", parameterTypes
            );
        } catch (Exception e) {
            // Both checked and unchecked exceptions from any lookup end up here.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

	}

}
