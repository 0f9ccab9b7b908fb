package com.alvilin.client.ae.gef.widgets;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * TW's anchor point for route tailing for step figures.
 *
 */

public class StepAnchor extends AbstractConnectionAnchor {
    /**
     * Offset of the port relative to the ports rectangle, in figure-local units.
     */
    private org.eclipse.draw2d.geometry.Point pinnedPoint;

    protected StepAnchor() {
        super();
    }

    public StepAnchor(IFigure owner) {
        super(owner);
    }

    public org.eclipse.draw2d.geometry.Point
            getLocation(org.eclipse.draw2d.geometry.Point reference) {
        // The shared SINGLETON rectangle is reused, so the returned point must not depend on r
        // after another anchor's call.
        Rectangle r = Rectangle.SINGLETON;
        r.setBounds(getBox());

        TWAbstractStepFigure widget = (TWAbstractStepFigure) getOwner();
        // The pinned point is moved by the owner's origin plus the ports rectangle's origin and
        // then translated to absolute coordinates; for example pinned (5,0), origin (100,50) and
        // ports at (2,2) give (107,52) before translation.
        Point p = new Point(pinnedPoint.x + r.x + widget.getPortsRectangle().x,
                pinnedPoint.y + r.y + widget.getPortsRectangle().y);
        getOwner().translateToAbsolute(p);
        return p;
    }

    protected Rectangle getBox() {
        return getOwner().getBounds();
    }

    public org.eclipse.draw2d.geometry.Point getReferencePoint() {
        if (getOwner() == null) {
            return null;
        }
        org.eclipse.draw2d.geometry.Point ref = getBox().getCenter();
        getOwner().translateToAbsolute(ref);
        return ref;
    }

    public void setPinnedPoint(org.eclipse.draw2d.geometry.Point pinnedPoint) {
        this.pinnedPoint = pinnedPoint;
    }
}
