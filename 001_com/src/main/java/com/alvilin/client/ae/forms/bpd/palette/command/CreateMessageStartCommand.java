/*
 * Palette command that adds an event to a lane at the drop point and sets it up with a message
 * action and event type 1. Setup failures are reported through the plugin.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.core.AlraNoException;

public class CreateMessageStartCommand implements PaletteCreateComponentCommand {

   public CreateMessageStartCommand()
   {
   }

   public BPDViewFlowObject createComponent(BPDViewObject parent, String paletteItemCommandClass,
                                            int x, int y) throws AlraNoException {
      // The parent must be a BPDViewLane, or the cast throws before the event exists.
      BPDViewFlowObject newObject =
         ((BPDViewLane)parent).createFlowObject("Event",
                 paletteItemCommandClass, new BPDLocationImpl(x, y));
      BPDViewEvent event = (BPDViewEvent)newObject.getComponent();
      try {
         // message action, starting event
         event.createEventAction(BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE);
         event.setEventType(1);

      } catch (BpmnException e)
      {
         // If creating the action fails, setting the type is skipped, yet the object is still
         // returned.
         AEPlugin.getAEPlugin().handleException(e);
      }
      return newObject;
  }

}
