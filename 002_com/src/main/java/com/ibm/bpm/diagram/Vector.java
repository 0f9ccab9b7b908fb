package com.ibm.bpm.diagram;

import java.util.ArrayList;
import java.util.List;

/**
 * A point or a direction in diagram coordinates, and the orthogonal router that turns two ports
 * and the user's control points into the bend points of a link.
 */
public class Vector {

	public double x;
	public double y;

	public Vector(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public static Vector add(Vector v1, Vector v2) {
		return new Vector(v1.x + v2.x, v1.y + v2.y);
	}

	/**
	 * Routes a link with horizontal and vertical segments only. The link leaves startP along the
	 * unit direction startN for offset pixels, passes through each control point in turn, and
	 * enters endP from offset pixels out along endN. A zero direction leaves from (or enters) the
	 * point itself. The result starts with startP and ends with endP; points that repeat or lie
	 * on a straight run are dropped.
	 */
	public static List<Vector> route(Vector startP, Vector startN, List<Vector> controlPoints,
			Vector endP, Vector endN, int offset) {
		List<Vector> points = new ArrayList<Vector>();
		points.add(startP);

		// With offset 10 and startN (1,0) at (0,0), the link first runs to (10,0).
		Vector current = new Vector(startP.x + startN.x * offset, startP.y + startN.y * offset);
		points.add(current);
		// a link leaving sideways turns after a horizontal run, one leaving up or down after a
		// vertical run
		boolean horizontal = startN.x != 0 || startN.y == 0;

		List<Vector> targets = new ArrayList<Vector>();
		if (controlPoints != null) {
			targets.addAll(controlPoints);
		}
		targets.add(new Vector(endP.x + endN.x * offset, endP.y + endN.y * offset));

		for (Vector target : targets) {
			// The target is off both axes: one corner keeps the current direction first and then
			// turns, so each pass adds at most one bend.
			if (current.x != target.x && current.y != target.y) {
				Vector corner = horizontal ? new Vector(target.x, current.y) : new Vector(current.x, target.y);
				points.add(corner);
				horizontal = !horizontal;
			} else if (current.x != target.x) {
				horizontal = true;
			} else if (current.y != target.y) {
				horizontal = false;
			}
			points.add(target);
			current = target;
		}
		// Reached only when the approach point differs from endP on both axes.
		if (current.x != endP.x && current.y != endP.y) {
			points.add(horizontal ? new Vector(endP.x, current.y) : new Vector(current.x, endP.y));
		}
		points.add(endP);

		return simplify(points);
	}

	private static List<Vector> simplify(List<Vector> points) {
		List<Vector> result = new ArrayList<Vector>();
		for (Vector point : points) {
			if (!result.isEmpty()) {
				Vector last = result.get(result.size() - 1);
				if (last.x == point.x && last.y == point.y) {
					continue;
				}
				if (result.size() > 1) {
					Vector beforeLast = result.get(result.size() - 2);
					boolean sameX = beforeLast.x == last.x && last.x == point.x;
					boolean sameY = beforeLast.y == last.y && last.y == point.y;
					// a middle point of a straight run is no bend
					if (sameX && (last.y - beforeLast.y) * (point.y - last.y) >= 0
							|| sameY && (last.x - beforeLast.x) * (point.x - last.x) >= 0) {
						// Only the middle point of a run that keeps its direction is dropped. A
						// run that doubles back (negative product) keeps its turning point.
						result.remove(result.size() - 1);
					}
				}
			}
			result.add(point);
		}
		// the first and last points are the ports themselves and always stay
		if (result.size() == 1 && points.size() > 1) {
			result.add(points.get(points.size() - 1));
		}
		return result;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
