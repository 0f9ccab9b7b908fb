/*
 * Clears a report from a coach control through ReportPresentationTabController.attachReport(null,
 * null) and expects the report's name and reference to be gone. The property view is a proxy whose
 * methods all return null, and the editor's refreshObject does nothing, so the call runs without
 * any widgets.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.ReportDocument;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.apache.xmlbeans.XmlObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A report control whose report is taken away keeps no trace of the report.
 */
public class ReportPresentationTabControllerTest
{
    /** The controller over a view without editors, in an editor that only takes refreshes. */
    private static class Controller extends ReportPresentationTabController
    {
        protected PropertyView getPropertyView()
        {
            return (PropertyView) Proxy.newProxyInstance(PropertyView.class.getClassLoader(), new Class[] {PropertyView.class},
                (proxy, method, args) -> null);
        }
    }

    @BeforeClass
    public static void plugin()
    {
        AETestPlugin.install();
    }

    @Test
    public void aReportTakenAwayLeavesNoReference() throws Exception
    {
        ControlDocument.Control control = ControlDocument.Control.Factory.newInstance();
        ReportDocument.Report report = control.addNewReport();
        report.setName("Sales");
        report.setReference("104.3c178324-c40e-4879-a9c9-ade6bc4b7364");
        report.setDisplayPage("1");
        Controller controller = new Controller();
        controller.setCoachDesignerEditor(new CoachDesignerEditor()
        {
            public void refreshObject(XmlObject modelObject)
            {
            }
        });
        // The private field report is set by reflection, which gives the controller the report
        // without going through its UI.
        Field field = ReportPresentationTabController.class.getDeclaredField("report");
        field.setAccessible(true);
        field.set(controller, report);

        // Null for both arguments is taken here as taking the report away. The asserts expect the
        // name to be null and the reference to be unset.
        controller.attachReport(null, null);
        assertNull(report.getName());
        assertFalse(report.isSetReference());
    }
}
