/*
 * Creates a user attribute definition through a one-page wizard whose model holds the entered
 * name. init only stores the workbench and selection. On finish the definition takes the model's
 * name, zero storage and values sources and a reference to the configured default class, then goes
 * to saveAndOpen.
 */
package com.alvilin.client.ae.wizards.userattrdef;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserAttributeDefinitionFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;

import java.math.BigDecimal;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewUserAttributeDefinitionWizard extends CreateNewBasicWizard {

    protected IWorkbench workbench;
    protected IStructuredSelection selection;

    public CreateNewUserAttributeDefinitionWizard() {
        super(new CreateNewUserAttributeDefinitionModel());
    }

    /**
     * The new definition gets the model's name and people manager storage, and starts typed as the
     * configured default class.
     */
    public boolean performFinish() {
        // The constructor passes this model type to the superclass, which is what this cast relies
        // on.
        CreateNewUserAttributeDefinitionModel model = (CreateNewUserAttributeDefinitionModel)getModel();
        UserAttributeDefinition uad = UserAttributeDefinitionFactory.getInstance().createUserAttributeDefinition();
        uad.setName(model.getName());
        // kept by the people manager (storage source 0), taking any value (values source 0)
        uad.setStorageSource(BigDecimal.ZERO);
        uad.setValuesSource(BigDecimal.ZERO);
        // The default class is looked up by its configured name among the repository server's
        // system data.
        String defaultTWClassName = TWConfiguration.getInstance().getCommon().getDefaultTwClass();
        TWLibraryItem<POType.TWClass> defaultTWClass = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWClass, defaultTWClassName);
        // The definition stores the class as a reference taken from the root, not the library item
        // itself.
        uad.setClassRef(defaultTWClass.getReferenceFromRoot());

        saveAndOpen((AbstractLibraryPO) uad);

        // Returning true lets the wizard close once saveAndOpen has run.
        return true;
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;
    }

    public void addPages() {
        CreateNewUserAttributeDefinitionMainPage page = new CreateNewUserAttributeDefinitionMainPage();
        addPage(page);
    }
}
