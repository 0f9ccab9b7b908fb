package com.alvilin.data.query.expressions;

import com.alvilin.data.query.Expression;

/**
 * The value of a named property (column) of the searched rows, e.g. "taskId".
 */
public class PropertyValueExpression implements Expression {
    private static final long serialVersionUID = 1L;

    private final String propertyName;

    public PropertyValueExpression(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /** Equal when naming the same property, so a search sorts on a property only once. */
    @Override
    public boolean equals(Object o) {
        // A null property name throws NullPointerException here; a null argument is never equal.
        return o instanceof PropertyValueExpression && propertyName.equals(((PropertyValueExpression) o).propertyName);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals, so equal expressions land together in sets and maps.
        return propertyName.hashCode();
    }

    @Override
    public String toString() {
        return propertyName;
    }
}
