/*
 * Base for step edit parts whose figure is a TWAbstractStepFigure and whose model is a
 * BPDViewFlowObject. It snaps a point to the id of the nearest port location, optionally skipping
 * locations already used by an input or output port. Subclasses supply the map of port locations,
 * whose points are relative to the figure's ports rectangle.
 */
package com.alvilin.client.ae.gef.controller;

import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;
import com.alvilin.client.ae.util.Geometry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.NodeEditPart;

public abstract class TWAbstractStepEditPart extends TWAbstractGraphicalEditPart implements NodeEditPart {
  public final String translateToPortsBoundary(Point point) {
    return translateToPortsBoundary(point, false);
  }

  /**
   * Scans the map once; each point is shifted by the ports rectangle origin, for example origin
   * (10,20) plus map point (0,5) gives (10,25). The key with the smallest distance to point wins,
   * and the strict comparison keeps the first seen on ties. Returns null when the map is empty or
   * every port is skipped.
   */
  public final String translateToPortsBoundary(Point point, boolean findNotUsedPort) {
    TWAbstractStepFigure flowObjectWidget = (TWAbstractStepFigure) getFigure();
    Rectangle portsRectangle = flowObjectWidget.getPortsRectangle();
    String result = null;
    double minDistance = Double.MAX_VALUE;
    Map portsLocationIdToPoint = getPortsLocationIdToPoint();
    Iterator portsIter = portsLocationIdToPoint.entrySet().iterator();
    while (portsIter.hasNext()) {
      Map.Entry mapEntry = (Map.Entry) portsIter.next();
      Point mapEntryPoint = (Point) mapEntry.getValue();
      Point currentPortLocation = new Point(mapEntryPoint.x + portsRectangle.x, mapEntryPoint.y + portsRectangle.y);
      // Skipped ports are excluded entirely, so a nearer occupied port never wins while
      // findNotUsedPort is true.
      if (findNotUsedPort && isPortInUse((String) mapEntry.getKey())) {
        continue;
      }
      double currentDistance = Geometry.calculateDistanceBetweenPoints(currentPortLocation.x, currentPortLocation.y, point.x, point.y);
      if (currentDistance < minDistance) {
        minDistance = currentDistance;
        result = (String) mapEntry.getKey();
      }
    }
    return result;
  }

  private boolean isPortInUse(String portLocationId) {
    // The model is cast to BPDViewFlowObject; a location counts as used when any input or output
    // port's position id equals it.
    BPDViewFlowObject model = (BPDViewFlowObject) getModel();
    if(doIsPortInUse(portLocationId, model.getInputPorts())) return true;
    if(doIsPortInUse(portLocationId, model.getOutputPorts())) return true;
    return false;
  }

  /**
   * Keys are String port location ids and values are draw2d Points relative to the ports
   * rectangle, as translateToPortsBoundary reads them.
   */
  public abstract Map getPortsLocationIdToPoint();

  private boolean doIsPortInUse(String portLocationId, List ports) {
    // A null port list counts as no ports in use; equals is called on portLocationId, so a port
    // with a null position id never matches.
    if (ports != null) {
      Iterator iterator = ports.iterator();
      while (iterator.hasNext()) {
        BPDViewPort current = (BPDViewPort) iterator.next();
        if (portLocationId.equals(current.getPositionId())) return true;
      }
    }
    return false;
  }

  public abstract Point getPortBoundsOffset();
}
