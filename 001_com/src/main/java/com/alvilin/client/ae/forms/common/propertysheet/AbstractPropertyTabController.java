package com.alvilin.client.ae.forms.common.propertysheet;

import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.util.SaveObjectEvent;
import com.alvilin.client.ae.util.SaveObjectEventListener;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;

/**
 * Base class for property tab controllers.
 * 
 * It handles setting status line / warning messages based on
 * progress of property editors such as input rejected.
 */
public abstract class AbstractPropertyTabController
        implements PropertyTabController, SaveObjectEventListener, PropertyEditorEventListener, IAdaptable
     , TWPropertyTextAction
{
    static private final Logger logger = Logger.getLogger(AbstractPropertyTabController.class);

    // the view where the property sheet resides
    protected TWPropertySheet sheet;

	// The editor in where property editing occurs
	protected TWDiagramEditor editor;

    /**
     * Built by setMPEditor; the TWPropertyTextAction methods below dereference it, so they must
     * not be called before setEditor or setMPEditor.
     */
    private PropertyTextActionSupport actionSupport;

    // This is either the main editor of editor, or one set directly through setMPEditor
    private TWAbstractMPEditor mpEditor;

    /**
     * Sets the status message, as an error, in the status line of the property sheet
     * 
     *   @param message
     */
    public void setStatusMessage(String message)
    {
        if (sheet != null)
        {
            sheet.setStatusLineToError(message);
        }
    }

    /*
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter)
    {
        // Each branch that touches editor assumes setEditor has already run; a null editor would
        // throw here rather than return null.
        if (adapter == TWEditor.class)
        {
            return editor.getMainEditor();
        }
        else if (adapter == TWPropertyTextAction.class)
        {
            return this;
        }
        else if (adapter == VersioningContext.class)
        {
            return editor.getMainEditor().getEditorLibraryItem().getVersioningContext();
        }

        // Any other adapter type is unsupported and yields null, as IAdaptable expects.
        return null;
    }

    /**
     * Sets warning if input rejected
     * 
     * @param event
     * @see com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor
     */
    public void inputRejected(InputRejectedPropertyEditorEvent event)
    {
        if (logger.isDebugEnabled())
            logger.debug("inputRejected(), reason = " + event.getReason());
        setStatusMessage(event.getReason());
    }

    /**
     * Clearing on focus loss keeps a stale rejection warning from outliving the editor that
     * produced it.
     */
    public void propertyEditorFocusLost(PropertyEditorEvent event)
    {
        // status line is only meant to be set to contain warnings
        setStatusMessage("");
    }

    public void propertyEditorResized(PropertyEditorEvent event)
    {
        // no-op by default
    }

    public abstract void doDispose();

    /**
     * Final so the save listener registered in setEditor is always removed; subclasses put their
     * own cleanup in doDispose, which runs afterwards.
     */
    public final void dispose()
    {
        if (editor != null)
        {
            editor.removeSaveObjectEventListener(this);
        }

        doDispose();
    }

    // ----- SaveObjectEventListener support -----

    // the currently open property editor, set by startedEditing
    // and cleared by endedEditing or beforeSave
    protected TWPropertyEditor currentOpenEditor;

    public void beforeSave(SaveObjectEvent event)
    {
        if (logger.isDebugEnabled())
            logger.debug("beforeSave(), currentOpenEditor=" + currentOpenEditor);

        // Pushes the value still being typed into the model so the save includes it; clearing the
        // field afterwards stops a later endedEditing from pushing it a second time.
        if (currentOpenEditor != null)
        {
            currentOpenEditor.updateValue();
            currentOpenEditor = null;
        }
    }

    public void afterSave(SaveObjectEvent event)
    {
        // ignore
    }

    // ----- PropertyEditorEventListener support -----

    public void startedEditing(PropertyEditorEvent event)
    {
        if (logger.isDebugEnabled())
            logger.debug("startedEditing(" + event.getEditor() + "), currentOpenEditor=" + currentOpenEditor);

        // The editor is marked dirty as soon as editing starts, before any value is committed.
        markEditorDirty();
        setStatusMessage("");

        if (currentOpenEditor != null)
        {
            // Starting a second editor implicitly ends the first, so its pending value is
            // committed rather than lost; the same editor restarting is not updated again.
            if (currentOpenEditor != event.getEditor())
            {
                
                TWPropertyEditor tmp = currentOpenEditor;
                // cleared first so that a recursive call to endedEditing
                // while updating the editor does nothing
                currentOpenEditor = null; 
                tmp.updateValue();                
            }
        }

        currentOpenEditor = event.getEditor();
    }

    public void endedEditing(PropertyEditorEvent event)
    {
        if (logger.isDebugEnabled())
            logger.debug("endedEditing(" + event.getEditor() + "), currentOpenEditor=" + currentOpenEditor);

        // A second endedEditing, or one arriving after beforeSave, finds the field null and does
        // nothing.
        if (currentOpenEditor != null)
        {
            TWPropertyEditor tmp = currentOpenEditor;

            // cleared first so that a recursive call to endedEditing
            // while updating the editor does nothing
            currentOpenEditor = null;
            
            tmp.updateValue();
        }
    }


    // --- internals ---

    public void setTWPropertySheet(TWPropertySheet sheet)
    {
        this.sheet = sheet;
    }

    /**
     * Requires a non-null editor whose main editor is a TWAbstractMPEditor; otherwise the cast
     * throws. Calling it twice registers this listener twice, while dispose removes it only once.
     */
    public void setEditor(TWDiagramEditor editor)
    {
        this.editor = editor;
        editor.addSaveObjectEventListener(this);
        TWAbstractMPEditor mpEditor = (TWAbstractMPEditor) editor.getMainEditor();
        setMPEditor(mpEditor);
    }

    /**
     * Replaces the action support on every call, so any active field set on the previous one is
     * dropped.
     */
    public void setMPEditor(TWAbstractMPEditor mpEditor)
    {
        this.mpEditor = mpEditor;
        actionSupport = new PropertyTextActionSupport(mpEditor.getMultiPageActionHelper(), "editor");
    }
    
    protected TWAbstractMPEditor getMPEditor()
    {
        return mpEditor;
    }

    // ---- implementation of TWPropertyTextAction -----

    public IAction getAction(int operation) 
    {
        return actionSupport.getAction(operation);
    }

    public Object getActiveField() 
    {
        return actionSupport.getActiveField();
    }

    public void setActiveField(Object activeField) 
    {
        actionSupport.setActiveField(activeField);
    }

    public void updateEnablement() 
    {
        actionSupport.updateEnablement();
    }

    // ====================
    // +++ ACCESS HELPERS +++
    // ====================

    public TWDiagramEditor getEditor()
    {
        return editor;
    }

    protected void markEditorDirty()
    {
    	// Prefers the diagram editor; when only an MP editor was set directly, that one is marked
    	// dirty instead. With neither set, nothing happens.
    	if( editor != null )        		
    		getEditor().setDirty(true);
    	else if( mpEditor != null )
    		mpEditor.setDirty(true);
    }

    /**
     * Both overloads always throw, so callers must not route undoable operations through this
     * controller.
     */
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException 
    {
       throw new ExecutionException("Not IMplemented", null);
    }

    public IStatus performOperation(IUndoableOperation operation) throws ExecutionException 
    {
       throw new ExecutionException("Not IMplemented", null);
    }

    protected abstract PropertyView getPropertyView();

    public void setReadOnly(boolean readOnly)
    {
        PropertyView propertyView = getPropertyView();
        // Subclasses may return null before their view exists; the read-only request is then
        // logged and dropped, not remembered.
        if (propertyView == null)
        {
            logger.warn(this + " has no property view");
        }
        else
        {
            propertyView.setReadOnly(readOnly);
        }
    }
}
