/*
 * Declares client calls that check a user's permissions on an object or a project, test whether a
 * managed asset exists, and resolve a toolkit branch dependency, each within a given versioning
 * context. The annotation ties this interface to the linkage services remote bean through a JNDI
 * constant and a remote interface name.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

/**
 * Delegate for the LinkageServices bean.
 *
 */
@DelegateBean(jndiConstant = "EJB_LINKAGE_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.linkage.LinkageServices")
public interface LinkageServicesDelegate extends AbstractDelegate {
    /**
     * The object id is a raw ID, so it can point to any persisted object type rather than one
     * fixed type.
     */
    public boolean hasAccess(VersioningContext versioningContext, ID<POType.User> userId, ID objectId, TWPermission permission) throws AlraNoException;
    public boolean hasReadAccess(VersioningContext versioningContext, ID<POType.User> userId, ID objectId) throws AlraNoException;
    public boolean hasAccessToProject(VersioningContext versioningContext, ID<POType.User> userId, TWPermission permission) throws AlraNoException;
    public boolean hasReadAccessToProject(VersioningContext versioningContext, ID<POType.User> userId) throws AlraNoException;
    public boolean isAssetExists(VersioningContext versioningContext, ID<POType.ManagedAsset> assetId) throws AlraNoException;
    /**
     * This overload names the project branch explicitly, while the one above takes only the
     * versioning context and the asset id.
     */
    public boolean isAssetExists(VersioningContext versioningContext, ID<POType.Branch> projectBranchId, ID<POType.ManagedAsset> assetId) throws AlraNoException;
    /**
     * Resolves which versioning context the toolkitBranchId branch represents, relative to the given
     * context.
     */
    public VersioningContext findDependency(VersioningContext versioningContext, ID<POType.Branch> toolkitBranchId) throws AlraNoException;
}
