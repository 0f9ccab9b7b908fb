package com.ibm.bpm.diagram.jview;

import com.ibm.bpm.diagram.BendPointHelper;
import com.ibm.bpm.diagram.Vector;
import com.ibm.bpm.diagram.jview.model.TJViewNode;
import com.ibm.bpm.diagram.jview.model.TLane;
import com.ibm.bpm.diagram.jview.model.TLink;
import com.ibm.bpm.diagram.jview.model.TProperty;

import java.util.List;

/**
 * Reads and writes the named drawing values (x, y, width, Layer, ...) that every node of the
 * diagram data model keeps as text properties.
 */
public class JViewDiagrammerDataModelHelper {

	/**
	 * Sets the property to the text of the value. A property of that name that is already there
	 * takes the new value, so each name occurs once per node.
	 */
	public static void addProperty(TJViewNode node, String name, Object value) {
		TProperty property = findProperty(node, name);
		if (property == null) {
			property = new TProperty();
			property.setName(name);
			// A new name is appended after the node's existing properties.
			node.getProperty().add(property);
		}
		// A null value is stored as null text. It reads back as null, and as 0 through the numeric
		// getters.
		property.setValue(value == null ? null : String.valueOf(value));
	}

	public static void addBooleanProperty(TJViewNode node, String name, boolean value) {
		addProperty(node, name, Boolean.toString(value));
	}

	public static void changeProperty(TJViewNode node, String name, Object value) {
		addProperty(node, name, value);
	}

	/**
	 * Returns the text of the property, or null when the node has no such property.
	 */
	public static String getPropertyValue(TJViewNode node, String name) {
		TProperty property = findProperty(node, name);
		return property == null ? null : property.getValue();
	}

	/**
	 * A missing or empty property reads as 0.
	 */
	public static double getPropertyDoubleValue(TJViewNode node, String name) {
		String value = getPropertyValue(node, name);
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		// Text that is not a number throws NumberFormatException.
		return Double.parseDouble(value.trim());
	}

	public static int getPropertyIntValue(TJViewNode node, String name) {
		// The cast truncates toward zero: "12.7" reads as 12, "-3.5" as -3.
		return (int) getPropertyDoubleValue(node, name);
	}

	/**
	 * Places the link label where the path from the start reaches the label point (the last of
	 * pointsFromStartToLabel), as a fraction of the link length. With lanes given, the link is
	 * put on the layer band of the lane that holds the label point, above that lane's nodes, so
	 * the label is not hidden by them.
	 */
	public static void setLablePosition(TLink link, List<Vector> pointsFromStartToLabel, double linkLength,
			List<TLane> swimLanes) {
		double lengthToLabel = BendPointHelper.getLinkLength(pointsFromStartToLabel);
		// Example: a label reached after 30 of a 120-long link is stored as 0.25.
		addProperty(link, "labelPosition", lengthToLabel / linkLength);

		if (swimLanes != null && !pointsFromStartToLabel.isEmpty()) {
			Vector labelPoint = pointsFromStartToLabel.get(pointsFromStartToLabel.size() - 1);
			for (TLane lane : swimLanes) {
				double laneY = getPropertyDoubleValue(lane, "y");
				double laneHeight = getPropertyDoubleValue(lane, "height");
				// Lanes are half-open in y, so a point on a shared border belongs to the lower
				// lane. The first matching lane wins.
				if (labelPoint.y >= laneY && labelPoint.y < laneY + laneHeight) {
					addProperty(link, "Layer", getPropertyIntValue(lane, "Layer") + BendPointHelper.LAYER_INCREMENT_FOR_GATEWAY);
					break;
				}
			}
		}
	}

	private static TProperty findProperty(TJViewNode node, String name) {
		for (TProperty property : node.getProperty()) {
			// Names match case-sensitively. Only the first property of a name is read or
			// overwritten.
			if (name.equals(property.getName())) {
				return property;
			}
		}
		return null;
	}
}
