/*
 * Computes link geometry for process diagrams. It gives the port offsets on activity, event and
 * gateway boxes, measured from the box's top-left corner, and turns a node's stored centre into
 * that corner. It also measures orthogonal polylines and finds where a link's label sits as a
 * fraction of the link's length. Every method works only on the points and nodes passed in; the
 * only shared values are the size and layer constants.
 */
package com.ibm.bpm.diagram;

import com.ibm.bpm.diagram.jview.JViewDiagrammerDataModelHelper;
import com.ibm.bpm.diagram.jview.model.TActivity;
import com.ibm.bpm.diagram.jview.model.TGateway;
import com.ibm.bpm.diagram.jview.model.TJViewNode;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.client.persistence.TWProcessLinkLayoutData;

import java.util.ArrayList;
import java.util.List;

public class BendPointHelper {

	/**
	 * Activity size 95x70; the hard-coded activity port offsets below span exactly this box.
	 */
	public static double NODE_ACTIVITY_WIDTH = 95;
	public static double NODE_ACTIVITY_WIDTH_HALF = NODE_ACTIVITY_WIDTH / 2;
	public static double NODE_ACTIVITY_HEIGHT = 70;
	public static double NODE_ACTIVITY_HEIGHT_HALF = NODE_ACTIVITY_HEIGHT / 2;

	public static double NODE_EVENT_WIDTH = 24;
	public static double NODE_EVENT_HEIGHT = 24;

	public static double NODE_GATEWAY_WIDTH = 32;
	public static double NODE_GATEWAY_HEIGHT = 32;
	
	public final static double LANE_HEADER_WIDTH = 28;
	public final static double MILESTONE_HEADER_HEIGHT = 24;

	public final static double LINK_LABEL_TEXT_MARGIN = 8;
	
	public final static int INITIAL_LAYER_FOR_LANE = 6; // Should be even
	public final static int TOTAL_INCREMENT_PER_LANE = 5; //Should be odd and (TOTAL_INCREMENT_PER_LANE > LAYER_INCREMENT_FOR_LANEHEADER) .. LANEHEADER is the max when compared to all other options
	public final static int LAYER_INCREMENT_FOR_EVENT = 3;
	public final static int LAYER_INCREMENT_FOR_ACTIVITY = 2;
	public final static int LAYER_INCREMENT_FOR_GATEWAY = 3; 
	public final static int LAYER_INCREMENT_FOR_NOTES_AND_GROUP = 1; 
	public final static int LAYER_INCREMENT_FOR_LANEHEADER = 4; 	
	public final static int LAYER_INCREMENT_FOR_EVENT_HALO = 1; 
	public final static int LAYER_FOR_MILESTONE = 9997;
	public final static int LAYER_FOR_MILESTONE_HEADER = 9998;

	/**
	 * Selects which port table getPortVector(String, FlowObjectType) consults.
	 */
	public static enum FlowObjectType {
		ACTIVITY, EVENT, GATEWAY
	}

	/**
	 * Adds the port offset to point, so point is expected to be the node's top-left corner, as
	 * returned by getNodeTopLeftPosition.
	 */
	public Vector getPortVector(Vector point, String positionId, FlowObjectType flowObjType) {
		Vector portPoint = getPortVector(positionId, flowObjType);
		return Vector.add(point, portPoint);
	}
	
	public Vector getPortVectorForService(Vector point, String positionId, FlowObjectType flowObjType) {
		Vector portPoint = getPortVector(positionId, flowObjType);
		// Only "leftTop" and "rightTop" end with "Top", so only these move, from y 18 to 16; for
		// example "rightTop" gives (95, 16). "topLeft" is unchanged.
		if(flowObjType.equals(FlowObjectType.ACTIVITY) && positionId.endsWith("Top")) {
			portPoint = new Vector( portPoint.x,  16);
		}
		
		return Vector.add(point, portPoint);
	}

	protected Vector getPortVector(String positionId, FlowObjectType flowObjType) {
		Vector portPoint = null;
		switch (flowObjType) {
		case ACTIVITY:
			portPoint = getActivityPortPosition(positionId);
			break;
		case EVENT:
			portPoint = getEventPortPosition(positionId);
			break;
		case GATEWAY:
			portPoint = getGateWayPortPosition(positionId);
			break;

		default:
			break;
		}

		return portPoint;
	}

