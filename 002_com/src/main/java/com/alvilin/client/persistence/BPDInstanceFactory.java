/*
 * Factory for BPDInstance objects, tied to POType.BPDInstance; getInstance returns the one
 * instance built when the class loads, and create returns a new BPDInstance.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class BPDInstanceFactory extends AbstractUnversionedPOFactory<POType.BPDInstance, BPDInstance> {

    private static final BPDInstanceFactory instance = new BPDInstanceFactory();

    public static BPDInstanceFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.BPDInstance getPOType() {
        return POType.BPDInstance;
    }

    @Override
    public BPDInstance create() {
        return new BPDInstance();
    }
}
