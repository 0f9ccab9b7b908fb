/*
 * Adds an action of a given type to an event and sets the event to close its task and not repeat.
 * The earlier close and repeatable flags are saved first, so undo can remove the action and
 * restore both flags.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.gef.commands.Command;

public class CreateNewEventActionCommand extends Command
{

  private BPDEventImpl event;
  private BPDEventActionImpl action;
  private Integer type = null;
  private Boolean oldClose;
  private Boolean oldRepeatable;

  public CreateNewEventActionCommand(BPDEventImpl event)
  {
    this.event = event;
    // The one-argument constructor uses type 1.
    type = new Integer(1);
  }

  public CreateNewEventActionCommand(BPDEventImpl event, Integer type)
  {
    this.event = event;
    this.type = type;
  }

  public void execute()
  {
    // Saved before any change, so undo restores both flags even if creating the action throws.
    oldClose = event.getDoCloseTask();
    oldRepeatable = event.getRepeatable();
    try
    {
      // With type 0 no action is made but the flags still change; action stays null and undo skips
      // the removal.
      if (0 != type.intValue())
      {
        action = (BPDEventActionImpl) event.createEventAction(type);
        action.createImplementationForType();
      }
      event.setDoCloseTask(Boolean.TRUE);
      event.setRepeatable(Boolean.FALSE);
    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo()
  {
    if(action != null)
    {
      action.remove();
    }
    event.setDoCloseTask(oldClose);
    event.setRepeatable(oldRepeatable);
  }

  public void setEvent(BPDEventImpl event)
  {
    this.event = event;
  }

  public BPDEventImpl getEvent()
  {
    return event;
  }

  public BPDEventActionImpl getAction()
  {
    return action;
  }
}
