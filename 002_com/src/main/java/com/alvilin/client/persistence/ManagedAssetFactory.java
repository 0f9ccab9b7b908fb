/*
 * Singleton factory for managed assets. create and the no-argument createManagedAsset both
 * delegate to createManagedAsset(true), so every asset made by default gets a new GUID.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class ManagedAssetFactory extends AbstractLibraryPOFactory<POType.ManagedAsset, ManagedAsset> {

    private static final ManagedAssetFactory instance = new ManagedAssetFactory();

    public static ManagedAssetFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.ManagedAsset getPOType() {
        return POType.ManagedAsset;
    }

    @Override
    public ManagedAsset create() {
        return createManagedAsset(true);
    }

    public ManagedAsset createManagedAsset() {
        return create();
    }

    /**
     * Passing false leaves the GUID unset; nothing else on the new asset is initialized here.
     */
    public ManagedAsset createManagedAsset(boolean generateGuid) {
        ManagedAsset po = new ManagedAsset();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
