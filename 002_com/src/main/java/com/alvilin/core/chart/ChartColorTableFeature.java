package com.alvilin.core.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * The colors of the chart's series, in order, as color names or #RRGGBB values.
 */
public class ChartColorTableFeature implements ChartFeature {

    private static final long serialVersionUID = 1L;

    private final List<String> colorTable;

    public ChartColorTableFeature(List<String> colorTable) {
        // Copied at construction, so later changes to the caller's list do not reach the table; a
        // null list throws.
        this.colorTable = new ArrayList<String>(colorTable);
    }

    public List<String> getColorTable() {
        return colorTable;
    }
}
