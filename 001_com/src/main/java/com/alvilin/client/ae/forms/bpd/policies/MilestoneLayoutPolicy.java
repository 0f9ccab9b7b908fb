/*
 * Milestone layout policy. It overrides each layout hook only to forward it to the matching
 * ...Helper method inherited from TWDragFeedbackXYLayoutEditPolicy. Its behaviour is therefore the
 * same as LaneLayoutPolicy, and a change made in a helper reaches both.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class MilestoneLayoutPolicy extends TWDragFeedbackXYLayoutEditPolicy {


  protected Command createAddCommand(EditPart child, Object constraint) {
    return this.createAddCommandHelper(child, constraint);
  }

  protected EditPolicy createChildEditPolicy(EditPart child) {
    return this.createChildEditPolicyHelper(child);
  }

  protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
    return this.createChangeConstraintCommandHelper(child, constraint);
  }

  /**
   * This override calls the helper, not super, so base feedback appears only if the helper adds
   * it.
   */
  public void showTargetFeedback(Request request) {
    this.showTargetFeedbackHelper(request);
  }

  protected Command getCreateCommand(CreateRequest request) {
    return this.getCreateCommandHelper(request);
  }

  protected Command getDeleteDependantCommand(Request request) {
    return this.getDeleteDependantCommandHelper(request);
  }

  protected Command getOrphanChildrenCommand(Request request) {
    return this.getOrphanChildrenCommandHelper(request);
  }

}
