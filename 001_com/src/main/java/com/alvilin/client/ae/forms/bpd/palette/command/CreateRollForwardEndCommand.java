/*
 * Palette command that adds an "Event" flow object to the target lane at the drop point (x, y),
 * then gives it event action 3 and event type 2. The parent must be a BPDViewLane; any other
 * parent makes the cast throw ClassCastException.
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

public class CreateRollForwardEndCommand implements PaletteCreateComponentCommand
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        // create an end event
        BPDViewFlowObject newObject = ((BPDViewLane)parent).createFlowObject("Event", name,
            new BPDLocationImpl(x, y));
        BPDViewEvent event = (BPDViewEvent)newObject.getComponent();
        try
        {
            // If createEventAction throws, setEventType is skipped, so the type stays as
            // createFlowObject left it.
            event.createEventAction(3);
            event.setEventType(2);
        }
        catch (BpmnException e)
        {
            // The exception is passed to the plugin and not rethrown, so the caller still receives
            // the new event even if it is only partly configured.
            AEPlugin.getAEPlugin().handleException(e);
        }
        return newObject;
    }
}
