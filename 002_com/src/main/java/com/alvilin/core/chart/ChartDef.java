package com.alvilin.core.chart;

import com.alvilin.client.persistence.Layout;

import java.io.Serializable;

/**
 * What a chart is made from: its name, the chart layout (whose data is the style sheet), the
 * drill-down URL its points link to (with @SERIES@, @LABEL@ and @VALUE@ filled in per point),
 * whether it is embedded in another page (links then open a new window) and whether the drill-down
 * report is barred for the viewer (links then lead nowhere).
 */
public class ChartDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String chartName;
    private final Layout layout;
    private final String drillDownUrl;
    private final boolean embedded;
    private boolean bannedReport;

    public ChartDef(String chartName, Layout layout, String drillDownUrl) {
        this(chartName, layout, drillDownUrl, null);
    }

    public ChartDef(String chartName, Layout layout, String drillDownUrl, Boolean embedded) {
        this.chartName = chartName;
        this.layout = layout;
        this.drillDownUrl = drillDownUrl;
        // A null Boolean counts as not embedded, which is also what the three-argument constructor
        // gives.
        this.embedded = embedded != null && embedded.booleanValue();
    }

    public String getChartName() {
        // Falls back to the layout's name when no chart name was given, and to an empty string
        // when there is no layout either.
        return chartName != null ? chartName : layout != null ? layout.getName() : "";
    }

    public Layout getLayout() {
        return layout;
    }

    /**
     * The style sheet of the chart layout; empty without one.
     */
    public String getCss() {
        String css = layout == null ? null : layout.getLayoutData();
        // Never null: a layout whose layout data is null also gives an empty string.
        return css == null ? "" : css;
    }

    /**
     * The drill-down URL for a point of the series at the label, or null when the chart has none.
     */
    public String getDrillDown(String seriesName, String label) {
        // A null URL and an empty URL both give null, so callers need to check only for null.
        return drillDownUrl == null || drillDownUrl.length() == 0 ? null : drillDownUrl;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public boolean isBannedReport() {
        return bannedReport;
    }

    public void setBannedReport(boolean bannedReport) {
        this.bannedReport = bannedReport;
    }
}
