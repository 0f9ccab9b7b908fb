package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1;

import com.alvilin.component.coach.persistence.CoachResource;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the rows of a coach's content list with each resource's name; a resource without a name
 * keeps the default text.
 */
public class CoachResourceLabelProvider extends LabelProvider implements ILabelDecorator {

    /**
     * Gets the text already computed for the row, and returns it unchanged for any element that is
     * not a resource.
     */
    public String decorateText(String text, Object element) {
        if (element instanceof CoachResource) {
            String name = ((CoachResource) element).getVirtualName();
            // An empty name counts as no name, so the row keeps the text it was given.
            if (name != null && name.length() > 0)
                return name;
        }
        return text;
    }

    /**
     * Images are left as they are.
     */
    public Image decorateImage(Image image, Object element) {
        return null;
    }
}
