/*
 * Asks EJBProxyDelegateFactory to resolve a delegate for a list of AuthorizationAPIFacadeDelegate
 * operations, one call per method name and argument type list. Each call names the class and
 * method as strings and gives the parameter types as fully qualified class names or primitive
 * keywords. The calls run in a fixed order inside one try block, so the first one that throws
 * stops the rest, and that exception is rethrown as a BusinessDelegateException. The values
 * returned by resolveDelegate are not kept.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class AuthorizationAPIFacadeDelegateRestHelperTest {

    /**
     * Returns normally only when every resolveDelegate call in the list completes without
     * throwing; any exception, checked or unchecked, leaves as a BusinessDelegateException.
     */
    public void testDelegate() throws BusinessDelegateException {
        // The variable is reused for each call, but each assignment builds a new array, so no
        // entry shares its type list with another.
        String[] methodArgTypes;
        try {
            methodArgTypes = null;
            // Single-identifier lookups take one java.math.BigDecimal, while their plural forms,
            // such as canSearchOnUsers next, take one java.util.Collection.
            methodArgTypes = new String[] { "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canSearchOnUser", methodArgTypes);
            
            methodArgTypes = new String[] { "java.util.Collection" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canSearchOnUsers", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canSearchOnRole", methodArgTypes);
            
            methodArgTypes = new String[] { "java.util.Collection" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canSearchOnRoles", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canViewInstance", methodArgTypes);
            
            methodArgTypes = new String[] { "java.util.Collection" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canViewInstances", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canViewTask", methodArgTypes);
            
            methodArgTypes = new String[] { "java.util.Collection" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canViewTasks", methodArgTypes);
            
            // Reassign checks take two arguments: the singular form gives both as BigDecimal, and
            // the plural form, canReassignsToUser, replaces the second with a Collection.
            methodArgTypes = new String[] { "java.math.BigDecimal", "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canReassignToUser", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal", "java.util.Collection" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canReassignsToUser", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal", "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canReassignToRole", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal", "java.util.Collection" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canReassignsToRole", methodArgTypes);
            
            // Types here are named by class, including the implementation class
            // BPDBusinessProcessDiagramImpl for the second parameter; the compiler does not check
            // these strings, so renaming or moving a named class leaves its entry out of date.
            methodArgTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl", "java.math.BigDecimal" }; 
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteStartProcess", methodArgTypes);

            // Primitive parameters are named by their keyword, such as int, rather than by a
            // wrapper class name.
            methodArgTypes = new String[] { "int", "java.lang.Object" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteAction", methodArgTypes);
            
            // Same method name as the entry before, with an extra boolean; each overload is listed
            // as its own entry and is distinguished here only by its type array.
            methodArgTypes = new String[] { "int", "java.lang.Object", "boolean" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteAction", methodArgTypes);
            
            methodArgTypes = new String[] { "int", "java.lang.Object" };
            // canExecuteActionAndThrowsNotAuthorized is listed with the same two- and
            // three-argument shapes as canExecuteAction.
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteActionAndThrowsNotAuthorized", methodArgTypes);
            
            methodArgTypes = new String[] { "int", "java.lang.Object", "boolean" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteActionAndThrowsNotAuthorized", methodArgTypes);
            
            methodArgTypes = new String[] { "int", "java.util.Collection" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteActionBulk", methodArgTypes);
            
            // Same type list as canExecuteActionBulk above but a different method name, so both
            // names are resolved separately.
            methodArgTypes = new String[] { "int", "java.util.Collection" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecutesAction", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "processHelp_canView", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "processHelp_canEdit", methodArgTypes);
            
            // Two List parameters followed by a BigDecimal; the four-argument overload below adds
            // a boolean, and canExecuteTasksActions repeats the same pair of shapes.
            methodArgTypes = new String[] { "java.util.List", "java.util.List", "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteBpdInstancesActions", methodArgTypes);
            
            methodArgTypes = new String[] { "java.util.List", "java.util.List", "java.math.BigDecimal", "boolean" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteBpdInstancesActions", methodArgTypes);
            
            methodArgTypes = new String[] { "java.util.List", "java.util.List", "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteTasksActions", methodArgTypes);
            
            methodArgTypes = new String[] { "java.util.List", "java.util.List", "java.math.BigDecimal", "boolean" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteTasksActions", methodArgTypes);
            
            methodArgTypes = new String[] { "java.math.BigDecimal" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canSendEvent", methodArgTypes);
            
            methodArgTypes = new String[] { "int", "java.math.BigDecimal" };
            // Last entry, an int followed by a BigDecimal; an operation appended after it is
            // reached only if all earlier calls succeed.
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate", "canExecuteActionByPolicy", methodArgTypes);
            
        } catch (Exception e) {
            // The exception returned by asBusinessDelegateException is thrown, so callers of
            // testDelegate see only BusinessDelegateException from this block.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
