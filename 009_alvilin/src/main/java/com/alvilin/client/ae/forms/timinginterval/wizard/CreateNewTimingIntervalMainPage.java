/*
 * Supplies the first page of the new-timing-interval wizard, handing the shared basic page the
 * plugin's new-item title, hint text and wizard image for the timing-interval type.
 */
package com.alvilin.client.ae.forms.timinginterval.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewTimingIntervalMainPage extends CreateNewBasicWizardPage {
	public CreateNewTimingIntervalMainPage() {
		super(
				AEPlugin.getAEPlugin().getAEResources().getNewText(POType.TimingInterval), 
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.TimingInterval), 
				ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_TIMING_INTERVAL));
	}

}
