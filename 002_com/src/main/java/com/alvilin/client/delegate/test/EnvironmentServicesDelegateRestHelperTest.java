/*
 * Passes each environment-services delegate signature to resolveDelegate in one fixed order, as a
 * delegate class name, a method name and an array of fully qualified parameter type names. Most
 * signatures lead with VersioningContext, and the no-argument ones pass a zero-length array. The
 * two getVariableValue overloads differ only in their second type, EnvironmentVariable or
 * Reference. A throw from any call ends the sequence and reaches the caller as a
 * BusinessDelegateException, and return values are ignored.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class EnvironmentServicesDelegateRestHelperTest {

	/**
	 * Suppressing nls silences warnings about the unexternalized name literals and changes nothing
	 * at run time.
	 */
	@SuppressWarnings("nls")
	public void testDelegate() throws BusinessDelegateException {
		try {

			// The variable is reassigned before each call with an array sized to that method's
			// parameter count.
			String[] parameterTypes;

			 // Method : getServerEnvironment()
	           parameterTypes = new String[0];
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "getServerEnvironment",parameterTypes);

	           // Method : getNamedValue(VersioningContext, java.lang.String)
	           parameterTypes = new String[2];
	           // The comment above this block shortens VersioningContext, but the string itself
	           // carries the full package name.
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "java.lang.String";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "getNamedValue",parameterTypes);

	           // Method : getVariableValue(VersioningContext, com.alvilin.client.persistence.EnvironmentVariable)
	           parameterTypes = new String[2];
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";;
	           parameterTypes[1] = "com.alvilin.client.persistence.EnvironmentVariable";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "getVariableValue",parameterTypes);

	           // Method : getVariableValue(VersioningContext, Reference)
	           
	           parameterTypes = new String[2];
	           // This block has the same method name and arity as the previous getVariableValue
	           // block, and only index 1, Reference instead of EnvironmentVariable, selects this
	           // overload.
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "com.alvilin.client.persistence.common.Reference";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "getVariableValue",parameterTypes);

	           // Method : setNamedValue(VersioningContext, java.lang.String, java.lang.String)
	           parameterTypes = new String[3];
	           // setNamedValue and setValue both take three parameters ending in a String. They
	           // differ in method name and at index 1, which is a String here and a Reference in
	           // setValue.
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "java.lang.String";
	           parameterTypes[2] = "java.lang.String";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "setNamedValue",parameterTypes);

	           // Method : setValue(VersioningContext, Reference, java.lang.String)
	           parameterTypes = new String[3];
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "com.alvilin.client.persistence.common.Reference";
	           parameterTypes[2] = "java.lang.String";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "setValue",parameterTypes);

	           // Method : lookupVariable(VersioningContext, java.lang.String)
	           parameterTypes = new String[2];
	           // lookupVariable, lookupVariableInContext and later lookupChildrenInContext share
	           // the exact type list VersioningContext then String, so only the method name
	           // separates them.
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "java.lang.String";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "lookupVariable",parameterTypes);

	           // Method : lookupVariableInContext(VersioningContext, java.lang.String)
	           parameterTypes = new String[2];
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "java.lang.String";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "lookupVariableInContext",parameterTypes);

	           // Method : lookupVariableInToolkit(VersioningContext, java.lang.String, java.lang.String)
	           parameterTypes = new String[3];
	           // lookupVariableInToolkit adds a second String at index 2, giving three parameters
	           // in all.
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "java.lang.String";
	           parameterTypes[2] = "java.lang.String";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "lookupVariableInToolkit",parameterTypes);

	           // Method : lookupChildrenInContext(VersioningContext, java.lang.String)
	           parameterTypes = new String[2];
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "java.lang.String";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "lookupChildrenInContext",parameterTypes);

	           // Method : getParent(VersioningContext, com.alvilin.client.persistence.EnvironmentVariable)
	           parameterTypes = new String[2];
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           parameterTypes[1] = "com.alvilin.client.persistence.EnvironmentVariable";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "getParent",parameterTypes);

	           // Method : getAdminEnvironmentVariables(VersioningContext)
	           parameterTypes = new String[1];
	           // getAdminEnvironmentVariables and getAdminServerVariables each take only the
	           // VersioningContext, so each uses an array of length 1.
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "getAdminEnvironmentVariables",parameterTypes);

	           // Method : getAdminServerVariables(VersioningContext)
	           parameterTypes = new String[1];
	           parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "getAdminServerVariables",parameterTypes);

	           // Method : isRepository()
	           parameterTypes = new String[0];
	           // isRepository is another no-argument method, so it uses the same zero-length array
	           // shape as getServerEnvironment.
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "isRepository",parameterTypes);

	           // Method : setEnvironment(com.alvilin.client.persistence.EnvironmentType.BasicType)
	           parameterTypes = new String[1];
	           // BasicType, a nested type inside EnvironmentType, is named here with a dot between
	           // the outer and inner class names.
	           parameterTypes[0] = "com.alvilin.client.persistence.EnvironmentType.BasicType";
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "setEnvironment",parameterTypes);

	           // Method : getCapability()
	           parameterTypes = new String[0];
	           // getCapability is the last no-argument signature, and the sequence ends once this
	           // call completes without an exception.
	           EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.EnvironmentServicesDelegate",
	                                                                "getCapability",parameterTypes);

		} catch (Exception e) {
			// Whatever the failing call threw is handed to asBusinessDelegateException, and the
			// method throws the result.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
