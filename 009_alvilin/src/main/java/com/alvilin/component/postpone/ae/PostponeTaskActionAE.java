package com.alvilin.component.postpone.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides an Activity Editor (AE) for the custom Postpone Task 
 * activity component.
 * 
 * @see ServiceItemAE ServiceItemAE for more details on the interfaces implemented.
 */
public class PostponeTaskActionAE extends ServiceItemAE {
  
	  private static final Category logger = Category.getInstance(PostponeTaskActionAE.class);
	  
  /**
   * Creates the figure for the PostponeTaskAction component. Figure
   * will show standard icon.
   */
  protected IFigure createFigure() {
	    return new PostponeTaskActionWidget(this);
	  }
  
  /**
   * @return the model for this Postpone Task AE
   */
  private TWProcessItem getEndModel() {
    return (TWProcessItem) getModel();
  }
  
  /**
   * Synchronize the visual appearance with the model.
   */
  protected void refreshVisuals() {
    super.refreshVisuals();
    
    PostponeTaskActionWidget widget = (PostponeTaskActionWidget) getFigure();
    widget.setImage(getImage());
  }
  
  /**
   * @return the image for the Postpone Task component
   */
  public Image getImage() {
    // The result is discarded, so this call only casts the model and fails on the wrong model
    // type.
    getEndModel();
    
    if (logger.isDebugEnabled()){
      logger.debug("getImage()");
    }
    // This must stay the same path that PostponeTaskActionWidget passes to its superclass, or the
    // image changes on refresh.
    return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/postpone_task_75x55.gif");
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
    // Returns the straight-line distance, which is never negative. Example: (0,0) and (6,8) give
    // 10.0.
    return Math.sqrt(
        (portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + 
        (portPoint.y - userClickPoint.y) * (portPoint.y - userClickPoint.y)
    );
  }

    public Map getPortsLocationIdToPoint() {
        // Uses the activity port map and a zero offset, the same as JavaConnectorAE.
        return activity_portsLocationIdToPoint;
    }

    public Point getPortBoundsOffset() {
        return new Point();
    }

}
