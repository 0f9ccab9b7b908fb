/*
 * Supplies the main page of the integration service wizard, using the shared resource title and
 * hint for "Integration Service" and the integration service wizard image.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Category;

public class CreateNewIntegrationServiceMainPage extends CreateNewBasicWizardPage
{
	private static final Category logger = Category.getInstance(CreateNewServiceMainPage.class);

	/**
	 * Takes no input; the page text and image come from plugin resources while the page is
	 * constructed.
	 */
	public CreateNewIntegrationServiceMainPage()
	{
		super(AEPlugin.getAEPlugin().getAEResources().getNewText("Integration Service"),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint("Integration Service"),
				ServiceModelerPlugin.getServiceModelerPlugin().
					getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_INTEGRATION_SERVICE));
	}

}
