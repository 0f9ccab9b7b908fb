/*
 * Wizard that creates a web service. It registers one main page. On finish it builds a WebService
 * through the factory, names it from the model the page filled in, and hands it to saveAndOpen.
 */
package com.alvilin.client.ae.forms.webservice.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewWebServiceWizard extends CreateNewBasicWizard {
    private static final Category logger = Category.getInstance(CreateNewWebServiceWizard.class);

    protected IWorkbench workbench;
    protected IStructuredSelection selection;


    public CreateNewWebServiceWizard() {
        super(new CreateNewWebServiceModel());
    }

    public boolean performFinish() {
        CreateNewWebServiceModel model = (CreateNewWebServiceModel)getModel();

        WebService webService = WebServiceFactory.getInstance().createWebService(true);
        webService.setName(model.getName());

        saveAndOpen(webService);

        // Returning true unconditionally lets the wizard close once saveAndOpen has returned.
        return true;
    }

    public void addPages() {
        addPage(new CreateNewWebServiceMainPage());
    }
}
