package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.Map;

/**
 * Loads process instances from the process server's database.
 */
public interface BPDInstanceDAO {

    /**
     * The instance with the id, or null when there is none.
     */
    BPDInstance findByPrimaryKey(ID<POType.BPDInstance> instanceId) throws AlraNoException;

    /**
     * The instances with the ids that exist, by id.
     */
    Map<ID<POType.BPDInstance>, BPDInstance> findByPrimaryKeys(Collection<ID<POType.BPDInstance>> instanceIds)
            throws AlraNoException;
}
