/*
 * Base Eclipse editor part for library items that ties edit state to a repository server node.
 * Marking the editor dirty asks the node to start editing the item, clearing it stops editing, and
 * saving hands the node a SaveItem built from the editor model. Undoable operations run through
 * performOperation against a per-editor undo context, and the undo and redo actions and
 * property-editor start events also raise the dirty flag. When a new model arrives,
 * updateAEEditorModel suppresses dirty changes, resets undo history, visibility, read-only state
 * and title, then runs registered listeners; reflectModifiedItemState syncs version data, name and
 * description from the library item. Cut, copy and similar actions come from a shared
 * PropertyTextActionSupport whose active text field is watched for selection changes.
 */
package com.alvilin.client.ae.widgets;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.library.SaveAsDialog;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.utility.EqualityUtils;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.DefaultOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorPart;

/**
 * An abstract <code>TWEditor</code> extending <code>EditorPart</code>.
 */
public abstract class TWAbstractEditor extends EditorPart implements TWEditor,
        PropertyEditorEventListener, IAdaptable, IActionFilter,
        TWPropertyTextAction, SelectionListener, ISelectionChangedListener,
        OperationContext {

    private static final Logger logger = Logger
            .getLogger(TWAbstractEditor.class);

    /**
     * Both are replaced by clearUndoRedoHistory, so code holding an older context or history no
     * longer reaches this editor's undo stack.
     */
    private IOperationHistory operationHistory;
    private IUndoContext operationContext;
    /**
     * Callbacks run after each model replacement in updateAEEditorModel; they are added and
     * removed on the UI thread.
     */
    private List<Runnable> editorModelUpdatedListeners = CollectionsFactory.newArrayList();

    /**
     * The property editor between startedEditing and endedEditing; null when no edit is in
     * progress.
     */
    private TWPropertyEditor editorEditing = null;

    private Composite parent;

    protected PropertyTextActionSupport actionSupport =
        new PropertyTextActionSupport();

    /**
     * Changed only through setDirty, which keeps it in step with the repository server node's
     * editing state.
     */
    boolean isDirty = false;

    private boolean readOnly = false;
    /**
     * Sticky: reflectModifiedItemState only ORs into it, and only updateAEEditorModel or
     * clearSaveConflict reset it to false.
     */
    private boolean hasSaveConflict;

    /**
     * True while updateAEEditorModel runs; setDirty ignores every call in that window, so
     * reflecting a new model neither marks the editor dirty nor starts editing on the server.
     */
    private boolean updatingAEModel;

    protected IAction undoAction = new Action() {

        @Override
		public void run() {
            try {
                // Undoes the latest operation in this editor's context with no progress monitor or
                // adapter; the editor is then marked dirty even if the undo returns it to its
                // saved contents.
                operationHistory.undo(operationContext, null, null);
                updateUndoRedoEnablement();
                setDirty(true);
            } catch (ExecutionException e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
    };

    protected IAction redoAction = new Action() {

        @Override
		public void run() {
            try {
                // Same steps as undo but forward; enablement is recomputed because a redo changes
                // what can be undone or redone next.
                operationHistory.redo(operationContext, null, null);
                updateUndoRedoEnablement();
                setDirty(true);
            } catch (ExecutionException e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }

    };

    /**
     * Reads both flags from the current history and context, so it must run after any change to
     * either.
     */
    private void updateUndoRedoEnablement() {
        undoAction.setEnabled(operationHistory
                .canUndo(operationContext));
        redoAction.setEnabled(operationHistory
                .canRedo(operationContext));
    }

    public TWAbstractEditor() {
        // Both come from overridable methods, which run here before a subclass's own field
        // initializers; clearUndoRedoHistory later replaces them with a fresh ObjectUndoContext
        // and DefaultOperationHistory whatever these methods return.
        this.operationContext = getOperationContext();
        this.operationHistory = getOperationHistory();
        updateUndoRedoEnablement();
    }

    @Override
	public void dispose() {
        super.dispose();
    }

    /**
     * Saves the contents of this editor through the repository server node.
     *
     * @param monitor
     */
    public void doSave(IProgressMonitor monitor) {
        // The authorization check and the preSave hook run before the model object is wrapped, so
        // subclass changes made in preSave are part of the saved item; the monitor is not used.
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(getEditorLibraryItem());
        preSave((AbstractLibraryPO)getAEEditorModel().getModelObject());
        AlraNoLibraryModel.getRepositoryServerNode().save(
                new SaveItem((AbstractLibraryPO)getAEEditorModel().getModelObject(), (TWEditor)this));
    }

    /**
     * Same checks and preSave as doSave, but the SaveItem is returned for the caller to submit
     * instead of being sent to the repository server node.
     */
    public SaveItem getSaveItem() {
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(getEditorLibraryItem());
        preSave((AbstractLibraryPO)getAEEditorModel().getModelObject());
        return new SaveItem((AbstractLibraryPO)getAEEditorModel().getModelObject(), (TWEditor)this);
    }

    /**
     * Subclasses may override this to choose which object doSaveAs clones.
     */
    protected AbstractLibraryPO getSaveAsObject() {
        return (AbstractLibraryPO) getAEEditorModel().getModelObject();
    }

    /**
     * Uses the save as dialog to determine the name of the item to be
     * saved as. Saving the copy itself is not supported.
     */
    public void doSaveAs() {
        try {
            AbstractLibraryPO saveObj = getSaveAsObject();
            String saveAsName = saveObj.getName();
            SaveAsDialog saveDialog = new SaveAsDialog(getSite().getShell(),
                    saveAsName, getEditorLibraryItem().getTreeElement()
                            .getExternalTypeName(), 
                        getEditorLibraryItem().getTreeElement().getElementType());
            if (saveDialog.open() == Window.OK) {
                // The clone is renamed and passed through preSave, so the name from the dialog
                // never touches the editor's own object.
                AbstractLibraryPO clone = (AbstractLibraryPO) saveObj.clonePO();
                clone.setName(saveDialog.getName());
                this.preSave(clone);
                throw new UnsupportedOperationException();

            }
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * The <code>AbstractEditor</code> implementation of this <code>IEditorPart</code>
     * method sets its site and input.
     */
    public void init(IEditorSite site, IEditorInput input)
            throws PartInitException {
        // Site and input are set before doTitleUpdate because the title is read from the library
        // item held by the input, which must be a TWEditorInput.
        this.setSite(site);
        this.setInput(input);
        doTitleUpdate();
    }

    protected void updateModelAfterSaveAs() {
    }
    
    public void updateAEEditorModel(AEEditorModel model) {
        // Set before any work and cleared in finally, so setDirty works again afterwards even if
        // reflecting the model throws.
        updatingAEModel = true;
        try {
            // A new model clears any earlier save conflict, which is why reflectNewAEEditorModel
            // derives read-only from writability alone.
            hasSaveConflict = false;
            ((TWEditorInput)getEditorInput()).setModel(model);
            reflectNewAEEditorModel();
            // An exception from a listener is logged and the loop goes on, so one failing listener
            // does not stop the rest.
            for (Runnable runnable : editorModelUpdatedListeners) {
                try {
                    runnable.run();
                } catch (Exception e) {
                    logger.error("Exception in editor module update listener ", e);
                }
            }
        } finally {
            updatingAEModel = false;
        }
    }

    protected boolean isUpdatingAEModel() {
        return updatingAEModel;
    }

    /*
     * called by updateAEEditorModel.
     */
    @UIThread
    protected void reflectNewAEEditorModel() {
        // A new model makes earlier operations meaningless, so undo history starts empty; parent
        // must have been set through setParent before this runs, and ghost items hide the editor
        // content.
        clearUndoRedoHistory();
        parent.setVisible(!getEditorLibraryItem().isGhost());
        boolean readOnly = !getEditorLibraryItem().isWritable();
        // setReadOnly runs only when the state actually changes, sparing the property view
        // needless updates.
        if (readOnly != this.readOnly) {
            setReadOnly(readOnly);
        }
        // The title is built from the read-only state just set.
        doTitleUpdate();
    }

    protected IOperationHistory getOperationHistory() {
        return OperationHistoryFactory.getOperationHistory();
    }

    @Override
	public IAction getAction(String actionId) {
        // Undo and redo belong to the editor; every other id, such as cut or paste, goes to
        // actionSupport. A null actionId throws here.
        if (actionId.equals(ActionFactory.UNDO.getId())) {
            return undoAction;
        } else if (actionId.equals(ActionFactory.REDO.getId())) {
            return redoAction;
        }
        return actionSupport.getAction(actionId);
    }

    /**
     * Return the context for an operation.  Subclasses may alter this for
     * specialized editor undo/redo support.
     *
     * @return the operation context that should be specified on operations
     *    used on this editor
     */
    protected ObjectUndoContext getOperationContext() {
        // Identifies this editor instance, so the undo and redo actions see only operations tagged
        // with it.
        return new ObjectUndoContext(this);
    }

    /**
     * This method is invoked when a property editor attempts to write an
     * illegal value to the underlying ModelObject.
     *
     *
     * @param event
     *                The <code>PropertyEditorEvent</code> indicating a
     *                change to the property editor.
     *
     */
    public void inputRejected(InputRejectedPropertyEditorEvent event) {
        // The reason is shown on the status line when one exists; propertyEditorFocusLost clears
        // it later.
        if (logger.isDebugEnabled())
            logger.debug("inputRejected, event = " + event.getReason());
        IStatusLineManager statusLineManager = getStatusLineManager();
        if (statusLineManager != null) {
            statusLineManager.setErrorMessage(event.getReason());
        }
    }

    /**
     * This method is invoked when a property editor is resized.
     *
     *
     * @param event
     *                The <code>PropertyEditorEvent</code> indicating a
     *                change to the property editor.
     *
     */
    public void propertyEditorResized(PropertyEditorEvent event) {
    }

    /**
     * Provides access to the status line manager for this editor.
     *
     */
    protected IStatusLineManager getStatusLineManager() {
        // Returns null when the site has no action bars, so callers must check before use.
        IActionBars actionBars = getEditorSite().getActionBars();
        if (actionBars != null) {
            return actionBars.getStatusLineManager();
        }
        return null;
    }

    /**
     * This method is invoked when a property editor has started edit mode.
     *
     * @param event
     *                The <code>PropertyEditorEvent</code> indicating a change
     *                to the property editor.
     *
     */

    public void startedEditing(PropertyEditorEvent event) {
        // Starting an edit marks the editor dirty at once, which asks the server node to start
        // editing the item; if that is refused, dirty stays false.
        editorEditing = event.getEditor();
        setDirty(true);
    }

    /**
     * This method is invoked when a property editor has ended edit mode.
     *
     * @param event
     *                The <code>PropertyEditorEvent</code> indicating a change
     *                to the property editor.
     *
     */
    public void endedEditing(PropertyEditorEvent event) {
        // The field is cleared before updateValue, so a nested endedEditing raised during the
        // update finds null and writes nothing a second time.
        if (editorEditing != null) {
            TWPropertyEditor e = editorEditing;
            editorEditing = null;
            e.updateValue();
        }
    }

    public void propertyEditorFocusLost(PropertyEditorEvent event) {
        IStatusLineManager statusLineManager = getStatusLineManager();
        if (statusLineManager != null) {
            // The empty message clears any error left by inputRejected.
            statusLineManager.setErrorMessage("");
        }
    }

    public IStatus performOperation(IUndoableOperation operation,
            IAdaptable info) throws ExecutionException {
        try {
            // Tagging the operation with this editor's context is what makes it reachable by the
            // undo and redo actions.
            operation.addContext(operationContext);
            try {
                return operationHistory.execute(operation, null, info);
            } finally {
                // Runs even when execute throws, so enablement is refreshed and the editor is
                // marked dirty after every attempt, successful or not.
                updateUndoRedoEnablement();
                setDirty(true);
            }
        } catch (ExecutionException e) {
            // ExecutionException goes back to the caller; any other exception is handled by the
            // plugin and the method returns null.
            throw e;
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
        return null;
    }

    /**
     * Allows getting the <code>TWEditor</code> and
     * <code>VersioningContext</code> adapters from this editor.
     *
     * @param adapter
     *                the type of class to adapt to
     *
     * @return the adapted Object or the adapter from the superclass
     *
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    @Override
	public Object getAdapter(Class adapter) {
        // Identity comparison: only the exact TWEditor and VersioningContext classes match, not
        // subtypes.
        if (adapter == TWEditor.class) {
            return this;
        } else if (adapter == VersioningContext.class) {
            return getEditorLibraryItem().getVersioningContext();
        }
        return super.getAdapter(adapter);
    }

    public IStatus performOperation(IUndoableOperation operation)
            throws ExecutionException {
        return performOperation(operation, null);
    }

    public boolean isDirty() {
        return this.isDirty;
    }

    public void setDirty(boolean dirty) {
        // Acts only on a real change and never while a new model is being applied. Example:
        // setDirty(true) on a clean editor asks the server node to start editing; if refused, the
        // flag drops back to false and no PROP_DIRTY event fires.
        if (isDirty != dirty && !isUpdatingAEModel()) {
            isDirty = dirty;
            if (isDirty) {
                if (!AlraNoLibraryModel.getRepositoryServerNode().startEditingItem(getEditorLibraryItem())) {
                    // In case we were unable to set the item to an editable state,
                    // leave this dirty flag as false because there is no point
                    // in putting up the dirty flag
                    isDirty = false;
                    return;
                }
            } else {
                // Clearing the flag releases the item's editing state on the server node.
                AlraNoLibraryModel.getRepositoryServerNode().stopEditingItem(getEditorLibraryItem());                
            }
            // Fired only once the flag and the server's editing state agree.
            firePropertyChange(IEditorPart.PROP_DIRTY);
        }
    }

    public void setupJavaScript(JSDocument doc) {
        // Only logs the document at debug level.
        if (logger.isDebugEnabled()) {
            logger.debug("Adding JavaScript to " + doc);
        }
    }

    public void doTitleUpdate() {
        TWLibraryItem item = getEditorLibraryItem();
        // The part name depends on read-only state, so this must follow any setReadOnly call; the
        // content description is always cleared.
        setPartName(TWEditorUtils.getPartName(item, isReadOnly()));
        setTitleToolTip(TWEditorUtils.getPartToolTip(item));
        setContentDescription("");
    }
    
    protected void setPartName(String partName) {
        super.setPartName(partName);
    }

    public DragableBinding openAndSelectVariable(Control base, Object hint) {
        // Base behaviour: warns the user with no parent shell and returns null; editors with their
        // own variables override it.
        MessageDialog.openWarning(null, "This Editor does not support local variables", "The current open item does not contain its own variables. JavaScript selection is therefore not possible");
        return null;
    }
    
    /**
     * Test the value of this ActionFilter against the given target and
     * attribute value.
     *
     * @param target
     * @param name
     * @param value
     * @return true if target/attribute/value are acceptable
     */
    public final boolean testAttribute(Object target, String name, String value) {
        // Attribute names with the ACTIVITY- prefix are tested by ActivityUtils; every other name
        // goes to editorTestAttribute.
        if ( name.startsWith("ACTIVITY-") ) {
            return ActivityUtils.testActivityObjectState(name, value);
        }
        return editorTestAttribute(target, name, value);
    }
    
    /**
     * Additional attribute tests for attributes other than ACTIVITY-*.
     * Always returns false.
     *
     * @param target
     * @param name
     * @param value
     * @return true if target/attribute/value are acceptable
     */
    private boolean editorTestAttribute(Object target, String name, String value) {
        return false;
    }
    
    public IAction getAction(int operation) {
        return actionSupport.getAction(operation);
    }

    public Object getActiveField() {
        return actionSupport.getActiveField();
    }

    public void setActiveField(Object activeField) {
        // The old field is detached before the swap, so only the current field's selection changes
        // drive enablement; null or other widget types register nothing.
        unregisterSelection(actionSupport.getActiveField());
        actionSupport.setActiveField(activeField);
        registerSelection(actionSupport.getActiveField());
    }
    
    private void registerSelection(Object activeField) {
        // A Text gets a SelectionListener and a TextViewer an ISelectionChangedListener; both
        // paths end in updateEnablement.
        if (activeField instanceof Text) {
            Text t = (Text)activeField;
            t.addSelectionListener(this);
        }
        if (activeField instanceof TextViewer) {
            TextViewer tv = (TextViewer)activeField;
            tv.addSelectionChangedListener(this);
        }
    }

    private void unregisterSelection(Object activeField) {
        if (activeField instanceof Text) {
            Text t = (Text)activeField;
            t.removeSelectionListener(this);
        }
        if (activeField instanceof TextViewer) {
            TextViewer tv = (TextViewer)activeField;
            tv.removeSelectionChangedListener(this);
        }
    }

    public void updateEnablement() {
        actionSupport.updateEnablement();
        
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /**
     * Selection in the active field changes what cut, copy and similar actions can do, so
     * enablement is recomputed.
     */
    public void widgetSelected(SelectionEvent e) {
        updateEnablement();
    }

    public void selectionChanged(SelectionChangedEvent event) {
        updateEnablement();        
    }
    
    public TWLibraryItem getEditorLibraryItem()
    {
       // Assumes the editor input is a TWEditorInput; any other input type throws
       // ClassCastException.
       return ((TWEditorInput)getEditorInput()).getLibraryItem();
    }
    
    /**
     * Hook run just before saving or copying the model object; the base does nothing.
     */
    @UIThread
    protected void preSave(AbstractLibraryPO po) {
    }

    public final void reflectModifiedItemState(boolean hasSaveConflict) {
    	// ORed in: a conflict reported once stays set when later calls pass false. Example: calls
    	// with true and then false leave the editor read-only after both.
    	this.hasSaveConflict |= hasSaveConflict;

    	TWLibraryItem item = getEditorLibraryItem();
    	boolean isGhost = item.isGhost();
    	// A ghost item drops undo history and hides the content; a non-ghost item shows it again.
    	if (isGhost) {
    		clearUndoRedoHistory();
    	}
    	parent.setVisible(!isGhost);

    	TWModelObject model = getAEEditorModel().getModelObject();
    	if (model instanceof AbstractLibraryPO) {
    		AbstractLibraryPO po = (AbstractLibraryPO) model;
    		TWTreeElement element = item.getTreeElement();
    		// Version data is copied from the library item only when there is no conflict, keeping
    		// the version the local edits were based on.
    		if (!hasSaveConflict()) {
    			po.setVersioningContext(item.getVersioningContext());
    			po.setVersionSummaryId(element.getVersionSummaryId());
    			po.setVersionId(element.getVersionId());
    		}

    		// The description is overwritten only on a clean editor so unsaved edits survive; the
    		// name is synced whether dirty or not.
    		if (!isDirty() && !EqualityUtils.objectsEqual(po.getDescription(), item.getDescription())) {
    			po.setDescription(item.getDescription());
    		}
			if (!EqualityUtils.objectsEqual(po.getName(), item.getName())) {
				po.setName(item.getName());
			}
    	}

    	// Read-only when the item is not writable or a save conflict is pending; setReadOnly runs
    	// only on a change, then the title is rebuilt.
    	boolean readOnly = !item.isWritable() || hasSaveConflict();
    	if (this.readOnly != readOnly) {
    		setReadOnly(readOnly);
    	}

    	doTitleUpdate();
    }

    public Composite getParent() {
        return parent;
    }

    public void setParent(Composite parent) {
        this.parent = parent;
    }

    public AbstractLibraryPO getPO() {
        // Returns null before a model exists; otherwise the model object must be an
        // AbstractLibraryPO.
        if (this.getAEEditorModel() == null){return null;}
        return (AbstractLibraryPO)this.getAEEditorModel().getModelObject();
    }

    @UIThread
    protected abstract PropertyView getPropertyView();

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Subclasses must have their property view ready before any read-only change reaches it.
        getPropertyView().setReadOnly(readOnly);
    }

    public boolean isReadOnly() {
        return readOnly;
    }
    
    public final boolean hasSaveConflict() {
        return hasSaveConflict;
    }
    
    public void clearUndoRedoHistory() {
        // Fresh context and history make all earlier operations unreachable, so undo and redo end
        // disabled; getOperationHistory is not consulted here.
        operationContext = new ObjectUndoContext(this);
        operationHistory = new DefaultOperationHistory();
        updateUndoRedoEnablement();
    }

    @UIThread
    public void addEditorModelUpdatedListener(Runnable listener) {
        editorModelUpdatedListeners.add(listener);
    }

    @UIThread
    public void removeEditorModelUpdatedListener(Runnable listener) {
        editorModelUpdatedListeners.remove(listener);
    }

    public void clearSaveConflict() {
        // Besides updateAEEditorModel, the only way to lift the sticky conflict; read-only state
        // stays as it is until the next reflect call.
        hasSaveConflict = false;
    }

}
