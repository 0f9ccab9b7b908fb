/*
 * Outline node that groups a pool's variables into input, output and private groups, shown under
 * one localized label with a fixed icon. It is its own workbench adapter. It builds the group
 * nodes once and gives each of them this node as its parent.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.model.BPDInputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDOutputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDPrivateVariables;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BPDLocalVariablesAdapter extends AbstractBPDWorkbenchAdapter implements IAdaptable, IFontProvider
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.model.adapters.messages");
    private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);

    BPDPool pool;
    /**
     * The 'parent' of this element
     */
    Object parent;
    /**
     * Cache of the three group nodes; it is null until the first getChildren call.
     */
    ArrayList all = null;

    public BPDLocalVariablesAdapter(BPDPool pool, Object parent)
    {
        this.pool = pool;
        this.parent = parent;
    }

    public Object[] getChildren(Object o)
    {
        // Built only once, so later calls return arrays holding the same group objects and the
        // tree keeps stable identities, even though each call returns a new array.
        if (all == null)
        {
            all = new ArrayList();
            // The order here (input, output, private) is the order the groups appear under this
            // node.
            all.add(new BPDInputVariables(pool, this));
            all.add(new BPDOutputVariables(pool, this));
            all.add(new BPDPrivateVariables(pool, this));
        }
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return bpmnVars;
    }

    public String getLabel(Object o)
    {
        return messages.getString("BPDLocalVariablesAdapter.local");
    }

    public Object getParent(Object o)
    {
        return parent;
    }

    /**
     * Only the workbench adapter type is answered, with this object; anything else gets null.
     */
    public Object getAdapter(Class adapter)
    {
        if (adapter == IWorkbenchAdapter.class)
        {
            return this;
        }
        return null;
    }

    /**
     * Uses the default font
     */
    public Font getFont(Object element)
    {
        return null;
    }

    @Override
    public Object getEquivalenceObject(Object o)
    {
        // Two instances built for the same pool share the pool's object id, so they count as
        // equivalent even though they are different objects.
        return pool.getBpmnId().getObjectId();
    }

}
