package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.analysis.constraints.BinaryConstraintData;
import com.alvilin.analysis.constraints.EqualsConstraintData;
import com.alvilin.analysis.constraints.GreaterConstraintData;
import com.alvilin.analysis.constraints.GreaterEqualConstraintData;
import com.alvilin.analysis.constraints.LessConstraintData;
import com.alvilin.analysis.constraints.LessEqualConstraintData;
import com.alvilin.analysis.constraints.NotEqualsConstraintData;
import com.alvilin.analysis.constraints.SearchConstraintData;
import com.alvilin.analysis.expressions.ConstantExpressionData;
import com.alvilin.analysis.expressions.ExpressionData;
import com.alvilin.analysis.expressions.TrackedValueExpressionData;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 *
 * This class is used to represent displayable business data constraints.
 * It basically boils down to an operator, value and tracking field relation.
 * 
 * The {@link #toSearchConstraintData()} method will create the corresponding 
 * SearchConstraintData object; the {@link #transform(SearchConstraintData, Map)} method does the reverse.
 *
 */
public class BusinessDataConstraint extends TWModelObjectImpl {

	private static final Logger logger = Logger.getLogger(BusinessDataConstraint.class);

	public static final String PROPERTY_DISPLAY_NAME = "displayName";
	public static final String PROPERTY_OPERATOR = "operatorString";
	public static final String PROPERTY_VALUE_DATE = "dateValue";
	public static final String PROPERTY_TRACKED_FIELD = "trackedField";
	public static final String PROPERTY_VALUE_STRING = "stringValue";

	private DisplayableTrackedFieldData trackedField;
	private Operator operator;
	private Object value;

	public BusinessDataConstraint(DisplayableTrackedFieldData trackedField, Operator operator, Object value) {
		this.trackedField = trackedField;
		this.operator = operator;
		this.value = value;
	}

	public DisplayableTrackedFieldData getTrackedField() {
		return trackedField;
	}

	public Operator getOperator() {
		return operator;
	}

	public Object getValue() {
		return value;
	}

	public String getDisplayName() {
		final String groupName = trackedField.getGroupName();
		if (groupName == null) {
			return trackedField.getFieldName() + " (" + trackedField.getFieldType() + ")";
		}
		else {
			return groupName + "." + trackedField.getFieldName() + " (" + trackedField.getFieldType() + ")";
		}
	}

	public String getOperatorString() {
		return operator.getLabel();
	}

	/**
	 * An unknown label is ignored: the operator stays as it was and no change event is fired.
	 */
	public void setOperatorString(String label) {
		final Operator op = Operator.fromLabel(label);
		if (op != null) {
			final Operator old = this.operator;
			operator = op;
			firePropertyChange(PROPERTY_OPERATOR, old, operator);
		}
	}

	public String getStringValue() {
		// A null value is shown as an empty string, so callers never get null here.
		return value == null ? "" : value.toString();
	}

	public void setStringValue(String value) {
		final Object old = this.value;
		this.value = value;
		firePropertyChange(PROPERTY_VALUE_STRING, old, this.value);
	}

	public Date getDateValue() {
		return value instanceof Date ? (Date) value : null;
	}

	/**
	 * The change event is fired under the string value property name, not the date one, so
	 * listeners on the date property are not notified.
	 */
	public void setDateValue(Date value) {
		final Object old = this.value;
		this.value = value;
		firePropertyChange(PROPERTY_VALUE_STRING, old, this.value);
	}

	/**
	 * Adds to the names returned by the superclass; the tracked field property is readable through
	 * getPropertyValue but is not listed here.
	 */
	public Collection<String> getPropertyNames() {
		Collection<String> names = super.getPropertyNames();
		names.add(PROPERTY_DISPLAY_NAME);
		names.add(PROPERTY_OPERATOR);
		names.add(PROPERTY_VALUE_STRING);
		names.add(PROPERTY_VALUE_DATE);
		return names;
	}

	public Object getPropertyValue(String propertyName) {
		if (PROPERTY_DISPLAY_NAME.equals(propertyName)) {
			return getDisplayName();
		}
		else if (PROPERTY_OPERATOR.equals(propertyName)) {
			return getOperatorString();
		}
		else if (PROPERTY_VALUE_STRING.equals(propertyName)) {
			return getStringValue();
		}
		else if (PROPERTY_VALUE_DATE.equals(propertyName)) {
			return getDateValue();
		}
		else if (PROPERTY_TRACKED_FIELD.equals(propertyName)) {
			return getTrackedField();
		}
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Creates a corresponding SearchConstraintData implementation.
	 * A null value is replaced by an empty string.
	 * 
	 * @return the constraint data, or null if the operator is unknown
	 */
	public SearchConstraintData toSearchConstraintData() {
		final TrackedValueExpressionData data = new TrackedValueExpressionData(trackedField.getFieldEuid());

		// This replaces the stored value with an empty string for good, so later calls to getValue
		// return "" instead of null.
		if (value == null) {
			value = "";
		}

		ExpressionData rhs = new ConstantExpressionData(value);
		if (Operator.EQUALS.equals(operator)) {
			return new EqualsConstraintData(data, rhs);
		}
		else if (Operator.NOT_EQUALS.equals(operator)) {
			return new NotEqualsConstraintData(data, rhs);
		}
		else if (Operator.GREATER_EQUAL.equals(operator)) {
			return new GreaterEqualConstraintData(data, rhs);
		}
		else if (Operator.GREATER.equals(operator)) {
			return new GreaterConstraintData(data, rhs);
		}
		else if (Operator.LESS_EQUAL.equals(operator)) {
			return new LessEqualConstraintData(data, rhs);
		}
		else if (Operator.LESS.equals(operator)) {
			return new LessConstraintData(data, rhs);
		}
		else {
			// Only reached if the operator is not one of the six constants, for example when a new
			// Operator is created without a branch being added here.
			logger.error("Can't create SearchConstraintData from BusinessDataConstraint: (" + operator + ", " + value + ")");
			return null;
		}
	}

	/**
	 * Creates a corresponding BusinessDataConstraint object from a given 
	 * SearchConstraintData implementation
	 * 
	 * @param constraint the SearchConstraintData implementation to get the 
	 * 		  displayable data from
	 * @param trackedFieldsByEuid the available tracking fields for the context
	 * 		  creating the corresponding BusinessDataConstraint
	 * 
	 * @return the corresponding BusinessDataConstraint object or NULL if there's
	 * 		   no source object or the tracking field euid of the source object 
	 * 		   was not found in the given context.
	 */
	public static BusinessDataConstraint transform(SearchConstraintData constraint, Map trackedFieldsByEuid) {
		if (constraint instanceof BinaryConstraintData) {
			final BinaryConstraintData bcd = (BinaryConstraintData) constraint;
			// Only a constant on the right side can be shown as an editable value; any other
			// expression gives null.
			if (bcd.getRightExpression() instanceof ConstantExpressionData) {
				final Object value = ((ConstantExpressionData) bcd.getRightExpression()).getConstant();
				final DisplayableTrackedFieldData trackedField = getTrackedField(bcd.getLeftExpression(), trackedFieldsByEuid);
				if (trackedField != null) {

					// try find the constraint operator
					Operator op = null;
					// Each constraint class maps to exactly one operator, and
					// toSearchConstraintData maps it back, so a round trip keeps the operator.
					if (constraint instanceof EqualsConstraintData) {
						op = Operator.EQUALS;
					}
					else if (constraint instanceof NotEqualsConstraintData) {
						op = Operator.NOT_EQUALS;
					}
					else if (constraint instanceof GreaterEqualConstraintData) {
						op = Operator.GREATER_EQUAL;
					}
					else if (constraint instanceof GreaterConstraintData) {
						op = Operator.GREATER;
					}
					else if (constraint instanceof LessEqualConstraintData) {
						op = Operator.LESS_EQUAL;
					}
					else if (constraint instanceof LessConstraintData) {
						op = Operator.LESS;
					}

					// A binary constraint of a type not listed above gives null and is dropped.
					if (op != null) {
						return new BusinessDataConstraint(trackedField, op, value);
					}
				}
			}
		}
		return null;
	}

	private static DisplayableTrackedFieldData getTrackedField(ExpressionData expr, Map trackedFieldsByEuid) {
		if (expr instanceof TrackedValueExpressionData) {
			final TrackedValueExpressionData tvExpr = (TrackedValueExpressionData) expr;
			final String fieldEuid = tvExpr.getTrackedFieldEuid();
			// Returns null when the euid is not among the fields available in this context.
			return (DisplayableTrackedFieldData) trackedFieldsByEuid.get(fieldEuid);
		}
		else {
			return null; // silently fail
		}
	}

	/**
	 * This class represents a static available operatorType for tracking field constraints. The labels of
	 * all available operators will be statically cached in the operatorsByLabel Map.<br><br>
	 * Use the static Operator.fromLabel method to get operator object from a string.
	 */
	public static class Operator {

		/**
		 * It must be declared before the constants below, because their constructors put
		 * themselves into this map while the class is initialised. If it came after them, it would
		 * still be null at that point.
		 */
		private static final Map operatorsByLabel = new TreeMap();

		public static final Operator EQUALS = new Operator("=");
		public static final Operator NOT_EQUALS = new Operator("!=");
		public static final Operator GREATER_EQUAL = new Operator(">=");
		public static final Operator GREATER = new Operator(">");
		public static final Operator LESS_EQUAL = new Operator("<=");
		public static final Operator LESS = new Operator("<");

		private String label;

		private Operator(String label) {
			this.label = label;
			// Each label must be unique, because a later put with the same label replaces the
			// earlier operator in the lookup.
			operatorsByLabel.put(label, this);
		}

		public String getLabel() {
			return label;
		}

		/**
		 * Equality goes only by label, so two operators with the same label are interchangeable.
		 */
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			final Operator operator = (Operator) o;

			if (label != null ? !label.equals(operator.label) : operator.label != null) {
				return false;
			}

			return true;
		}

		public int hashCode() {
			return (label != null ? label.hashCode() : 0);
		}

		public String toString() {
			return "Operator " + label;
		}

		/**
		 * Returns null for any label that is not one of the six constants.
		 */
		public static Operator fromLabel(String label) {
			return (Operator) operatorsByLabel.get(label);
		}
	}
}
