/*
 * Connects the custom HTML presentation tab to one control XML element. setModel keeps the element
 * both as a generic XmlObject and as a Control, and binds the Control to the generated editors.
 * Every editor change becomes a ChangeXmlObjectPropertyCommand run through the editor, using the
 * editor's data and property name. getView builds the view on first use.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.CustomHtmlPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CustomHtmlPresentationTabController extends CustomHtmlPresentationTabControllerAG {
    private static final Logger logger = Logger
            .getLogger(CustomHtmlPresentationTabController.class);
    private CustomHtmlPresentationTabView view;
    private ControlDocument.Control control;
    private XmlObject model;

    /**
     * The model must be a Control element; any other object fails one of the casts with a
     * ClassCastException.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        control = (ControlDocument.Control) model;
        setBeans(control);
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
     * Creates the view and adds its listeners only on the first call; later calls return the same
     * control.
     */
    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new CustomHtmlPresentationTabView(tk);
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
