/*
 * Palette command that adds an event to a lane at the drop point, then gives it an exception
 * action and event type 2. The lane builds the flow object, and this class only configures that
 * object's event component.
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

/**
 * Create an end event, set the view and control action
 */
public class CreateExceptionEndCommand implements PaletteCreateComponentCommand {

   public CreateExceptionEndCommand()
   {
   }

   public BPDViewFlowObject createComponent(BPDViewObject parent, String paletteItemCommandClass,
                                            int x, int y) throws AlraNoException {
      // The parent must be a BPDViewLane; any other view object fails this cast before anything is
      // made.
      BPDViewFlowObject newObject =
         ((BPDViewLane)parent).createFlowObject("Event",
                 paletteItemCommandClass, new BPDLocationImpl(x, y));
      BPDViewEvent event = (BPDViewEvent)newObject.getComponent();
      try {
         // exception action, end event
         event.createEventAction(BpmnEventAction.EXCEPTION_EVENT_ACTION_TYPE);
         event.setEventType(2);
      } catch (BpmnException e)
      {
         // A BpmnException is reported, not rethrown, so the new object is returned even if its
         // setup stopped partway.
         AEPlugin.getAEPlugin().handleException(e);
      }
    return newObject;
  }

}
