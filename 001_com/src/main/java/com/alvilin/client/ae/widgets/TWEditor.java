/*
 * Defines what other code calls on an editor: read its library item, model and PO, look up
 * actions, track dirty, read-only and save conflict state, accept changed item state or a new
 * model, and build a SaveItem. TWAbstractMPEditor provides the state and model parts, and its
 * subclasses must supply the rest, such as getAEEditorModel, getAction, setDirty and
 * clearUndoRedoHistory.
 */
package com.alvilin.client.ae.widgets;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Control;

/**
 * Common interface of the New Diagrammer editors: access to the edited
 * library item and its model, and the editor's dirty, read-only and
 * save conflict state.
 */
@UIThread
public interface TWEditor
{
    TWLibraryItem getEditorLibraryItem();

    AEEditorModel getAEEditorModel();
    
    AbstractLibraryPO getPO();

    IAction getAction(String actionId);

    boolean isDirty();

    void setDirty(boolean value);

    void doTitleUpdate();

	void setupJavaScript(JSDocument jsDocument);

    DragableBinding openAndSelectVariable(Control c, Object variableId);

	/**
	 * In TWAbstractMPEditor the flag accumulates until clearSaveConflict or updateAEEditorModel
	 * resets it.
	 */
	void reflectModifiedItemState(boolean hasConflict);
	
	void updateAEEditorModel(AEEditorModel model);

	boolean isReadOnly();
	void setReadOnly(boolean readOnly);

	boolean hasSaveConflict();
	void clearSaveConflict();

    public void clearUndoRedoHistory();

    @UIThread
    public void addEditorModelUpdatedListener(Runnable listener);
    
    @UIThread
    void removeEditorModelUpdatedListener(Runnable listener);

    /**
     * Returns the item for the caller to save rather than saving it.
     */
    public SaveItem getSaveItem();
}
