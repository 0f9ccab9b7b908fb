/*
 * Single shared factory for BPDInstanceData: the private constructor leaves getInstance as the
 * only source, getPOType ties the factory to POType.BPDInstanceData, and create returns a new
 * BPDInstanceData.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Singleton factory for the stored execution states of BPD instances.
 */
public class BPDInstanceDataFactory extends AbstractUnversionedPOFactory<POType.BPDInstanceData, BPDInstanceData> {

    private static final BPDInstanceDataFactory instance = new BPDInstanceDataFactory();

    private BPDInstanceDataFactory() {
    }

    public static BPDInstanceDataFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.BPDInstanceData getPOType() {
        return POType.BPDInstanceData;
    }

    @Override
    public BPDInstanceData create() {
        return new BPDInstanceData();
    }
}
