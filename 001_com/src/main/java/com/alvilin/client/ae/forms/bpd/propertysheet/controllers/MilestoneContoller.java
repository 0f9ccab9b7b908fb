/*
 * Property-sheet controller for a milestone. setModel binds it through setBeans, getView builds
 * the sheet lazily once, and each edit becomes a ChangePropertyCommand keyed by the editor's name
 * and run on the owning editor. The sheet keeps no tab state: getActiveTab always returns null and
 * setActiveTabIfExist does nothing.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.MilestonePropertyControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.MilestonePropertySheetView;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MilestoneContoller extends MilestonePropertyControllerAG implements
        PropertyController, IAdaptable
{
    /**
     * Null until getView first runs; doDispose checks for this before disposing.
     */
    private MilestonePropertySheetView view;
    private BPDViewMilestone model;

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public void doDispose()
    {
        if (view != null)
            view.dispose();
    }

    public Object getModel()
    {
        return model;
    }

    public String getActiveTab()
    {
        return null;
    }

    public void setActiveTabIfExist(String tab)
    {
    }

    public void setModel(Object model)
    {
        // Throws ClassCastException for anything other than a BPDViewMilestone.
        this.model = (BPDViewMilestone) model;
		setBeans(this.model);

    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {

        // Later calls reuse the existing view, so parent and toolkit are used only on the first
        // call.
        if (view == null)
        {
            view = new MilestonePropertySheetView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public Object getAdapter(Class adapter)
    {
        // Only TWEditor requests are answered, with the BPDEditor's parent; everything else gets
        // null.
        if (adapter == TWEditor.class)
        {
            return ((BPDEditor) this.getEditor()).getParentEditor();
        } else
        {
            return null;
        }
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // The command targets the model object bound to the edited field and uses the editor's
        // name as the property.
        Object propertyObject = getPropertyModelObject(editor);
        String propertyName = editor.getName();
        getEditor().executeCommand(
                new ChangePropertyCommand(propertyObject, propertyName, oldValue, newValue));
    }
}
