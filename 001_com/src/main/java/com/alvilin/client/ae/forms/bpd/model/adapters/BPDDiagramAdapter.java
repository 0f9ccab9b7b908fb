/*
 * Outline adapter for a whole diagram: its label is the diagram's display name, its icon is fixed,
 * and it has no parent, so it acts as the tree root.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

public class BPDDiagramAdapter extends AbstractBPDWorkbenchAdapter
{
    private static final ImageDescriptor image = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_16x16);

    public BPDDiagramAdapter()
    {
    }

    public Object[] getChildren(Object o)
    {
        BPDBusinessProcessDiagram diagram = (BPDBusinessProcessDiagram) o;
        Vector all = new Vector();
        // The diagram's pools are the only children, copied into a fresh array on each call in the
        // order the diagram returns them.
        all.addAll(diagram.getPools());
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return image;
    }

    public String getLabel(Object o)
    {
        BPDBusinessProcessDiagram diagram = (BPDBusinessProcessDiagram) o;
        return diagram.getDisplayName();
    }

    public Object getParent(Object o)
    {
        return null;
    }
}
