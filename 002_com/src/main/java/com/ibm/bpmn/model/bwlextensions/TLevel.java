package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>TLevel</b></em>', and utility
 * methods for working with them. A literal's string form is its name in lower camel case.
 */
public enum TLevel implements Enumerator {
	/**
	 * Values 0 to 2 must match the _VALUE constants and the switch in get(int).
	 */
	LOW(0, "low", "low"),

	MEDIUM(1, "medium", "medium"),

	HIGH(2, "high", "high");

	public static final int LOW_VALUE = 0;
	public static final int MEDIUM_VALUE = 1;
	public static final int HIGH_VALUE = 2;

	/**
	 * Must list every literal, since both string lookups search only this array.
	 */
	private static final TLevel[] VALUES_ARRAY = new TLevel[] {
		LOW, MEDIUM, HIGH,
	};

	/** The literals in declaration order, unmodifiable. */
	public static final List<TLevel> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** The literal with the given literal string, or null. */
	public static TLevel get(String literal) {
		// Matching is case-sensitive, so get("Low") returns null, and so does a null argument.
		for (TLevel result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given name, or null. */
	public static TLevel getByName(String name) {
		for (TLevel result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given integer value, or null. */
	public static TLevel get(int value) {
		// Values outside 0 to 2 return null.
		switch (value) {
			case LOW_VALUE: return LOW;
			case MEDIUM_VALUE: return MEDIUM;
			case HIGH_VALUE: return HIGH;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private TLevel(int value, String name, String literal) {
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
	 * get(String) matches against this value.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
