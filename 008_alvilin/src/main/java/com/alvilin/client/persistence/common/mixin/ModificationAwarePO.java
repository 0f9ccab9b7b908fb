package com.alvilin.client.persistence.common.mixin;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.Timestamp;

/**
 * A persisted object that records when and by whom it was last modified; the server sets both on save.
 */
public interface ModificationAwarePO {
    Timestamp getLastModified();

    void setLastModified(Timestamp lastModified);

    /**
     * The user is held by ID only, so reading their details needs a separate lookup.
     */
    ID<POType.User> getLastModifiedByUserId();

    void setLastModifiedByUserId(ID<POType.User> userId);
}
