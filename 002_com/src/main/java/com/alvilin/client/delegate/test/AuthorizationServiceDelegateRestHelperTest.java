/*
 * Runs the same resolution check for com.alvilin.client.delegate.AuthorizationServiceDelegate. For
 * each method, it builds an array of fully qualified parameter type names and passes it, with the
 * class and method name, to resolveDelegate on the factory's shared instance. Some method names
 * appear twice with different arrays, so each overload is checked by its own signature. Calls run
 * in order, and any Exception stops the run and leaves as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

/**
* This class is a Helper test class that resolves the different
* method signatures of AuthorizationServiceDelegate.
*/
public class AuthorizationServiceDelegateRestHelperTest {
	public void testDelegate() throws com.alvilin.client.delegate.BusinessDelegateException {
		try {
		// Reassigned to a new array before every call, so the null here is never passed on.
		String[] sig = null;
		sig = new String[]{"com.alvilin.client.persistence.common.ID"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "getAclEntries", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "getPermissions", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.server.ejb.security.TWPermission"};
		// checkPermission is listed twice, this two-type form and the three-type form below that
		// adds a second ID after the permission, so each overload is addressed separately.
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "checkPermission", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.server.ejb.security.TWPermission", "com.alvilin.client.persistence.common.ID"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "checkPermission", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.core.security.TWPrincipal", "com.alvilin.server.ejb.security.TWPermission"};
		// addPermission, changePermission and deletePermission all use the same order of ID,
		// principal, permission.
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "addPermission", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.core.security.TWPrincipal", "com.alvilin.server.ejb.security.TWPermission"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "changePermission", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.core.security.TWPrincipal", "com.alvilin.server.ejb.security.TWPermission"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "deletePermission", sig);
		
		sig = new String[]{"java.lang.String"};
		// isLastAdmin is the only method in this list keyed by a String rather than an ID.
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "isLastAdmin", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID"};
		// deleteAllPermissions is resolved both in this one-argument ID form and in the ID plus
		// principal form that follows.
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "deleteAllPermissions", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.core.security.TWPrincipal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "deleteAllPermissions", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "deleteAllPermissionsForGroup", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.ID"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationServiceDelegate", "deleteAllPermissionsForUser", sig);
		
		} catch (Exception ex) {
		// Any failure from the calls above ends here and is wrapped by asBusinessDelegateException
		// before being rethrown.
		throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}
}
