package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The server's answer to an up-to-date check: whether the client's copy is the latest, and if not, the
 * current version and modification time.
 */
public class UpToDateCheckResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean upToDate;
    private final BigDecimal currentVersion;
    private final long lastModified;

    /**
     * Any combination is accepted; by the class comment, currentVersion and lastModified matter
     * when upToDate is false.
     */
    public UpToDateCheckResult(boolean upToDate, BigDecimal currentVersion, long lastModified) {
        this.upToDate = upToDate;
        this.currentVersion = currentVersion;
        this.lastModified = lastModified;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public BigDecimal getCurrentVersion() {
        return currentVersion;
    }

    public long getLastModified() {
        return lastModified;
    }
}
