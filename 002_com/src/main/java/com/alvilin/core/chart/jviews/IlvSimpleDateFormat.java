package com.alvilin.core.chart.jviews;

public class IlvSimpleDateFormat {
}
