/*
 * Supplies the first page of the new exposed process value wizard. The page's text and hint come
 * from the plugin's resources for the Epv type, and its image is the service modeler's new-EPV
 * wizard image. All page behaviour comes from the base page.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewExposedProcessValueMainPage extends CreateNewBasicWizardPage
{
    /**
     * Create a new CreateNewExposedProcessValueMainPage.
     */
    public CreateNewExposedProcessValueMainPage()
    {
        super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.Epv), AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.Epv),
                ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_EPV));
    }
}
