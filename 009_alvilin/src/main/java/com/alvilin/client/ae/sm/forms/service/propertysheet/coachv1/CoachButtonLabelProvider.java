package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1;

import com.alvilin.component.coach.persistence.CoachButton;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the rows of a coach's button list with each button's label; a button without a label
 * keeps the default text.
 */
public class CoachButtonLabelProvider extends LabelProvider implements ILabelDecorator {

    /**
     * Gets the text already computed for the row, and returns it unchanged for any element that is
     * not a button.
     */
    public String decorateText(String text, Object element) {
        if (element instanceof CoachButton) {
            String label = ((CoachButton) element).getButtonLabel();
            // An empty label counts as no label, so the row keeps the text it was given.
            if (label != null && label.length() > 0)
                return label;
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
