/*
 * Palette command that creates an event with a message action and event type 3, either inside a
 * lane or attached to an existing flow object. The parent's runtime type picks the branch, and
 * both branches configure the event the same way.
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

public class CreateMessageIntermediateCommand implements PaletteCreateComponentCommand {

   public CreateMessageIntermediateCommand()
   {
   }

   public BPDViewFlowObject createComponent(BPDViewObject parent, String paletteItemCommandClass,
                                            int x, int y) throws AlraNoException {
      // In a lane, the event is placed at the drop coordinates x and y.
      if (parent instanceof BPDViewLane) {
         BPDViewFlowObject newObject =
                 ((BPDViewLane) parent).createFlowObject("Event",
                         paletteItemCommandClass, new BPDLocationImpl(x, y));
         BPDViewEvent event = (BPDViewEvent) newObject.getComponent();
         try {
            // message action, intermediate event
            event.createEventAction(BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE);
            event.setEventType(3);
         } catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
         }
         return newObject;
      } else if (parent instanceof BPDViewFlowObject) {

         // On a flow object, the object makes the event itself at the fixed position name
         // "topLeft", so x and y are ignored.
         BPDViewFlowObject newObject =
              ((BPDViewFlowObject) parent).createEvent(paletteItemCommandClass,
                  "topLeft");
         BPDViewEvent event = (BPDViewEvent) newObject.getComponent();
         try {
            event.createEventAction(BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE);
            event.setEventType(3);
         } catch (BpmnException e) {
            // As in the lane branch, a failure is only reported, and the partly set up event is
            // still returned.
            AEPlugin.getAEPlugin().handleException(e);
         }
         return newObject;
      }
      else
      {
         // Any other parent gets no event, and callers receive null.
         return null;
      }

   }

}
