/*
 * Supplies the main page of the background service wizard, using the shared resource title and
 * hint for "General System Service" and the background service wizard image.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Category;

public class CreateNewBackgroundServiceMainPage extends CreateNewBasicWizardPage
{
	private static final Category logger = Category.getInstance(CreateNewBackgroundServiceMainPage.class);

	/**
	 * Takes no input; the page text and image come from plugin resources while the page is
	 * constructed.
	 */
	public CreateNewBackgroundServiceMainPage()
	{
		super(AEPlugin.getAEPlugin().getAEResources().getNewText("General System Service"),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint("General System Service"),
				ServiceModelerPlugin.getServiceModelerPlugin().
					getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_BACKGROUND_SERVICE));
	}

}
