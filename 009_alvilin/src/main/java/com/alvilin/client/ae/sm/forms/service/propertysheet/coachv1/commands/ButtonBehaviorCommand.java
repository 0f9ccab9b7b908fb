/*
 * Applies three display flags of a coach button from one snapshot and restores them from another
 * on undo. Both snapshots come from the caller, so the command never reads the button's current
 * state.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.ButtonBehaviorEditor;
import com.alvilin.component.coach.persistence.CoachButton;

import org.eclipse.gef.commands.Command;

public class ButtonBehaviorCommand extends Command {
  ButtonBehaviorEditor.ButtonBehaviorData oldd, newd;
  CoachButton button;

  public ButtonBehaviorCommand(CoachButton button, ButtonBehaviorEditor.ButtonBehaviorData oldd, ButtonBehaviorEditor.ButtonBehaviorData newd) {
    this.oldd = oldd;
    this.newd = newd;
    this.button = button;
  }

  /**
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public void execute() {
    // First run and `redo` share one path, and both apply the new snapshot.
    redo();
  }

  /**
   * @see org.eclipse.gef.commands.Command#redo()
   */
  public void redo() {
    button.setIsDisplayed(newd.isDisplayed());
    button.setIsCheckBoxVisible(newd.isHaveCheckbox());
    button.setIsUncheckAllowed(newd.isCanUncheck());
  }

  /**
   * @see org.eclipse.gef.commands.Command#undo()
   */
  public void undo() {
    // Restores all three flags together, including ones the edit left unchanged.
    button.setIsDisplayed(oldd.isDisplayed());
    button.setIsCheckBoxVisible(oldd.isHaveCheckbox());
    button.setIsUncheckAllowed(oldd.isCanUncheck());
  }

}
