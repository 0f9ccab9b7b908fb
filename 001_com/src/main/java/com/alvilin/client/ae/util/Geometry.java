package com.alvilin.client.ae.util;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Ray;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Helpers for Geometry calculations.
 */
public class Geometry {

    /**
     * Unit direction rays for the four rectangle edges; y grows downward, so UP is negative y.
     */
    public static Ray UP = new Ray(0, - 1);
    public static Ray DOWN = new Ray(0, 1);
    public static Ray LEFT = new Ray(-1, 0);
    public static Ray RIGHT = new Ray(1, 0);
    
    private static final Category logger = Category.getInstance(Geometry.class);
    
    /**
     * Euclidean distance; the squares are computed in int, so very large coordinate differences
     * can overflow before the square root.
     */
    public static double calculateDistanceBetweenPoints(int x0, int y0, int x1, int y1) {
        return Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    }



    /**
     *  Intersection point between 2 lines defined through 4 points.
     *  Currently always returns a new, empty point.
     */    
    public static Point calculateLinesIntersection(Point line1Start, Point line1End, Point line2Start, Point line2End) {
        return new Point();
    }
    
    
    /**
     * Calculates the projection of a point onto a line.
     * 
     * @param lineStart - Start of the line
     * @param lineEnd - End of the line
     * @param point - The point to project
     * @return the projected point
     */
    public static Point findPointProjectionOverLine(Point lineStart, Point lineEnd, Point point) {
        // Projects onto the infinite line through the two points, so the result may fall outside
        // the segment.
        Point result = new Point();
        
        int x1 = lineStart.x;
        int y1 = lineStart.y;
        int x2 = lineEnd.x;
        int y2 = lineEnd.y;
        int x3 = point.x;
        int y3 = point.y;
        // u1 is the dot product of (point - start) and (end - start); u2 is the squared line
        // length.
        double u1 = (x3 - x1) * (x2 - x1) + (y3 - y1) * (y2 - y1);
        double u2 = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        
        // u is the fraction along the line: start (0,0), end (10,0), point (4,7) gives u = 40 /
        // 100 = 0.4 and result (4,0). If start equals end, u2 is 0 and u is NaN or infinite.
        double u =  u1 / u2;
        result.x = (int) Math.round(x1 + u * (x2 - x1)); 
        result.y = (int) Math.round(y1 + u * (y2 - y1));
                
        return result;
    }
    
    
    /**
     * Snaps a point to a circle with the given radius and center.
     * The line through the (relative) point and the origin is intersected
     * with the circle and the intersection closest to the point is taken.
     * 
     * @param circleCenter
     * @param point
     * @return the intersection point closest to the given point
     */
    public static Point snapPointToCircle(Point circleCenter, int radius, Point point) {
        // The second point of the line is fixed at the origin of the shifted coordinate system.
        int x1 = point.x;
        int y1 = point.y;
        int x2 = 0;
        int y2 = 0;

        int offsetX = circleCenter.x;
        int offsetY = circleCenter.y;
        
        // Shifts the point so the circle math works relative to the origin.
        x1 = x1 - offsetX - radius; 
        y1 = y1 - offsetY - radius;
               
        int dx = x2 - x1;
        int dy = y2 - y1;
        double dr = Math.sqrt(dx * dx + dy * dy);
        // D is the cross product of the two line points, used in the standard line-circle
        // intersection formula.
        int D = x1 * y2 - x2 * y1;
        
        // The two intersections differ only in the sign of the square-root term; sign(dy) treats
        // zero as positive so a horizontal line still yields two distinct points.
        double tempX1 = (D * dy + sign(dy) * dx * Math.sqrt(radius * radius * dr * dr - D * D)) / ((float) dr * dr);
        double tempY1 = (- D * dx + positive(dy) * Math.sqrt(radius * radius * dr * dr - D * D)) / ((float) dr * dr);
        
        double tempX2 = (D * dy - sign(dy) * dx * Math.sqrt(radius * radius * dr * dr - D * D)) / ((float) dr * dr);
        double tempY2 = (- D * dx - positive(dy) * Math.sqrt(radius * radius * dr * dr - D * D)) / ((float) dr * dr);
        
        
        // Squared distances are enough to pick the nearer intersection.
        double distanceTo1 = (x1 - tempX1) * (x1 - tempX1) + (y1 - tempY1) * (y1 - tempY1);
        double distanceTo2 = (x1 - tempX2) * (x1 - tempX2) + (y1 - tempY2) * (y1 - tempY2);
        
        Point result;
        if (distanceTo1 > distanceTo2) {
            result = new Point(tempX2, tempY2);
        } else {
            result = new Point(tempX1, tempY1);
        }
               
        result.x += offsetX + radius;
        result.y += offsetY + radius;
        
        return result;
    }
    
    
    
    /**
     * Returns 1 for zero, unlike Math.signum.
     */
    public static int sign(double value) {
        return value < 0 ? - 1 : 1;
    }
    
    public static double positive(double value) {
        return value < 0 ?  - value : value;
    }
    
    /**
     * Returns the direction of the rectangle edge closest to the point.
     * @param r
     * @param p
     * @return the direction of the closest edge
     */
    public static Ray getDirection(Rectangle r, Point p) {
        int distance = Math.abs(p.x - r.x);
        Ray result = LEFT;  
        if ( distance > Math.abs(p.x - r.x - r.width)) {
            distance = Math.abs(p.x - r.x - r.width);
            result = RIGHT;
        }

        if (distance > Math.abs(p.y - r.y)) {
            distance = Math.abs(p.y- r.y);
            result = UP;
        }
        if (distance > Math.abs(p.y - r.y - r.height)) {
            distance = Math.abs(p.y- r.y - r.height);
            result = DOWN;
        }
        
        return result;
    }
}
