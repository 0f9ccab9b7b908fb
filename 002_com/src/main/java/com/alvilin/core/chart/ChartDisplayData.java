package com.alvilin.core.chart;

public class ChartDisplayData implements java.io.Serializable {
}
