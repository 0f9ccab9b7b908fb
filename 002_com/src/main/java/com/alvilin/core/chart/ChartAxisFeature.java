package com.alvilin.core.chart;

/**
 * The range of the value axis: automatic (AUTO_RANGE), or fixed from min to max with the given
 * step between ticks.
 */
public class ChartAxisFeature implements ChartFeature {

    private static final long serialVersionUID = 1L;

    /**
     * axisType takes one of these; under AUTO_RANGE the min, max and step are still kept, since
     * the constructor stores all four whatever the type.
     */
    public static final int AUTO_RANGE = 1;
    public static final int FIXED_RANGE = 2;

    private final int axisType;
    private final double minValue;
    private final double maxValue;
    private final double stepValue;

    public ChartAxisFeature(int axisType, double minValue, double maxValue, double stepValue) {
        this.axisType = axisType;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepValue;
    }

    public int getAxisType() {
        return axisType;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getStepValue() {
        return stepValue;
    }
}
