/*
 * Builds validation decorations for icons. A model object's validation entries are reduced to the
 * highest error type, which selects a warning marker, an error marker or no marker over the base
 * image descriptor. The marker descriptors compose the base image with a small marker near its
 * bottom-right corner. The Image getters cache one created image per base descriptor in static
 * maps, so repeated calls return the same Image.
 */
package com.alvilin.client.ae.util;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class ValidatorUtils
{

    private static final Category logger = Category.getInstance(ValidatorUtils.class);

    private static HashMap errorDecorations = new HashMap();


    private static HashMap fatalDecorations = new HashMap();

    private static HashMap warningDecorations = new HashMap();

    /**
     * The plugin lookup runs during class initialization, before any method here executes.
     */
    private static final ImageDescriptor ERROR_MARKER = AEPlugin.getAEPlugin()
            .getImageDescriptor(AEConstants.IMAGE_ERROR_MARKER);

    private static final ImageDescriptor WARNING_MARKER = AEPlugin.getAEPlugin()
            .getImageDescriptor(AEConstants.IMAGE_WARNING_MARKER);


    public static Image getErrorDecorationImage(ImageDescriptor desc)
    {

        // A missing key reads as null, so the image is created only on the first call for a given
        // descriptor. Lookup depends on the descriptor's equals and hashCode.
        if (errorDecorations.get(desc) == null)
        {
            ImageDescriptor cid = ValidatorUtils.getErrorDecorationImageDescriptor(desc);
            errorDecorations.put(desc, cid.createImage());
        }

        return (Image) errorDecorations.get(desc);
    }

    public static Image getWarningDecorationImage(ImageDescriptor desc)
    {
        if (warningDecorations.get(desc) == null)
        {
            ImageDescriptor cid = ValidatorUtils.getWarningDecorationImageDescriptor(desc);
            warningDecorations.put(desc, cid.createImage());
        }

        return (Image) warningDecorations.get(desc);
    }

    /**
     * This method decorates an image descriptor with an indication of an error.
     *
     * @param desc The descriptor being marked.
     * @return a composite image descriptor.
     */
    public static ImageDescriptor getErrorDecorationImageDescriptor(
            final ImageDescriptor desc)
    {
        logger.debug("getErrorDecorationImageDescriptor: " + desc);

        CompositeImageDescriptor cid = new CompositeImageDescriptor()
        {
            protected void drawCompositeImage(int width, int height)
            {
                drawImage(desc.getImageData(), 0, 0);
                // The marker is drawn at width minus 7 and height minus 8, so on a 16 by 16 base
                // image it starts at (9, 8) and covers the bottom-right corner.
                drawImage(ERROR_MARKER.getImageData(), width - 7, height - 8);
            }

            protected Point getSize()
            {
                // The composite takes the base image's size, so adding the marker does not enlarge
                // the icon.
                return new Point(desc.getImageData().width, desc.getImageData().height);
            }
        };

        return cid;


    }

    public static ImageDescriptor getWarningDecorationImageDescriptor(
            final ImageDescriptor desc)
    {
        logger.debug("getWarningDecorationImageDescriptor: " + desc);

        CompositeImageDescriptor cid = new CompositeImageDescriptor()
        {
            protected void drawCompositeImage(int width, int height)
            {
                drawImage(desc.getImageData(), 0, 0);
                drawImage(WARNING_MARKER.getImageData(), width - 7, height - 8);
            }

            protected Point getSize()
            {
                return new Point(desc.getImageData().width, desc.getImageData().height);
            }
        };

        return cid;
    }

    public static boolean hasErrors(TWModelObject obj)
    {
        ArrayList l = new ArrayList();
        // validate fills the list; any entry at all counts, whatever its error type.
        obj.validate(l);
        return l.size() != 0;

    }

    public static int getErrorLevel(TWModelObject obj)
    {
        ArrayList l = new ArrayList();
        obj.validate(l);
        // Starts at 0, so an object with no entries reports 0; otherwise the largest type wins,
        // for example types 2 and 3 give 3.
        int returnCode = 0;
        Iterator iter = l.iterator();
        while (iter.hasNext())
        {
            ValidationError err = (ValidationError) iter.next();
            int e = err.getErrorType();
            if (e > returnCode)
            {
                returnCode = e;
            }
        }
        return returnCode;
    }

    /**
     * Get the appropriate decoration image descriptor, based on the error level.
     */
    public static ImageDescriptor getErrorLevelImageDescriptor(TWModelObject obj, ImageDescriptor baseImage)
    {
        int errLevel = getErrorLevel(obj);
        // Level 2 selects the warning marker and 3 or 4 the error marker; 0, 1 or any other value
        // returns the base descriptor unchanged.
        switch (errLevel)
        {
            case 2:
                return getWarningDecorationImageDescriptor(baseImage);
            case 3:
            case 4:
                return getErrorDecorationImageDescriptor(baseImage);
            default:
                return baseImage;
        }
    }
}
