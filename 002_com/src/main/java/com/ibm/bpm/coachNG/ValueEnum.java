package com.ibm.bpm.coachNG;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Value Enum</b></em>': how a config option value is given: as static text or as a dynamic binding.
 */
public enum ValueEnum implements Enumerator {
    STATIC(0, "static", "static"),
    DYNAMIC(1, "dynamic", "dynamic");

    private final int value;
    private final String name;
    private final String literal;

    private ValueEnum(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Returns the literal with the given text, or null when there is none.
     */
    public static ValueEnum get(String literal) {
        for (ValueEnum result : values()) {
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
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
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String toString() {
        return literal;
    }
}
