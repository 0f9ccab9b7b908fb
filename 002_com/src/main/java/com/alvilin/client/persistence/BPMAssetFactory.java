/*
 * Singleton factory that creates asset records and provides the BPMAsset type to the library
 * factory base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class BPMAssetFactory extends AbstractLibraryPOFactory<POType.BPMAsset, BPMAsset> {

    private static BPMAssetFactory instance = new BPMAssetFactory();

    @Override
  public BPMAsset create() {
        // create leaves the GUID unset; createBPMAsset(true) is the path that assigns a newly
        // generated one.
        return new BPMAsset();
    }

    @Override
    protected POType.BPMAsset getPOType() {
        return POType.BPMAsset;
    }

    static public BPMAssetFactory getInstance() {
        return instance;
    }

    public BPMAsset createBPMAsset(boolean generateGuid) {
        BPMAsset asset = new BPMAsset();
        if (generateGuid)
            asset.setGuid(GUID.generateGUID());
        return asset;
    }
}
