package com.alvilin.client.persistence.common.mixin;

/**
 * A persisted object that remembers when it was loaded from (or last saved to) the server, so that a
 * save can tell whether someone else changed it since.
 */
public interface VersionNumberedPO {
    long getTimeLoadedFromServer();

    void setTimeLoadedFromServer(long time);
}
