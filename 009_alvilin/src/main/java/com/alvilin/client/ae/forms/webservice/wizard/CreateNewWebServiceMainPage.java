/*
 * Opening page of the new-web-service wizard; it only passes the title, the hint text and the
 * banner image for the WebService type to the shared basic page and adds no behavior of its own.
 */
package com.alvilin.client.ae.forms.webservice.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewWebServiceMainPage extends CreateNewBasicWizardPage {
    public CreateNewWebServiceMainPage() {
        super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.WebService),
                AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.WebService),
                ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_WEB_SERVICE_DEFINITION));
    }

}
