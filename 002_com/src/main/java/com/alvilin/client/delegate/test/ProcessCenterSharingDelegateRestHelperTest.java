/*
 * Asks EJBProxyDelegateFactory.getInstance to resolve each listed ProcessCenterSharingDelegate
 * method in turn, passing the class name, the method name and an array of fully qualified
 * parameter type names. No method in this group takes a VersioningContext. Several names appear
 * more than once, each time with a different type array. The calls run in sequence inside one try
 * block, so the first throw stops the rest. Any Exception leaves as a BusinessDelegateException,
 * and results are never examined.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class ProcessCenterSharingDelegateRestHelperTest {
	public void testDelegate() throws BusinessDelegateException {
		try {
			// Neither null initial value reaches resolveDelegate, because every entry assigns a
			// new array first.
			String[] parameterTypes = null;
			String[] localParameterTypes = null;
			
			localParameterTypes = new String[]{
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "enableRegistration", parameterTypes);
            
			// An empty array, not null, stands for a method that takes no parameters. Its length
			// is zero and there is nothing to index.
			localParameterTypes = new String[]{
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "disableRegistration", parameterTypes);
            
			localParameterTypes = new String[]{
			};
			parameterTypes = localParameterTypes;
			// This is another empty list, built as its own zero-length array rather than reusing
			// the previous one.
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "isRegistrationEnabled", parameterTypes);
            
			localParameterTypes = new String[]{
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "getProcessCenterName", parameterTypes);
            
			localParameterTypes = new String[]{
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "getProcessCenterVersion", parameterTypes);
            
			localParameterTypes = new String[]{
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			// createRegistration is resolved here with one String and again just below with two
			// Strings. The type arrays are the only thing that sets these two requests apart.
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "createRegistration", parameterTypes);
            
			localParameterTypes = new String[]{
				"java.lang.String",		
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			// This is the two-String form of createRegistration; the first String name is the same
			// as in the one-String form above.
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "createRegistration", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "revokeRegistration", parameterTypes);
            
			localParameterTypes = new String[]{
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "listAllRegistrations", parameterTypes);
            
			// ProcessCenter comes from com.ibm.bpm.processcenter.registration, the only
			// non-alvilin type among the entries up to this point.
			localParameterTypes = new String[]{
				"com.ibm.bpm.processcenter.registration.ProcessCenter"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "makeRegistrationEntry", parameterTypes);
            
			// ID comes before ProcessCenter here; reversing them would give a different type list.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID",		
				"com.ibm.bpm.processcenter.registration.ProcessCenter"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "updateRegistrationEntry", parameterTypes);
            
			// This list is identical to the makeRegistrationEntry entry, so only the method name
			// differs.
			localParameterTypes = new String[]{
				"com.ibm.bpm.processcenter.registration.ProcessCenter"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "removeRegistrationEntry", parameterTypes);
            
			// The primitive boolean is written as its keyword, not as java.lang.Boolean.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID",		
				"boolean"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "setRegistrationIsActiveFlag", parameterTypes);
            
			// A single boolean with no other parameter.
			localParameterTypes = new String[]{
				"boolean"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "listRegistrationsByActiveFlag", parameterTypes);
            
			// Same one-String list as the next entry; only the method name separates
			// listRegistrationsByPcName from listRegistrationsByPcId.
			localParameterTypes = new String[]{
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "listRegistrationsByPcName", parameterTypes);
            
			localParameterTypes = new String[]{
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "listRegistrationsByPcId", parameterTypes);
            
			// ID is listed twice, and the two are told apart by position alone.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "subscribeProject", parameterTypes);
            
			// checkForRemoteUpdates is passed three times in a row: here with one ID, next with no
			// types, and then with an ID followed by three booleans.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "checkForRemoteUpdates", parameterTypes);
            
			// This is the zero-parameter form of checkForRemoteUpdates, described by an empty
			// array.
			localParameterTypes = new String[]{
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "checkForRemoteUpdates", parameterTypes);
            
			// Four entries: one ID followed by three booleans, whose order matters only by
			// position, since the names are identical.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID",		
				"boolean",		
				"boolean",		
				"boolean"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "checkForRemoteUpdates", parameterTypes);
            
			// Same single-ID list as the next entry, so only the method name differs.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "isProjectBySubscription", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "isProjectSubscribed", parameterTypes);
            
			// The method name is passed as the literal shown, and any change to the name on the
			// delegate class must be matched here character for character.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "validateSubscriptionForLocalTookit", parameterTypes);
            
			localParameterTypes = new String[]{
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "listAllProjectsBySubscription", parameterTypes);
            
			// org.apache.wink.client.Resource is a type from the Apache Wink REST client.
			// java.lang.Object is the widest possible third parameter type.
			localParameterTypes = new String[]{
				"java.lang.String",		
				"org.apache.wink.client.Resource",		
				"java.lang.Object"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "remoteRestCall", parameterTypes);
            
			localParameterTypes = new String[]{
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "getRemoteContextRoots", parameterTypes);
            
			// Four String names in a row, the longest list in this group, with nothing but
			// position separating them.
			localParameterTypes = new String[]{
				"java.lang.String",		
				"java.lang.String",		
				"java.lang.String",		
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ProcessCenterSharingDelegate", "getRemoteEndpointUrl", parameterTypes);
            
		} catch (Exception e) {
			// A failure in any entry above lands here, whichever entry threw, and is rethrown as
			// whatever asBusinessDelegateException returns.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
