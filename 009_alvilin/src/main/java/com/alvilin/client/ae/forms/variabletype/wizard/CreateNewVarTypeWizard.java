/*
 * Creates a variable type from a single page. The page collects a name, which is checked by
 * CreateNewVarTypeModel's validator. On finish, the wizard builds a TWClass from the factory,
 * names it, marks it COMPLEX_TYPE and hands it to saveAndOpen.
 */
package com.alvilin.client.ae.forms.variabletype.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewVarTypeWizard extends CreateNewBasicWizard {

  protected IWorkbench workbench;
  protected IStructuredSelection selection;

  public CreateNewVarTypeWizard() {
    super(new CreateNewVarTypeModel());
  }

  public boolean performFinish() {
    CreateNewVarTypeModel model = (CreateNewVarTypeModel)getModel();
    TWClass type= TWClassFactory.getInstance().createTWClass(true);
    type.setName(model.getName());
    type.setType(TWClass.COMPLEX_TYPE);
    saveAndOpen(type);
    // Returning true unconditionally lets the wizard close once saveAndOpen returns.
    return true;
  }

  public void init(IWorkbench workbench, IStructuredSelection selection) {
    this.workbench = workbench;
    this.selection = selection;
  }

  public void addPages() {
    CreateNewVarTypeMainPage mainPage = new CreateNewVarTypeMainPage();
    addPage(mainPage);
  }

}
