package com.alvilin.core.chart;

/**
 * Chart types supported by the chart system.
 */
public enum ChartType
{
    /**
     * Each constant carries a human-readable description, returned by getDescription.
     */
    BAR_CHART("Bar Chart"),
    LINE_CHART("Line Chart"),
    PIE_CHART("Pie Chart"),
    RADAR_CHART("Radar Chart"),
    COMBO_CHART("Combo Chart"),
	XY_CHART("XY Chart"),
    /**
     * Fallback for chart types that are unknown or not supported
     */
    UNKNOWN_CHART("UNKNOWN AND NOT SUPPORTED");

    private final String description;


    ChartType(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }
}
