/*
 * Checks that the EJB proxy delegate factory resolves each listed ScoreboardAPIDelegate operation
 * by interface name, method name and parameter type names. It discards the results and turns the
 * first thrown exception into a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Resolves each ScoreboardAPIDelegate method signature through the EJB proxy delegate factory.
 */
public class ScoreboardAPIDelegateRestHelperTest {
	public void testDelegate() throws BusinessDelegateException {
        try {
            String signature [] = null;
			// getScoreboardFavorites is the only no-argument entry here, so it is looked up with
			// an empty array.
			signature = new String [] {};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ScoreboardAPIDelegate", "getScoreboardFavorites", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ScoreboardAPIDelegate", "getScoreboardByFavoriteId", signature);
			// getScoreboardContent has two overloads, (ID, HttpRequestModel) here and (Reference,
			// ID, HttpRequestModel) below, and each is resolved with its own array.
			signature = new String [] {"com.alvilin.client.persistence.common.ID", "com.alvilin.data.HttpRequestModel"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ScoreboardAPIDelegate", "getScoreboardContent", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ScoreboardAPIDelegate", "isScoreboardExposedToCurrentUser", signature);
			signature = new String [] {"com.alvilin.client.persistence.common.Reference", "com.alvilin.client.persistence.common.ID", "com.alvilin.data.HttpRequestModel"};
	        com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ScoreboardAPIDelegate", "getScoreboardContent", signature);
        } catch (Exception e) {
            // Any Exception, including an unchecked one, leaves through
            // asBusinessDelegateException, so only the declared BusinessDelegateException reaches
            // callers, and calls after the failing one are not resolved.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
