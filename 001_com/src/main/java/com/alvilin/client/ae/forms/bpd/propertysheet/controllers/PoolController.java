/*
 * Property-sheet controller for a pool. It follows the same pattern as the other controllers:
 * setModel binds the pool through setBeans, getView builds the view lazily, getAdapter returns the
 * parent editor, and no tab state is kept. Edits to autoTrackingEnabled go through
 * ChangeAutoTrackingPropertyCommand, and every other edit becomes a ChangePropertyCommand keyed by
 * the editor's property name.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangeAutoTrackingPropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.PoolPropertyControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.PoolPropertySheetView;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PoolController
        extends PoolPropertyControllerAG
        implements PropertyController, IAdaptable
{
    PoolPropertySheetView view;
    BPDViewPool model;

    public PoolController()
    {
    }

    public void setModel(Object model)
    {
        // Throws ClassCastException for anything that is not a BPDViewPool.
        this.model = (BPDViewPool) model;
		setBeans(this.model);
    }

    public Object getModel()
    {
        return model;
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {

        // The view is created once; the adapter is set before createControl and listeners are
        // added after it.
        if (view == null)
        {
            view = new PoolPropertySheetView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public void doDispose()
    {
        if (view != null)
            view.dispose();
    }

    public String getActiveTab()
    {
        return null;
    }

    public void setActiveTabIfExist(String tab)
    {
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // The match uses the editor's name, while the general branch uses
        // editor.getPropertyName().
        if ("autoTrackingEnabled".equals(editor.getName()))
        {
            // The bound object must be a BPDViewPool and both values must be Boolean, or these
            // casts throw ClassCastException.
            getEditor().executeCommand(
                    new ChangeAutoTrackingPropertyCommand((BPDViewPool)getPropertyModelObject(editor), (Boolean) oldValue, (Boolean) newValue));
        }
        else
        {
            // Every other property goes through the generic command, targeting the model object
            // bound to the edited field.
            getEditor().executeCommand(
                    new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
        }
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public Object getAdapter(Class adapter)
    {
        // Returns the parent of the BPDEditor for TWEditor requests, and null otherwise.
        if (adapter == TWEditor.class)
        {
            return ((BPDEditor) this.getEditor()).getParentEditor();
        } else
        {
            return null;
        }
    }
}
