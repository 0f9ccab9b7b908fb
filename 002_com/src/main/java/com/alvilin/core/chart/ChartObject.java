package com.alvilin.core.chart;

public interface ChartObject {
}
