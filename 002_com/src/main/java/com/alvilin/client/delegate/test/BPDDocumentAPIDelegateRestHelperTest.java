/*
 * Resolves six method signatures of com.alvilin.client.delegate.BPDDocumentAPIDelegate in turn
 * through the EJB proxy delegate factory's shared instance. Each call gets the delegate class
 * name, a method name and an ordered array of parameter type names. The first Exception ends the
 * run as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

/**
* This class is a Helper test class that resolves the different
* method signatures of BPDDocumentAPIDelegate.
*/
public class BPDDocumentAPIDelegateRestHelperTest {
		public void testDelegate() throws com.alvilin.client.delegate.BusinessDelegateException {
		try {
		String[] sig = null;
		// Document-creating methods take a com.alvilin.data.BpdDocument, named by its full
		// package.
		sig = new String[]{"com.alvilin.data.BpdDocument"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDDocumentAPIDelegate", "createDocument", sig);
		
		// long is written as the primitive keyword, and the four id-based methods in this file all
		// use this one-entry {long} signature.
		sig = new String[]{"long"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDDocumentAPIDelegate", "deleteDocumentById", sig);
		
		sig = new String[]{"com.alvilin.data.BpdDocument"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDDocumentAPIDelegate", "createDocumentVersion", sig);
		
		sig = new String[]{"long"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDDocumentAPIDelegate", "getDocumentById", sig);
		
		sig = new String[]{"long"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDDocumentAPIDelegate", "getDocumentsByBPDId", sig);
		
		sig = new String[]{"long"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.BPDDocumentAPIDelegate", "getDocumentVersionsByBPDId", sig);
		
		} catch (Exception ex) {
		// Converts the caught exception into the method's declared exception type, so nothing else
		// leaves testDelegate.
		throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}
}
