/*
 * Supplies the managed asset editor's title and image and refreshes the view's widgets whenever an
 * asset is set. The title depends on the asset: with no asset it is "File", the WEB type gives
 * "Web File", and any other type, such as JAR from a file drop, gives "Server File".
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.managedasset.autogen.ManagedAssetEditorViewAG;
import com.alvilin.client.persistence.ManagedAsset;

import org.eclipse.swt.graphics.Image;

/**
 * Widget to display data for a managed asset editor.
 */
public class ManagedAssetEditorView extends ManagedAssetEditorViewAG implements PropertyView
{
    /**
     * Constructor
     * 
     * @param toolkit
     */
    public ManagedAssetEditorView(TWToolkit toolkit)
    {
        super(toolkit);
    }

    protected String getEditorName()
    {
        if (managedAsset == null) {
            return "File";
        } else {
            if (managedAsset.getAssetType() == ManagedAsset.AssetType.WEB) {
                return "Web File";
            } else {
                return "Server File";
            }
        }
    }

    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_MANAGED_ASSET_32);
    }

    protected void set_managedAsset(ManagedAsset managedAsset) {
        super.set_managedAsset(managedAsset);
        // Passes whether an asset is present, so setting null still refreshes the widgets, with
        // false.
        updateAll_managedAsset(managedAsset != null);
    }
}
