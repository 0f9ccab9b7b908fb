package com.alvilin.component.javaconnector.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

/**
 * This class provides an Activity Editor (AE) for the custom Java Connector
 * component.
 * 
 * 
 */
public class JavaConnectorAE extends ServiceItemAE {

    /**
     * Creates the figure for the Java Connector component. Figure will show
     * text name of the component.
     */
    protected IFigure createFigure() {
        return new JavaConnectorWidget(this);
    }

    public Map getPortsLocationIdToPoint() {
        // The activity port map is used because this component is drawn as a step box rather than
        // an event icon.
        return activity_portsLocationIdToPoint;
    }

    public Point getPortBoundsOffset() {
        // A zero offset means ports are placed against the figure bounds with no shift.
        return new Point();
    }
}
