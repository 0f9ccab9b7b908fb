package com.alvilin.core.chart;

public class ChartLabelFeature implements ChartFeature {
}
