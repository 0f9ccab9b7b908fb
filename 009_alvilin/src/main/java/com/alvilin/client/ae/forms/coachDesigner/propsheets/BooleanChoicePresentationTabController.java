/*
 * Drives the presentation tab for a coach designer boolean choice control. setModel takes the
 * control's XML, gives its boolean choice element to the generated base class and reads the widget
 * type into the view. That view must already exist, so getView runs before setModel. The widget
 * type is stored as whichever one of three child elements is present. Changing it swaps that child
 * directly in the XML, while other properties go through a ChangeXmlObjectPropertyCommand run by
 * the editor.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.BooleanChoicePresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BooleanChoicePresentationTabController extends BooleanChoicePresentationTabControllerAG {
    private static final Logger logger = Logger.getLogger(BooleanChoicePresentationTabController.class);

    private BooleanChoicePresentationTabView view;
    private XmlObject model;
    private BooleanChoiceDocument.BooleanChoice booleanChoice;

    protected PropertyView getPropertyView() {
        return view;
    }

    public void setModel(Object model) {
        this.model = (XmlObject) model;
        // The model must be a ControlDocument.Control; it is also kept as a plain XmlObject for
        // refreshes and commands.
        this.booleanChoice = ((ControlDocument.Control) model).getBooleanChoice();
        setBeans(booleanChoice);
        syncWidgetType();
    }

    private XmlObject getModel() {
        return model;
    }

    public Control getView(Composite parent, TWToolkit tk) {
        // The view is created and wired to listeners only on the first call; later calls return
        // the same control.
        if (view == null) {
            view = new BooleanChoicePresentationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
        super.doDispose();
    }

    public void xmlHasChanged() {
        super.xmlHasChanged();
        // Re-reads the widget type after outside XML edits, but only once a view exists and while
        // XmlObjectHelper does not report the boolean choice as orphaned.
        if (view != null && !XmlObjectHelper.isOrphaned(booleanChoice)) {
            syncWidgetType();
        }
    }

    // widget type ids: 0 = check boxes, 1 = drop down, 2 = radio buttons
    private void syncWidgetType() {
        Integer widgetType = null;
        if (booleanChoice.getVisualCheckboxes() != null) {
            widgetType = 0;
        } else if (booleanChoice.getVisualDropDown() != null) {
            widgetType = 1;
        } else if (booleanChoice.getVisualRadioButtons() != null) {
            widgetType = 2;
        } else {
            // try defaulting to check box
            widgetType = 0;
            booleanChoice.addNewVisualCheckboxes();
            refreshObjectModel();
        }
        // The type editor and the description editor both receive the same id.
        view.getWidgetType().setValue(widgetType);
        view.getWidgetDesc().setValue(widgetType);
    }

    private void refreshObjectModel() {
        getCoachDesignerEditor().refreshObject(getModel());
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if ("WidgetType".equals(editor.getName())) {
            // Every visual child present is removed first, so only the one added below remains.
            // For example, a new value of 1 leaves just a drop down.
            if (booleanChoice.getVisualDropDown() != null) {
                booleanChoice.unsetVisualDropDown();
            }

            if (booleanChoice.getVisualCheckboxes() != null) {
                booleanChoice.unsetVisualCheckboxes();
            }
            if (booleanChoice.getVisualRadioButtons() != null) {
                booleanChoice.unsetVisualRadioButtons();
            }

            // A value outside 0 to 2 adds no child, and the next syncWidgetType falls back to
            // check boxes.
            switch ((Integer) newValue) {
                case 0:
                    booleanChoice.addNewVisualCheckboxes();
                    break;
                case 1:
                    booleanChoice.addNewVisualDropDown();
                    break;
                case 2:
                    booleanChoice.addNewVisualRadioButtons();
                    break;
            }
            refreshObjectModel();


        } else {
            // The command carries the editor's data and property name along with the old and new
            // values.
            getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue));
        }
    }
}
