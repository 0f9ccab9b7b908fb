/*
 * Connects a BPD note model to its property sheet view. setModel stores the note and hands it on
 * through setBeans. getView builds the view on its first call and registers this controller's
 * listeners on it. Edits the view reports become ChangePropertyCommands that are run through the
 * editor. getPropertyView returns null until getView has run.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDNotePropertyControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.BPDNotePropertySheetView;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The controller (MVC) for the property sheet of a BPD note.
 */
public class BPDNoteController extends BPDNotePropertyControllerAG implements PropertyController, IAdaptable
{

    /**
     * Null until getView first runs; after that, later getView calls reuse the same view and
     * control.
     */
    private BPDNotePropertySheetView view;

    private BPDViewNote model;

    @Override
    public void setModel(Object model)
    {
        // The cast throws ClassCastException for any model that is not a BPDViewNote.
        this.model = (BPDViewNote)model;
        setBeans(this.model);
    }

    @Override
    public Object getModel()
    {
        return this.model;
    }

    @Override
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new BPDNotePropertySheetView(toolkit);
            // The adapter is set before createControl, so it is already in place while the
            // controls are built.
            view.setAdapter(this);
            view.createControl(parent);
            // Runs after createControl so the listeners attach to a view that getPropertyView can
            // already return.
            addViewListeners();
        }
        return view.getControl();
    }

    @Override
    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
    }

    @Override
    public String getActiveTab()
    {
        // No tabs exist here, so this returns null and setActiveTabIfExist ignores the requested
        // name.
        return null;
    }

    @Override
    public void setActiveTabIfExist(String tabName)
    {
    }

    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // No per-property conversion happens here: the raw old and new values go into the command,
        // and the target is the model object stored on the editor that reported the change.
        getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(),
            oldValue, newValue));
    }

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    @Override
    public Object getAdapter(Class adapter)
    {
        if (adapter == TWEditor.class)
        {
            // For a TWEditor request this returns the parent of the owning BPD editor; any other
            // adapter type gets null. The cast fails if getEditor is not a BPDEditor.
            return ((BPDEditor)getEditor()).getParentEditor();
        }
        return null;
    }
}
