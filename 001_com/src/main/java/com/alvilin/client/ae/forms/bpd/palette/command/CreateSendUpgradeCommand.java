/*
 * Palette command that adds an "Event" flow object to the lane at (x, y), gives it the
 * SEND_UPGRADE_EVENT_ACTION_TYPE action from BpmnEventAction, and sets event type 2. It follows
 * the same create, configure and report steps as the other event commands.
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

public class CreateSendUpgradeCommand implements PaletteCreateComponentCommand
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        // create an end event
        BPDViewFlowObject newObject = ((BPDViewLane)parent).createFlowObject("Event", name,
            new BPDLocationImpl(x, y));
        BPDViewEvent event = (BPDViewEvent)newObject.getComponent();
        try
        {
            // The action comes before the type. A BpmnException from either call stops the
            // remaining step, goes to the plugin's handleException, and the half-configured event
            // is still returned.
            event.createEventAction(BpmnEventAction.SEND_UPGRADE_EVENT_ACTION_TYPE);
            event.setEventType(2);
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
        return newObject;
    }
}
