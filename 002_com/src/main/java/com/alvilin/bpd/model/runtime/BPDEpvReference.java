package com.alvilin.bpd.model.runtime;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * The use of an exposed process value by a process.
 */
public interface BPDEpvReference extends BPDIdentifiable {

    Reference<POType.Epv> getEpvId();

    /**
     * Takes this use of the exposed process value out of the process.
     */
    void remove();
}
