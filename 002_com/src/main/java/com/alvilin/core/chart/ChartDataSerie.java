package com.alvilin.core.chart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A series of chart values (or, with type LABELS, the category labels), with its name and type.
 * Types: 0 default, 2 bar, 3 pie, 4 line, 99 labels. Style sheets can address a series by the
 * pseudo-classes it carries, its type's among them.
 */
public class ChartDataSerie implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BAR = 2;
    public static final int TYPE_PIE = 3;
    public static final int TYPE_LINE = 4;
    public static final int TYPE_LABELS = 99;

    private final String serieName;
    private final int serieType;
    private final List<Object> serieData;
    /**
     * Starts empty even for typed series; the type's pseudo-class has to be added with
     * addPseudoClass.
     */
    private final List<String> pseudoClasses = new ArrayList<String>();

    public ChartDataSerie(String serieName, int serieType, List<?> serieData) {
        this.serieName = serieName;
        this.serieType = serieType;
        // A copy of the given data, so changes to the caller's list are not seen; a null list
        // throws.
        this.serieData = new ArrayList<Object>(serieData);
    }

    /**
     * A series with a single zero value, for charts without any data.
     */
    public static ChartDataSerie createDefaultChartDataSerie() {
        // The name is empty and the only value is a Double of 0, so the chart has a single point
        // to draw.
        return new ChartDataSerie("", TYPE_DEFAULT, Arrays.asList((Object) Double.valueOf(0)));
    }

    /**
     * The pseudo-class of a series type ("bar", "pie", "line"), or null for types without one.
     */
    public static String seriesTypeToPseudoClass(int serieType) {
        // TYPE_DEFAULT, TYPE_LABELS and any unknown type map to null, so such series get no type
        // pseudo-class.
        switch (serieType) {
            case TYPE_BAR: return "bar";
            case TYPE_PIE: return "pie";
            case TYPE_LINE: return "line";
            default: return null;
        }
    }

    public String getSerieName() {
        return serieName;
    }

    public int getSerieType() {
        return serieType;
    }

    public List<Object> getSerieData() {
        return serieData;
    }

    public List<String> getPseudoClasses() {
        return pseudoClasses;
    }

    public void addPseudoClass(String pseudoClass) {
        pseudoClasses.add(pseudoClass);
    }

    @Override
    public String toString() {
        return "ChartDataSerie[" + serieName + ", type=" + serieType + ", " + serieData.size() + " values]";
    }
}
