/*
 * Wizard that creates an external activity. The constructor gives the basic wizard a
 * CreateNewExternalActivityModel and addPages shows the single main page. performFinish builds a
 * new activity from the factory, copies the name entered in the model, and passes the activity to
 * saveAndOpen.
 */
package com.alvilin.client.ae.forms.externalactivity.wizards;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import org.apache.log4j.Logger;

public class CreateNewExternalActivityWizard extends CreateNewBasicWizard {
    private static final Logger logger = Logger.getLogger(CreateNewExternalActivityWizard.class);

    public CreateNewExternalActivityWizard() {
        super(new CreateNewExternalActivityModel());
    }

    @Override
	@SuppressWarnings({ "unchecked" })
    public boolean performFinish() {
        // The cast holds because the constructor supplied this model type.
        CreateNewExternalActivityModel model = (CreateNewExternalActivityModel) getModel();
        ExternalActivity externalActivity = ExternalActivityFactory.getInstance().createExternalActivity(true);
        externalActivity.setName(model.getName());
        saveAndOpen((AbstractLibraryPO) externalActivity);
        // Always reports success, so the wizard closes once saveAndOpen returns.
        return true;
    }

    @Override
    public void addPages() {
        addPage(new CreateNewExternalActivityMainPage("page1"));
    }
}
