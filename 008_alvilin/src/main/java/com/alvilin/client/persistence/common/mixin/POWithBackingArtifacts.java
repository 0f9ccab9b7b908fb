package com.alvilin.client.persistence.common.mixin;

/**
 * A persisted object from which other artifacts are generated (e.g. schemas or classes); when it
 * changes, they are marked obsolete so that they are generated again.
 */
public interface POWithBackingArtifacts {
    /**
     * Pass true after a change so that the artifacts are generated again.
     */
    void setBackingArtifactsObsolete(boolean obsolete);
}
