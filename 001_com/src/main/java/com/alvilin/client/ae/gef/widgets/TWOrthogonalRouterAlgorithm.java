package com.alvilin.client.ae.gef.widgets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Orthogonal routing for TWConnectionRouter: a route is made of horizontal and vertical segments
 * only. It leaves the source through the side of the source rectangle its start point lies on,
 * passes every control point, and reaches the target through the side its end point lies on.
 */
public class TWOrthogonalRouterAlgorithm
{
    /** Length of the straight piece that leaves the source and reaches the target. */
    private static final int STUB_LENGTH = 10;

    /**
     * Replaces the points of the list with the route from start to end. Control points are
     * Bendpoints in the same coordinates as start and end; null means none. Between two points
     * that are not aligned the route goes on in its current direction, then turns once.
     */
    public static void calculateInitialRouting(PointList points, Rectangle sourceRect, Point start,
                                               Rectangle targetRect, Point end, List controlPoints)
    {
        points.removeAllPoints();
        Point sourceDirection = getSideDirection(sourceRect, start);
        Point targetDirection = getSideDirection(targetRect, end);

        List waypoints = new ArrayList();
        if (controlPoints != null)
        {
            for (Iterator i = controlPoints.iterator(); i.hasNext();)
                waypoints.add(((Bendpoint) i.next()).getLocation());
        }
        // The last waypoint is the outer end of the target stub. For example, end (300, 120) on a
        // left side gives (290, 120), and the route enters the target straight.
        waypoints.add(new Point(end.x + targetDirection.x * STUB_LENGTH, end.y + targetDirection.y * STUB_LENGTH));

        addPoint(points, start);
        // For example, start (100, 50) on a right side gives the stub end (110, 50).
        Point current = new Point(start.x + sourceDirection.x * STUB_LENGTH, start.y + sourceDirection.y * STUB_LENGTH);
        addPoint(points, current);
        // The first leg goes on in the stub's direction: horizontal when the route leaves through
        // the left or right side.
        boolean horizontal = sourceDirection.y == 0;
        for (Iterator i = waypoints.iterator(); i.hasNext();)
        {
            Point next = (Point) i.next();
            if (current.x != next.x && current.y != next.y)
            {
                // For example, from (110, 50) going horizontally to (200, 120), the corner (200,
                // 50) is added and the route turns vertical.
                addPoint(points, horizontal ? new Point(next.x, current.y) : new Point(current.x, next.y));
                horizontal = !horizontal;
            }
            else
            {
                // Aligned points need no corner, and the direction becomes that of the segment. A
                // repeated point counts as horizontal.
                horizontal = current.y == next.y;
            }
            addPoint(points, next);
            current = next;
        }
        addPoint(points, end);
    }

    /**
     * Unit vector pointing out of the side of the rectangle nearest to the point, for example
     * (1, 0) for a point on the right edge.
     */
    private static Point getSideDirection(Rectangle rect, Point p)
    {
        // These are distances to each side, so the point need not lie exactly on an edge.
        int left = Math.abs(p.x - rect.x);
        int right = Math.abs(rect.right() - p.x);
        int top = Math.abs(p.y - rect.y);
        int bottom = Math.abs(rect.bottom() - p.y);
        int min = Math.min(Math.min(left, right), Math.min(top, bottom));
        // Ties go to right, then left, then top, then bottom, so a point on a corner leaves
        // horizontally.
        if (min == right)
            return new Point(1, 0);
        if (min == left)
            return new Point(-1, 0);
        if (min == top)
            return new Point(0, -1);
        return new Point(0, 1);
    }

    /**
     * A point equal to the last one would make a zero-length segment, so it is left out.
     */
    private static void addPoint(PointList points, Point p)
    {
        if (points.size() == 0 || !points.getLastPoint().equals(p))
            points.addPoint(p);
    }
}
