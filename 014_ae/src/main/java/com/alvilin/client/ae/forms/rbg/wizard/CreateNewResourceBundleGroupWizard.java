package com.alvilin.client.ae.forms.rbg.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewResourceBundleGroupWizard extends CreateNewBasicWizard
{
  private static final Logger log = Logger.getLogger(CreateNewResourceBundleGroupWizard.class);

  protected IWorkbench workbench;
  protected IStructuredSelection selection;

  public CreateNewResourceBundleGroupWizard()
  {
    super(new CreateNewResourceBundleGroupModel());
  }

  /**
   * The group is created from the model name, with its root bundle; saveAndOpen runs before true is returned, so
   * the wizard always closes on finish.
   */
  public boolean performFinish()
  {
    CreateNewResourceBundleGroupModel model = (CreateNewResourceBundleGroupModel) getModel();
    TWResourceBundleGroup rbgfile = TWResourceBundleGroupFactory.getInstance().createResourceBundleGroup(true);
    rbgfile.setName(model.getName());
    // the bundle of the default (empty) locale, which becomes the group's root
    rbgfile.addResourceBundle();
    saveAndOpen(rbgfile);
    return true;
  }

  @Override
  public void addPages() {
    addPage(new CreateNewResourceBundleGroupMainPage());
  }
}
