package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWEditorUtils;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The editor input interface for the AE Workbench.
 */
public class TWEditorInput implements IEditorInput {

    private static final Logger logger = Logger.getLogger(TWEditorInput.class);
    
    /**
     * Not final: setModel can swap in a new model while the library item stays fixed.
     */
    private AEEditorModel model;
    private final TWLibraryItem item;

    public TWEditorInput(AEEditorModel model, TWLibraryItem item) {
        this.model = model;
        this.item = item;
    }
    
    public boolean exists() {
        // Always reports the input as existing; it is saved as its library item's id, which
        // TWEditorInputFactory opens again in the next session.
        return true;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        return model.getName();
    }

    public IPersistableElement getPersistable() {
        return TWEditorInputFactory.persistable(item);
    }

    public String getToolTipText() {
        return TWEditorUtils.getPartToolTip(item);
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    public AEEditorModel getModel() {
        return model;
    }

    /**
     * This method does not maintain the old reference to the model, so it is up
     * to the editor part to requery all widgets with a new model attached
     */
    public void setModel(AEEditorModel model) {
        this.model = model;
    }

    /**
     * Returns the library item this input was created for.
     */
    public TWLibraryItem getLibraryItem() {
        return item;
    }

}
