/*
 * Supplies the wizard model whose name is checked by a library-name validator set up for the
 * ResourceBundleGroup type.
 */
package com.alvilin.client.ae.forms.rbg.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewResourceBundleGroupModel extends
    CreateNewBasicWizardModel
{
  protected TWPropertyValidator createNamePropertyValidator()
  {
    LibraryNamePropertyValidator libraryNampePropertyValidator = new LibraryNamePropertyValidator(
        POType.ResourceBundleGroup);
    // Binds the validator to the model property called name.
    libraryNampePropertyValidator.setPropertyName("name");
    return libraryNampePropertyValidator;
  }

}
