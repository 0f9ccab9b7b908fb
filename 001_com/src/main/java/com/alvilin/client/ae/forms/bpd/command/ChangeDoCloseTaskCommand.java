/*
 * Toggles an event's close-task flag while keeping it consistent with the repeatable flag: turning
 * close-task on forces repeatable off, and undo puts the earlier repeatable value back. For
 * example, if the old value is false, the new value is true and repeatable is true, execute saves
 * true and sets repeatable to false; undo clears close-task and sets repeatable back to true.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class ChangeDoCloseTaskCommand extends Command {

  private static final Category logger = Category.getInstance(ChangeDoCloseTaskCommand.class);
  private final BPDEventImpl event;
  private final Boolean oldValue;
  private final Boolean newValue;
  private Boolean oldRepeatableValue;

  public ChangeDoCloseTaskCommand(BPDEventImpl event, Boolean oldValue, Boolean newValue) {
    this.event = event;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public void execute() {
    try {
      // The repeatable value is saved only when close-task is being switched on, because that is
      // the only case where execute overwrites it.
      if (newValue) {
        oldRepeatableValue = event.getRepeatable();
        event.setRepeatable(Boolean.FALSE);
      }
      event.setDoCloseTask(newValue);
    }
    catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo() {
    try {
      event.setDoCloseTask(oldValue);
      // When the old state had close-task off, the saved repeatable value comes back. Otherwise
      // repeatable is forced off to match close-task being on.
      if (!oldValue) {
        event.setRepeatable(oldRepeatableValue);
      }
      else {
        event.setRepeatable(Boolean.FALSE);
      }
    }
    catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }
}
