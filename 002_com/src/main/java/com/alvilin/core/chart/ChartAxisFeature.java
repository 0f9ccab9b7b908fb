package com.alvilin.core.chart;

public class ChartAxisFeature implements ChartFeature {
}
