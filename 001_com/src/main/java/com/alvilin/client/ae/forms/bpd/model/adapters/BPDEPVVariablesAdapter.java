/*
 * Adapter object that stands for the pool's exposed process values as a single outline node with a
 * fixed localized label. It is its own workbench adapter, so getChildren ignores its argument and
 * lists the EPVs of the pool given at construction. It reports the parent it was built with.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BPDEPVVariablesAdapter extends AbstractBPDWorkbenchAdapter implements IAdaptable, IActionFilter
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.model.adapters.messages");
    private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT);

    BPDPoolImpl pool;
    /**
     * The 'parent' of this element
     */
    Object parent;

    public BPDEPVVariablesAdapter(BPDPool pool, Object parent)
    {
        // The cast requires a BPDPoolImpl; any other BPDPool implementation throws
        // ClassCastException here.
        this.pool = (BPDPoolImpl) pool;
        this.parent = parent;
    }

    public Object[] getChildren(Object o)
    {
        ArrayList all = new ArrayList();
        all.addAll(pool.getEpvs());
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return bpmnVars;
    }

    public String getLabel(Object o)
    {
        return messages.getString("BPDEPVVariablesAdapter.epv");
    }

    public Object getParent(Object o)
    {
        return parent;
    }

    /**
     * Answers only the workbench adapter type, with this same object; every other type gets null.
     */
    public Object getAdapter(Class adapter)
    {
        if (adapter == IWorkbenchAdapter.class)
        {
            return this;
        }
        return null;
    }

    public Object getParent()
    {
        return parent;
    }

    public BPDPoolImpl getPool()
    {
        return pool;
    }

    /**
     * Delegates to the shared check, so the filter matches only while the active editor is
     * writable, and any attribute other than isWritable=true throws.
     */
    public boolean testAttribute(Object target, String name, String value)
    {
        return testWritableAttribute(target, name, value);
    }
}
