package com.alvilin.core.chart;

/**
 * A text of the chart: its title or an axis title.
 */
public class ChartLabelFeature implements ChartFeature {

    private static final long serialVersionUID = 1L;

    private final String text;

    public ChartLabelFeature(String text) {
        // Stored as given; a null text is not replaced by an empty string.
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
