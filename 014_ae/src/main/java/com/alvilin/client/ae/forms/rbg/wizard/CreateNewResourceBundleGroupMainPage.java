/*
 * Supplies the single page of the new resource bundle group wizard, with its title, hint text and
 * banner image chosen for the ResourceBundleGroup type.
 */
package com.alvilin.client.ae.forms.rbg.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.i18n.I18NConstants;
import com.alvilin.client.ae.i18n.I18NPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewResourceBundleGroupMainPage extends CreateNewBasicWizardPage
{
  public CreateNewResourceBundleGroupMainPage()
  {
    // The image key is one of the paths registered in I18NConstants.
    super(AEPlugin.getAEPlugin().getAEResources().getNewText(
        POType.ResourceBundleGroup),
          AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.ResourceBundleGroup),
          I18NPlugin.getPlugin().getImageDescriptor(
            I18NConstants.IMAGE_WIZARD_NEW_RBGROUP));
  }
}
