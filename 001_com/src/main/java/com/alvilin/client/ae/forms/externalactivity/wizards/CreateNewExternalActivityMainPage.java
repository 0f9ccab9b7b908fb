/*
 * Wizard page for creating an external activity; its constructor passes the page name, plus the
 * title, hint text and wizard image looked up for POType.ExternalActivity, to the shared basic
 * page.
 */
package com.alvilin.client.ae.forms.externalactivity.wizards;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewExternalActivityMainPage extends CreateNewBasicWizardPage {
    public CreateNewExternalActivityMainPage(String pageName) {
        super(pageName, AEPlugin.getAEPlugin().getAEResources().getNewText(POType.ExternalActivity),
              AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.ExternalActivity),
              AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_EXTERNAL_ACTIVITY));
    }
}
