/*
 * Wraps one ManagedAsset as the model behind the managed asset editor, together with an optional
 * local file path for new asset data. The editor reads the wrapped asset to fill its view and
 * checks the pending path when it saves. setModelObject and setManagedAsset both replace the same
 * field that getModelObject and getManagedAsset return.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

public class ManagedAssetAEModel implements AEEditorModel<POType.ManagedAsset>
{
    public static final String MANAGED_ASSET_MODEL_TYPE = "ManagedAsset";

    private ManagedAsset managedAsset;
    /**
     * Stays null until a path is set; at save time the editor treats a null or empty path as
     * nothing to upload.
     */
    private String newAssetPath = null;

    public ManagedAssetAEModel(ManagedAsset rd)
    {
        this.managedAsset = rd;
    }

    public String getName()
    {
        return managedAsset.getName();
    }

    public String getModelType()
    {
        return MANAGED_ASSET_MODEL_TYPE;
    }

    public Object getId()
    {
        // Falls back to the asset object itself when it has no id yet, so a new, unsaved asset
        // still yields a key.
        return managedAsset.getId() != null ? managedAsset.getId() : managedAsset;
    }

    public TWModelObject getModelObject()
    {
        return managedAsset;
    }

    public void setModelObject(TWModelObject model)
    {
        managedAsset = (ManagedAsset) model;
    }

    public String toString()
    {
        return super.toString() + "[managedAsset=" + managedAsset + "]";
    }

    public ManagedAsset getManagedAsset() {
        return managedAsset;
    }

    public void setManagedAsset(ManagedAsset managedAsset) {
        this.managedAsset = managedAsset;
    }

    public String getNewAssetPath() {
        return newAssetPath;
    }

    public void setNewAssetPath(String newAssetPath) {
        this.newAssetPath = newAssetPath;
    }
}
