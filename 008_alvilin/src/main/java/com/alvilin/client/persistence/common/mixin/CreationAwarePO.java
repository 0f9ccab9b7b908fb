package com.alvilin.client.persistence.common.mixin;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.Timestamp;

/**
 * A persisted object that records when and by whom it was created; the server sets both on the first
 * save.
 */
public interface CreationAwarePO {
    Timestamp getCreatedOn();

    void setCreatedOn(Timestamp createdOn);

    /**
     * The user is held by ID only, so reading their details needs a separate lookup.
     */
    ID<POType.User> getCreatedByUserId();

    void setCreatedByUserId(ID<POType.User> userId);
}
