/*
 * Sets up the wizard model so that it validates the entered name with a library name validator for
 * the Epv type. Every other part of the model comes from the base class.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewExposedProcessValueModel extends CreateNewBasicWizardModel
{
    @Override
    protected TWPropertyValidator createNamePropertyValidator()
    {
        LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.Epv);
        validator.setPropertyName("name");
        return validator;
    }
}
