package com.alvilin.client.persistence.common.mixin;

import java.math.BigDecimal;

/**
 * A persisted object that remembers when it was loaded from (or last saved to) the server, so that a
 * save can tell whether someone else changed it since.
 */
public interface VersionNumberedPO {
    /** @return the version number the server gave the object at its last save */
    BigDecimal getVersion();

    /**
     * Sent with the version to the server's up-to-date check.
     */
    long getTimeLoadedFromServer();

    void setTimeLoadedFromServer(long time);
}
