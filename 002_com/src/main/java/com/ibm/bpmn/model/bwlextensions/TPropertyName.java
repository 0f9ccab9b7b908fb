package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>TProperty Name</b></em>',
 * and utility methods for working with them.
 */
public enum TPropertyName implements Enumerator {
	/**
	 * The '<em><b>Customers</b></em>' literal object.
	 * @see #CUSTOMERS_VALUE
	 */
	CUSTOMERS(0, "customers", "customers"),

	/**
	 * The '<em><b>Business Owners</b></em>' literal object.
	 * @see #BUSINESS_OWNERS_VALUE
	 */
	BUSINESS_OWNERS(1, "businessOwners", "businessOwners"),

	/**
	 * The '<em><b>Suppliers</b></em>' literal object.
	 * @see #SUPPLIERS_VALUE
	 */
	SUPPLIERS(2, "suppliers", "suppliers"),

	/**
	 * The '<em><b>Experts</b></em>' literal object.
	 * @see #EXPERTS_VALUE
	 */
	EXPERTS(3, "experts", "experts"),

	/**
	 * The '<em><b>Systems</b></em>' literal object.
	 * @see #SYSTEMS_VALUE
	 */
	SYSTEMS(4, "systems", "systems"),

	/**
	 * The '<em><b>Cost</b></em>' literal object.
	 * @see #COST_VALUE
	 */
	COST(5, "cost", "cost"),

	/**
	 * The '<em><b>Risk</b></em>' literal object.
	 * @see #RISK_VALUE
	 */
	RISK(6, "risk", "risk"),

	/**
	 * The '<em><b>Problems</b></em>' literal object.
	 * @see #PROBLEMS_VALUE
	 */
	PROBLEMS(7, "problems", "problems"),

	/**
	 * The '<em><b>Value Add</b></em>' literal object.
	 * @see #VALUE_ADD_VALUE
	 */
	VALUE_ADD(8, "valueAdd", "valueAdd"),

	/**
	 * The '<em><b>Cycle Time</b></em>' literal object.
	 * @see #CYCLE_TIME_VALUE
	 */
	CYCLE_TIME(9, "cycleTime", "cycleTime"),

	/**
	 * The '<em><b>Work Time</b></em>' literal object.
	 * @see #WORK_TIME_VALUE
	 */
	WORK_TIME(10, "workTime", "workTime"),

	/**
	 * The '<em><b>Wait Time</b></em>' literal object.
	 * @see #WAIT_TIME_VALUE
	 */
	WAIT_TIME(11, "waitTime", "waitTime"),

	/**
	 * The '<em><b>Color</b></em>' literal object.
	 * @see #COLOR_VALUE
	 */
	COLOR(12, "color", "color"),

	/**
	 * The '<em><b>Inputs</b></em>' literal object.
	 * @see #INPUTS_VALUE
	 */
	INPUTS(13, "inputs", "inputs"),

	/**
	 * The '<em><b>Outputs</b></em>' literal object.
	 * @see #OUTPUTS_VALUE
	 */
	OUTPUTS(14, "outputs", "outputs"),

	/**
	 * The '<em><b>Custom Text1</b></em>' literal object.
	 * @see #CUSTOM_TEXT1_VALUE
	 */
	CUSTOM_TEXT1(15, "customText1", "customText1"),

	/**
	 * The '<em><b>Custom Text2</b></em>' literal object.
	 * @see #CUSTOM_TEXT2_VALUE
	 */
	CUSTOM_TEXT2(16, "customText2", "customText2"),

	/**
	 * The '<em><b>Custom Text3</b></em>' literal object.
	 * @see #CUSTOM_TEXT3_VALUE
	 */
	CUSTOM_TEXT3(17, "customText3", "customText3"),

	/**
	 * The '<em><b>Custom Text4</b></em>' literal object.
	 * @see #CUSTOM_TEXT4_VALUE
	 */
	CUSTOM_TEXT4(18, "customText4", "customText4"),

	/**
	 * The '<em><b>Custom Text5</b></em>' literal object.
	 * @see #CUSTOM_TEXT5_VALUE
	 */
	CUSTOM_TEXT5(19, "customText5", "customText5"),

	/**
	 * The '<em><b>Custom Number1</b></em>' literal object.
	 * @see #CUSTOM_NUMBER1_VALUE
	 */
	CUSTOM_NUMBER1(20, "customNumber1", "customNumber1"),

	/**
	 * The '<em><b>Custom Number2</b></em>' literal object.
	 * @see #CUSTOM_NUMBER2_VALUE
	 */
	CUSTOM_NUMBER2(21, "customNumber2", "customNumber2"),

	/**
	 * The '<em><b>Custom Number3</b></em>' literal object.
	 * @see #CUSTOM_NUMBER3_VALUE
	 */
	CUSTOM_NUMBER3(22, "customNumber3", "customNumber3"),

	/**
	 * The '<em><b>Custom Number4</b></em>' literal object.
	 * @see #CUSTOM_NUMBER4_VALUE
	 */
	CUSTOM_NUMBER4(23, "customNumber4", "customNumber4"),

