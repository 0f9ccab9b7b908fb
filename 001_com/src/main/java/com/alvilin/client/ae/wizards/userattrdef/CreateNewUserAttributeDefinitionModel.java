/*
 * Wizard model for a new user attribute definition, whose name is checked by a library name
 * validator for that type, bound to the name property.
 */
package com.alvilin.client.ae.wizards.userattrdef;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewUserAttributeDefinitionModel extends CreateNewBasicWizardModel {

    protected TWPropertyValidator createNamePropertyValidator() {
        LibraryNamePropertyValidator lnpv = new LibraryNamePropertyValidator(POType.UserAttributeDefinition);
        lnpv.setPropertyName("name");
        return lnpv;
    }
}
