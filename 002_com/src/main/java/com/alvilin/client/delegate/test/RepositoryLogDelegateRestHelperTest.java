/*
 * Checks that the repository log delegate's operations, including overloads, resolve through
 * EJBProxyDelegateFactory's shared instance, passing the class name, method name and parameter
 * type names for each. The lookups run in sequence inside one try block and their results are
 * dropped. The method therefore completes only when every lookup returns without throwing.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

public class RepositoryLogDelegateRestHelperTest {

    public void testDelegate() throws BusinessDelegateException {
                try {
                    String[] parameterTypes = null;
                    
                    // addToHistory is resolved three times: with ID plus RepositoryHistoryAction
                    // here, with the action alone, and later with a RepositoryLog; only the type
                    // arrays tell these overloads apart.
                    parameterTypes = new String[]{      "com.alvilin.client.persistence.common.ID","com.alvilin.client.RepositoryHistoryAction"};
                    com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryLogDelegate", "addToHistory", parameterTypes);
                    
                    parameterTypes = new String[]{      "com.alvilin.client.persistence.common.ID"};
                    com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryLogDelegate", "getHistory", parameterTypes);
                    
                    parameterTypes = new String[]{      "com.alvilin.client.persistence.common.ID","int","int"};
                    // The range variant adds two int parameters after the ID, spelled as the
                    // primitive name int.
                    com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryLogDelegate", "getHistoryRange", parameterTypes);
                    
                    parameterTypes = new String[]{      "com.alvilin.client.persistence.common.ID"};
                    com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryLogDelegate", "getLastRepositoryHistoryCacheUpdate", parameterTypes);
                    
                    parameterTypes = new String[]{      "com.alvilin.server.ejb.persistence.Filter"};
                    // This second getHistory lookup passes a Filter in place of the ID, so it
                    // checks a separate overload from the one above.
                    com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryLogDelegate", "getHistory", parameterTypes);
                    
                    parameterTypes = new String[]{"com.alvilin.client.RepositoryHistoryAction"};
                    com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryLogDelegate", "addToHistory", parameterTypes);
                    
                    parameterTypes = new String[]{      "com.alvilin.client.persistence.RepositoryLog"};
                    com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryLogDelegate", "addToHistory", parameterTypes);
                    
                } catch (Exception e) {
                    // Wraps the first Exception raised by any lookup; the lookups after it are
                    // skipped.
                    throw BusinessDelegateException.asBusinessDelegateException(e);            
                }
            }
}
