/*
 * Shared wizard that edits the SmartFolder held as its model object through a single
 * SmartFolderWizardPage. Property change events whose new value is a SmartFolder replace that
 * model. On finish, a new folder first takes the snapshot id of the repository's library
 * versioning context, then the factory saves it.
 */
package com.alvilin.client.ae.wizards.smartfolder;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.wizards.TWWizard;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.SmartFolderFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeEvent;

public class SmartFolderWizard extends TWWizard
{

    public SmartFolderWizard() {
        this(null);
    }

    public SmartFolderWizard(SmartFolder smartFolder) {
        super(smartFolder);
        setTWModelObject(smartFolder);
    }

    public void addPages() {
        addPage(new SmartFolderWizardPage());
    }

    protected void setModelPropertyFromEditorChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() instanceof SmartFolder) {
            SmartFolder sf = (SmartFolder) evt.getNewValue();
            setTWModelObject(sf);
        }
    }

    public boolean performFinish()
    {
        SmartFolder smartFolder = (SmartFolder)getTWModelObject();
        // The model must be set by now, since the no-argument constructor passes null.
        if(smartFolder.isNew())
        {
            smartFolder.setSnapshotId(VersioningContext.toSnapshot(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext()).getSnapshotId());
        }
        try
        {
            SmartFolderFactory.getInstance().save(smartFolder);
        }
        catch(AlraNoException e)
        {
            // A failed save is reported to the plugin, yet true is still returned, so the wizard
            // closes either way.
            AEPlugin.getAEPlugin().handleException(e);
        }
        return true;
    }

}
