/*
 * Wizard model for a new external activity that replaces the name validator with a library-aware
 * one for POType.ExternalActivity.
 */
package com.alvilin.client.ae.forms.externalactivity.wizards;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewExternalActivityModel extends CreateNewBasicWizardModel {
    protected TWPropertyValidator createNamePropertyValidator() {
        LibraryNamePropertyValidator v =
                new LibraryNamePropertyValidator(POType.ExternalActivity);
        // Binds the validator to the model's "name" property.
        v.setPropertyName("name");
        return v;
    }
}
