/*
 * Asks EJBProxyDelegateFactory.getInstance to resolve six ReflectionServicesDelegate methods by
 * name and fully qualified parameter type names, stopping at the first call that throws and
 * rethrowing any Exception as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class ReflectionServicesDelegateRestHelperTest {
	public void testDelegate() throws BusinessDelegateException {
		try {
			String[] parameterTypes = null;
			String[] localParameterTypes = null;
			
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReflectionServicesDelegate", "getClassMetaData", parameterTypes);
            
			// Two String names follow the VersioningContext, and only their position tells them
			// apart.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"java.lang.String",		
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReflectionServicesDelegate", "isAssignableFrom", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReflectionServicesDelegate", "isArray", parameterTypes);
            
			// Array types are written in source form, such as java.lang.Class[]. That differs from
			// the name Class.getName gives for the same array, which is [Ljava.lang.Class;, so the
			// two spellings are different strings.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"java.lang.String",		
				"java.lang.String",		
				"java.lang.Class[]",		
				"java.lang.Object[]"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReflectionServicesDelegate", "invoke", parameterTypes);
            
			// A single VersioningContext, the shortest list in this group.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReflectionServicesDelegate", "getJarsAndClasses", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ReflectionServicesDelegate", "testManagedAssetURL", parameterTypes);
            
		} catch (Exception e) {
			// Any Exception from the six calls ends here; Errors are not caught.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
