/*
 * Builds the first page of the new-connector wizard. It adds a connector-type combo below the base
 * page's widgets. The combo's two entries are built from the connector display name and paired
 * with keys 1 and 2. The combo is bound to the page model. Its property changes go to the page's
 * `redispatcher`, and its editor events go to the page itself.
 */
package com.alvilin.client.ae.forms.connector.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

import java.util.HashMap;

import org.eclipse.swt.widgets.Composite;

public class CreateNewConnectorMainPage extends CreateNewBasicWizardPage {
    private ComboPropertyEditor typeEditor;

    public CreateNewConnectorMainPage() {
        // Title, hint text and wizard image all come from plugin resources chosen for the
        // Connector object type.
        super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.Connector),
                AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.Connector),
                ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_CONNECTOR));
    }

    protected void addWizardWidgets(Composite composite, TWToolkit toolkit) {
        super.addWizardWidgets(composite, toolkit);
        String objectName = AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.Connector);
        // Gives a comma-separated list that pairs, in order, with the keys "1,2". For a display
        // name of Connector it is "Java Connector,Web Service Connector".
        String displayValues = new StringBuffer().append("Java ").append(objectName).append(",").append("Web Service ").append(
                objectName).toString();

        typeEditor = new ComboPropertyEditor();
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("name", "typeEditor");
        options.put("propertyName", "type");
        options.put("display", "Connector type");
        options.put("comboDisplayValues", displayValues);
        options.put("comboDisplayKeys", "1,2");
        // The name and property name are passed both through the options map and through these
        // setters.
        typeEditor.setName("typeEditor");
        typeEditor.setPropertyName("type");
        typeEditor.createControl(composite, toolkit, options);
        // The listeners are added before the model is attached.
        typeEditor.addPropertyChangeListener(redispatcher);
        typeEditor.addPropertyEditorEventListener(this);
        typeEditor.setData(model);
    }
}
