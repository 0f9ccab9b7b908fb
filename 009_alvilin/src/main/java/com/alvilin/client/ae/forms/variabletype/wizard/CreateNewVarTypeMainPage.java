/*
 * Supplies the single page of the variable-type wizard: its constructor passes the basic page the
 * new-text and new-text hint that the AE resources give for POType.TWClass, together with the
 * new-vartype wizard image.
 */
package com.alvilin.client.ae.forms.variabletype.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewVarTypeMainPage extends CreateNewBasicWizardPage {

  public CreateNewVarTypeMainPage() {
    super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.TWClass),
        AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.TWClass),
          ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_VARTYPE));
  }

}
