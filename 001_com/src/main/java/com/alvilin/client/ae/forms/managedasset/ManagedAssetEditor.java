/*
 * Edits one managed asset. createPartControl builds the view on its first call, registers the view
 * listeners, and then pulls the model from the editor input and pushes its asset into the view.
 * Property edits return through the controller superclass as operations. When the model holds a
 * new file path, preSave uploads that file and copies the returned UUID, the file's modification
 * time and its length onto the asset being saved. isSaving reports true only while that upload
 * runs.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.managedasset.autogen.ManagedAssetEditorControllerAG;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ManagedAssetEditor extends ManagedAssetEditorControllerAG
{

    private ManagedAssetAEModel model;
    private ManagedAssetEditorView view;
    
    // Set to true while new asset data is uploaded before the actual save
    private boolean isSaving = false;

    public ManagedAssetEditor()
    {
        super();
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // The editor input must be a TWEditorInput that carries a ManagedAssetAEModel, or the
        // casts fail.
        model = (ManagedAssetAEModel) ((TWEditorInput) getEditorInput()).getModel();
        setBeans(model.getManagedAsset());

    }

    protected void updateModelAfterSaveAs()
    {
        set_managedAsset((ManagedAsset) getAEEditorModel().getModelObject());
    }

    public boolean isSaveAsAllowed()
    {
        return true;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        // reflectNewAEEditorModel must come after the view is created, because set_managedAsset
        // pushes the asset into the view returned by getPropertyView.
        if (view == null) {
            try {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new ManagedAssetEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                reflectNewAEEditorModel();

            } catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
    }

    public void setFocus()
    {
        if (view != null && view.getControl() != null) {
            view.getControl().setFocus();
        }
    }

    /**
     * Before we save the asset, we must make sure that we have uploaded any
     * data to the server that was specified (or changed).
     */
    @Override
    protected void preSave(AbstractLibraryPO po)
    {
        // Updating asset info if there is a new asset data to be uploaded.
        if (model.getNewAssetPath() != null && !"".equals(model.getNewAssetPath())) {
            // The finally block resets the flag even if the upload throws, so isSaving cannot stay
            // true.
            isSaving = true;
            try {
                updateAssetInfo(po);
            } finally {
                isSaving = false;
            }
            return;
        }
    }

    private void updateAssetInfo(AbstractLibraryPO po)
    {
        String path = model.getNewAssetPath();
        // The object being saved is cast to ManagedAsset, so it must be one.
        ManagedAsset asset = (ManagedAsset) po;

        TWUUID uuid = null;
        try {
            uuid = ManagedAssetsClientAPI.uploadAssetData(path);
        } catch (AlraNoException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }

        if (uuid != null) {
            asset.setAssetUuid(uuid);
            // Time and length are read from the local file at the same path; File returns 0 for
            // both when the file does not exist.
            File newData = new File(path);
            asset.setLocalLastModification(newData.lastModified());
            asset.setLength(newData.length());
        }
    }
    
    public boolean isSaving() {
        return isSaving;
    }
}
