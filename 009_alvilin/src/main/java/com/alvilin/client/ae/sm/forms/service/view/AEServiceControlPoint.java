package com.alvilin.client.ae.sm.forms.service.view;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;

/**
 * Bendpoint of a service link at a control point of the link's layout data, in diagram
 * coordinates.
 */
public class AEServiceControlPoint implements Bendpoint {

    private final int x;
    private final int y;

    public AEServiceControlPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point getLocation() {
        // A new Point is built on each call, so callers may change it without moving the
        // bendpoint.
        return new Point(x, y);
    }

    public String toString() {
        return "AEServiceControlPoint(x=" + x + ", y=" + y + ")";
    }
}
