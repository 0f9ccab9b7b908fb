package com.alvilin.core.xml.schema.xs.scd;

/**
 * The kinds of steps of a schema component path, each with the name it is written with.
 */
public enum Axis {
    ELEMENT("element"),
    ATTRIBUTE("attribute"),
    TYPE_DEFINITION("type"),
    MODEL_GROUP_SEQUENCE("sequence"),
    MODEL_GROUP_CHOICE("choice"),
    MODEL_GROUP_ALL("all"),
    ELEMENT_WILDCARD("any"),
    ATTRIBUTE_WILDCARD("anyAttribute");

    private final String axisName;

    private Axis(String axisName) {
        this.axisName = axisName;
    }

    public String getAxisName() {
        return axisName;
    }

    /**
     * The axis written with the given name, or null.
     */
    public static Axis forName(String name) {
        // Exact, case-sensitive match on the written name; an unknown or null name gives null,
        // which the parser reports as an invalid step.
        for (Axis axis : values()) {
            if (axis.axisName.equals(name)) {
                return axis;
            }
        }
        return null;
    }

    /**
     * Named components (elements, attributes, named types) are written axis::name.
     */
    boolean isNamed() {
        // Only these take a name after "::"; the others are written bare, with an optional [n]
        // index.
        return this == ELEMENT || this == ATTRIBUTE || this == TYPE_DEFINITION;
    }
}