	/**
	 * The '<em><b>Custom Number5</b></em>' literal object.
	 * @see #CUSTOM_NUMBER5_VALUE
	 */
	CUSTOM_NUMBER5(24, "customNumber5", "customNumber5");

	/**
	 * The '<em><b>Customers</b></em>' literal value.
	 * @see #CUSTOMERS
	 */
	public static final int CUSTOMERS_VALUE = 0;

	/**
	 * The '<em><b>Business Owners</b></em>' literal value.
	 * @see #BUSINESS_OWNERS
	 */
	public static final int BUSINESS_OWNERS_VALUE = 1;

	/**
	 * The '<em><b>Suppliers</b></em>' literal value.
	 * @see #SUPPLIERS
	 */
	public static final int SUPPLIERS_VALUE = 2;

	/**
	 * The '<em><b>Experts</b></em>' literal value.
	 * @see #EXPERTS
	 */
	public static final int EXPERTS_VALUE = 3;

	/**
	 * The '<em><b>Systems</b></em>' literal value.
	 * @see #SYSTEMS
	 */
	public static final int SYSTEMS_VALUE = 4;

	/**
	 * The '<em><b>Cost</b></em>' literal value.
	 * @see #COST
	 */
	public static final int COST_VALUE = 5;

	/**
	 * The '<em><b>Risk</b></em>' literal value.
	 * @see #RISK
	 */
	public static final int RISK_VALUE = 6;

	/**
	 * The '<em><b>Problems</b></em>' literal value.
	 * @see #PROBLEMS
	 */
	public static final int PROBLEMS_VALUE = 7;

	/**
	 * The '<em><b>Value Add</b></em>' literal value.
	 * @see #VALUE_ADD
	 */
	public static final int VALUE_ADD_VALUE = 8;

	/**
	 * The '<em><b>Cycle Time</b></em>' literal value.
	 * @see #CYCLE_TIME
	 */
	public static final int CYCLE_TIME_VALUE = 9;

	/**
	 * The '<em><b>Work Time</b></em>' literal value.
	 * @see #WORK_TIME
	 */
	public static final int WORK_TIME_VALUE = 10;

	/**
	 * The '<em><b>Wait Time</b></em>' literal value.
	 * @see #WAIT_TIME
	 */
	public static final int WAIT_TIME_VALUE = 11;

	/**
	 * The '<em><b>Color</b></em>' literal value.
	 * @see #COLOR
	 */
	public static final int COLOR_VALUE = 12;

	/**
	 * The '<em><b>Inputs</b></em>' literal value.
	 * @see #INPUTS
	 */
	public static final int INPUTS_VALUE = 13;

	/**
	 * The '<em><b>Outputs</b></em>' literal value.
	 * @see #OUTPUTS
	 */
	public static final int OUTPUTS_VALUE = 14;

	/**
	 * The '<em><b>Custom Text1</b></em>' literal value.
	 * @see #CUSTOM_TEXT1
	 */
	public static final int CUSTOM_TEXT1_VALUE = 15;

	/**
	 * The '<em><b>Custom Text2</b></em>' literal value.
	 * @see #CUSTOM_TEXT2
	 */
	public static final int CUSTOM_TEXT2_VALUE = 16;

	/**
	 * The '<em><b>Custom Text3</b></em>' literal value.
	 * @see #CUSTOM_TEXT3
	 */
	public static final int CUSTOM_TEXT3_VALUE = 17;

	/**
	 * The '<em><b>Custom Text4</b></em>' literal value.
	 * @see #CUSTOM_TEXT4
	 */
	public static final int CUSTOM_TEXT4_VALUE = 18;

	/**
	 * The '<em><b>Custom Text5</b></em>' literal value.
	 * @see #CUSTOM_TEXT5
	 */
	public static final int CUSTOM_TEXT5_VALUE = 19;

	/**
	 * The '<em><b>Custom Number1</b></em>' literal value.
	 * @see #CUSTOM_NUMBER1
	 */
	public static final int CUSTOM_NUMBER1_VALUE = 20;

	/**
	 * The '<em><b>Custom Number2</b></em>' literal value.
	 * @see #CUSTOM_NUMBER2
	 */
	public static final int CUSTOM_NUMBER2_VALUE = 21;

	/**
	 * The '<em><b>Custom Number3</b></em>' literal value.
	 * @see #CUSTOM_NUMBER3
	 */
	public static final int CUSTOM_NUMBER3_VALUE = 22;

	/**
	 * The '<em><b>Custom Number4</b></em>' literal value.
	 * @see #CUSTOM_NUMBER4
	 */
	public static final int CUSTOM_NUMBER4_VALUE = 23;

	/**
	 * The '<em><b>Custom Number5</b></em>' literal value.
	 * @see #CUSTOM_NUMBER5
	 */
	public static final int CUSTOM_NUMBER5_VALUE = 24;

