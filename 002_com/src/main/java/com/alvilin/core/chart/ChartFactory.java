package com.alvilin.core.chart;

public abstract class ChartFactory {
}
