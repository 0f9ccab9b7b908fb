/*
 * Gives the new-timing-interval wizard model its name validator: a library name validator scoped
 * to the timing-interval type, reporting against the property "name" that the wizard later reads
 * through getName.
 */
package com.alvilin.client.ae.forms.timinginterval.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewTimingIntervalModel extends CreateNewBasicWizardModel {

	@Override
	protected TWPropertyValidator createNamePropertyValidator() {
		LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.TimingInterval);
		validator.setPropertyName("name");
		return validator;
	}

}
