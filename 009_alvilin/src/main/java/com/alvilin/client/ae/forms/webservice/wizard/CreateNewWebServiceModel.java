/*
 * Wizard model for a new web service whose one change to the basic model is the name check: it
 * validates against library names of the WebService type and reports problems under the property
 * "name".
 */
package com.alvilin.client.ae.forms.webservice.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

/**
 * Wizard model for creating a new Web Service.
 *
 */
public class CreateNewWebServiceModel extends CreateNewBasicWizardModel {
    protected TWPropertyValidator createNamePropertyValidator() {
        LibraryNamePropertyValidator nameValidator = new LibraryNamePropertyValidator(POType.WebService);
        nameValidator.setPropertyName("name");
        return nameValidator;
    }
}
