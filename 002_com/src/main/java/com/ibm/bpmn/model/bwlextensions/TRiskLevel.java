package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>TRiskLevel</b></em>', and utility
 * methods for working with them. A literal's string form is its name in lower camel case.
 */
public enum TRiskLevel implements Enumerator {
	/**
	 * Here LOW is 1, not 0 as in TLevel, so the integer values of the two enumerations are not
	 * interchangeable.
	 */
	CONTROLLED(0, "controlled", "controlled"),

	LOW(1, "low", "low"),

	MEDIUM(2, "medium", "medium"),

	HIGH(3, "high", "high");

	public static final int CONTROLLED_VALUE = 0;
	public static final int LOW_VALUE = 1;
	public static final int MEDIUM_VALUE = 2;
	public static final int HIGH_VALUE = 3;

	/**
	 * Must list every literal, since both string lookups search only this array.
	 */
	private static final TRiskLevel[] VALUES_ARRAY = new TRiskLevel[] {
		CONTROLLED, LOW, MEDIUM, HIGH,
	};

	/** The literals in declaration order, unmodifiable. */
	public static final List<TRiskLevel> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** The literal with the given literal string, or null. */
	public static TRiskLevel get(String literal) {
		// Matching is case-sensitive; a null or unknown string returns null.
		for (TRiskLevel result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given name, or null. */
	public static TRiskLevel getByName(String name) {
		for (TRiskLevel result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given integer value, or null. */
	public static TRiskLevel get(int value) {
		// Values outside 0 to 3 return null, for example get(4).
		switch (value) {
			case CONTROLLED_VALUE: return CONTROLLED;
			case LOW_VALUE: return LOW;
			case MEDIUM_VALUE: return MEDIUM;
			case HIGH_VALUE: return HIGH;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private TRiskLevel(int value, String name, String literal) {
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
