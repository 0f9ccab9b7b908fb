package com.alvilin.client.persistence.common.mixin;

import com.alvilin.core.TWUUID;

/**
 * A persisted object kept in versions: each save creates a new version id; the version summary id names
 * the version in the history of its snapshot.
 */
public interface VersionedPO {
    TWUUID getVersionId();

    /**
     * Each save creates a new version id, so an id held from before names an older version.
     */
    void setVersionId(TWUUID versionId);

    TWUUID getVersionSummaryId();

    void setVersionSummaryId(TWUUID versionSummaryId);
}
