/*
 * Runs the create-new exposed process value wizard using its model and a single main page. When
 * the user finishes, it creates an EPV, names it from the model, and passes it to saveAndOpen.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

public class CreateNewExposedProcessValueWizard extends CreateNewBasicWizard
{

    public CreateNewExposedProcessValueWizard()
    {
        super(new CreateNewExposedProcessValueModel());
    }

    @Override
    public boolean performFinish()
    {
        CreateNewExposedProcessValueModel model = (CreateNewExposedProcessValueModel) getModel();

        Epv epv = EpvFactory.getInstance().createEpv(true);

        epv.setName(model.getName());

        // The Epv is cast to AbstractLibraryPO for saveAndOpen, so it must be that type or the
        // cast throws.
        saveAndOpen((AbstractLibraryPO) epv);

        // Returning true tells the JFace wizard that finishing succeeded, so the wizard closes.
        return true;
    }

    @Override
    public void addPages()
    {
        addPage(new CreateNewExposedProcessValueMainPage());
    }
}
