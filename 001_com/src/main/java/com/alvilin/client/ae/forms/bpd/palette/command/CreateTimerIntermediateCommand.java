/*
 * Palette command that creates an event with the TIMER_EVENT_ACTION_TYPE action and event type 3.
 * Where the event goes depends on the parent: in a lane it is placed at (x, y), and on a flow
 * object it is made by the parent's createEvent. Any other parent creates nothing and returns
 * null.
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

public class CreateTimerIntermediateCommand implements PaletteCreateComponentCommand
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        BPDViewFlowObject newObject = null;
        BPDViewEvent event = null;
        // The lane case is tested first and returns straight away, so the flow object branch below
        // runs only for non-lane parents.
        if (parent instanceof BPDViewLane)
        {
            // create a timer event
            newObject = ((BPDViewLane)parent).createFlowObject("Event", name, new BPDLocationImpl(x,
                y));
            event = (BPDViewEvent)newObject.getComponent();
            try
            {
                // Both branches configure the event identically: the timer action, then event type 3.
                // A BpmnException goes to the plugin and the event is still returned.
                event.createEventAction(BpmnEventAction.TIMER_EVENT_ACTION_TYPE);
                event.setEventType(3);
            }
            catch (BpmnException e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
            return newObject;
        }
        // When attaching to a flow object, the parent builds the event at the fixed position
        // "topLeft", so the x and y arguments are not used.
        if (parent instanceof BPDViewFlowObject)
        {
            // create a timer event
            newObject = ((BPDViewFlowObject)parent).createEvent(name, "topLeft");
            event = (BPDViewEvent)newObject.getComponent();
            try
            {
                event.createEventAction(BpmnEventAction.TIMER_EVENT_ACTION_TYPE);
                event.setEventType(3);
            }
            catch (BpmnException e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
            return newObject;
        }

        // A parent that is neither a lane nor a flow object gets no new object, so callers must
        // handle a null result.
        return null;
    }
}
