package com.alvilin.client.ae.widgets;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for viewers whose input is a collection or an array: its elements are the
 * rows.
 */
public class TWListContentProvider implements IStructuredContentProvider
{
    public Object[] getElements(Object inputElement)
    {
        if (inputElement instanceof Collection)
        {
            // toArray gives a snapshot of the collection at this call.
            return ((Collection<?>) inputElement).toArray();
        }
        if (inputElement instanceof Object[])
        {
            // An array is handed to the viewer as it is, not copied.
            return (Object[]) inputElement;
        }
        // Null or any other input gives no rows rather than an error.
        return new Object[0];
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
}
