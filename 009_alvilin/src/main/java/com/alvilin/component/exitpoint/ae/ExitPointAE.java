package com.alvilin.component.exitpoint.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides an AE for the custom Exit Point component.
 *
 * 
 * @see ServiceItemAE ServiceItemAE for more details on the interfaces implemented.
 */
public class ExitPointAE extends ServiceItemAE {

  private static final Category logger = Category.getInstance(ExitPointAE.class);
  
  //size of the ServiceEvent graphic
  private static final int SIZE                                = 42; //The figure requested is a square.
  /**
   * LOCATION_X is read only in getPortBoundsOffset. The other layout constants here are not read
   * in this class.
   */
  private static final int LOCATION_X                          = 18; //Location X for figure (relative to bounds)
  private static final int LOCATION_Y                          = 19; //Location Y for figure (relative to bounds)
  private static final int PORT_GAP                            = 20; //Space between ports.
  private static final int PORT_X_OFFSET                       = 5; //drawn x offset as opposed to connection point
  private static final int PORT_Y_OFFSET                       = 0; //drawn y offset as opposed to connection point
  
  private static final int GATEWAY_PORTS_BOUNDARY_WIDTH        = 44;
  private static final int GATEWAY_PORTS_BOUNDARY_HEIGHT       = 40;
  
  /**
   * Creates the figure for the ease service component.
   * The figure will draw a graphic rather than a box.
   */
  protected IFigure createFigure() {
    // The widget is bound to this AE, and refreshVisuals later casts getFigure() back to
    // ExitPointWidget, so the two types must stay paired.
    return new ExitPointWidget(this);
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
    
    ExitPointWidget widget = (ExitPointWidget) getFigure();
    // Runs after the superclass refresh, so the image set here is the one left showing.
    widget.setImage(getImage());
  }
  
  /**
   * @return the image for the ease service component
   */
  public Image getImage() {
    // The returned model is discarded. The call only performs the cast, so a model that is not a
    // TWProcessItem fails here with a ClassCastException.
    getEndModel();
    
    if (logger.isDebugEnabled()){
      logger.debug("getImage()");
    }
    // The image is always the same theme image and does not depend on the model's state.
    return ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/end_event_32x32.gif");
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
    // Returns the straight-line distance, so the result is never negative and is zero when the two
    // points coincide. Example: (0,0) and (3,4) give 5.0.
    return Math.sqrt(
        (portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + 
        (portPoint.y - userClickPoint.y) * (portPoint.y - userClickPoint.y)
    );
  }
  
  public Map getPortsLocationIdToPoint() {
    // Uses the event port map from ServiceItemAE, the same map GlobalExceptionAE returns. Activity
    // components return a different map.
    return event_portsLocationIdToPoint;
  }
  
  public Point getPortBoundsOffset() {
    // The y value comes from PORT_X_OFFSET, not LOCATION_Y, so this returns (18, 5).
    // GlobalExceptionAE returns the same numbers as literals, and the two must be edited together
    // to keep the shapes aligned.
    return new Point(LOCATION_X, PORT_X_OFFSET);
  }
  
}
