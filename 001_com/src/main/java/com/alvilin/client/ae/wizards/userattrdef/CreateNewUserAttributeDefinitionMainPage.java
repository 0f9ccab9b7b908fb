/*
 * Wizard page for a new user attribute definition, taking its text, hint and image from the
 * plugin's resources for that type; everything else comes from CreateNewBasicWizardPage.
 */
package com.alvilin.client.ae.wizards.userattrdef;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewUserAttributeDefinitionMainPage extends CreateNewBasicWizardPage {

    public CreateNewUserAttributeDefinitionMainPage() {
        super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.UserAttributeDefinition),
              AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.UserAttributeDefinition),
              AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_USER_ATTR_DEF));
    }

}
