/*
 * Connects the date selector presentation tab to one control XML element. setModel keeps the
 * control as the target of commands but binds the editors to the control's date selector child.
 * Each editor change becomes a ChangeXmlObjectPropertyCommand on the control, passing the editor's
 * data, its property name and the old and new values. getView builds the view on first use.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DateSelectorPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DateSelectorPresentationTabController extends DateSelectorPresentationTabControllerAG {
    private static final Logger logger = Logger
            .getLogger(DateSelectorPresentationTabController.class);
    private DateSelectorPresentationTabView view;
    private DateSelectorDocument.DateSelector dateSelector;
    private XmlObject model;

    /**
     * The model must be a Control element. The editors are bound to whatever getDateSelector
     * returns for it, while getModel still returns the Control.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        dateSelector = ((ControlDocument.Control) model).getDateSelector();
        setBeans(dateSelector);
    }

    private XmlObject getModel() {
        return model;
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if (logger.isDebugEnabled())
            logger.debug("propertyHasChanged(" + editor.getName() + ", " + oldValue + ", "
                    + newValue + ")");
        getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(),
                getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue));
    }

    /**
     * Creates the view and adds its listeners only on the first call; later calls reuse that view
     * and ignore the arguments.
     */
    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new DateSelectorPresentationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Runs the superclass cleanup first, then disposes the view if one was built.
     */
    public void doDispose() {
        super.doDispose();
        if (view != null) {
            view.dispose();
        }
    }

    protected PropertyView getPropertyView() {
        return view;
    }
}
