package com.alvilin.core.chart;

public class ChartDataSerie implements java.io.Serializable {
}
