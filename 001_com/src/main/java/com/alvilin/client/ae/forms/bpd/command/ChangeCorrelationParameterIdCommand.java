/*
 * Sets the correlation parameter ID of a message event action, with undo setting it back. Execute
 * and undo both call one setter, with the new and the old ID respectively. Any exception is passed
 * to the plugin's exception handler.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class ChangeCorrelationParameterIdCommand extends Command {

  private static final Category logger = Category.getInstance(ChangeCorrelationParameterIdCommand.class);

  private final BPDMessageEventActionImpl messageEventAction;
  private final ID<POType.ProcessParameter> oldCorrelationId;
  private final ID<POType.ProcessParameter> newCorrelationId;

  /**
   * The old ID is supplied by the caller rather than read from the action, so undo restores
   * exactly the value passed in here.
   */
  public ChangeCorrelationParameterIdCommand(BPDMessageEventActionImpl messageEventAction, ID<POType.ProcessParameter> oldCorrelationId, ID<POType.ProcessParameter> newCorrelationId) {
    this.messageEventAction = messageEventAction;
    this.oldCorrelationId = oldCorrelationId;
    this.newCorrelationId = newCorrelationId;
  }

  public void execute() {
    try {
      setCorrelationId(newCorrelationId);
    }
    catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo() {
    try {
      setCorrelationId(oldCorrelationId);
    }
    catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  /**
   * The only place that writes to the action, shared by execute and undo. A null ID is passed
   * through as it is.
   */
  private void setCorrelationId(ID<POType.ProcessParameter> correlationId) {
    messageEventAction.setCorrelationParameterId(correlationId);
  }
}
