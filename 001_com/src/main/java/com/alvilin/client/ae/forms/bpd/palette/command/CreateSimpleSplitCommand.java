/*
 * Palette command that adds a "Gateway" flow object to the lane at (x, y) and sets gateway type 5
 * and split/join type 1. It traces entry and the resulting gateway type at debug level. Unlike the
 * event commands, a BpmnException is wrapped with AlraNoException.asAlraNoException and thrown to
 * the caller.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

public class CreateSimpleSplitCommand implements PaletteCreateComponentCommand
{
    /**
     * A static log4j Category shared by all instances. It is used only for debug messages in
     * createComponent.
     */
    private static final Category logger = Category.getInstance(CreateSimpleSplitCommand.class);

    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        // The isDebugEnabled guard skips building log messages when debug output is off.
        if (logger.isDebugEnabled())
            logger.debug("BEGIN:createComponent()");
        // create a split gateway
        BPDViewFlowObject newObject = ((BPDViewLane)parent).createFlowObject("Gateway", name,
            new BPDLocationImpl(x, y));
        BPDViewGateway gateway = (BPDViewGateway)newObject.getComponent();
        try
        {
            // A BpmnException is rethrown as AlraNoException, so the debug log of the resulting
            // type is skipped. The gateway is left in the lane.
            gateway.setGatewayType(5);
            gateway.setSplitJoinType(1);
        }
        catch (BpmnException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        // The type is read back from the gateway after both setters succeed, so the log shows the
        // value the model holds rather than the literal 5.
        if (logger.isDebugEnabled())
            logger.debug("gateway.getGatewayType() = " + gateway.getGatewayType());
        return newObject;
    }
}
