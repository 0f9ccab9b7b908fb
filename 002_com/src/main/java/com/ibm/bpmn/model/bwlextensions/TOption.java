package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>TOption</b></em>', and utility
 * methods for working with them. A literal's string form is its name in lower camel case.
 */
public enum TOption implements Enumerator {
	/**
	 * Values 0 to 2 must match the _VALUE constants and the switch in get(int).
	 */
	YES(0, "yes", "yes"),

	NO(1, "no", "no"),

	REQUIRED(2, "required", "required");

	public static final int YES_VALUE = 0;
	public static final int NO_VALUE = 1;
	public static final int REQUIRED_VALUE = 2;

	/**
	 * Must list every literal, since both string lookups search only this array.
	 */
	private static final TOption[] VALUES_ARRAY = new TOption[] {
		YES, NO, REQUIRED,
	};

	/** The literals in declaration order, unmodifiable. */
	public static final List<TOption> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** The literal with the given literal string, or null. */
	public static TOption get(String literal) {
		// Matching is case-sensitive, so get("Yes") returns null, and so does a null argument.
		for (TOption result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given name, or null. */
	public static TOption getByName(String name) {
		for (TOption result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given integer value, or null. */
	public static TOption get(int value) {
		// Values outside 0 to 2 return null.
		switch (value) {
			case YES_VALUE: return YES;
			case NO_VALUE: return NO;
			case REQUIRED_VALUE: return REQUIRED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private TOption(int value, String name, String literal) {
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
