/*
 * Outline adapter for a flow line, labelled with the flow's name and shown with a fixed icon, with
 * no parent.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

public class BPDLineAdapter extends AbstractBPDWorkbenchAdapter
{
    private static final ImageDescriptor image = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_LINE_16x16);

    public BPDLineAdapter()
    {
    }

    public Object[] getChildren(Object o)
    {
       // Lines are leaves, and this returns null rather than an empty array.
       return null;
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
       return image;
    }

    public String getLabel(Object o)
    {
        BPDFlowImpl fo = (BPDFlowImpl)o;
        return fo.getName();
    }

    public Object getParent(Object o)
    {
        return null;
    }
}
