/*
 * Palette command that adds an "Event" flow object to the target lane at (x, y), gives it the
 * TIMER_EVENT_ACTION_TYPE action, and sets event type 1. A non-lane parent throws
 * ClassCastException at the cast.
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

public class CreateTimerStartCommand implements PaletteCreateComponentCommand
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        // create a timer event
        BPDViewFlowObject newObject = ((BPDViewLane)parent).createFlowObject("Event", name,
            new BPDLocationImpl(x, y));
        BPDViewEvent event = (BPDViewEvent)newObject.getComponent();
        try
        {
            // The action is created before the type. A BpmnException from either call goes to the
            // plugin and is not rethrown, so the event comes back even if only the action, or
            // neither, was applied.
            event.createEventAction(BpmnEventAction.TIMER_EVENT_ACTION_TYPE);
            event.setEventType(1);
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
        return newObject;
    }
}
