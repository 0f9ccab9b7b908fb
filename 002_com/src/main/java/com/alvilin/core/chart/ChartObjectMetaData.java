package com.alvilin.core.chart;

import java.io.Serializable;

/**
 * How many series of each kind a chart layout shows.
 */
public class ChartObjectMetaData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int maxBarSeries;
    private final int maxLineSeries;
    private final int maxPieSeries;
    private final int maxDialSeries;

    public ChartObjectMetaData(int maxBarSeries, int maxLineSeries, int maxPieSeries, int maxDialSeries) {
        this.maxBarSeries = maxBarSeries;
        this.maxLineSeries = maxLineSeries;
        this.maxPieSeries = maxPieSeries;
        this.maxDialSeries = maxDialSeries;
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

    @Override
    public String toString() {
        return "ChartObjectMetaData[bar=" + maxBarSeries + ", line=" + maxLineSeries + ", pie=" + maxPieSeries
            + ", dial=" + maxDialSeries + "]";
    }
}
