/*
 * Extends the generic managed-asset tree element with one extra immutable field, the asset type,
 * which is passed after the usual tree-element arguments.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.client.persistence.ManagedAsset;

import java.sql.Timestamp;
import java.util.Set;

/**
 * Tree element of a managed asset (file), with its asset type.
 */
public class AssetTreeElement extends TWTreeElement<POType.ManagedAsset> {

    /**
     * Declared explicitly, so the serialization id does not depend on a default computed from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set once in the constructor and never changed, because there is no setter.
     */
    private final ManagedAsset.AssetType assetType;

    public AssetTreeElement(VersioningContext context, ID<POType.ManagedAsset> id, TWUUID versionId, TWUUID versionSummaryId, String name,
            String documentation, String guid, Set<ValidationError> errors, Timestamp lastModified, ID<POType.User> userId,
            ManagedAsset.AssetType assetType) {
        // Every other argument goes unchanged to TWTreeElement.
        super(context, id, versionId, versionSummaryId, name, documentation, guid, errors, lastModified, userId);
        this.assetType = assetType;
    }

    public ManagedAsset.AssetType getAssetType() {
        return assetType;
    }
}
