/*
 * Checks that the three log watcher delegate operations resolve through the proxy delegate factory
 * by class name, method name and parameter type names. Any failure is rethrown as a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class LogWatcherDelegateRestHelperTest
{
    public LogWatcherDelegateRestHelperTest()
    {
    }

    public void testDelegate() throws BusinessDelegateException
    {
        try
        {
            String[] parameterTypes = null;
            parameterTypes = new String[3];
            parameterTypes[0] = "java.lang.String";
            parameterTypes[1] = "java.lang.String";
            // The third parameter of getLogTail is the primitive int, spelled by keyword after two
            // String types.
            parameterTypes[2] = "int";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LogWatcherDelegate", "getLogTail", parameterTypes);
            // getAllLogs takes no arguments, so it gets an empty array rather than null.
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LogWatcherDelegate", "getAllLogs", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LogWatcherDelegate", "setEmptyLogMsg", parameterTypes);
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
