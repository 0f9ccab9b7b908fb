/*
 * Removes an action from an event and puts it back on undo. Execute calls remove on the action
 * itself, while undo hands the same action object to the stored event's addEventAction.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;

import org.eclipse.gef.commands.Command;

public class RemoveEventActionCommand extends Command
{
   private BPDEventImpl event;
   private BPDEventActionImpl action;

   public RemoveEventActionCommand(BPDEventImpl event, BPDEventActionImpl action)
   {
      this.event = event;
      this.action = action;
   }

   public void undo()
   {
      this.event.addEventAction(action);
   }

   public void execute()
   {
      this.action.remove();
   }

   /**
    * Replaces the event that undo re-adds the action to.
    */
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
