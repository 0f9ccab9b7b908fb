/*
 * Creates a new connector from the name and type held in its model, then saves and opens it. There
 * is one page. Type changes from that page's combo reach `propertyChange`, which stores them in
 * the model. On finish, a reflection configuration is used for the reflection type and a SOAP
 * configuration for any other type; either is turned into the connector's XML definition. If
 * building the definition fails, the error is logged and finish stops before saving.
 */
package com.alvilin.client.ae.forms.connector.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.ConnectorDefFactory;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.core.TWConstants;
import com.alvilin.core.XMLUtilities;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewConnectorWizard extends CreateNewBasicWizard {
    private static final Category logger = Category.getInstance(CreateNewConnectorWizard.class);

    protected IWorkbench workbench;
    protected IStructuredSelection selection;

    public CreateNewConnectorWizard() {
        super(new CreateNewConnectorModel());
    }

    /**
     * @see com.alvilin.client.ae.wizards.CreateNewBasicWizard#performFinish()
     */
    public boolean performFinish() {
        CreateNewConnectorModel storageModel = (CreateNewConnectorModel) getModel();
        // create new connector shell
        ConnectorDef newConnector = ConnectorDefFactory.getInstance().createConnector(true);
        newConnector.setName(storageModel.getName());
        newConnector.setConnectorType(storageModel.getType());
        // `BigDecimal.equals` also compares scale, so a numerically equal value with another
        // scale, such as 1 against 1.00, takes the SOAP branch.
        if (storageModel.getType().equals(ConnectorDef.CONNECTOR_TYPE_REFLECTION)) {
            try {
                ReflectionConnectorConfiguration rcc = new ReflectionConnectorConfiguration();
                rcc.setConnectorClassName("alrano.connector.ReflectionConnector2");
                // The configuration's XML element is converted to a string and stored as the
                // definition.
                newConnector.setDefinition(XMLUtilities.getXMLAsString(rcc.toXML(), false, false, true));
            } catch (Exception e) {
                logger.error("Error getting definition", e);
                // In JFace, returning false from `performFinish` keeps the wizard open. The
                // connector has not been saved at this point.
                return false;
            }
        } else {
            try {
                SOAPConnectorConfiguration scc = new SOAPConnectorConfiguration();
                // Here the definition element is built by the connector itself from the SOAP
                // connector class name and the new configuration.
                newConnector.setDefinition(XMLUtilities.getXMLAsString(newConnector.createDefinitionElement(TWConstants.SOAP_CONNECTOR_CLASSNAME,
                        scc), false, false, true));
            } catch (Exception e) {
                logger.error("Error getting definition", e);
                return false;
            }
        }
        // save and open
        saveAndOpen((AbstractLibraryPO) newConnector);
        return true;
    }

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The event is named after the editor ("typeEditor"), not the property ("type"). Its new
        // value is cast to `BigDecimal`. Every event, including this one, is then passed on to the
        // superclass.
        if (evt.getPropertyName().equals("typeEditor"))
            ((CreateNewConnectorModel) model).setType((BigDecimal) evt.getNewValue());
        super.propertyChange(evt);
    }

    /**
     * @see com.alvilin.client.ae.wizards.CreateNewBasicWizard#addPages()
     */
    public void addPages() {
        // Only one page is added.
        addPage(new CreateNewConnectorMainPage());
    }
}
