package com.alvilin.core.chart;

public class ChartObjectMetaData implements java.io.Serializable {
}
