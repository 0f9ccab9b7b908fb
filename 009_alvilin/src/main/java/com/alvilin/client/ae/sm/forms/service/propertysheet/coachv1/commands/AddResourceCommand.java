/*
 * Adds a resource to a coach with undo support. `execute` asks the coach for the resource and
 * keeps it, and `redo` and `undo` add and remove that same object.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;

import org.eclipse.gef.commands.Command;

public class AddResourceCommand extends Command {
  Coach coach;
  CoachResource adding;
  public AddResourceCommand(Coach coach) {
    this.coach = coach;
  }

  /**
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public void execute() {
    adding = coach.addResource();
  }

  /**
   * @see org.eclipse.gef.commands.Command#redo()
   */
  public void redo() {
    // Re-adds the instance kept by `execute` instead of asking the coach for another one.
    coach.addCoachResource(adding);
  }

  /**
   * @see org.eclipse.gef.commands.Command#undo()
   */
  public void undo() {
    coach.removeCoachResource(adding);
  }

}
