package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>TTimeUnit</b></em>', and utility
 * methods for working with them. A literal's string form is its name in lower camel case.
 */
public enum TTimeUnit implements Enumerator {
	/**
	 * Values 0 to 4 run from minutes to months and must match the _VALUE constants and get(int).
	 */
	MINUTES(0, "minutes", "minutes"),

	HOURS(1, "hours", "hours"),

	DAYS(2, "days", "days"),

	WEEKS(3, "weeks", "weeks"),

	MONTHS(4, "months", "months");

	public static final int MINUTES_VALUE = 0;
	public static final int HOURS_VALUE = 1;
	public static final int DAYS_VALUE = 2;
	public static final int WEEKS_VALUE = 3;
	public static final int MONTHS_VALUE = 4;

	/**
	 * Must list every literal, since both string lookups search only this array.
	 */
	private static final TTimeUnit[] VALUES_ARRAY = new TTimeUnit[] {
		MINUTES, HOURS, DAYS, WEEKS, MONTHS,
	};

	/** The literals in declaration order, unmodifiable. */
	public static final List<TTimeUnit> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** The literal with the given literal string, or null. */
	public static TTimeUnit get(String literal) {
		// Matching is case-sensitive, so get("Hours") returns null, and so does a null argument.
		for (TTimeUnit result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given name, or null. */
	public static TTimeUnit getByName(String name) {
		for (TTimeUnit result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/** The literal with the given integer value, or null. */
	public static TTimeUnit get(int value) {
		// Values outside 0 to 4 return null, for example get(5).
		switch (value) {
			case MINUTES_VALUE: return MINUTES;
			case HOURS_VALUE: return HOURS;
			case DAYS_VALUE: return DAYS;
			case WEEKS_VALUE: return WEEKS;
			case MONTHS_VALUE: return MONTHS;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private TTimeUnit(int value, String name, String literal) {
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
