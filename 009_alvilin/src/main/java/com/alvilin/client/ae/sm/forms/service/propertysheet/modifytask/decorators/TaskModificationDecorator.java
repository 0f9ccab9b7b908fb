/*
 * Adds the word "(enabled)" or "(disabled)" to the label of a TaskModification and leaves images
 * unchanged. Any other element is given "(unknown object)".
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.TaskModification;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class TaskModificationDecorator implements ILabelDecorator
{
    public Image decorateImage(Image srcImage, Object element)
    {
        // Returning null keeps the image as it is.
        return null; //No image changes
    }

    public String decorateText(String text, Object element)
    {
        if(element instanceof TaskModification)
        {
            TaskModification mod = (TaskModification) element;
            if(mod.isEnabled())
                return text + " (enabled)";
            else
                return text + " (disabled)";
        }

        return text + " (unknown object)";
    }

    public void addListener(ILabelProviderListener listener)
    {
    }
    public void dispose()
    {
    }
    /**
     * Returns false, so no change to an element's properties forces the decorated text to be
     * redrawn.
     */
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }
    public void removeListener(ILabelProviderListener listener)
    {
    }
}
