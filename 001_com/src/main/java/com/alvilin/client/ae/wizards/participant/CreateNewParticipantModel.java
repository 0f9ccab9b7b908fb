/*
 * Wizard model for a new participant that differs from the base model only in its name validator,
 * a library-name check tied to the participant item type.
 */
package com.alvilin.client.ae.wizards.participant;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewParticipantModel extends CreateNewBasicWizardModel {

  @Override
  protected TWPropertyValidator createNamePropertyValidator() {
    LibraryNamePropertyValidator v = new LibraryNamePropertyValidator(POType.Participant);
    v.setPropertyName("name"); //$NON-NLS-1$
    return v;
  }
}
