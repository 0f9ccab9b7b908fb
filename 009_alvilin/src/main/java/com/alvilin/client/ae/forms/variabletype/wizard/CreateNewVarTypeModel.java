/*
 * Gives the variable-type wizard its name check. createNamePropertyValidator returns a
 * LibraryNamePropertyValidator for POType.TWClass that is bound to the "name" property, so entered
 * names are validated as TWClass library names.
 */
package com.alvilin.client.ae.forms.variabletype.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewVarTypeModel extends CreateNewBasicWizardModel {
  protected TWPropertyValidator createNamePropertyValidator() {
    LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.TWClass);
    validator.setPropertyName("name");
    return validator;
  }
}
