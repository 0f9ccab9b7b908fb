/*
 * Removes a given button from a coach with undo support. `redo` repeats the removal through
 * `execute`, and `undo` re-adds the same button object.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;

import org.eclipse.gef.commands.Command;

public class RemoveButtonCommand extends Command {

  Coach coach;
  CoachButton removing;

  public RemoveButtonCommand(Coach coach, CoachButton removing) {
    this.coach = coach;
    this.removing = removing;
  }

  /**
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public void execute() {
    coach.removeCoachButton(removing);
  }

  /**
   * @see org.eclipse.gef.commands.Command#redo()
   */
  public void redo() {
    execute();
  }

  /**
   * @see org.eclipse.gef.commands.Command#undo()
   */
  public void undo() {
    // Re-added through `addCoachButton`; nothing here records or restores the button's former
    // place in the list.
    coach.addCoachButton(removing);
  }

}
