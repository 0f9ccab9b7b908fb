/*
 * Removes a given resource from a coach with undo support. `redo` repeats the removal through
 * `execute`, and `undo` re-adds the same resource object.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;

import org.eclipse.gef.commands.Command;

public class RemoveResourceCommand extends Command {
  Coach coach;
  CoachResource removing;
  
  public RemoveResourceCommand(Coach coach, CoachResource removing) {
    this.coach = coach;
    this.removing = removing;
  }

  /**
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public void execute() {
    coach.removeCoachResource(removing);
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
    // Re-adds the held instance; its former position among the coach's resources is not tracked
    // here.
    coach.addCoachResource(removing);
  }

}
