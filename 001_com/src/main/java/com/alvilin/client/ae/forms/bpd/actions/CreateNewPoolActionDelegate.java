/*
 * Adds a pool to the editor's diagram by executing a CreateNewPoolCommand through the BPD editor
 * that setActiveEditor recorded.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.command.CreateNewPoolCommand;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.eclipse.jface.action.IAction;

public class CreateNewPoolActionDelegate extends AbstractBPDAction {

  public void run(IAction action) {
    final TWBPDAEModel diagramModel = getBPDAEModel();
    final int height = 200;
    final CreateNewPoolCommand command = new CreateNewPoolCommand();
    // The model's diagram must be a BPDViewBusinessProcessDiagram for this cast to succeed.
    command.setDiagram((BPDViewBusinessProcessDiagram) diagramModel.getDiagram());
    getEditor().executeCommand(command);
  }

}
