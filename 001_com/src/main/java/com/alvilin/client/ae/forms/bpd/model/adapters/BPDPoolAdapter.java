/*
 * Outline adapter for a pool: its children are the pool's lanes followed by one variables node,
 * its label is the pool name, its icon is fixed, and it reports no parent.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

public class BPDPoolAdapter extends AbstractBPDWorkbenchAdapter
{
    private static final ImageDescriptor image = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_POOL_16x16);

    public BPDPoolAdapter()
    {
    }

    public Object[] getChildren(Object o)
    {
        BPDPoolImpl pool = (BPDPoolImpl) o;
        Vector all = new Vector();
        all.addAll(pool.getLanes());
        // A new variables adapter is created on every call and always comes after all lanes; for a
        // pool with two lanes the array is lane, lane, variables.
        all.add(new BPDVariablesAdapter(pool));
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return image;
    }

    public String getLabel(Object o)
    {
        BPDPoolImpl pool = (BPDPoolImpl) o;
        return pool.getName();
    }

    public Object getParent(Object o)
    {
        return null;
    }
}
