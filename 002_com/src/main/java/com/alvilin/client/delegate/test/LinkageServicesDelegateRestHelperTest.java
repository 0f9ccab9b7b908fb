/*
 * Checks that the linkage services delegate's access and lookup operations resolve, giving the
 * proxy delegate factory the delegate class name, method name and ordered parameter type names for
 * each. Every signature here starts with a VersioningContext, followed by one or two IDs and, for
 * two of them, a TWPermission. Results are discarded, and the first failure is rethrown as a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class LinkageServicesDelegateRestHelperTest
{
    public LinkageServicesDelegateRestHelperTest()
    {
    }

    /**
     * The arrays range from two entries, for hasReadAccessToProject, the first isAssetExists and
     * findDependency, up to four for hasAccess. Each array is reallocated, so no entry from a
     * longer earlier array lingers.
     */
    public void testDelegate() throws BusinessDelegateException
    {
        try
        {
            String[] parameterTypes = null;
            parameterTypes = new String[4];
            parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[2] = "com.alvilin.client.persistence.common.ID";
            // The TWPermission entry is what separates hasAccess from hasReadAccess below, which
            // lists the same context and two IDs without it.
            parameterTypes[3] = "com.alvilin.server.ejb.security.TWPermission";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LinkageServicesDelegate", "hasAccess", parameterTypes);
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[2] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LinkageServicesDelegate", "hasReadAccess", parameterTypes);
            // The project variants drop one ID: hasAccessToProject keeps the permission, while
            // hasReadAccessToProject does not.
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[2] = "com.alvilin.server.ejb.security.TWPermission";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LinkageServicesDelegate", "hasAccessToProject", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LinkageServicesDelegate", "hasReadAccessToProject", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LinkageServicesDelegate", "isAssetExists", parameterTypes);
            // A second isAssetExists lookup with an extra ID, covering its three-argument overload
            // after the two-argument one above.
            parameterTypes = new String[3];
            parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            parameterTypes[2] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LinkageServicesDelegate", "isAssetExists", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            parameterTypes[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.LinkageServicesDelegate", "findDependency", parameterTypes);
        }
        catch (Exception e)
        {
            // Rethrowing the converted exception ends the method at the first lookup that fails.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
