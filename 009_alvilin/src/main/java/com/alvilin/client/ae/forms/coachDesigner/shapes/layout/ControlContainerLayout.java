/*
 * Lays children out in one row of equal-width columns across the parent's client area, each
 * spanning the full height.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.layout;

import java.util.Iterator;

import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public class ControlContainerLayout extends FlowLayout
{

    int children = 0;
    int spacing = 0;

    public ControlContainerLayout()
    {
        super(true);
        // These settings only affect what the inherited FlowLayout still computes, such as
        // preferred size, because layout is overridden.
        setMinorSpacing(0);
        setMajorSpacing(0);
        setStretchMinorAxis(true);
    }

    public void setSpacing(int spacing)
    {
        this.spacing = spacing;
    }

    public void layout(IFigure parent)
    {
        Iterator iterator = parent.getChildren().iterator();
        int children = parent.getChildren().size();
        if (children == 0) return;
        int wHint = parent.getClientArea().width;
        int hHint = parent.getClientArea().height;
        int dx = 0;
        // Integer division leaves a remainder that goes to the last child: width 100 with 3
        // children gives 33, 33 and 34. Spacing then shrinks each cell on every side by twice its
        // value.
        int childWidth = wHint / children;
        while (iterator.hasNext())
        {
            IFigure f = (IFigure) iterator.next();
            if (!iterator.hasNext() && childWidth * children != wHint)
            {
                childWidth += wHint - (childWidth * children);
            }
            Rectangle r = new Rectangle(dx, 0, childWidth, hHint);
            if (spacing > 0) r.shrink(spacing * 2, spacing * 2);
            dx += childWidth;
            setBoundsOfChild(parent, f, r);
        }
    }
}