	/**
	 * An array of all the '<em><b>TProperty Name</b></em>' enumerators.
	 */
	private static final TPropertyName[] VALUES_ARRAY =
		new TPropertyName[] {
			CUSTOMERS,
			BUSINESS_OWNERS,
			SUPPLIERS,
			EXPERTS,
			SYSTEMS,
			COST,
			RISK,
			PROBLEMS,
			VALUE_ADD,
			CYCLE_TIME,
			WORK_TIME,
			WAIT_TIME,
			COLOR,
			INPUTS,
			OUTPUTS,
			CUSTOM_TEXT1,
			CUSTOM_TEXT2,
			CUSTOM_TEXT3,
			CUSTOM_TEXT4,
			CUSTOM_TEXT5,
			CUSTOM_NUMBER1,
			CUSTOM_NUMBER2,
			CUSTOM_NUMBER3,
			CUSTOM_NUMBER4,
			CUSTOM_NUMBER5,
		};

	/**
	 * A public read-only list of all the '<em><b>TProperty Name</b></em>' enumerators.
	 */
	public static final List<TPropertyName> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>TProperty Name</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static TPropertyName get(String literal) {
		// Linear scan in declaration order, compared against toString(), which returns the
		// literal, so this matches on the serialized literal and not on the constant name. A null
		// argument matches nothing and yields null rather than throwing, because equals is called
		// on the enumerator's string. Matching is case-sensitive: "Customers" does not find
		// CUSTOMERS.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			TPropertyName result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// Null, not an exception, signals an unknown literal; callers such as the factory turn
		// this null into an IllegalArgumentException themselves.
		return null;
	}

	/**
	 * Returns the '<em><b>TProperty Name</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static TPropertyName getByName(String name) {
		// Same scan as get(String) but against getName(). For every constant here name and literal
		// are identical, so both lookups currently agree; they would diverge only if a constructor
		// call gave different second and third arguments.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			TPropertyName result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		// Unknown or null names fall through to null.
		return null;
	}

	/**
	 * Returns the '<em><b>TProperty Name</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static TPropertyName get(int value) {
		// Each case label must equal the int passed to the matching constructor, for example
		// CYCLE_TIME is built with 9 and CYCLE_TIME_VALUE is 9. Adding a literal means adding its
		// constant, its VALUES_ARRAY entry and its case here, or get(int) silently returns null
		// for it.
		switch (value) {
			case CUSTOMERS_VALUE: return CUSTOMERS;
			case BUSINESS_OWNERS_VALUE: return BUSINESS_OWNERS;
			case SUPPLIERS_VALUE: return SUPPLIERS;
			case EXPERTS_VALUE: return EXPERTS;
			case SYSTEMS_VALUE: return SYSTEMS;
			case COST_VALUE: return COST;
			case RISK_VALUE: return RISK;
			case PROBLEMS_VALUE: return PROBLEMS;
			case VALUE_ADD_VALUE: return VALUE_ADD;
			case CYCLE_TIME_VALUE: return CYCLE_TIME;
			case WORK_TIME_VALUE: return WORK_TIME;
			case WAIT_TIME_VALUE: return WAIT_TIME;
			case COLOR_VALUE: return COLOR;
			case INPUTS_VALUE: return INPUTS;
			case OUTPUTS_VALUE: return OUTPUTS;
			case CUSTOM_TEXT1_VALUE: return CUSTOM_TEXT1;
			case CUSTOM_TEXT2_VALUE: return CUSTOM_TEXT2;
			case CUSTOM_TEXT3_VALUE: return CUSTOM_TEXT3;
			case CUSTOM_TEXT4_VALUE: return CUSTOM_TEXT4;
			case CUSTOM_TEXT5_VALUE: return CUSTOM_TEXT5;
			case CUSTOM_NUMBER1_VALUE: return CUSTOM_NUMBER1;
			case CUSTOM_NUMBER2_VALUE: return CUSTOM_NUMBER2;
			case CUSTOM_NUMBER3_VALUE: return CUSTOM_NUMBER3;
			case CUSTOM_NUMBER4_VALUE: return CUSTOM_NUMBER4;
			case CUSTOM_NUMBER5_VALUE: return CUSTOM_NUMBER5;
		}
		// Any int outside 0 to 24, including negatives, reaches this point and yields null.
		return null;	
	}

	/**
	 * The literal value of the enumerator.
	 */
	private final int value;

	/**
	 * The name of the enumerator.
	 */
	private final String name;

	/**
	 * The literal of the enumerator.
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 */
	private TPropertyName(int value, String name, String literal) {
		// The three fields are final and set only here, so each enumerator's value, name and
		// literal never change after class initialization.
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

    /**
	 * Returns the literal value of the enumerator, which is its int value.
	 * @return the literal value of the enumerator.
	 */
	public int getValue() {
		// This is the integer code, distinct from ordinal(); the two coincide here only because
		// values 0 to 24 follow declaration order.
		return value;
	}

    /**
	 * Returns the name of the enumerator.
	 * @return the name of the enumerator.
	 */
	public String getName() {
		return name;
	}

    /**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * @return the literal value of the enumerator.
	 */
	public String getLiteral() {
		return literal;
	}

    /**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
    @Override
	public String toString() {
		// Overridden to return the literal rather than the Java constant name, so string
		// conversion gives "valueAdd" for VALUE_ADD; get(String) and the factory's string
		// conversion both rely on this.
		return literal;
	}
	
}
