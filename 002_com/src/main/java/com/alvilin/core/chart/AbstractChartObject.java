package com.alvilin.core.chart;

public abstract class AbstractChartObject implements ChartObject {
}
