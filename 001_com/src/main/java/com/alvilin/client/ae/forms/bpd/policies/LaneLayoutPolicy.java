/*
 * Lane layout policy. Each layout hook forwards to the matching ...Helper method inherited from
 * TWDragFeedbackXYLayoutEditPolicy, so commands, child policies and feedback are all decided
 * there. MilestoneLayoutPolicy forwards in the same way, so editing a helper changes both.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class LaneLayoutPolicy extends TWDragFeedbackXYLayoutEditPolicy {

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
   * No super call is made here, so any base feedback must come from the helper.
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
