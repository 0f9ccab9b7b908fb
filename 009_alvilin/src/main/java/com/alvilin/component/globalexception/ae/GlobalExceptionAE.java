package com.alvilin.component.globalexception.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides an AE for the custom Global Exception component.
 *
 * 
 * @see ServiceItemAE ServiceItemAE for more details on the interfaces implemented.
 */
public class GlobalExceptionAE extends ServiceItemAE {

  private static final Category logger = Category.getInstance(GlobalExceptionAE.class);
  
  /**
   * Creates the figure for the ease service component.
   * The figure will draw a graphic rather than a box.
   */
  protected IFigure createFigure() {
    return new GlobalExceptionWidget(this);
  }
  
  /**
   * @return the model for this Service Event
   */
  private TWProcessItem getEndModel() {
    return (TWProcessItem) getModel();
  }
  
  /**
   * Synchronize the visual appearance with the model.
   */
  protected void refreshVisuals() {
    super.refreshVisuals();
    
    // The cast holds because createFigure always builds a GlobalExceptionWidget.
    GlobalExceptionWidget widget = (GlobalExceptionWidget) getFigure();
    widget.setImage(getImage());
  }
  
  /**
   * @return the image for the ease service component
   */
  public Image getImage() {
    // The result is discarded, so this call only checks the model's type through the cast.
    getEndModel();
    
    if (logger.isDebugEnabled()){
      logger.debug("getImage()");
    }
    return ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/global_exception_32x32.gif");
  }
  
  /**
   * Calculates the two-dimensional Cartesian distance between the two given points.
   * @param portPoint Coordinate of one of the ports to the end item
   * @param userClickPoint Coordinate of where the user clicked when drawing a line to or from an end item
   * @return The distance between the two points.
   */
  private double distanceToPort(Point portPoint, Point userClickPoint) {
    if (logger.isDebugEnabled()){
      logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
    }
    // Returns the straight-line distance, which is never negative. Example: (1,1) and (4,5) give
    // 5.0.
    return Math.sqrt(
        (portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + 
        (portPoint.y - userClickPoint.y) * (portPoint.y - userClickPoint.y)
    );
  }
  
  public Map getPortsLocationIdToPoint() {
    // Uses the event port map, the same one the exit point uses.
    return event_portsLocationIdToPoint;
  }
  
  public Point getPortBoundsOffset() {
    // These literals match ExitPointAE's offset of (18, 5), so the exit point and global exception
    // shapes place their ports the same way.
    return new Point(18, 5);
  }
  
}
