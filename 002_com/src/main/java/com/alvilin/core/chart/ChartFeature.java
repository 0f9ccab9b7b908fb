package com.alvilin.core.chart;

public interface ChartFeature extends java.io.Serializable {
}
