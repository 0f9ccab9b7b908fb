/*
 * Asks EJBProxyDelegateFactory.getInstance to resolve two ProcessCenterActionsDelegate methods,
 * each given by name plus an array of fully qualified parameter type names, and rewraps any
 * Exception as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class ProcessCenterActionsDelegateRestHelperTest {
	public void testDelegate() throws BusinessDelegateException {
		try {
			String[] parameterTypes = null;
			String[] localParameterTypes = null;
			
			// This entry names the interface java.util.Map, whereas the participant-group lookups
			// name the concrete java.util.HashMap.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.Server",		
				"java.util.Map"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterActionsDelegate", "deploySnapshot", parameterTypes);
            
			// Two String names come first; only their position separates them.
			localParameterTypes = new String[]{
				"java.lang.String",		
				"java.lang.String",		
				"com.alvilin.client.persistence.DeploymentStatus"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterActionsDelegate", "setDeploymentStatus", parameterTypes);
            
		} catch (Exception e) {
			// If deploySnapshot resolves but setDeploymentStatus throws, the first call's success
			// is not reported.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
