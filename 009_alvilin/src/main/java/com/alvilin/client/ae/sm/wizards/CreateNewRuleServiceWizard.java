/*
 * Creates a new rule service. The constructor seeds the shared CreateNewServiceModel with a
 * BasicServiceTemplate, addPages adds the single main page, and performFinish builds the service
 * from the template, names it from the model, marks it as RULE, then saves and opens it.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.sm.forms.service.template.BasicServiceTemplate;
import com.alvilin.client.ae.sm.forms.service.template.ServiceTemplate;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

public class CreateNewRuleServiceWizard extends CreateNewBasicWizard
{
    private static final Logger logger = Logger.getLogger(CreateNewServiceWizard.class);

    public CreateNewRuleServiceWizard()
    {
        super(new CreateNewServiceModel());
        // The downcast holds because the super call above was given a CreateNewServiceModel.
        CreateNewServiceModel servicemodel = (CreateNewServiceModel) model;
        servicemodel.setJavaClass(new BasicServiceTemplate());
    }

    public boolean performFinish()
    {
        CreateNewServiceModel model = (CreateNewServiceModel) getModel();
        ServiceTemplate template = model.getJavaClass();

        TWProcess service = template.createService();
        service.setName(model.getName());
        // The RULE type is the only thing performFinish does differently from the other service
        // wizards here, which use the same template.
        service.setProcessType(TWProcess.ServiceType.RULE.getType());

        // The guard stops the string concatenation from running when debug logging is off.
        if (logger.isDebugEnabled())
        {
            logger.debug("service: " + service);
        }

        saveAndOpen((AbstractLibraryPO) service);

        // Returning true tells JFace that the finish succeeded, so the wizard closes.
        return true;
    }

    public void addPages()
    {
        addPage(new CreateNewRuleServiceMainPage());
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("propertyChange(propertyName=" + evt.getPropertyName() +
                                        ", newValue=" + evt.getNewValue() +
                                        ")");
        }

        super.propertyChange(evt);
    }
}
