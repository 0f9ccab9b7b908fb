package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.POType;

/**
 * This custom load handler will create the desired model object for the type
 * being loaded.
 */
public class ManagedAssetLoadHandler extends LoadHandler<POType.ManagedAsset, ManagedAsset, ManagedAssetAEModel>
{
    /**
     * Each loaded ManagedAsset is wrapped in a fresh model, so editors get the editor model rather
     * than the raw object.
     */
    protected ManagedAssetAEModel getModel(ManagedAsset po)
    {
        return new ManagedAssetAEModel(po);
    }
}
