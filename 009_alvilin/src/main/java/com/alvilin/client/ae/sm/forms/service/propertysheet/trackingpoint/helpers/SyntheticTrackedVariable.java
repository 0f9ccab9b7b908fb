/*
 * Presents one tracked variable of a tracking group as a table row model with enabled, name, type,
 * display and expression properties. It keeps no row state of its own. Enabled and expression are
 * read from and written to the TrackedVariableUse on the tracking point whose variable ID matches.
 * That use is created on the first enable or expression set and removed on disable. Setters fire
 * property change events for listeners, and equality depends only on the tracking point and
 * variable IDs.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.trackingpoint.helpers;

import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableUse;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SyntheticTrackedVariable extends TWModelObjectImpl {

	public static final String PROPERTY_ENABLED = "enabled";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DISPLAY = "display";
	public static final String PROPERTY_TYPE = "type";
	public static final String PROPERTY_EXPRESSION = "expression";

	/**
	 * Holds every property except display, so getPropertyNames never reports display even though
	 * getPropertyValue answers it.
	 */
	private static final String[] ALL_PROPERTIES_ARRAY = {
			PROPERTY_ENABLED,
			PROPERTY_NAME,
			PROPERTY_TYPE,
			PROPERTY_EXPRESSION};

	private static final List ALL_PROPERTIES = Collections.unmodifiableList(Arrays.asList(ALL_PROPERTIES_ARRAY));

	private TrackingPoint trackingPoint;
	private TrackedVariable trackedVariable;

	public SyntheticTrackedVariable(TrackingPoint trackingPoint, TrackedVariable trackedVariable) {
		this.trackingPoint = trackingPoint;
		this.trackedVariable = trackedVariable;
	}

	public boolean isEnabled() {
		TrackedVariableUse use = getTrackedVariableUse();
		// No matching use means the variable is not tracked at this point, and that reads as
		// disabled.
		return use != null ? use.getIsExpressionEnabled() : false;
	}

	public void setEnabled(boolean enabled) {
		boolean oldValue = isEnabled();
		TrackedVariableUse use = getTrackedVariableUse();
		if (enabled) {
			if (use != null) {
				use.setIsExpressionEnabled(true);
			} else {
				createNewTrackedVariableUse();
			}
		} else {
			// Disabling deletes the whole use, which also drops its expression; an expression
			// change to null is fired before the enabled change.
			if (use != null) {
				String oldExpr = getExpression();
				use.remove();
				firePropertyChange(PROPERTY_EXPRESSION, oldExpr, null);
			}
		}
		// Called even when nothing changed, for example when disabling a variable that had no use,
		// which sends false to false.
		firePropertyChange(PROPERTY_ENABLED, oldValue, enabled);
	}

	/**
	 * Linear search for the first use whose variable ID equals this variable's; it gives null if
	 * the use list or the ID is null.
	 */
	private TrackedVariableUse getTrackedVariableUse() {
		List<TrackedVariableUse> uses = trackingPoint.getTrackedVariableUses();
		ID<POType.TrackedVariable> varId = trackedVariable.getId();
		if (uses != null && varId != null) {
			for (TrackedVariableUse use : uses) {
				if (varId.equals(use.getTrackedVariableId())) {
					return use;
				}
			}
		}
		return null;
	}

	/**
	 * A new use is always created with its expression enabled.
	 */
	private TrackedVariableUse createNewTrackedVariableUse() {
		TrackedVariableUse use = trackingPoint.addTrackedVariableUse();
		use.setTrackedVariableId(trackedVariable.getId());
		use.setIsExpressionEnabled(true);
		return use;
	}

	public String getName() {
		return trackedVariable.getName();
	}

	public String getType() {
		// Example: a type of " String " gives "(String)", and a null type gives an empty string.
		return trackedVariable.getType() != null ? "(" + trackedVariable.getType().trim() + ")" : "";
	}

	public String getExpression() {
		TrackedVariableUse use = getTrackedVariableUse();
		return use == null ? null : use.getValueExpression();
	}

	public void setExpression(String expr) {
		String oldValue = getExpression();
		TrackedVariableUse use = getTrackedVariableUse();
		// Setting an expression on an untracked variable creates a use and so also enables it,
		// although no enabled event is fired.
		if (use == null) {
			use = createNewTrackedVariableUse();
		}
		use.setValueExpression(expr);
		firePropertyChange(PROPERTY_EXPRESSION, oldValue, expr);
	}

	public Collection<String> getPropertyNames() {
		return ALL_PROPERTIES;
	}

	public Object getPropertyValue(String propertyName) {
		if (PROPERTY_ENABLED.equals(propertyName)) {
			return isEnabled();
		} else if (PROPERTY_NAME.equals(propertyName)) {
			return getName();
		} else if (PROPERTY_TYPE.equals(propertyName)) {
			return getType();
		} else if (PROPERTY_EXPRESSION.equals(propertyName)) {
			return getExpression();
		} else if (PROPERTY_DISPLAY.equals(propertyName)) {
			// Example: name "count" and type "Integer" give "count (Integer)".
			return getName() + " " + getType();
		} else {
			return super.getPropertyValue(propertyName);
		}
	}

	private ID<POType.Component.TrackingPoint> getTrackingPointId() {
		return trackingPoint == null ? null : trackingPoint.getId();
	}

	private ID<POType.TrackedVariable> getTrackedVariableId() {
		return trackedVariable == null ? null : trackedVariable.getId();
	}

	private boolean idsEqual(ID id1, ID id2) {
		// Null-safe comparison in which two null IDs count as equal.
		return id1 == null ? id2 == null : id1.equals(id2);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SyntheticTrackedVariable)) return false;

		final SyntheticTrackedVariable variable = (SyntheticTrackedVariable) o;

		if (!idsEqual(getTrackingPointId(), variable.getTrackingPointId())) return false;
		if (!idsEqual(getTrackedVariableId(), variable.getTrackedVariableId())) return false;

		return true;
	}

	public int hashCode() {
		ID id = getTrackingPointId();
		int result = id != null ? id.hashCode(): 0;
		id = getTrackedVariableId();
		// Combines the two ID hashes with multiplier 29, counting a null ID as 0, so objects that
		// are equal by ID hash the same.
		result = 29 * result + (id != null ? id.hashCode() : 0);
		return result;
	}
}
