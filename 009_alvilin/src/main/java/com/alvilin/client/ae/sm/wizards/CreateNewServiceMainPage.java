/*
 * Supplies a service creation page whose title and hint are looked up by the process object type
 * instead of by a text label, and which shows the new-service wizard image.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

import org.apache.log4j.Category;

public class CreateNewServiceMainPage extends CreateNewBasicWizardPage
{
	private static final Category logger = Category.getInstance(CreateNewServiceMainPage.class);

	public CreateNewServiceMainPage()
	{
		// The cast gives the constant the static type POType, so the resources pick the text for
		// the process type, not the String label used by the other service pages.
		super(AEPlugin.getAEPlugin().getAEResources().getNewText((POType) POType.TWProcess),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint((POType) POType.TWProcess),
				ServiceModelerPlugin.getServiceModelerPlugin().
					getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_SERVICE));
	}

}
