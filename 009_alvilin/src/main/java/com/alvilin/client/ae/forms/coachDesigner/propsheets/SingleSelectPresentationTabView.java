/*
 * Moves the SingleSelect element's state into the presentation tab's editors for the controller,
 * which calls these methods after a model change or an XML change. Each sync method reads the
 * singleSelect field, sets editor values and enabled state, and may write defaults back into the
 * XML: orientation 0 for radio buttons, size 6 for lists. postInitGUI only adjusts layout and the
 * table font once the generated controls exist.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SingleSelectPresentationTabViewAG;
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

public class SingleSelectPresentationTabView extends SingleSelectPresentationTabViewAG implements PropertyView {

    public SingleSelectPresentationTabView(TWToolkit tk) {
        super(tk);
    }

    /**
     * Handles three cases: no dynamic option disables every binding editor; a non-empty binding
     * enables the value and display editors and limits them to paths under that binding, such as
     * "items.*" for binding "items"; an empty or missing binding disables them.
     */
    void syncHasDynBinding(MPServiceEditor serviceEditor, DynamicOptionDocument.DynamicOption dynBinding) {
        set_dynBinding(dynBinding);
        if (dynBinding == null) {
            updateAll_dynBinding(false);
        }
        else if (dynBinding.getBinding() != null && !dynBinding.getBinding().equals("")) {
            getValueBinding().setEnabled(true);
            getDisplayBinding().setEnabled(true);
            ((CoachVariableBindingEditor) getValueBinding()).setExtraData(serviceEditor, dynBinding.getBinding(), dynBinding.getBinding() + ".*"); //$NON-NLS-1$
            ((CoachVariableBindingEditor) getDisplayBinding()).setExtraData(serviceEditor, dynBinding.getBinding(), dynBinding.getBinding() + ".*"); //$NON-NLS-1$
        }
        else {
            getValueBinding().setEnabled(false);
            getDisplayBinding().setEnabled(false);
        }
    }

    /**
     * Size and orientation start disabled and only the matching visual enables one. Drop-down,
     * radio buttons and list are checked in that order and map to indices 0, 1 and 2. With no
     * visual the index stays null.
     */
    void syncWidgetType() {
        Integer widgetTypeIndex = null;
        //Default setting the widget size and orientation to disable
        getWidgetSize().setEnabled(false);
        getWidgetOrientation().setEnabled(false);

        if (singleSelect.getVisualDropDown() != null) {
            widgetTypeIndex = Integer.valueOf(0);
            getWidgetSize().setValue(""); //$NON-NLS-1$
            getWidgetOrientation().clearData();
        }
        else if (singleSelect.getVisualRadioButtons() != null) {
            widgetTypeIndex = Integer.valueOf(1);
            getWidgetSize().setValue(""); //$NON-NLS-1$
            //Enable Orientation and set the data
            getWidgetOrientation().setEnabled(true);
            if (singleSelect.getVisualRadioButtons().getOrientation() == null) {
                // A missing orientation is written back as 0 so the editor always has a value to
                // bind to.
                singleSelect.getVisualRadioButtons().setOrientation(BigInteger.valueOf(0));
            }
            getWidgetOrientation().setPropertyName("orientation"); //$NON-NLS-1$
            getWidgetOrientation().setData(singleSelect.getVisualRadioButtons());
        }
        else if (singleSelect.getVisualList() != null) {
            widgetTypeIndex = Integer.valueOf(2);
            //Enable and set the value of the size field
            getWidgetSize().setEnabled(true);
            if (singleSelect.getVisualList().getSize() != null) {
                getWidgetSize().setValue(singleSelect.getVisualList().getSize().toString());
            }
            else {
                // A missing size shows as 6 and is also written into the XML, matching the size
                // set when the list type is chosen.
                getWidgetSize().setValue(Integer.toString(6));
                singleSelect.getVisualList().setSize(new BigInteger(Integer.toString(6)));
            }
            getWidgetOrientation().clearData();
        }
        getWidgetType().setValue(widgetTypeIndex);
        getWidgetDesc().setValue(widgetTypeIndex);

    }

    void syncWidgetBasedOn() {
        // Requires the BasedOn element to exist, which the controller's syncWidgetBasedOn ensures
        // first.
        getWidgetBasedOn().setValue(singleSelect.getBasedOn().getType());
    }

    @Override
    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);
        //Set the data column minimum height
        GridData data = (GridData) getWMDataSection().getLayoutData();
        // Keeps the data section at least 150 pixels tall, and shows the option table in the JFace
        // text font.
        data.minimumHeight = 150;
        Table table = ((TWTable) getManualData().getControl()).getTableViewer().getTable();
        table.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
    }

    public void syncOrientation() {
        TWPropertyEditor orientationWidget = getWidgetOrientation();
        // Does the same orientation setup as syncWidgetType's radio-button branch, writing 0 when
        // no orientation is set. Without radio buttons the orientation editor's data is cleared.
        if (singleSelect.getVisualRadioButtons() != null) {
            if (singleSelect.getVisualRadioButtons().getOrientation() == null) {
                singleSelect.getVisualRadioButtons().setOrientation(BigInteger.valueOf(0));
            }
            //Set widget orientation property widget
            orientationWidget.setPropertyName("orientation"); //$NON-NLS-1$
            orientationWidget.setData(singleSelect.getVisualRadioButtons());
        }
        else {
            orientationWidget.clearData();
        }
        return;
    }
}
