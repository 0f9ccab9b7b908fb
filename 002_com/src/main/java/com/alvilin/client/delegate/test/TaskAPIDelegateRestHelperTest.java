/*
 * Makes a fixed series of lookups for the task delegate's methods through the shared proxy
 * factory, one resolveDelegate call per method name and parameter type list. The results are
 * discarded, so the method completes normally only if every lookup succeeds. The first failure
 * ends the series and is rewrapped as a BusinessDelegateException. Most names come in a
 * single-task form taking a BigDecimal and a plural form taking a java.util.Collection.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class TaskAPIDelegateRestHelperTest {
    public void testDelegate() throws BusinessDelegateException {
        // Resolve each delegate method by its name and parameter type names.
        try {
            String[] parameterTypes = null;
            parameterTypes = new String[]  {"java.math.BigDecimal"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "assignTask", parameterTypes);
            // This second assignTask overload adds another BigDecimal, so the two entries differ
            // only in their argument count, 1 versus 2.
            parameterTypes = new String[]  {"java.math.BigDecimal", "java.math.BigDecimal"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "assignTask", parameterTypes);
            parameterTypes = new String[]  {"java.util.Collection"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "assignTasks", parameterTypes);
            parameterTypes = new String[]  {"java.util.Collection", "java.math.BigDecimal"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "assignTasks", parameterTypes);
            // Primitive flags are named by the bare keyword boolean, not java.lang.Boolean.
            parameterTypes = new String[]  {"java.math.BigDecimal", "boolean"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "reassignTask", parameterTypes);
            parameterTypes = new String[]  {"java.util.Collection"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "reassignTasks", parameterTypes);
            // The ToUser and ToRole variants below share the exact type list BigDecimal,
            // BigDecimal, boolean and are distinguished only by method name.
            parameterTypes = new String[]  {"java.math.BigDecimal", "java.math.BigDecimal", "boolean"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "reassignTaskToUser", parameterTypes);
            parameterTypes = new String[]  {"java.util.Collection", "java.math.BigDecimal"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "reassignTasksToUser", parameterTypes);
            parameterTypes = new String[]  {"java.math.BigDecimal", "java.math.BigDecimal", "boolean"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "reassignTaskToRole", parameterTypes);
            parameterTypes = new String[]  {"java.util.Collection", "java.math.BigDecimal"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "reassignTasksToRole", parameterTypes);
            // Both boolean parameters sit after the Date, and each is listed once, giving four
            // entries in declaration order.
            parameterTypes = new String[]  {"java.math.BigDecimal", "java.util.Date", "boolean", "boolean"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "changeTaskDueDate", parameterTypes);
            // The plural form takes a Collection plus Date and one boolean, so it is not the
            // single-task list with the BigDecimal swapped out.
            parameterTypes = new String[]  {"java.util.Collection", "java.util.Date", "boolean"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "changeTasksDueDate", parameterTypes);
            parameterTypes = new String[]  {"java.math.BigDecimal", "java.util.Date"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "dueDateOkForTask", parameterTypes);
            // Priority is passed as an ID-typed value in the middle position, between the task
            // number and the boolean.
            parameterTypes = new String[]  {"java.math.BigDecimal", "com.alvilin.client.persistence.common.ID", "boolean"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "changeTaskPriority", parameterTypes);
            parameterTypes = new String[]  {"java.util.Collection", "com.alvilin.client.persistence.common.ID"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "changeTasksPriority", parameterTypes);
            parameterTypes = new String[]  {"java.math.BigDecimal", "java.lang.String", "boolean"};
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TaskAPIDelegate", "changeTaskSubject", parameterTypes);
        } catch(Exception e) {
            // Checked and unchecked exceptions from any of these lookups leave the method only as
            // a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
