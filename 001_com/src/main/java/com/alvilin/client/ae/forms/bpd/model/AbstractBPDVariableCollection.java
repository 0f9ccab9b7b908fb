package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.client.ae.forms.bpd.model.adapters.VariableCollectionAdapter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Base of the input, output and private variable group nodes of a pool. The workbench trees find
 * the groups' children, labels and icons through the VariableCollectionAdapter.
 */
public abstract class AbstractBPDVariableCollection implements BPDVariableCollection, IAdaptable
{
    /**
     * One adapter is shared by every collection and created on first request.
     */
    private static VariableCollectionAdapter workbenchAdapter;

    public Object getAdapter(Class adapter)
    {
        if (adapter == IWorkbenchAdapter.class)
        {
            if (workbenchAdapter == null)
                workbenchAdapter = new VariableCollectionAdapter();
            return workbenchAdapter;
        }
        // Every other adapter type gives null.
        return null;
    }
}
