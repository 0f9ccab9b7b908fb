/*
 * Resolves four method signatures of com.alvilin.client.delegate.BPDAPIDelegate through the EJB
 * proxy delegate factory, each from a method name and an ordered array of parameter type names,
 * and rethrows any failure as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

/**
* This class is a Helper test class that resolves the different
* method signatures of BPDAPIDelegate.
*/
public class BPDAPIDelegateRestHelperTest {
	public void testDelegate() throws com.alvilin.client.delegate.BusinessDelegateException {
		try {
		String[] sig = null;
		sig = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.lang.String"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDAPIDelegate", "getTaskActivityName", sig);
		
		sig = new String[]{"java.util.HashMap"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDAPIDelegate", "getTaskActivityNames", sig);
		
		sig = new String[]{"java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDAPIDelegate", "getBusinessData", sig);
		
		sig = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
		// Second getBusinessData overload, taking a VersioningContext and an ID, distinct from the
		// single-Collection form above.
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDAPIDelegate", "getBusinessData", sig);
		
		} catch (Exception ex) {
		// Thrown for whichever call fails first, and any calls after it are not made.
		throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}
}
