/*
 * Supplies the only page of the new-BPD wizard, reusing the basic name-entry page with a
 * BPD-specific title, hint text and wizard image taken from the plugin's resources.
 */
package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.common.POType;

import org.apache.log4j.Category;

public class CreateNewBPDMainPage extends CreateNewBasicWizardPage
{
	private static final Category logger = Category.getInstance(CreateNewBPDMainPage.class);
	
	/**
	 * Construct a new page
	 */
	public CreateNewBPDMainPage()
	{
		super(
			AEPlugin.getAEPlugin().getAEResources().getNewText(POType.BPD),
			AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.BPD),
			AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_BPD));
	}

}
