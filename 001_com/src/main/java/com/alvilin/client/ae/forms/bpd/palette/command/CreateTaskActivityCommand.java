/*
 * Palette command that adds a plain "Activity" flow object to the lane at (x, y) and returns it
 * as-is, with no implementation, priority or service attached.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.core.AlraNoException;

public class CreateTaskActivityCommand implements PaletteCreateComponentCommand
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        // This casts to the class BPDLaneImpl, not the BPDViewLane interface that the event
        // commands use, so a parent of any other type throws ClassCastException.
        BPDLaneImpl lane = (BPDLaneImpl)parent;
        BPDViewFlowObject newObject = lane.createFlowObject("Activity", name,
            new BPDLocationImpl(x, y));

        return newObject;
    }
}
