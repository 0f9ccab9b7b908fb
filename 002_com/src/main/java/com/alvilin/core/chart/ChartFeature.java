package com.alvilin.core.chart;

import java.io.Serializable;

/**
 * A setting applied to a chart under a name ("title", "leftLabel", "bottomLabel", "axis",
 * "colorTable").
 */
public interface ChartFeature extends Serializable {
}
