package com.alvilin.core.chart;

import java.awt.Dimension;

/**
 * A chart to render: its series and features, filled in by the caller, drawn on the layout of
 * its definition.
 */
public interface ChartObject {

    ChartDef getDefinition();

    ChartObjectMetaData getMetaData();

    /**
     * Puts the series at the given position among the value series.
     */
    void addSerie(int index, ChartDataSerie serie);

    /**
     * Sets the series holding the category labels.
     */
    void setLabelSerie(ChartDataSerie labels);

    /**
     * The name says which feature this is, one of those listed on ChartFeature;
     * AbstractChartObject keeps one feature per name, so a second call with the same name replaces
     * the first.
     */
    void setFeature(String name, ChartFeature feature);

    /**
     * Renders the chart; demoData shows sample values where the chart has no series.
     *
     * @param key identifies the rendered image in the HTML image map
     */
    ChartDisplayData displayImage(Dimension size, long key, boolean demoData);

    /**
     * Renders the chart as an image of the given MIME type (image/png).
     */
    ChartDisplayData displayImage(Dimension size, String mimeType, long key, boolean demoData);
}
