/*
 * Accepts files dropped onto the library and starts one asset-creation job for each dropped path.
 * Drops of any data type other than file transfer return without doing anything. Each job receives
 * the path and an asset type chosen from the file extension. Its UI callback is empty, so the drop
 * itself refreshes no view.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.forms.managedasset.job.CreateManagedAssetJob;
import com.alvilin.client.ae.library.views.browser.AbstractLibraryDropTargetListener;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;

public class ManagedAssetLibraryDropListener extends AbstractLibraryDropTargetListener
{
    private static final Category logger = Logger.getLogger(ManagedAssetLibraryDropListener.class);
    
    public void dragOperationChanged(DropTargetEvent event)
    {
    }

    public void dragOver(DropTargetEvent event)
    {
        logger.error("received dragOver event in managed asset drop listener");        
    }

    public void drop(DropTargetEvent event)
    {
        logger.error("received drop event in managed asset drop listener");
        if (!FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
            return;
        }

        // For a file transfer, event.data holds the dropped paths as a String array, and each path
        // is scheduled as its own job in array order.
        String[] files = (String[]) event.data;
        for (String filepath : files) {
            CreateManagedAssetJob job = new CreateManagedAssetJob(filepath, getAssetType(filepath)) {

                protected void doUpdateUI(List<ID<POType.ManagedAsset>> serverOperationObject)
                {
                }
            };
            job.schedule();
        }
    }
    
    /**
     * Returns the asset type corresponding the passed in file path:
     * jar and zip files are server files, everything else is a web file.
     */
    private ManagedAsset.AssetType getAssetType(String filepath)
    {
        // The check is case-sensitive: "lib.jar" gives JAR but "LIB.JAR" gives WEB.
        if (filepath.endsWith(".jar") || filepath.endsWith(".zip")) {
            return ManagedAsset.AssetType.JAR;
        } else {
            return ManagedAsset.AssetType.WEB;
        }
    }

    public void dropAccept(DropTargetEvent event)
    {
    }
}
