/*
 * An edit part for exception items in the service diagram. Error-handler models lose their name
 * label and show only a 29x29 icon, and every model gets the same themed exception image. Port
 * positions come from the inherited event port map, shifted by a fixed offset.
 */
package com.alvilin.component.exception.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class ExceptionAE extends ServiceItemAE {

    private static final Category logger = Category.getInstance(ExceptionAE.class);

    protected IFigure createFigure() {
        return new ExceptionWidget(this);
    }

    private TWProcessItem getEndModel() {
        return (TWProcessItem) getModel();
    }


    protected void refreshVisuals() {
        // The switch to image-only happens before super.refreshVisuals, so the name label is
        // already removed when the superclass refreshes.
        ExceptionWidget widget = (ExceptionWidget)getFigure();
        if(this.getServiceItemModel() instanceof TWProcessItemErrorHandler) {
            widget.showImageOnly();
        }
        super.refreshVisuals();
        widget.setImage(getImage());
    }

    protected void refreshName() {
        ExceptionWidget widget = (ExceptionWidget)getFigure();
        // The same guard as in refreshVisuals, because refreshName can run on its own.
        if(this.getServiceItemModel() instanceof TWProcessItemErrorHandler) {
            widget.showImageOnly();
        }
        super.refreshName();
    }

    public Image getImage() {
        getEndModel();

        if(logger.isDebugEnabled())
            logger.debug("getImage()");
        // The image does not depend on the model.
        return ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/exception_32x32.gif");
    }


    private double distanceToPort(Point portPoint, Point userClickPoint) {
        if(logger.isDebugEnabled()) logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint );
        // Euclidean distance; a port at (3,4) and a click at (0,0) give 5.0.
        return Math.sqrt( (portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y) * (portPoint.y - userClickPoint.y) );
    }

    public Map getPortsLocationIdToPoint(){
        return event_portsLocationIdToPoint;
    }

    public Point getPortBoundsOffset(){
        // Shifts ports 18 pixels right and 5 down, compared with the zero offset of CoachAE.
        return new Point(18,5);
    }
}
