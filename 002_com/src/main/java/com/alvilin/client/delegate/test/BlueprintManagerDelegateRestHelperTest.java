/*
 * Passes each public signature of the blueprint manager delegate to resolveDelegate, one call per
 * signature, giving the delegate class name, the method name and the parameter types as fully
 * qualified type-name strings. The calls run in a fixed order inside one try block, so the first
 * call that throws stops the rest, and the exception surfaces as a BusinessDelegateException. The
 * results of resolveDelegate are discarded, and only whether each call completes matters.
 * Overloads such as the two login forms and the two unsubscribe forms differ only in the length
 * and contents of the type array.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class BlueprintManagerDelegateRestHelperTest {

	/**
	 * The nls suppression keeps string-externalization warnings off the many class and method name
	 * literals below and has no effect at run time.
	 */
	@SuppressWarnings("nls")
	public void testDelegate() throws BusinessDelegateException {
		try {

			// One array variable is reused for every signature, but each block assigns a fresh
			// array of exactly the method's arity before filling it, so no entries from a longer
			// earlier array can linger.
			String[] parameterTypes;

			/**
			* Method : login(java.net.URL, java.lang.String, java.lang.String)
			*          login(java.net.URL, java.lang.String, java.lang.String, java.lang.String)
			*/
			parameterTypes = new String[3];
			parameterTypes[0] = "java.net.URL";
			parameterTypes[1] = "java.lang.String";
			parameterTypes[2] = "java.lang.String";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "login",
				parameterTypes);
			// The four-argument login overload shares its first three types with the previous one,
			// so only the extra String at index 3 tells it apart: the array has length 4 rather
			// than 3.
			parameterTypes = new String[4];
			parameterTypes[0] = "java.net.URL";
			parameterTypes[1] = "java.lang.String";
			parameterTypes[2] = "java.lang.String";
			parameterTypes[3] = "java.lang.String";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "login",
				parameterTypes);

			/**
			 * Method : getBlueprintProjects(com.alvilin.data.blueprint.BlueprintSession)
			 */
			parameterTypes = new String[1];
			parameterTypes[0] = "com.alvilin.data.blueprint.BlueprintSession";
			EJBProxyDelegateFactory
				.getInstance()
				.resolveDelegate("com.alvilin.client.delegate.BlueprintManagerDelegate",
					"getBlueprintProjects", parameterTypes);

			/**
			 * Method : getBlueprintProcesses(com.alvilin.data.blueprint.BlueprintSession, java.lang.String)
			 */
			parameterTypes = new String[2];
			// getBlueprintProcesses and getLatestRevision below take the same two types, the
			// session and then a String, so only the method name passed differs between them.
			parameterTypes[0] = "com.alvilin.data.blueprint.BlueprintSession";
			parameterTypes[1] = "java.lang.String";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate",
				"getBlueprintProcesses", parameterTypes);

			/**
			 * Method : getLatestRevision(com.alvilin.data.blueprint.BlueprintSession, java.lang.String)
			 */
			parameterTypes = new String[2];
			parameterTypes[0] = "com.alvilin.data.blueprint.BlueprintSession";
			parameterTypes[1] = "java.lang.String";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "getLatestRevision",
				parameterTypes);

			/**
			* Method : subscribe(com.alvilin.data.blueprint.BlueprintSession, com.alvilin.client.persistence.common.versioning.VersioningContext, java.util.Map)
			*/
			parameterTypes = new String[3];
			// Map is given by its raw interface name, and no generic type arguments appear in
			// these type strings.
			parameterTypes[0] = "com.alvilin.data.blueprint.BlueprintSession";
			parameterTypes[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
			parameterTypes[2] = "java.util.Map";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "subscribe",
				parameterTypes);
			/**
			* Method : unsubscribe(com.alvilin.data.blueprint.BlueprintSession, com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID)
			*/
			parameterTypes = new String[3];
			parameterTypes[0] = "com.alvilin.data.blueprint.BlueprintSession";
			parameterTypes[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
			parameterTypes[2] = "com.alvilin.client.persistence.common.ID";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "unsubscribe",
				parameterTypes);
			/**
			* Method : unsubscribe(com.alvilin.data.blueprint.BlueprintSession, com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID, java.util.List)
			*/
			parameterTypes = new String[4];
			// The List at index 3 selects the four-argument unsubscribe overload, while the
			// three-argument form above stops at ID.
			parameterTypes[0] = "com.alvilin.data.blueprint.BlueprintSession";
			parameterTypes[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
			parameterTypes[2] = "com.alvilin.client.persistence.common.ID";
			parameterTypes[3] = "java.util.List";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "unsubscribe",
				parameterTypes);
			/**
			* Method : publish(com.alvilin.data.blueprint.BlueprintSession, com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID, java.lang.String, boolean)
			*/
			parameterTypes = new String[5];
			parameterTypes[0] = "com.alvilin.data.blueprint.BlueprintSession";
			parameterTypes[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
			parameterTypes[2] = "com.alvilin.client.persistence.common.ID";
			parameterTypes[3] = "java.lang.String";
			// Primitive parameters are named by their keyword, here boolean, rather than by a
			// wrapper class such as java.lang.Boolean.
			parameterTypes[4] = "boolean";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "publish",
				parameterTypes);
			/**
			* Method : update(com.alvilin.data.blueprint.BlueprintSession, com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID)
			*/
			parameterTypes = new String[3];
			parameterTypes[0] = "com.alvilin.data.blueprint.BlueprintSession";
			parameterTypes[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
			parameterTypes[2] = "com.alvilin.client.persistence.common.ID";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "update",
				parameterTypes);
			/**
			* Method : removeMetadata(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID)
			*/
			parameterTypes = new String[2];
			// Unlike the session-based signatures above, removeMetadata starts directly with
			// VersioningContext at index 0 and has only two entries.
			parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
			parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
			EJBProxyDelegateFactory.getInstance().resolveDelegate(
				"com.alvilin.client.delegate.BlueprintManagerDelegate", "removeMetadata",
				parameterTypes);
		} catch (Exception e) {
			// Any exception from getting the factory or from resolving a signature is converted by
			// asBusinessDelegateException and rethrown, so callers see only the declared
			// BusinessDelegateException type.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
