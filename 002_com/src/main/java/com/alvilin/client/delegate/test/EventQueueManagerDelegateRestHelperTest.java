/*
 * Passes the five event queue manager delegate signatures to resolveDelegate as a class name, a
 * method name and a parameter type-name array. Browsing takes two ints, the per-message forms take
 * a String array and the bulk forms take nothing. A throw from any call skips the rest and is
 * rethrown as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class EventQueueManagerDelegateRestHelperTest {

	@SuppressWarnings("nls")
	public void testDelegate() throws BusinessDelegateException {
		try {

			String[] parameterTypes;

			/**
			 * Method : browseErrorQueue(int, int)
			 */
			parameterTypes = new String[2];
			parameterTypes[0] = "int";
			parameterTypes[1] = "int";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.EventQueueManagerDelegate",
				"browseErrorQueue", parameterTypes);

			/**
			 * Method : removeMessages(java.lang.String[])
			 */
			parameterTypes = new String[1];
			// An array parameter type is written as the element type name followed by brackets,
			// here java.lang.String[].
			parameterTypes[0] = "java.lang.String[]";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.EventQueueManagerDelegate",
				"removeMessages", parameterTypes);

			/**
			 * Method : requeueMessages(java.lang.String[])
			 */
			parameterTypes = new String[1];
			parameterTypes[0] = "java.lang.String[]";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.EventQueueManagerDelegate",
				"requeueMessages", parameterTypes);

			/**
			* Method : removeAllMessages()
			*/
			parameterTypes = new String[0];
			// removeAllMessages and requeueAllMessages have no parameters, so each gets a
			// zero-length array.
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.EventQueueManagerDelegate",
				"removeAllMessages", parameterTypes);

			/**
			* Method : requeueAllMessages()
			*/
			parameterTypes = new String[0];
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.EventQueueManagerDelegate",
				"requeueAllMessages", parameterTypes);

		} catch (Exception e) {
			// The exception is rethrown through asBusinessDelegateException to fit the declared
			// exception type.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
