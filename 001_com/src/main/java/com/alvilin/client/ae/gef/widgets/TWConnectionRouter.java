/*
 * Routes a connection by finding where each end is anchored and the rectangle of the figure behind
 * that anchor, then passing both pairs and any stored control points to
 * TWOrthogonalRouterAlgorithm.calculateInitialRouting. Control points are kept in a map keyed by
 * connection: setConstraint fills it and remove drops the entry. route casts the stored object, so
 * it must be a List or null.
 */
package com.alvilin.client.ae.gef.widgets;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;

public class TWConnectionRouter extends AbstractRouter
{
    private static final org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(TWConnectionRouter.class);
  public TWConnectionRouter()
	{
        if(logger.isDebugEnabled())
        {
            logger.debug("new TWConnectionRouter() --------------------------------------------------------------------- ");
        }
	}
	
	private Map constraints = new HashMap(11);
	
	private final static PrecisionPoint SHARED_POINT = new PrecisionPoint();
	
	public Object getConstraint(Connection connection)
	{
		return constraints.get(connection);
	}
	
	public void remove(Connection connection)
	{
		constraints.remove(connection);
	}
	
	public void route(Connection conn)
	{
		PointList connectionPointList = conn.getPoints();
		
		Point
			startPoint = new Point(
				conn.getSourceAnchor().getLocation(
					conn.getSourceAnchor().getReferencePoint())),
			endPoint = new Point(
				conn.getTargetAnchor().getLocation(
					conn.getTargetAnchor().getReferencePoint()));
		// Anchor locations come back in absolute coordinates, so both ends are converted into the
		// connection's own coordinate space before the rectangles are taken and routing is
		// computed.
		conn.translateToRelative(startPoint);
		conn.translateToRelative(endPoint);
		
		//get the corresponding constraints
		List controlPoints = (List) getConstraint(conn);
		
		calculateFinalPoints(conn, startPoint, endPoint,
            controlPoints, connectionPointList);
		// The same PointList from conn.getPoints() is passed to the algorithm and then handed back
		// through setPoints.
		conn.setPoints(connectionPointList);
	}
	
	private void calculateFinalPoints(Connection conn, Point
		startPoint, Point endPoint, List controlPoints, PointList
		connectionPointList)
	{
		Rectangle sourceRect = getFigureRectangle(
			startPoint, conn.getSourceAnchor());
		Rectangle targetRect = getFigureRectangle(
			endPoint, conn.getTargetAnchor());
		
		TWOrthogonalRouterAlgorithm.calculateInitialRouting(
			connectionPointList, sourceRect, startPoint,
			targetRect, endPoint, controlPoints);
	}
	
	private Rectangle getFigureRectangle(Point anchorPoint,
        ConnectionAnchor anchor)
	{
		Rectangle rect;
		// The first matching case picks the rectangle. With no owner, it is a 2x2 box around the
		// anchor point, e.g. anchor (10,20) gives (9,19,2,2). Otherwise it is the ports rectangle
		// of the owning selectable figure or of its parent, else the owner's or parent's bounds.
		if(anchor.getOwner() == null)
		{
            if(logger.isDebugEnabled())
            {
                logger.debug("anchor.getOwner() == null");
            }
			rect = new Rectangle(anchorPoint.x - 1, anchorPoint.y - 1, 2, 2);
		}
		else if((anchor instanceof StepAnchor)
			&& (anchor.getOwner() instanceof AbstractSelectableFigure))
		{
			AbstractSelectableFigure selectableFigure =
				(AbstractSelectableFigure) anchor.getOwner();
			rect = selectableFigure.getPortsRectangle();
			Rectangle bounds = selectableFigure.getBounds();
			// The ports rectangle is shifted by the figure's bounds origin into the bounds'
			// coordinate space, e.g. ports at (3,2) in a figure at (100,50) become (103,52).
			rect.x += bounds.x;
			rect.y += bounds.y;
		}
		else if(anchor.getOwner().getParent() instanceof AbstractSelectableFigure)
		{
			AbstractSelectableFigure selectableFigure =
				(AbstractSelectableFigure) anchor.getOwner().getParent();
			rect = selectableFigure.getPortsRectangle();
			Rectangle bounds = selectableFigure.getBounds();
			rect.x += bounds.x;
			rect.y += bounds.y;
		}
		else if(anchor.getOwner() instanceof TWAbstractStepFigure)
		{
			// getCopy keeps later edits to rect from changing the figure's own bounds.
			rect = ((TWAbstractStepFigure)
				anchor.getOwner()).getBounds().getCopy();
		}
		else
		{
			rect = anchor.getOwner().getParent().getBounds().getCopy();
		}
		return rect;
	}
	
	public void setConstraint(Connection connection, Object constraint)
	{
		constraints.put(connection, constraint);
	}

}
