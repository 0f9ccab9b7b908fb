package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.sm.forms.service.view.StartPointWidget;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

/**
 * Edit part of the start point of a service, drawn as the start event; its only child is the from
 * port of the start link.
 */
public class StartPointAE extends ServiceItemAE {

    protected IFigure createFigure() {
        return new StartPointWidget(this);
    }

    public Map getPortsLocationIdToPoint() {
        // The start event shares the event port layout with the end and exception events.
        return event_portsLocationIdToPoint;
    }

    /**
     * A new Point is built on every call, so callers may translate the result without changing the
     * offset other parts get.
     */
    public Point getPortBoundsOffset() {
        // Same insets as the global exception handler widget, so the same offset.
        return new Point(18, 5);
    }
}
