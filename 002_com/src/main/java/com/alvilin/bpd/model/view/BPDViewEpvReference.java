package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * The use of an exposed process value, as the editor sees it.
 */
public interface BPDViewEpvReference extends BPDViewBeanProperties, BPDEpvReference {

    /**
     * Points this use at another exposed process value.
     */
    void setEpvId(Reference<POType.Epv> epvId);
}
