/*
 * Supplies the labels and text colours of a modification list. A TaskModification shows its own
 * label, and is drawn in grey when it is disabled. Other objects fall back to toString, and null
 * gives a null label. Images and background colours are left at the viewer's defaults.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.TaskModification;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class TaskModificationLabelProvider implements ILabelProvider, ITableColorProvider
{
    public Image getImage(Object element)
    {
        return null;
    }

    public String getText(Object element)
    {
        if(element instanceof TaskModification)
        {
            TaskModification mod = (TaskModification) element;
            return mod.getLabel();
        }

        if(element != null)
            return element.toString();

        return null;
    }

    public void addListener(ILabelProviderListener listener)
    {
    }

    public void dispose()
    {
    }

    /**
     * Returns false, so no property change forces a relabel. The list is redrawn only through an
     * explicit refresh.
     */
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }

    /**
     * Greys out disabled modifications with the system grey; null keeps the viewer's default
     * colour.
     */
    public Color getForeground(Object element, int columnIndex) {
        if(element instanceof TaskModification) {
            TaskModification mod = (TaskModification) element;
            if(!mod.isEnabled())
                return Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
        }

        return null;
    }

    /**
     * The column index is ignored, and null keeps the default background.
     */
    public Color getBackground(Object element, int columnIndex) {
        return null;
    }
}