	/**
	 * Side ports sit at y 18, 35 and 52 and top/bottom ports at x 20, 47.5 and 75. An unknown id
	 * falls back to (0, 0), the corner itself. A null id throws, since equals is called on it.
	 */
	protected Vector getActivityPortPosition(String positionId) {
		if (positionId.equals("leftTop")) {
			return new Vector(0, 18);
		}
		if (positionId.equals("leftCenter")) {
			return new Vector(0, 35);
		}
		if (positionId.equals("leftBottom")) {
			return new Vector(0, 52);
		}
		if (positionId.equals("rightTop")) {
			return new Vector(95, 18);
		}
		if (positionId.equals("rightCenter")) {
			return new Vector(95, 35);
		}
		if (positionId.equals("rightBottom")) {
			return new Vector(95, 52);
		}
		if (positionId.equals("topLeft")) {
			return new Vector(20, 0);
		}
		if (positionId.equals("topCenter")) {
			return new Vector(47.5, 0);
		}
		if (positionId.equals("topRight")) {
			return new Vector(75, 0);
		}
		if (positionId.equals("bottomLeft")) {
			return new Vector(20, 70);
		}
		if (positionId.equals("bottomCenter")) {
			return new Vector(47.5, 70);
		}
		if (positionId.equals("bottomRight")) {
			return new Vector(75, 70);
		}
		return new Vector(0, 0);
	}

	/**
	 * Events expose only the four side centres of the 24x24 box, for example bottomCenter = (12,
	 * 24); any other id, such as "leftTop", yields (0, 0).
	 */
	protected Vector getEventPortPosition(String positionId) {
		if (positionId.equals("leftCenter")) {
			return new Vector(0, NODE_EVENT_HEIGHT / 2);
		}
		if (positionId.equals("rightCenter")) {
			return new Vector(NODE_EVENT_WIDTH, NODE_EVENT_HEIGHT / 2);
		}
		if (positionId.equals("topCenter")) {
			return new Vector(NODE_EVENT_WIDTH / 2, 0);
		}
		if (positionId.equals("bottomCenter")) {
			return new Vector(NODE_EVENT_WIDTH / 2, NODE_EVENT_HEIGHT);
		}
		return new Vector(0, 0);
	}

	/**
	 * Same scheme on the 32x32 gateway box: rightCenter = (32, 16).
	 */
	protected Vector getGateWayPortPosition(String positionId) {
		if (positionId.equals("leftCenter")) {
			return new Vector(0, NODE_GATEWAY_HEIGHT / 2);
		}
		if (positionId.equals("rightCenter")) {
			return new Vector(NODE_GATEWAY_WIDTH, NODE_GATEWAY_HEIGHT / 2);
		}
		if (positionId.equals("topCenter")) {
			return new Vector(NODE_GATEWAY_WIDTH / 2, 0);
		}
		if (positionId.equals("bottomCenter")) {
			return new Vector(NODE_GATEWAY_WIDTH / 2, NODE_GATEWAY_HEIGHT);
		}
		return new Vector(0, 0);
	}

	/**
	 * Returns an outward unit direction from the id's prefix alone. "leftTop" gives (-1, 0)
	 * because "top" is not at index 0, "topLeft" gives (0, -1), and an id with neither prefix
	 * gives (0, 0).
	 */
	public static Vector getPortVector(String portPosition) {
		int x = 0;
		if (portPosition.indexOf("left") == 0) {
			x = -1;
		} else if (portPosition.indexOf("right") == 0) {
			x = 1;
		}
		int y = 0;
		if (portPosition.indexOf("top") == 0) {
			y = -1;
		} else if (portPosition.indexOf("bottom") == 0) {
			y = 1;
		}
		return new Vector(x, y);
	}

	/**
	 * Treats every segment as horizontal or vertical: equal x means a vertical distance is used,
	 * otherwise only the x distance is. For example (0,0),(0,10),(5,10) measures 15. A list with
	 * fewer than two points gives 0.
	 */
	public static double getLinkLength(List<Vector> points) {
		double result = 0;
		for (int i = 0; i < points.size() - 1; i++) {
			Vector point1 = points.get(i);
			Vector point2 = points.get(i + 1);

			if (point1.x == point2.x) {
				result += Math.abs(point1.y - point2.y);
			} else {
				result += Math.abs(point1.x - point2.x);
			}
		}
		return result;
	}

	/**
	 * The "x" and "y" properties are the node's centre. For example, an activity at (100, 100)
	 * gives (52.5, 65). Any node that is not an activity or gateway is sized as an event.
	 */
	public static Vector getNodeTopLeftPosition(TJViewNode node) {

		double x = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(node,
				"x");
		double y = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(node,
				"y");

		if (node instanceof TActivity) {
			x -= NODE_ACTIVITY_WIDTH_HALF;
			y -= NODE_ACTIVITY_HEIGHT_HALF;
		} else if (node instanceof TGateway) {
			x -= NODE_GATEWAY_WIDTH / 2;
			y -= NODE_GATEWAY_HEIGHT / 2;
		} else {
			x -= NODE_EVENT_WIDTH / 2;
			y -= NODE_EVENT_HEIGHT / 2;
		}

		return new Vector(x, y);
	}

