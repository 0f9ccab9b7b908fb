/*
 * Shared factory for sync queue objects: getInstance returns the one eagerly created instance,
 * create makes a new empty SyncQueue, and getPOType tells the unversioned base class which type it
 * serves.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class SyncQueueFactory extends AbstractUnversionedPOFactory<POType.SyncQueue, SyncQueue> {

    private static final SyncQueueFactory instance = new SyncQueueFactory();

    public static SyncQueueFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.SyncQueue getPOType() {
        return POType.SyncQueue;
    }

    @Override
    public SyncQueue create() {
        return new SyncQueue();
    }
}
