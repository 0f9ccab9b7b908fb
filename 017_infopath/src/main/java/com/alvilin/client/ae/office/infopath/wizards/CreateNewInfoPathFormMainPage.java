/*
 * First page of the new-InfoPath-form wizard: the basic create-new page, given the InfoPath form's
 * title, hint and wizard image.
 */
package com.alvilin.client.ae.office.infopath.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.office.OfficeConstants;
import com.alvilin.client.ae.office.OfficePlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewInfoPathFormMainPage extends CreateNewBasicWizardPage {

	public CreateNewInfoPathFormMainPage(String pageName) {
		super(pageName, 
				AEPlugin.getAEPlugin().getAEResources().getNewText(POType.InfoPathForm),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.InfoPathForm),
				OfficePlugin.getDefault().getImageDescriptor(OfficeConstants.IMAGE_WIZARD_NEW_INFOPATH_FORM));
	}

}
