package com.ibm.bpm.coachNG;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Direction Enum</b></em>': the direction in which a grid layout item lays out its children.
 */
public enum DirectionEnum implements Enumerator {
    HORIZONTAL(0, "horizontal", "horizontal"),
    VERTICAL(1, "vertical", "vertical");

    private final int value;
    private final String name;
    private final String literal;

    private DirectionEnum(int value, String name, String literal) {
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
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String toString() {
        return literal;
    }
}
