/*
 * Runs the new integration definition wizard over one shared model with a single main page.
 * Finishing schedules a job seeded with the chosen connector. When the job calls doUpdateUI with
 * the new definition, the connector and name from the model are copied onto it, and it is then
 * saved and opened.
 */
package com.alvilin.client.ae.forms.integrationdefinition.wizard;

import com.alvilin.client.ae.forms.integrationdefinition.jobs.CreateIntegrationDefinitionJob;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewIntegrationDefinitionWizard extends CreateNewBasicWizard {

	private static final Category logger = Category.getInstance(CreateNewIntegrationDefinitionWizard.class);
	protected IWorkbench workbench;
    protected IStructuredSelection selection;


    /**
     * Constructor for CreateNewIntegrationDefinitionWizard.
     */
    public CreateNewIntegrationDefinitionWizard() {
		super(new CreateNewIntegrationDefinitionModel());
    }

	/**
	 * Returns true straight after scheduling, without waiting for the job, so failures inside the
	 * job do not reach this method.
	 */
	public boolean performFinish() {
		final CreateNewIntegrationDefinitionModel model = (CreateNewIntegrationDefinitionModel)getModel();
		CreateIntegrationDefinitionJob createJob = new CreateIntegrationDefinitionJob(model.getConnectorRef()) {
			protected void doUpdateUI(IC integrationDefinition) {
				// Set the connector reference and name
				 integrationDefinition.setConnectorRef(model.getConnectorRef());
				 integrationDefinition.setName(model.getName());
				  // Save the document, and opens the editor.
			     CreateNewIntegrationDefinitionWizard.this.saveAndOpen((AbstractLibraryPO)integrationDefinition);				
			}
		};		
		createJob.schedule();
        return true;
	}

	/**
	 * Only events named after the connector selector update the model, with the new value cast to
	 * a connector reference. Every event, matched or not, then goes on to the parent handler.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (CreateNewIntegrationDefinitionMainPage.CONNECTOR_SELECTOR_NAME.equals(propertyName)) {
        	((CreateNewIntegrationDefinitionModel)getModel()).setConnectorRef(POType.Connector.cast((Reference)evt.getNewValue()));
        }
        super.propertyChange(evt);
	}

	public void addPages() {
		addPage(new CreateNewIntegrationDefinitionMainPage());
	}
	
}
