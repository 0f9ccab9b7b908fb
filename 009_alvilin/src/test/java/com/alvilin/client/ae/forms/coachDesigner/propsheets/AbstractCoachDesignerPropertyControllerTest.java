/*
 * Calls AbstractCoachDesignerPropertyController.changeBeanProperty with a property editor whose
 * name selects a property of a coach button, then checks the button and the refresh count.
 * ButtonController fills the abstract members with no-ops, except refreshObjectModel, which counts
 * calls. AETestPlugin.install runs once before the tests, and its ERRORS collection shows whether
 * an error was reported.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;

import org.eclipse.swt.widgets.Composite;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An edit copied from a property editor to a coach button: the button's setter is found for the
 * editor's value although its parameter is a primitive or a supertype of the value's class, and
 * an edit that can't be made is reported and leaves the model unrefreshed.
 */
public class AbstractCoachDesignerPropertyControllerTest
{
    /** A property controller that counts the model refreshes. */
    private static class ButtonController extends AbstractCoachDesignerPropertyController
    {
        /**
         * Starts at 0 for each controller and grows by one on each refreshObjectModel call.
         */
        int refreshes;

        public void setModel(Object model)
        {
        }

        public Object getModel()
        {
            return null;
        }

        public void createView(Composite parent)
        {
        }

        public void doDispose()
        {
        }

        public void propertyEditorResized(PropertyEditorEvent event)
        {
        }

        public void refreshObjectModel()
        {
            refreshes++;
        }
    }

    @BeforeClass
    public static void plugin()
    {
        AETestPlugin.install();
    }

    @Test
    public void aCheckBoxSetsAFlagWhoseSetterTakesABoolean()
    {
        ButtonDocument.Button button = ButtonDocument.Button.Factory.newInstance();
        CheckBoxPropertyEditor editor = new CheckBoxPropertyEditor();
        editor.setName("ctl_decisionPoint");
        ButtonController controller = new ButtonController();
        // The value is a Boolean, while the decision point setter's parameter is expected to be
        // the boolean primitive. One refresh follows the successful set.
        controller.changeBeanProperty(editor, button, Boolean.TRUE, Boolean.FALSE);
        assertTrue(button.getDecisionPoint());
        assertEquals(1, controller.refreshes);
    }

    @Test
    public void aLabelIsSetThroughTheSetterOfItsInterface()
    {
        ButtonDocument.Button button = ButtonDocument.Button.Factory.newInstance();
        LabelDocument.Label label = LabelDocument.Label.Factory.newInstance();
        label.setStringValue("Submit");
        FreeTextPropertyEditor editor = new FreeTextPropertyEditor();
        editor.setName("label");
        // The value's class is the label's implementation, while the setter is expected to take
        // the Label interface, so the lookup has to accept a supertype.
        new ButtonController().changeBeanProperty(editor, button, label, null);
        assertEquals("Submit", button.getLabel().getStringValue());
    }

    @Test
    public void anEditWithNoSetterIsReportedAndNotRefreshed()
    {
        // Cleared before and after so that entries from other tests don't count here and none are
        // left behind for them.
        AETestPlugin.ERRORS.clear();
        FreeTextPropertyEditor editor = new FreeTextPropertyEditor();
        editor.setName("width");
        ButtonController controller = new ButtonController();
        controller.changeBeanProperty(editor, ButtonDocument.Button.Factory.newInstance(), "100", null);
        assertFalse(AETestPlugin.ERRORS.isEmpty());
        // A failed edit is expected to skip the refresh entirely, so the count stays 0.
        assertEquals(0, controller.refreshes);
        AETestPlugin.ERRORS.clear();
    }
}
