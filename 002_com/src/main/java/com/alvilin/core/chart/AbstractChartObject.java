package com.alvilin.core.chart;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a chart's definition, series, labels and features for the renderer that draws it.
 */
public abstract class AbstractChartObject implements ChartObject {

    public static final String MIME_TYPE_PNG = "image/png";

    private final ChartDef definition;
    private final List<ChartDataSerie> series = new ArrayList<ChartDataSerie>();
    /**
     * Keyed by feature name; setting a name again replaces its feature but keeps that name's first
     * insertion position.
     */
    private final Map<String, ChartFeature> features = new LinkedHashMap<String, ChartFeature>();
    private ChartDataSerie labels;
    private String mouseOverFunctionName;
    private String mouseOutFunctionName;

    protected AbstractChartObject(ChartDef definition) {
        this.definition = definition;
    }

    public ChartDef getDefinition() {
        return definition;
    }

    public void addSerie(int index, ChartDataSerie serie) {
        // The index is clamped into 0..size, so positions out of range prepend or append instead
        // of throwing; with three series, index 7 adds at 3 and index -2 at 0.
        series.add(Math.min(Math.max(index, 0), series.size()), serie);
    }

    public List<ChartDataSerie> getSeries() {
        // The live list, not a copy, so callers can change it.
        return series;
    }

    public void setLabelSerie(ChartDataSerie labels) {
        this.labels = labels;
    }

    public ChartDataSerie getLabels() {
        return labels;
    }

    public void setFeature(String name, ChartFeature feature) {
        features.put(name, feature);
    }

    public Map<String, ChartFeature> getFeatures() {
        return features;
    }

    /**
     * Only PNG images are made.
     */
    public ChartDisplayData displayImage(Dimension size, String mimeType, long key, boolean demoData) {
        // A null MIME type is accepted and treated as PNG; any other type, compared ignoring case,
        // raises IllegalArgumentException.
        if (mimeType != null && !MIME_TYPE_PNG.equalsIgnoreCase(mimeType)) {
            throw new IllegalArgumentException("Charts are rendered as " + MIME_TYPE_PNG + " only, not " + mimeType);
        }
        return displayImage(size, key, demoData);
    }

    /**
     * The name of the page's script function that shows the popup of a data point (called with the
     * series name, the label, the value and the locale), or null. Only when both this and
     * getMouseOutFunctionName are set do they replace the built-in tooltip.
     */
    public String getMouseOverFunctionName() {
        return mouseOverFunctionName;
    }

    public void setMouseOverFunctionName(String mouseOverFunctionName) {
        this.mouseOverFunctionName = mouseOverFunctionName;
    }

    /**
     * The name of the page's script function that hides the popup of a data point, or null.
     */
    public String getMouseOutFunctionName() {
        return mouseOutFunctionName;
    }

    public void setMouseOutFunctionName(String mouseOutFunctionName) {
        this.mouseOutFunctionName = mouseOutFunctionName;
    }
}
