/*
 * Records how many bar, line, pie and dial series a chart layout can show, and the names of the
 * features it supports. The counts are fixed when the object is built and are only read back
 * through getters.
 */
package com.alvilin.core.chart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How many series of each kind a chart layout shows, and the features it supports ("title",
 * "leftLabel", "bottomLabel", "axis", "colorTable").
 */
public class ChartObjectMetaData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int maxBarSeries;
    private final int maxLineSeries;
    private final int maxPieSeries;
    private final int maxDialSeries;
    private final List<String> featureList;

    /**
     * The counts are stored as given, without any range check.
     */
    public ChartObjectMetaData(int maxBarSeries, int maxLineSeries, int maxPieSeries, int maxDialSeries,
                               List<String> featureList) {
        this.maxBarSeries = maxBarSeries;
        this.maxLineSeries = maxLineSeries;
        this.maxPieSeries = maxPieSeries;
        this.maxDialSeries = maxDialSeries;
        // The list is copied, so later changes to the caller's list do not reach this object. A
        // null list throws NullPointerException. The getter returns this copy itself, not a new
        // one.
        this.featureList = new ArrayList<String>(featureList);
    }

    public int getMaxBarSeries() {
        return maxBarSeries;
    }

    public int getMaxLineSeries() {
        return maxLineSeries;
    }

    public int getMaxPieSeries() {
        return maxPieSeries;
    }

    public int getMaxDialSeries() {
        return maxDialSeries;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    @Override
    public String toString() {
        return "ChartObjectMetaData[bar=" + maxBarSeries + ", line=" + maxLineSeries + ", pie=" + maxPieSeries
            + ", dial=" + maxDialSeries + ", features=" + featureList + "]";
    }
}
