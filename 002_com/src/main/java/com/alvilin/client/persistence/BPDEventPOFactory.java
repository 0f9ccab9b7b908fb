/*
 * Single shared factory for BPDEventPO objects: the private constructor leaves getInstance as the
 * only source, create returns a new BPDEventPO, and createBPDEventPO is an alias of create.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Singleton factory for the persisted part of BPD message events.
 */
public class BPDEventPOFactory extends AbstractVersionedPOFactory<POType.BpdEvent, BPDEventPO> {

    private static final BPDEventPOFactory instance = new BPDEventPOFactory();

    private BPDEventPOFactory() {
    }

    public static BPDEventPOFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.BpdEvent getPOType() {
        return POType.BpdEvent;
    }

    @Override
    public BPDEventPO create() {
        return new BPDEventPO();
    }

    public BPDEventPO createBPDEventPO() {
        return create();
    }
}
