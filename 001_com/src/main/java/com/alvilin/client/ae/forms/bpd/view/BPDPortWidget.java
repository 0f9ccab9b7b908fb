/*
 * A port figure whose preferred size is zero and whose reported bounds are shifted by an
 * adjustable offset, so the position it reports differs from where its layout placed it.
 */
package com.alvilin.client.ae.forms.bpd.view;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityWidget;
import com.alvilin.client.ae.gef.widgets.AbstractSelectableFigure;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class BPDPortWidget extends AbstractSelectableFigure {

    private static final Category logger = Category.getInstance(ActivityWidget.class);

    private Label nameLabel;
    private Point boundsOffset;

    public BPDPortWidget() {
        // The offset starts at 0,0, so getBounds reports the unshifted bounds until
        // setBoundsOffset is called.
        setPreferredSize(new Dimension(0, 0));
        boundsOffset = new Point();
    }

    public IFigure getIconFigure() {
        // A new red rectangle is built on every call.
        RectangleFigure image = new RectangleFigure();
        image.setBackgroundColor(ColorConstants.red);
        return image;
    }

    /**
     * Overridden just to offset bounds by boundsOffset
     */
    @Override
    public Rectangle getBounds() {
        // Works on a copy, so callers changing the result do not move the figure. Example: bounds
        // at 10,10 with offset 5,-3 are reported at 15,7.
        Rectangle result = super.getBounds().getCopy();
        result.x += boundsOffset.x;
        result.y += boundsOffset.y;
        return result;
    }

    public void setBoundsOffset(Point boundsOffset) {
        // The point is kept, not copied, and must not be null because getBounds reads it.
        this.boundsOffset = boundsOffset;
    }
}