	/**
	 * Uses the same classification as getNodeTopLeftPosition, so port tables and box sizes stay
	 * consistent.
	 */
	public static FlowObjectType getNodeType(TJViewNode node) {
		FlowObjectType flowObjType = null;
		if (node instanceof TActivity) {
			flowObjType = FlowObjectType.ACTIVITY;
		} else if (node instanceof TGateway) {
			flowObjType = FlowObjectType.GATEWAY;
		} else {
			flowObjType = FlowObjectType.EVENT;
		}
		return flowObjType;
	}

	// remove bendpoints in offset of 1 from target and sources
	public static void adjustBendPoints(List<Vector> points) {
		// Applies only to four-point links. When the two inner bend points differ by exactly 1 in
		// x or y, both are removed and only the start and end remain.
		if (points.size() == 4) {
			Vector p1 = points.get(1);
			Vector p2 = points.get(2);

			if ((Math.abs(p1.y - p2.y) == 1) || (Math.abs(p1.x - p2.x) == 1)) {
				points.remove(p1);
				points.remove(p2);
			}
		}
	}

	/**
	 * Keeps the first n/2 points and appends the label point. For 5 points this is points 0 and 1
	 * plus point 2; for 4 points it is points 0 and 1 plus the midpoint of points 1 and 2. An
	 * empty list throws, because the even branch reads index -1.
	 */
	public static List<Vector> getPointsFromStartLabel(List<Vector> points) {
		int numOfPoints = points.size();

		List<Vector> pointsFromStartToLabel = new ArrayList<Vector>();

		int i;
		for (i = 0; i < numOfPoints / 2; i++) {
			pointsFromStartToLabel.add(points.get(i));
		}

		// If it's odd number, the midpoint is l - ((l-1) / 2)
		// If it's even number, the midpoint is [l - (l/2)-1 ... l - (l/2)]

		boolean isEven = (numOfPoints & 0x01) == 0;

		Vector point = isEven ? getMidPoint(points.get(i - 1), points.get(i))
				: points.get(i);

		pointsFromStartToLabel.add(point);

		return pointsFromStartToLabel;
	}

	/**
	 * For (0,0),(0,10),(20,10) the total is 30, the prefix ends at (0,10) with length 10, and the
	 * result is 1/3. A zero-length link divides 0.0 by 0.0 and yields NaN.
	 */
	public static double getLinkLabelPosition(List<Vector> points) {
		double linkLength = getLinkLength(points);

		List<Vector> pointsFromStartToLabel = getPointsFromStartLabel(points);

		double lengthFromStartToLabel = getLinkLength(pointsFromStartToLabel);

		return lengthFromStartToLabel / linkLength;
	}

	/**
	 * For a non-vertical segment, y is kept from point1 and only x is halved, so the result lies
	 * on the horizontal line through point1.
	 */
	public static Vector getMidPoint(Vector point1, Vector point2) {
		double x = 0;
		double y = 0;

		if (point1.x == point2.x) {
			x = point1.x;
			double diffY = Math.abs(point1.y - point2.y);
			if (point1.y < point2.y) {
				y = point1.y + (diffY / 2);
			} else {
				y = point2.y + (diffY / 2);
			}
		} else {
			y = point1.y;
			double diffX = Math.abs(point1.x - point2.x);
			if (point1.x < point2.x) {
				x = point1.x + (diffX / 2);
			} else {
				x = point2.x + (diffX / 2);
			}
		}

		return new Vector(x, y);
	}

	/**
	 * Copies the layout's control point coordinates into Vectors in their stored order.
	 */
	public static List<Vector> getTWProcessLInkControlPoints(
			TWProcessLinkLayoutData layoutData) {
		List<Vector> controlVectors = new ArrayList<Vector>();
		List<TWProcessLinkControlPoint> controlPoints = layoutData
				.getControlPoints();
		for (TWProcessLinkControlPoint controlPoint : controlPoints) {
			controlVectors.add(new Vector(controlPoint.getX(), controlPoint
					.getY()));
		}
		return controlVectors;
	}

	/**
	 * A non-null event position is reduced to the centre port of its side, matching the
	 * centre-only event table. Anything not starting with bottom, top or right maps to
	 * "leftCenter". A null event position returns the port object's id unchanged.
	 */
	public static String getPositionId(String eventPosition,
			String positionFromPortObj) {

		if (eventPosition != null) {
			String portPositionId = null;
			if (eventPosition.startsWith("bottom")) {
				portPositionId = "bottomCenter";
			} else if (eventPosition.startsWith("top")) {
				portPositionId = "topCenter";
			} else if (eventPosition.startsWith("right")) {
				portPositionId = "rightCenter";
			} else {
				portPositionId = "leftCenter";
			}

			return portPositionId;
		}
		return positionFromPortObj;
	}
}
