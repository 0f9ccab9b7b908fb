/*
 * Drives the presentation tab of a user-role input text control. setModel binds the control's
 * UserRoleInputText child to the generated editors, and getView builds the view once and reuses
 * it. Every edit becomes a ChangeXmlObjectPropertyCommand on the control element and runs through
 * the editor. A value from a library element selector is first turned into a whole-number string.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.UserRoleInputControlPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.UserRoleInputTextDocument;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class UserRoleInputControlPresentationTabController extends UserRoleInputControlPresentationTabControllerAG {
    private static final Logger logger = Logger.getLogger(UserRoleInputControlPresentationTabController.class);
    private UserRoleInputControlPresentationTabView view;
    private UserRoleInputTextDocument.UserRoleInputText inputText;
    private XmlObject model;

    /**
     * The model must be a ControlDocument.Control; the editors are bound to its UserRoleInputText
     * child, not to the control itself.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;

        inputText = ((ControlDocument.Control) model).getUserRoleInputText();

        setBeans(inputText);
    }

    private XmlObject getModel() {
        return this.model;
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if (logger.isDebugEnabled()) {
            logger.debug("propertyHasChanged(" + editor.getName() + ", " + oldValue + ", " + newValue + ")");
        }

		// Values from a library selector arrive here as BigDecimal, and longValue drops any
		// fraction, so 42 is stored as "42". A value of any other type fails the cast.
		if (editor instanceof LibraryElementSelectorEditor) {
			newValue = "" + ((BigDecimal) newValue).longValue();
		}

		getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue));
	}

    @Override
    public Control getView(Composite parent, TWToolkit toolkit) {
        // Only the first call builds the view and adds listeners; later calls return the same
        // control.
        if (view == null)
        {
            view = new UserRoleInputControlPresentationTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    @Override
    public void doDispose() {
        // Here the superclass cleanup runs before the view is disposed.
        super.doDispose();
        if (view != null)
        {
            view.dispose();
        }
    }

    @Override
    protected PropertyView getPropertyView() {
        return view;
    }
}
