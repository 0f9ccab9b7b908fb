/*
 * Palette command that adds an "Event" flow object to the target lane at (x, y), then sets event
 * action 3 and event type 3. The parent is cast to BPDViewLane without a check.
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

public class CreateRollForwardIntermediateCommand implements PaletteCreateComponentCommand
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        // create a roll forward intermediate event
        BPDViewFlowObject newObject = ((BPDViewLane)parent).createFlowObject("Event", name,
            new BPDLocationImpl(x, y));
        BPDViewEvent event = (BPDViewEvent)newObject.getComponent();
        try
        {
            event.createEventAction(3);
            event.setEventType(3);
        }
        catch (BpmnException e)
        {
            // The exception is not rethrown. The new event is returned even when createEventAction
            // or setEventType failed, and if the action failed, the type was never set.
            AEPlugin.getAEPlugin().handleException(e);
        }
        return newObject;
    }
}
