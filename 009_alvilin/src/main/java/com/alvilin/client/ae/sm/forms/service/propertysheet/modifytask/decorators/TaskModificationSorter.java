/*
 * Sorts enabled modifications ahead of disabled ones by putting them in a lower category.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.TaskModification;

import org.eclipse.jface.viewers.ViewerSorter;

public class TaskModificationSorter extends ViewerSorter
{
    /**
     * Any element that is not a TaskModification fails the cast. Within one category, the viewer's
     * usual comparison applies.
     */
    public int category(Object element)
    {
        TaskModification mod = (TaskModification) element;
        if(mod.isEnabled())
            return 1;
        else
            return 2;
    }
}
