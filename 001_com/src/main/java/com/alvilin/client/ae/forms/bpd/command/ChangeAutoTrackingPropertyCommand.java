/*
 * Switches auto-tracking on a pool and, in the same step, clears the pool's restricted name; undo
 * puts back the old flag and the old name. Exceptions from either setter go to the plugin's
 * exception handler instead of propagating.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class ChangeAutoTrackingPropertyCommand extends Command {

  private static final Category logger = Category.getInstance(ChangeAutoTrackingPropertyCommand.class);
  private BPDTaskActivityImpl flowObject;
  private final BPDViewPool pool;
  private final Boolean oldValue;
  private final Boolean newValue;
  private final String oldRestrictedName;
  private final String newRestrictedName;

  public ChangeAutoTrackingPropertyCommand(BPDViewPool pool, Boolean oldValue, Boolean newValue) {
    this.pool = pool;
    this.oldValue = oldValue;
    this.newValue = newValue;
    // Read when the command is built, so undo restores the name the pool had at construction time.
    this.oldRestrictedName = pool.getRestrictedName();
    // Execute always clears the restricted name to empty, whichever flag value is being set.
    this.newRestrictedName = "";
  }

  public void execute() {
    try {
      setAutoTracking(newValue, newRestrictedName);
    }
    catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo() {
    try {
      setAutoTracking(oldValue, oldRestrictedName);
    }
    catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  private void setAutoTracking(Boolean value, String restrictedName) throws BpmnException {
    // The flag is set before the name, so if setAutoTrackingEnabled throws, the restricted name is
    // left unchanged.
    pool.setAutoTrackingEnabled(value);
    pool.setRestrictedName(restrictedName);
  }
}
