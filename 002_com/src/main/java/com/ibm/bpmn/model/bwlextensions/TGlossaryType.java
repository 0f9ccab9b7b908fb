package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>TGlossaryType</b></em>', and utility
 * methods for working with them. A literal's string form is its name in lower camel case.
 */
public enum TGlossaryType implements Enumerator {
	/**
	 * Values run from 0 to 9 in declaration order and must match the _VALUE constants and the
	 * switch in get(int).
	 */
	INPUT_OUPUT(0, "inputOuput", "inputOuput"),

	ACTOR(1, "actor", "actor"),

	SYSTEM(2, "system", "system"),

	PROBLEM(3, "problem", "problem"),

	CUSTOMER_SUPPLIER(4, "customerSupplier", "customerSupplier"),

	CUSTOM_TEXT1(5, "customText1", "customText1"),

	CUSTOM_TEXT2(6, "customText2", "customText2"),

	CUSTOM_TEXT3(7, "customText3", "customText3"),

	CUSTOM_TEXT4(8, "customText4", "customText4"),

	CUSTOM_TEXT5(9, "customText5", "customText5");

	/**
	 * Constants usable as switch labels; each equals its literal's value.
	 */
	public static final int INPUT_OUPUT_VALUE = 0;
	public static final int ACTOR_VALUE = 1;
	public static final int SYSTEM_VALUE = 2;
	public static final int PROBLEM_VALUE = 3;
	public static final int CUSTOMER_SUPPLIER_VALUE = 4;
	public static final int CUSTOM_TEXT1_VALUE = 5;
	public static final int CUSTOM_TEXT2_VALUE = 6;
	public static final int CUSTOM_TEXT3_VALUE = 7;
	public static final int CUSTOM_TEXT4_VALUE = 8;
	public static final int CUSTOM_TEXT5_VALUE = 9;

	/**
	 * Must list every literal. Both string lookups search only this array, so a literal left out
	 * here is never found by them.
	 */
	private static final TGlossaryType[] VALUES_ARRAY = new TGlossaryType[] {
		INPUT_OUPUT, ACTOR, SYSTEM, PROBLEM, CUSTOMER_SUPPLIER, CUSTOM_TEXT1, CUSTOM_TEXT2, CUSTOM_TEXT3, CUSTOM_TEXT4, CUSTOM_TEXT5,
	};

	/** The literals in declaration order, unmodifiable. */
	public static final List<TGlossaryType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** The literal with the given literal string, or null. */
	public static TGlossaryType get(String literal) {
		// Matches on toString, which returns the literal. The match is case-sensitive, and a null
		// argument matches nothing and returns null.
		for (TGlossaryType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given name, or null. */
	public static TGlossaryType getByName(String name) {
		// Every literal here has the same name and literal, so this finds the same literal as
		// get(String).
		for (TGlossaryType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given integer value, or null. */
	public static TGlossaryType get(int value) {
		// Any value outside 0 to 9 falls through to null, for example get(10).
		switch (value) {
			case INPUT_OUPUT_VALUE: return INPUT_OUPUT;
			case ACTOR_VALUE: return ACTOR;
			case SYSTEM_VALUE: return SYSTEM;
			case PROBLEM_VALUE: return PROBLEM;
			case CUSTOMER_SUPPLIER_VALUE: return CUSTOMER_SUPPLIER;
			case CUSTOM_TEXT1_VALUE: return CUSTOM_TEXT1;
			case CUSTOM_TEXT2_VALUE: return CUSTOM_TEXT2;
			case CUSTOM_TEXT3_VALUE: return CUSTOM_TEXT3;
			case CUSTOM_TEXT4_VALUE: return CUSTOM_TEXT4;
			case CUSTOM_TEXT5_VALUE: return CUSTOM_TEXT5;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private TGlossaryType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	/**
	 * Returns the literal, which get(String) relies on for matching.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
