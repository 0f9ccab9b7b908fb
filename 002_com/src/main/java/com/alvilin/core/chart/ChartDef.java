package com.alvilin.core.chart;

public class ChartDef implements java.io.Serializable {
}
