/*
 * Outline adapter for a lane: its children are the lane's flow objects, its label is the lane's
 * name, its icon is fixed, and it reports no parent.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

public class BPDLaneAdapter extends AbstractBPDWorkbenchAdapter
{
    private static final ImageDescriptor image = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_LANE_16x16);

    public BPDLaneAdapter()
    {
    }

    public Object[] getChildren(Object o)
    {
        BPDLaneImpl lane = (BPDLaneImpl) o;
        // Returns a fresh array in the order the lane holds its flow objects.
        return lane.getFlowObjects().toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return image;
    }

    public String getLabel(Object o)
    {
        BPDLaneImpl lane = (BPDLaneImpl) o;
        return lane.getName();
    }

    public Object getParent(Object o)
    {
        return null;
    }
}
