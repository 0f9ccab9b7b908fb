package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Asks the server whether a cached object is still the latest: its id with the version and the load
 * time the client holds.
 */
public class UpToDateCheckRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Raw ID, so any kind of object can be checked.
     */
    private final ID id;
    private final BigDecimal version;
    private final long timeLoadedFromServer;

    /**
     * Nothing is checked: a null id or version is kept as is.
     */
    public UpToDateCheckRequest(ID id, BigDecimal version, long timeLoadedFromServer) {
        this.id = id;
        this.version = version;
        this.timeLoadedFromServer = timeLoadedFromServer;
    }

    public ID getId() {
        return id;
    }

    public BigDecimal getVersion() {
        return version;
    }

    public long getTimeLoadedFromServer() {
        return timeLoadedFromServer;
    }
}
