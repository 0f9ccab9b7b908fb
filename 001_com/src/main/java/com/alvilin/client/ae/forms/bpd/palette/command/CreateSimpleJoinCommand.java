package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.core.AlraNoException;

/**
 * Creates a gateway with gateway type 5 and split/join type 2. It differs from the split command
 * only in that second value. The parent must be a BPDViewLane.
 */
public class CreateSimpleJoinCommand implements PaletteCreateComponentCommand
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        // create a join gateway
        BPDViewFlowObject newObject = ((BPDViewLane)parent).createFlowObject("Gateway", name,
            new BPDLocationImpl(x, y));
        BPDViewGateway gateway = (BPDViewGateway)newObject.getComponent();
        try
        {
            // Unlike the event commands, a BpmnException here is turned into a AlraNoException
            // and thrown to the caller. The gateway has already been added to the lane by then.
            gateway.setGatewayType(5);
            gateway.setSplitJoinType(2);
        }
        catch (BpmnException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        return newObject;
    }
}
