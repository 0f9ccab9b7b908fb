/*
 * Adds a lane to the diagram's first pool by executing a CreateNewLaneCommand through the active
 * BPD editor, which setActiveEditor must already have set.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.command.CreateNewLaneCommand;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.eclipse.jface.action.IAction;

public class CreateNewLaneActionDelegate extends AbstractBPDAction {
  
  public void run(IAction action) {
    final TWBPDAEModel diagramModel = getBPDAEModel();
    final int height = 200;
    // Takes the first pool, so the diagram must contain at least one pool.
    BPDViewPool pool = (BPDViewPool) diagramModel.getDiagram().getPools().get(0);
    
    final CreateNewLaneCommand command = new CreateNewLaneCommand();
    command.setPool(pool);
    
    getEditor().executeCommand(command);
  }
}
