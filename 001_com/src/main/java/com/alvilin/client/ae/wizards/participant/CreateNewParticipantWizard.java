/*
 * Wizard that creates a participant library item from a one-page dialog. The constructor gives the
 * base wizard a participant model, and addPages adds the single main page. On finish, the name
 * typed into that model is copied onto a new participant, which the base wizard then saves and
 * opens.
 */
package com.alvilin.client.ae.wizards.participant;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import java.math.BigDecimal;
import java.util.Collections;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewParticipantWizard extends CreateNewBasicWizard {
  protected IWorkbench workbench;
  protected IStructuredSelection selection;

  public CreateNewParticipantWizard() {
    super(new CreateNewParticipantModel());
  }

  /**
   * Apart from the name, every field gets a fixed default. Returns true unconditionally, so the
   * wizard may close once saveAndOpen returns.
   */
  public boolean performFinish() {
    CreateNewParticipantModel model = (CreateNewParticipantModel) getModel();
    Participant participant =
        ParticipantFactory.getInstance().createParticipant(true);
    participant.setName(model.getName());
    participant.setDefinitionType(BigDecimal.valueOf(3));
    participant.setSimulationGroupSize(BigDecimal.valueOf(2));
    participant.setCapacityType(1);
    participant.setStandardMembers(
      Collections.emptyList());
    participant.setVersioningContext(
        AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
    saveAndOpen((AbstractLibraryPO) participant);
    return true;
  }

  public void init(IWorkbench workbench, IStructuredSelection selection) {
    this.workbench = workbench;
    this.selection = selection;
  }

  public void addPages() {
    CreateNewParticipantMainPage mainPage = new CreateNewParticipantMainPage();
    addPage(mainPage);
  }
}
