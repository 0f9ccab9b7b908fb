/*
 * Passes the two dynamic-group delegate signatures, each with a single parameter, to
 * resolveDelegate as a class name, a method name and a type-name array. If either call throws, the
 * exception is rethrown as a BusinessDelegateException and any remaining call is skipped.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class DynamicGroupsDelegateRestHelperTest {

	@SuppressWarnings("nls")
	public void testDelegate() throws BusinessDelegateException {
		try {

			String[] parameterTypes;

			// Method : refreshGroupMembership(com.alvilin.core.DynamicGroup)
			parameterTypes = new String[1];
			parameterTypes[0] = "com.alvilin.core.DynamicGroup";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.DynamicGroupsDelegate",
				"refreshGroupMembership", parameterTypes);

			// Method : retrieveDynamicGroup(com.alvilin.client.persistence.UserGroup)
			parameterTypes = new String[1];
			parameterTypes[0] = "com.alvilin.client.persistence.UserGroup";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.DynamicGroupsDelegate",
				"retrieveDynamicGroup", parameterTypes);

		} catch (Exception e) {
			// Wrapping the exception keeps the declared throws clause limited to
			// BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
