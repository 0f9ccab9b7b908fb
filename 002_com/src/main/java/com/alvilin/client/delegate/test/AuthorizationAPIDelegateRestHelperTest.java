/*
 * Checks, one call at a time, that each listed method of
 * com.alvilin.client.delegate.AuthorizationAPIDelegate can be resolved through the EJB proxy
 * delegate factory from its method name and the fully qualified names of its parameter types. Each
 * step builds a fresh String array of type names. It passes that array, the delegate class name
 * and the method name to resolveDelegate on the factory's shared instance, and does not keep the
 * result. The calls run in a fixed order, and the first one that throws ends the run, with its
 * exception turned into a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

/**
* This class is a Helper test class that resolves the different
* method signatures of AuthorizationAPIDelegate.
*/
public class AuthorizationAPIDelegateRestHelperTest {
	/**
	 * Declared to throw only BusinessDelegateException because every Exception raised in the try
	 * block is caught below and converted, so callers deal with a single exception type.
	 */
	public void testDelegate() throws com.alvilin.client.delegate.BusinessDelegateException {
		try {
		// One variable serves every signature, and each assignment below creates a new array, so
		// no call is handed an array from an earlier step; the initial null is never passed.
		String[] sig = null;
		// Entries are fully qualified class names such as java.math.BigDecimal rather than simple
		// names, and the array's order and length give the parameter list, here a single
		// BigDecimal argument.
		sig = new String[]{"java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "processHelp_canView", sig);
		
		sig = new String[]{"java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "processHelp_canEdit", sig);
		
		sig = new String[]{"java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSearchOnUser", sig);
		
		// Plural-named methods such as canSearchOnUsers take a java.util.Collection where their
		// singular partners take one BigDecimal, so the pairs alternate between the two
		// signatures.
		sig = new String[]{"java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSearchOnUsers", sig);
		
		sig = new String[]{"java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSearchOnRole", sig);
		
		sig = new String[]{"java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSearchOnRoles", sig);
		
		sig = new String[]{"java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canViewInstance", sig);
		
		sig = new String[]{"java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canViewInstances", sig);
		
		sig = new String[]{"java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canViewTask", sig);
		
		sig = new String[]{"java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canViewTasks", sig);
		
		// Two-entry arrays describe two-parameter methods, and order matters: {BigDecimal,
		// BigDecimal} for canReassignToUser differs from {BigDecimal, Collection} for
		// canReassignsToUser below.
		sig = new String[]{"java.math.BigDecimal", "java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canReassignToUser", sig);
		
		sig = new String[]{"java.math.BigDecimal", "java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canReassignsToUser", sig);
		
		sig = new String[]{"java.math.BigDecimal", "java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canReassignToRole", sig);
		
		sig = new String[]{"java.math.BigDecimal", "java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canReassignsToRole", sig);
		
		// Primitive parameters are written by keyword, int, not as java.lang.Integer;
		// canExecuteAction and canExecuteActionAndThrowsNotAuthorized below share this {int,
		// Object} signature and differ only by method name.
		sig = new String[]{"int", "java.lang.Object"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteAction", sig);
		
		sig = new String[]{"int", "java.lang.Object"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteActionAndThrowsNotAuthorized", sig);
		
		sig = new String[]{"int", "java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecutesAction", sig);
		
		sig = new String[]{"int", "java.util.Collection"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteActionBulk", sig);
		
		// Three-entry signature of two java.util.List parameters followed by a BigDecimal;
		// canExecuteTasksActions below uses the identical type list.
		sig = new String[]{"java.util.List", "java.util.List", "java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteBpdInstancesActions", sig);
		
		sig = new String[]{"java.util.List", "java.util.List", "java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteTasksActions", sig);
		
		// The first parameter type here is a project class rather than a JDK type, still given by
		// its full package name.
		sig = new String[]{"com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl", "java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteStartProcess", sig);
		
		sig = new String[]{"java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canSendEvent", sig);
		
		sig = new String[]{"int", "java.math.BigDecimal"};
		com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIDelegate", "canExecuteActionByPolicy", sig);
		
		} catch (Exception ex) {
		// Reached for any Exception from the calls above, so later resolutions are skipped once
		// one fails; the caught exception goes to asBusinessDelegateException and its result is
		// thrown.
		throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}
}
