/*
 * Builds the first page of the new integration definition wizard: the basic fields from the parent
 * page plus a connector picker limited to library connectors. The picker reads from the wizard's
 * shared model. The page stays incomplete until that model holds a connector reference. Selection
 * events from the picker go to the inherited redispatcher, and the wizard stores a connector in
 * the model when an event carries the selector's name. Model change events then re-evaluate
 * whether the page is complete.
 */
package com.alvilin.client.ae.forms.integrationdefinition.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the main page of the Create new integration definition wizard.
 */
public class CreateNewIntegrationDefinitionMainPage extends CreateNewBasicWizardPage {

	private static final Category logger = Category.getInstance(CreateNewIntegrationDefinitionMainPage.class);
	
	public static final String CONNECTOR_SELECTOR_NAME = "connectorSelector";
	private static final String CONNECTOR_SELECTOR_DISPLAY = "Connector";
	
	LibraryElementSelectorEditor connectorSelectorEditor;
	

	public CreateNewIntegrationDefinitionMainPage() {
		super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.IC),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.IC),
				ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_INTEGRATION_DEFINITION));
	}
    
    /**
     * The page must belong to a CreateNewIntegrationDefinitionWizard, or the cast fails. Any
     * exception here is logged and the page is left without a picker.
     */
    protected void addWizardWidgets(Composite composite, TWToolkit toolkit) {
    	super.addWizardWidgets(composite, toolkit);
    	try {
    		CreateNewIntegrationDefinitionModel model = (CreateNewIntegrationDefinitionModel)((CreateNewIntegrationDefinitionWizard)getWizard()).getModel();
			connectorSelectorEditor = new LibraryElementSelectorEditor();
			connectorSelectorEditor.setAdapter(this);
	    	Map settings = new HashMap();
			settings.put("name", CONNECTOR_SELECTOR_NAME);
	        settings.put("propertyName", CreateNewIntegrationDefinitionModel.PROP_CONNECTOR_REF);
	        settings.put("display", CONNECTOR_SELECTOR_DISPLAY);
	        // hide the create new button
	        settings.put("hideNew", "true");
			settings.put("libraryType", POType.Connector);
			connectorSelectorEditor.setName(CONNECTOR_SELECTOR_NAME);
			connectorSelectorEditor.setPropertyName(CreateNewIntegrationDefinitionModel.PROP_CONNECTOR_REF);
	        connectorSelectorEditor.createControl(composite, toolkit, settings);
	        connectorSelectorEditor.addPropertyChangeListener(redispatcher);
	        connectorSelectorEditor.setData(model);
	        // The listener reacts to every model property, not only the connector, and looks only
	        // at whether the event's new value is null.
	        model.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					CreateNewIntegrationDefinitionMainPage.this.setPageComplete(evt.getNewValue() != null);
				}
			});
		}
		catch (Exception e) {
			logger.error("An error occurred creating the connector selector editor", e);
			
		}
    }

	/**
	 * The page is complete only when both the inherited checks pass and the model has a non-null
	 * connector reference.
	 */
	public boolean isPageComplete() {
		if (!super.isPageComplete())
			return false;
		
		CreateNewIntegrationDefinitionModel model = (CreateNewIntegrationDefinitionModel)((CreateNewIntegrationDefinitionWizard)getWizard()).getModel();
		if (model.getConnectorRef() != null)
			return true;
		return false;
	}
	
	/**
	 * Every adapter request gets the page itself, whatever class is asked for; the selector editor
	 * is given this page as its adapter.
	 */
	public Object getAdapter(Class clazz) {
		return this;
	}
}
