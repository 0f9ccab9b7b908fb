package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.jdom.Element;

/**
 * Labels the method elements of a class's metadata in the method list: the workbench label
 * provider knows nothing of them, so the text is the method's display name (its name when the
 * metadata gives none).
 */
public class ReflectionConnectorMethodLabelDecorator implements ILabelDecorator
{
    /**
     * Returning null tells JFace to keep the image as it is.
     */
    public Image decorateImage(Image srcImage, Object element)
    {
        return null; //No image changes
    }

    /**
     * Only JDOM elements get a new label; any other element keeps the text it came with.
     */
    public String decorateText(String text, Object element)
    {
        if (element instanceof Element)
        {
            Element method = (Element) element;
            String displayName = method.getChildText("displayName");
            // An empty displayName counts as missing, so the name attribute is used instead.
            if (displayName == null || displayName.length() == 0)
                displayName = method.getAttributeValue("name");
            // If neither is given, the incoming text is kept rather than showing nothing.
            if (displayName != null)
                return displayName;
        }
        return text;
    }

    public void addListener(ILabelProviderListener listener)
    {
    }
    public void dispose()
    {
    }
    public boolean isLabelProperty(Object element, String property)
    {
        // No property change alters the label, so the viewer never relabels an element on a
        // property update.
        return false;
    }
    public void removeListener(ILabelProviderListener listener)
    {
    }
}
