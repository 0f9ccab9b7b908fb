package com.alvilin.data.metric;

import java.io.Serializable;

/**
 * How a measure applies to one item type (a bit of the item type field, e.g. 4 for activities):
 * whether it is included automatically, which assignment types are allowed (a bit field), how
 * its parametric assignment is described and measured, and its default settings.
 */
public class MetricItemTypeConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All fields are final and set once. defaultSettings is held by reference, so changes to that
     * object show through getDefaultSettings.
     */
    private final int itemType;
    private final boolean autoInclude;
    /**
     * Bits of the assignment types allowed. For example 16 | 32 = 48 allows both a parametric
     * value and a script.
     */
    private final int validAssignmentTypesBitField;
    private final String parametricAssignmentDescription;
    private final int parametricAssignmentUnit;
    private final SingleMetricSettings defaultSettings;

    public MetricItemTypeConfiguration(int itemType, boolean autoInclude, int validAssignmentTypesBitField,
            String parametricAssignmentDescription, int parametricAssignmentUnit, SingleMetricSettings defaultSettings) {
        this.itemType = itemType;
        this.autoInclude = autoInclude;
        this.validAssignmentTypesBitField = validAssignmentTypesBitField;
        this.parametricAssignmentDescription = parametricAssignmentDescription;
        this.parametricAssignmentUnit = parametricAssignmentUnit;
        this.defaultSettings = defaultSettings;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isAutoInclude() {
        return autoInclude;
    }

    public int getValidAssignmentTypesBitField() {
        return validAssignmentTypesBitField;
    }

    /** Text for the parametric assignment type (16); null for the standard text. */
    public String getParametricAssignmentDescription() {
        return parametricAssignmentDescription;
    }

    /** The unit of a parametric assignment's value. */
    public int getParametricAssignmentUnit() {
        return parametricAssignmentUnit;
    }

    public SingleMetricSettings getDefaultSettings() {
        return defaultSettings;
    }
}
