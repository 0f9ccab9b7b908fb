/*
 * Presentation tab view for a multiple-select control that turns the state of the MultipleSelect
 * bean into widget settings. The controller calls the sync methods after it changes the model.
 * Each sync reads the bean, fills in missing defaults (size 6 for lists, orientation 0 for
 * checkboxes) and points the size and orientation editors at the matching visual element.
 * postInitGUI adjusts the layout and font of the manual-options table once the generated widgets
 * exist.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.MultiSelectPresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;

import java.math.BigInteger;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class MultiSelectPresentationTabView extends MultiSelectPresentationTabViewAG implements PropertyView {

    public MultiSelectPresentationTabView(TWToolkit toolkit) {
        super(toolkit);
    }

    /**
     * Stores the option in the generated field, then ticks or clears the dynamic binding checkbox.
     * Value and display bindings are only enabled once the option has a non-empty binding.
     */
    void syncHasDynBinding(MPServiceEditor serviceEditor, DynamicOptionDocument.DynamicOption dynBinding) {

        set_dynBinding(dynBinding);

        // if dynBinding field has dyn binding object model, check it in GUI.
        // However, if dynBinding field does not, set false in Gui.
        if (dynBinding == null) {
            getHasDynBinding().setValue(Boolean.FALSE);
            // With no dynamic option, every dynamic-binding editor is updated with false.
            updateAll_dynBinding(false);
        }
        else{
            getHasDynBinding().setValue(Boolean.TRUE);

            // A null or empty binding expression leaves nothing to scope the value and display
            // bindings to, so both are disabled.
            if (dynBinding.getBinding() == null || dynBinding.getBinding().equals("")) {
                getValueBinding().setEnabled(false);
                getDisplayBinding().setEnabled(false);
            }
            else {
                // Both editors get the binding plus ".*" as extra data, e.g. binding
                // "tw.local.items" gives "tw.local.items.*" for choosing fields under it.
                getValueBinding().setEnabled(true);
                getDisplayBinding().setEnabled(true);

                ((CoachVariableBindingEditor)getValueBinding()).
                        setExtraData(serviceEditor, dynBinding.getBinding(), dynBinding.getBinding() + ".*");
                ((CoachVariableBindingEditor)getDisplayBinding()).
                        setExtraData(serviceEditor, dynBinding.getBinding(), dynBinding.getBinding() + ".*");
            }
        }
    }

    /**
     * Handle Widget Type/Size/Orientation, etc.
     */
    void syncWidgetType() {
        // Sets the widget type 0, 1 or 2 from whichever visual element is present, checking
        // checkboxes, then list, then two-lists, and rebinds the size and orientation editors to
        // that element.
        TWPropertyEditor sizeWidget = getWidgetSize();
        TWPropertyEditor orientationWidget = getWidgetOrientation();

        Integer widgetType = null;
        // Both editors start disabled, and each branch re-enables only the one that applies to its
        // type.
        sizeWidget.setEnabled(false);
        orientationWidget.setEnabled(false);

        //check field
        if ( multiSelect.getVisualCheckboxes() != null ) {
            // Checkboxes have no size, so the size editor is cleared and blanked; an absent
            // orientation is written into the model as 0.
            widgetType =  new Integer(0);
            sizeWidget.clearData();
            sizeWidget.setValue("");

            orientationWidget.setEnabled(true);

            if(multiSelect.getVisualCheckboxes().getOrientation() == null ){
                multiSelect.getVisualCheckboxes().setOrientation(BigInteger.valueOf(0));
            }
            orientationWidget.setPropertyName("orientation");
            orientationWidget.setData(multiSelect.getVisualCheckboxes());
        }
        else if (multiSelect.getVisualList() != null) {
            // The list and two-lists branches both enable size and default a missing size to 6 in
            // the model itself.
            widgetType =  new Integer(1);
            sizeWidget.setEnabled(true);
            if(multiSelect.getVisualList().getSize() == null ){
                multiSelect.getVisualList().setSize(BigInteger.valueOf(6));
            }
            sizeWidget.setPropertyName("size");
            sizeWidget.setData(multiSelect.getVisualList());
            orientationWidget.clearData();
        }
        else if (multiSelect.getVisualTwoLists() != null) {
            widgetType =  new Integer(2);
            sizeWidget.setEnabled(true);
            if(multiSelect.getVisualTwoLists().getSize() == null ){
                multiSelect.getVisualTwoLists().setSize(BigInteger.valueOf(6));
            }
            sizeWidget.setPropertyName("size");
            sizeWidget.setData(multiSelect.getVisualTwoLists());
            orientationWidget.clearData();
        }

        // When no visual element exists, widgetType stays null and both type editors are set to
        // null.
        getWidgetType().setValue(widgetType);
        getWidgetDesc().setValue(widgetType);
    }

    /**
     * Runs after the generated widgets exist; the section's layout data must be GridData or the
     * cast fails.
     */
    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);

        // Give the table's section a minimum height
        GridData data = (GridData)getWMDataSection().getLayoutData();
        // Gives the manual-options section a minimum height of 150 so the table stays usable.
        data.minimumHeight = 150;

        // Use the text font for the table
        Table table = ((TWTable) getManualData().getControl()).getTableViewer().getTable();
        table.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
    }

    /**
     * Repeats the orientation part of syncWidgetType: it binds the orientation editor to the
     * checkboxes element, defaulting a missing orientation to 0, or clears it for other types.
     */
    public void syncOrientation() {
        TWPropertyEditor orientationWidget = getWidgetOrientation();

        if (multiSelect.getVisualCheckboxes() != null ) {
            if (multiSelect.getVisualCheckboxes().getOrientation() == null ) {
                multiSelect.getVisualCheckboxes().setOrientation(BigInteger.valueOf(0));
            }
            orientationWidget.setPropertyName("orientation");
            orientationWidget.setData(multiSelect.getVisualCheckboxes());
        }
        else {
            orientationWidget.clearData();
        }
    }


}
