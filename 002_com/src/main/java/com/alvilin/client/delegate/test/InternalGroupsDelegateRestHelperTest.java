/*
 * Checks that every listed operation of the internal groups delegate can be resolved by the proxy
 * delegate factory from its class name, method name and parameter type names. Lookups run in a
 * fixed sequence inside one try block, their results are discarded, and the first exception stops
 * the run and is rethrown as a BusinessDelegateException. Four operations are looked up twice,
 * once with two ID parameters and once with an extra boolean, so both overloads of each are
 * covered.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Holds no fields, so testDelegate can be called repeatedly on one instance and runs the same
 * sequence of lookups each time.
 */
public class InternalGroupsDelegateRestHelperTest
{
    public InternalGroupsDelegateRestHelperTest()
    {
    }

    /**
     * Each array is built new for its lookup so that its length equals that method's parameter
     * count. The alternating two- and three-element lookups below depend on this, since a reused
     * three-element array would still carry the "boolean" entry.
     */
    public void testDelegate() throws BusinessDelegateException
    {
        try
        {
            String[] parameterTypes = null;
            parameterTypes = new String[1];
            // createInternalGroup and updateInternalGroup take the whole UserGroup, while
            // deleteInternalGroup below takes only an ID.
            parameterTypes[0] = "com.alvilin.client.persistence.UserGroup";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "createInternalGroup", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.UserGroup";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "updateInternalGroup", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "deleteInternalGroup", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "addUserToInternalGroup", parameterTypes);
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            // The added flag is written as the primitive keyword "boolean"; this is the
            // three-argument overload of addUserToInternalGroup, checked right after the
            // two-argument one.
            parameterTypes[2] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "addUserToInternalGroup", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "removeUserFromInternalGroup", parameterTypes);
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[2] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "removeUserFromInternalGroup", parameterTypes);
            parameterTypes = new String[2];
            // For setUserMembersForInternalGroup the collection comes first and the ID second, the
            // reverse of the ID-first order in the add and remove lookups.
            parameterTypes[0] = "java.util.Collection";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "setUserMembersForInternalGroup", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "addGroupToInternalGroup", parameterTypes);
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[2] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "addGroupToInternalGroup", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "removeGroupFromInternalGroup", parameterTypes);
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[2] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "removeGroupFromInternalGroup", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "java.util.Collection";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "setGroupMembersForInternalGroup", parameterTypes);
            parameterTypes = new String[1];
            // addGroupsToInternalGroups is the only lookup here whose sole parameter is a
            // java.util.List.
            parameterTypes[0] = "java.util.List";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InternalGroupsDelegate", "addGroupsToInternalGroups", parameterTypes);
        }
        catch (Exception e)
        {
            // The converted exception is thrown at once, so lookups after a failing one, including
            // any remaining overloads, are not attempted.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
