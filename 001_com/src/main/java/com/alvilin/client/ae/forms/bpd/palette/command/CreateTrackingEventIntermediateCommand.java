/*
 * Palette command that adds an "Event" flow object to a lane at (x, y), then sets event action 100
 * and event type 3. Unlike the lane-only commands that cast blindly, it checks the parent type
 * first.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.core.AlraNoException;

public class CreateTrackingEventIntermediateCommand implements PaletteCreateComponentCommand
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        // A non-lane parent returns null before anything is created, instead of failing at the
        // cast.
        if (!(parent instanceof BPDViewLane))
            return null;
        // create a tracking event
        BPDViewFlowObject newObject = ((BPDViewLane)parent).createFlowObject("Event", name,
            new BPDLocationImpl(x, y));
        BPDViewEvent event = (BPDViewEvent)newObject.getComponent();
        try
        {
            event.createEventAction(100);
            // A BpmnException from either call goes to the plugin, and the partly configured event
            // is still returned.
            event.setEventType(3);
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
        return newObject;
    }
}
