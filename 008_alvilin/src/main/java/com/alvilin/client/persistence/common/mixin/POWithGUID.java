package com.alvilin.client.persistence.common.mixin;

/**
 * A persisted object with a globally unique id that stays the same across snapshots, copies between
 * process apps, exports and imports (unlike its ID).
 */
public interface POWithGUID {
    String getGuid();

    /**
     * Match objects across snapshots and imports by GUID, not by ID, which differs between them.
     */
    void setGuid(String guid);
}
