/*
 * Static converters between AWT, draw2d and BPD view geometry types. Each one copies coordinates
 * or sizes field by field into a newly created object of the target type.
 */
package com.alvilin.client.ae.util;

import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewSize;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class AEHelper
{
    /**
     * The private constructor allows only static use.
     */
    private AEHelper()
    {}

    public static Rectangle awtRectangleToDraw2DRectangle(java.awt.Rectangle rect)
    {
        return new Rectangle(rect.x, rect.y, rect.width, rect.height);
    }

    public static Point toDraw2DPoint(BPDViewLocation point)
    {
        return new Point(point.getX(), point.getY());
    }

    public static BPDViewLocation toBPDLocation(Point point)
    {
        return new BPDLocationImpl(point.x, point.y);
    }

    public static Dimension toDraw2DDimension(BPDViewSize dim)
    {
        return new Dimension(dim.getWidth(), dim.getHeight());
    }
}
