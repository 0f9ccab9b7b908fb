/*
 * Edit policy for step nodes that pins connection ends to port positions on the step figure. Each
 * anchor path converts the pointer location to figure-relative coordinates with
 * pointRelativeToFlowObject. It then asks the step edit part for a location id via
 * translateToPortsBoundary, looks that id up in getPortsLocationIdToPoint and pins a new
 * StepAnchor at the resulting point. During reconnection the dragged end is moved to such an
 * anchor live and reset to a ChopboxAnchor on erase, while target feedback switches the host
 * figure's port display on and off.
 */
package com.alvilin.client.ae.gef.policies;

import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.controller.TWAbstractStepEditPart;
import com.alvilin.client.ae.gef.widgets.StepAnchor;
import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;
import com.alvilin.client.ae.gef.widgets.TWConnectionWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public abstract class TWAbstractStepEditPolicy extends GraphicalNodeEditPolicy {
  private static final Category logger = Category.getInstance(TWAbstractStepEditPolicy.class);

  /**
   * Builds the source anchor of a new connection from the point where the connection was started;
   * the request's source edit part must be a TWAbstractStepEditPart or the cast fails.
   */
  protected ConnectionAnchor getSourceConnectionAnchor(CreateConnectionRequest request) {
    TWAbstractStepEditPart sourceEditPart = (TWAbstractStepEditPart) request.getSourceEditPart();
    Point initialLocation = pointRelativeToFlowObject(sourceEditPart, request.getLocation());
    String locationId = sourceEditPart.translateToPortsBoundary(initialLocation);
    Point location = (Point) sourceEditPart.getPortsLocationIdToPoint().get(locationId);
    StepAnchor anchor = new StepAnchor(sourceEditPart.getFigure());
    anchor.setPinnedPoint(location);
    return anchor;
  }

  protected void showTargetConnectionFeedback(DropRequest request) {
    if (logger.isDebugEnabled())
      logger.debug("showTargetConnectionFeedback(), request = "+request);
    // Only reconnections get live feedback here: the connection figure's moving end is re-anchored
    // to the port point derived from the pointer over the target step, so the user sees where the
    // end will attach.
    if (request instanceof ReconnectRequest) {
      ReconnectRequest reconnectRequest = (ReconnectRequest) request;
      TWConnectionWidget widget =
          (TWConnectionWidget) reconnectRequest.getConnectionEditPart().getFigure();
      TWAbstractStepEditPart stepEditPart =
          (TWAbstractStepEditPart) reconnectRequest.getTarget();
      Point initialLocation = pointRelativeToFlowObject(stepEditPart, request.getLocation());
      String locationId = stepEditPart.translateToPortsBoundary(initialLocation);
      Point location = (Point) stepEditPart.getPortsLocationIdToPoint().get(locationId);
      StepAnchor anchor = new StepAnchor(stepEditPart.getFigure());
      anchor.setPinnedPoint(location);
      // isMovingStartAnchor tells which end is being dragged, so only that end of the widget is
      // changed.
      if (reconnectRequest.isMovingStartAnchor())
        widget.setSourceAnchor(anchor);
      else
        widget.setTargetAnchor(anchor);
    }
  }

  protected void eraseTargetConnectionFeedback(DropRequest request) {
    if (request instanceof ReconnectRequest) {
      ReconnectRequest reconnectRequest = (ReconnectRequest) request;
      TWConnectionWidget widget =
          (TWConnectionWidget) reconnectRequest.getConnectionEditPart().getFigure();
      // Undoes the live re-anchoring by giving the dragged end a ChopboxAnchor on the figure of
      // the connection's current source or target edit part; if that edit part is null, the end
      // keeps the anchor the feedback set.
      if (reconnectRequest.isMovingStartAnchor()) {
        TWAbstractGraphicalEditPart portEP =
            (TWAbstractGraphicalEditPart) reconnectRequest.getConnectionEditPart().getSource();
        if (null != portEP) {
          widget.setSourceAnchor(new ChopboxAnchor(portEP.getFigure()));
        }
      } else {
        TWAbstractGraphicalEditPart portEP =
            (TWAbstractGraphicalEditPart) reconnectRequest.getConnectionEditPart().getTarget();
        if (null != portEP) {
          widget.setTargetAnchor(new ChopboxAnchor(portEP.getFigure()));
        }
      }
    }
  }

  protected ConnectionAnchor getTargetConnectionAnchor(CreateConnectionRequest request) {
    TWAbstractStepEditPart targetEditPart = (TWAbstractStepEditPart) request.getTargetEditPart();
    // The target edit part can be null when the pointer is not over a part, so the port lookup is
    // skipped and the inherited anchor lookup is used instead.
    if (null != targetEditPart) {
      Point initialLocation = pointRelativeToFlowObject(targetEditPart, request.getLocation());
      String locationId = targetEditPart.translateToPortsBoundary(initialLocation);
      Point location = (Point) targetEditPart.getPortsLocationIdToPoint().get(locationId);
      StepAnchor anchor = new StepAnchor(targetEditPart.getFigure());
      anchor.setPinnedPoint(location);
      return anchor;
    }
    return super.getTargetConnectionAnchor(request);
  }

  public void showTargetFeedback(Request request) {
    super.showTargetFeedback(request);
    // Ports are shown only for connection creation and reconnection requests, and super runs first
    // so the inherited target feedback is kept; the host must be a TWAbstractGraphicalEditPart
    // whose figure is a TWAbstractStepFigure.
    if (request instanceof CreateConnectionRequest || request instanceof ReconnectRequest) {
      TWAbstractGraphicalEditPart editPart = (TWAbstractGraphicalEditPart) getHost();
      ((TWAbstractStepFigure) editPart.getFigure()).setShowPorts(true);
    }
  }

  public void eraseTargetFeedback(Request request) {
    super.eraseTargetFeedback(request);
    // The host type is checked before casting, and the flag is reset only when ports are currently
    // shown, so the figure is left alone when they are already hidden.
    if (getHost() instanceof TWAbstractStepEditPart) {
      TWAbstractStepEditPart editPart = (TWAbstractStepEditPart) getHost();
      if (((TWAbstractStepFigure) editPart.getFigure()).isShowPorts()) {
        ((TWAbstractStepFigure) editPart.getFigure()).setShowPorts(false);
      }
    }
  }

  /**
   * Converts an absolute location into one relative to the top-left corner of the step's figure.
   */
  protected static Point pointRelativeToFlowObject(TWAbstractStepEditPart flowEditPart, Point location) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: pointRelativeToFlowObject(), location = " + location +
          ", flowEditPart.getFigure().getBounds() = " + flowEditPart.getFigure().getBounds());
    }
    // The request point is copied first because translateToRelative changes its argument in place.
    // For example, with no scaling or scrolling, absolute (120,80) and figure bounds at (100,50)
    // give (20,30).
    Point result = new Point(location.x, location.y);
    flowEditPart.getFigure().translateToRelative(result);
    // The bounds are in the same coordinates as the translated point, so subtracting their origin
    // gives the offset from the figure's top-left corner.
    result = new Point(result.x - flowEditPart.getFigure().getBounds().x,
        result.y - flowEditPart.getFigure().getBounds().y);
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: pointRelativeToFlowObject(), result = " + result);
    }
    return result;
  }
}
