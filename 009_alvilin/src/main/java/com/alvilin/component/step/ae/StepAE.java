/*
 * Represents an integration step in the service diagram. It creates a StepWidget as its figure,
 * and on each visual refresh sets that figure's image to the integration point picture from
 * getImage. getImage also logs at debug level. It exposes the inherited activity port map and a
 * zero port offset.
 */
package com.alvilin.component.step.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class StepAE extends ServiceItemAE
{
   private static final Category logger = Category.getInstance(StepAE.class);

   protected IFigure createFigure()
   {
      return new StepWidget(this);
   }

   private TWProcessItem getEndModel()
   {
      return (TWProcessItem) getModel();
   }

   protected void refreshVisuals()
   {
      super.refreshVisuals();
      // The cast holds because createFigure returns a StepWidget.
      StepWidget widget = (StepWidget) getFigure();
      widget.setImage(getImage());
   }

   public Image getImage()
   {
      getEndModel();
      // The level check avoids building the log message when debug output is off.
      if (logger.isDebugEnabled())
         logger.debug("getImage()");
      return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/integration_point_75x55.gif");
   }

   private double distanceToPort(Point portPoint, Point userClickPoint)
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
      // Straight-line distance between the points; for example, port (3,4) and click (0,0) give
      // sqrt(9 + 16) = 5.
      return Math.sqrt((portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y) * (portPoint.y - userClickPoint.y));
   }

   public Map getPortsLocationIdToPoint()
   {
      // Returns the inherited map itself rather than a new one.
      return activity_portsLocationIdToPoint;
   }

   public Point getPortBoundsOffset()
   {
      return new Point();
   }

}
