/*
 * Supplies the main page of the human service wizard, using the shared resource title and hint for
 * "Human Service" and the human service wizard image.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Category;

public class CreateNewHumanServiceMainPage extends CreateNewBasicWizardPage
{
	private static final Category logger = Category.getInstance(CreateNewServiceMainPage.class);

	/**
	 * Takes no input; the page text and image come from plugin resources while the page is
	 * constructed.
	 */
	public CreateNewHumanServiceMainPage()
	{
		super(AEPlugin.getAEPlugin().getAEResources().getNewText("Human Service"),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint("Human Service"),
				ServiceModelerPlugin.getServiceModelerPlugin().
					getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_HUMAN_SERVICE));
	}

}
