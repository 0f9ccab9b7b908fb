/*
 * Supplies the first page of the new-participant wizard. It passes the base page the participant
 * title, hint text and wizard image, all looked up from the plug-in's resources.
 */
package com.alvilin.client.ae.wizards.participant;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewParticipantMainPage extends CreateNewBasicWizardPage {
  public CreateNewParticipantMainPage() {
    super(
        AEPlugin.getAEPlugin().getAEResources().getNewText(
            POType.Participant),
        AEPlugin.getAEPlugin().getAEResources().getNewTextHint(
            POType.Participant),
        AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_PARTICIPANT));
  }
}
