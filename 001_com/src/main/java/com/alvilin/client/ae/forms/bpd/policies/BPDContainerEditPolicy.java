/*
 * Container policy whose only real command creates a pool. A "Pool" palette item dropped on a lane
 * produces a CreatePoolCommand bound to the diagram that owns that lane. Every other create
 * request, and every orphan request, returns null.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.controller.BPDEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;
import com.alvilin.client.ae.forms.bpd.palette.command.CreatePoolCommand;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public class BPDContainerEditPolicy extends ContainerEditPolicy {
  private static final Category logger = Category.getInstance(BPDContainerEditPolicy.class);


  /**
   * Returns a command to remove the children specified in the given request.
   * @return <code>null</code> if no children can be orphaned.
   */
  protected Command getOrphanChildrenCommand(GroupRequest request) {
    if (logger.isDebugEnabled()) logger.debug("getOrphanChildrenCommand(), request = " + request);
    return null;
  }

  /**
   * @return the command to perform the Create
   */
  protected Command getCreateCommand(CreateRequest request) {
    if (logger.isDebugEnabled()) logger.debug("getCreateCommand(), request = " + request);
    // The palette name must equal "Pool" exactly and the host must be a lane edit part; otherwise
    // no command is made.
    if (((BPDFlowObjectCreationTemplate)request.getNewObjectType())
        .getPaletteItemName().equals("Pool")
        && getHost() instanceof BPDLaneEditPart) {
      CreatePoolCommand command = new CreatePoolCommand();
      // Walks up from the lane to its pool, then to the BPD edit part whose model is a
      // TWBPDAEModel. Each cast assumes this exact parent chain.
      BPDViewBusinessProcessDiagram diagram =
          (BPDViewBusinessProcessDiagram)(((TWBPDAEModel)((BPDEditPart)
          ((BPDPoolEditPart)((BPDLaneEditPart)getHost()).getParent())
              .getParent()).getModel()).getDiagram());
      command.setDiagram(diagram);
      return command;
    }
    return null;
  }


}
