/*
 * Wizard that creates a new service. The constructor installs a CreateNewServiceModel preset with
 * a BasicServiceTemplate, and addPages adds the single main page. performFinish asks the chosen
 * template to build a TWProcess, names it from the model, binds it to the repository's library
 * versioning context and passes it to saveAndOpen. Property changes are logged at debug level and
 * then handed to the superclass.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.forms.service.template.BasicServiceTemplate;
import com.alvilin.client.ae.sm.forms.service.template.ServiceTemplate;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

public class CreateNewServiceWizard extends CreateNewBasicWizard
{
	private static final Logger logger = Logger.getLogger(CreateNewServiceWizard.class);

	public CreateNewServiceWizard()
	{
		super(new CreateNewServiceModel());

		// The cast assumes the inherited model field holds the instance passed to super just
		// above.
		CreateNewServiceModel servicemodel = (CreateNewServiceModel) model;
		// A default template is set so that performFinish finds a template even if the page never
		// changes it.
		servicemodel.setJavaClass(new BasicServiceTemplate());
	}

	public boolean performFinish()
	{
		CreateNewServiceModel model = (CreateNewServiceModel) getModel();

		ServiceTemplate template = model.getJavaClass();
		TWProcess service = template.createService();
		service.setName(model.getName());

		if(logger.isDebugEnabled())
			logger.debug("service: " + service);

		VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode()
				.getLibraryVersioningContext();
		// Creation is refused unless the context is the tip; the exception leaves performFinish
		// instead of a false return.
		if(!context.isTip())
			throw new IllegalStateException(
					"Cannot create a new service except in the latest revision of the branch.");

		// The context is set before saveAndOpen so the save happens in that revision.
		service.setVersioningContext(context);
		saveAndOpen((AbstractLibraryPO) service);
		return true;
	}

	public void addPages()
	{
		CreateNewServiceMainPage mainPage = new CreateNewServiceMainPage();
		addPage(mainPage);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if(logger.isDebugEnabled())
			logger.debug("propertyChange(propertyName=" + evt.getPropertyName() + ", newValue="
					+ evt.getNewValue() + ")");
		super.propertyChange(evt);
	}

}
