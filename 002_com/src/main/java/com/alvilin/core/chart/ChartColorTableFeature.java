package com.alvilin.core.chart;

public class ChartColorTableFeature implements ChartFeature {
}
