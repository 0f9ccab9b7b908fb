/*
 * Layout policy for a diagram host whose model is a TWBPDAEModel. Of all child types, only notes
 * can be created or moved here. A created note is placed in diagram coordinates with no lane. A
 * moved note is re-parented to whichever lane lies under its top-left corner, with its bounds made
 * relative to that lane. Notes get a resizable child policy and all other children a non-resizable
 * one. Adds from other containers are refused.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.client.ae.forms.bpd.command.ChangeBPDNoteConstraintsCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateBPDNoteCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;
import com.alvilin.client.ae.gef.policies.TWNonResizableEditPolicy;
import com.alvilin.client.ae.gef.policies.TWResizableEditPolicy;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class BPDLayoutPolicy extends TWDragFeedbackXYLayoutEditPolicy {
  private static final Category logger = Category.getInstance(BPDLayoutPolicy.class);


  /**
   * Always returns null, so a child dragged in from another container cannot be dropped here.
   */
  protected Command createAddCommand(EditPart child, Object constraint) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: createAddCommand(), child = " + child + ", " +
      "constraint = " + constraint);
    return null;
  }

  /**
   * Only notes are handled. For example, a new bound of (250,120,80,40) over a lane whose figure
   * starts at (200,100) becomes (50,20,80,40) with that lane set. If no lane holds (250,120), the
   * bound stays absolute and the lane is null.
   */
  protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
    if (child.getModel() instanceof BPDViewNote) {
      ChangeBPDNoteConstraintsCommand command = new ChangeBPDNoteConstraintsCommand();
      Rectangle rect = (Rectangle) constraint;
      command.setNote((BPDViewNote) child.getModel());
      List bpdEditParts = getHost().getChildren();
      BPDLaneEditPart laneEditPart = findLaneContainingPoint(bpdEditParts, rect.x, rect.y);
      // The copy keeps the request's own rectangle unchanged while it is shifted into lane
      // coordinates.
      Rectangle finalConstraints = new Rectangle(rect);
      if (laneEditPart != null) {
        command.setLane((BPDViewLane) laneEditPart.getModel());
        finalConstraints.x -= laneEditPart.getFigure().getBounds().x;
        finalConstraints.y -= laneEditPart.getFigure().getBounds().y;
      } else {
        command.setLane(null);
      }
      command.setConstraints(finalConstraints);
      return command;
    }
    return null;
  }

  /**
   * Finds LaneEditPart that contains the Point
   */
  private BPDLaneEditPart findLaneContainingPoint(List bpdEditParts, int x1, int y1) {
    if (bpdEditParts != null) {
      Iterator poolsIterator = bpdEditParts.iterator();
      while (poolsIterator.hasNext()) {
        Object current = poolsIterator.next();
        if (current instanceof BPDPoolEditPart) {
          BPDPoolEditPart pool = (BPDPoolEditPart) current;
          if (pool.getChildren() != null) {
            Iterator lanesIterator = pool.getChildren().iterator();
            while (lanesIterator.hasNext()) {
              BPDLaneEditPart lane = (BPDLaneEditPart) lanesIterator.next();
              if (lane.getFigure().containsPoint(x1, y1)) {
                return lane;
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Only the "Note" palette item is created. Its lane is always null, so a new note starts in
   * diagram coordinates even when dropped over a lane.
   */
  protected Command getCreateCommand(CreateRequest request) {
    if (((BPDFlowObjectCreationTemplate)request.getNewObjectType())
        .getPaletteItemName().equals("Note")) {
      CreateBPDNoteCommand command = new CreateBPDNoteCommand();
      Rectangle constraint = (Rectangle) getConstraintFor(request);
      command.setConstraints(constraint);
      TWBPDAEModel model = (TWBPDAEModel) getHost().getModel();
      command.setDiagram((BPDBusinessProcessDiagramImpl) model.getDiagram());
      command.setLane(null);
      return command;
    }
    return null;
  }

  protected Command getDeleteDependantCommand(Request request) {
    return null;
  }

  /**
   * Notes can be resized; every other child, such as pools, can only be moved.
   */
  protected EditPolicy createChildEditPolicy(EditPart child) {
    if (logger.isDebugEnabled()) logger.debug("createChildEditPolicy(), child = " + child);

    if (child.getModel() instanceof BPDViewNote) {
      return new TWResizableEditPolicy();
    } else {
      return new TWNonResizableEditPolicy();
    }
  }

  /**
   * Extra bounds feedback is drawn only for move or add requests that carry a ChangeBoundsRequest.
   */
  public void showTargetFeedback(Request request) {
    super.showTargetFeedback(request);
    if ((RequestConstants.REQ_MOVE.equals(request.getType()) ||
          RequestConstants.REQ_ADD.equals(request.getType()))
          && (request instanceof ChangeBoundsRequest)) {
      ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest) request;
      updateChangeBoundsFeedback(changeBoundsRequest);
    }
  }


}
