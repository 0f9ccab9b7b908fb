/*
 * Supplies the label and icon for each override entry in a viewer, using the same precedence in
 * both methods: an entry with a class name shows that name with the script icon, otherwise one
 * with a key shows as key=value with the HTML resource icon.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.schema.coachdesigner.OverrideDocument;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class OverrideStyleDecorator extends LabelProvider {
    public Image getImage(Object element) {
        if (element instanceof OverrideDocument.Override) {
            OverrideDocument.Override override = (OverrideDocument.Override)element;
            if (override.getClassName() != null)
                return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_BROWSER_SCRIPT_16x16);
            else if (override.getKey() != null)
                return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_HTML_RESOURCE_16);
        }
        // Non-override elements, and overrides with neither a class name nor a key, get the
        // generic resource icon.
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_RESOURCE_16);
    }

    public String getText(Object element) {
        if (element instanceof OverrideDocument.Override) {
            OverrideDocument.Override override = (OverrideDocument.Override)element;
            if (override.getClassName() != null)
                return override.getClassName();
            else if (override.getKey() != null)
                return override.getKey() + "=" + override.getValue();
        }
        // This is the same fallback as for the icon, so an override with neither field shows its
        // toString.
        return element.toString();
    }

}
