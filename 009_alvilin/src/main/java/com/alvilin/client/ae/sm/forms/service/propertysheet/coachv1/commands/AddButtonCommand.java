/*
 * Adds a button to a coach as an undoable editor command. `execute` builds the button once. A
 * named special button gets a fixed sequence slot, and any other button gets the next free
 * sequence and is marked displayed. `redo` and `undo` then add and remove that same instance, so
 * its sequence and end-state id survive an undo/redo cycle.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.core.GUID;
import com.alvilin.core.SequenceComparator;

import org.eclipse.gef.commands.Command;

public class AddButtonCommand extends Command {

  Coach coach;
  CoachButton adding;
  /**
   * Label of a special button; null means an ordinary button.
   */
  private String special = null;

  public AddButtonCommand(Coach coach) {
    this.coach = coach;
  }

  public AddButtonCommand(Coach coach, String special) {
    this.coach = coach;
    this.special = special;
  }

  /**
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public void execute() {
    if (special != null) {
      adding = new CoachButton(coach);
      adding.setIsSpecial(true);
      adding.setButtonLabel(special);

      // special buttons get a fixed sequence number based on their label
      if (special.equals("Back")) {
        adding.setSeq(Coach.BACK_BUTTON_SEQ);
      }
      if (special.equals("Forward")) {
        adding.setSeq(Coach.FORWARD_BUTTON_SEQ);
      }
      if (special.equals("Stop")) {
        adding.setSeq(Coach.STOP_BUTTON_SEQ);
      }
      if (special.equals("Postpone")) {
        adding.setSeq(Coach.POSTPONE_BUTTON_SEQ);
      }
      if (special.equals("Help")) {
        adding.setSeq(Coach.HELP_BUTTON_SEQ);
      }

      // A fresh id is made only here; `redo` keeps it because it re-adds the same object.
      adding.setEndStateId(GUID.generateGUID());
      coach.addCoachButton(adding);
    } else {
      adding = coach.addButton();
      // The next sequence is computed from the coach's button list as it stands after `addButton`.
      adding.setSeq(SequenceComparator.getNextSequenceNumber(coach.getCoachButtons()));
      adding.setEndStateId(GUID.generateGUID());
      adding.setIsDisplayed(true);
    }
  }

  /**
   * @see org.eclipse.gef.commands.Command#redo()
   */
  public void redo() {
    coach.addCoachButton(adding);
  }

  /**
   * @see org.eclipse.gef.commands.Command#undo()
   */
  public void undo() {
    coach.removeCoachButton(adding);
  }

}
