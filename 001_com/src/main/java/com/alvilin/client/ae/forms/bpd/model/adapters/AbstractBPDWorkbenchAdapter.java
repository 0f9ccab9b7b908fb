/*
 * Base for the outline's workbench adapters: subclasses supply children, icon, label and parent.
 * By default an element is its own equivalence object. A shared static helper answers the
 * writability test for action filters.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.model.WorkbenchEquivalenceAdapter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public abstract class AbstractBPDWorkbenchAdapter implements IWorkbenchAdapter, WorkbenchEquivalenceAdapter
{

    public abstract Object[] getChildren(Object o);

    public abstract ImageDescriptor getImageDescriptor(Object object);

    public abstract String getLabel(Object o);

    public abstract Object getParent(Object o);

    public Object getEquivalenceObject(Object o)
    {
        return o;
    }

    /**
     * Only the pair "isWritable" with value "true" is recognized, and it reports whether the
     * active editor can be written; any other pair, including "isWritable" with "false", throws
     * IllegalArgumentException.
     */
    public static boolean testWritableAttribute(Object target, String name, String value)
    {
        if ("isWritable".equals(name) && "true".equals(value))
        {
            return TWEditorsRegistry.getInstance().isActiveEditorWritable();
        }
        else
        {
            throw new IllegalArgumentException("Unknown attribute: " + name);
        }
    }
}
