package com.alvilin.core.chart.jviews;

import com.alvilin.core.chart.ChartDataSerie;

import ilog.views.util.convert.IlvConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a style sheet value into chart data series, so that a chart's style sheet can give the
 * sample series shown while a chart has no data ("sampleSeries: ..."). The value lists the series
 * separated by ';', each as <code>name[:type] = value, value, ...</code>, for example
 * <code>"Sales:bar = 10, 20, 30; Costs:line = 5, 15, 25; :labels = Q1, Q2, Q3"</code>. The type is
 * one of bar, pie, line and labels, or a series type number; without it the series has the
 * default type. Values that read as numbers become numbers, the others stay text. A series without
 * '=' has no values.
 */
public class StringToChartDataSeriesConverter implements IlvConverter {

    public Class<?> getSourceType() {
        return String.class;
    }

    public Class<?> getTargetType() {
        return ChartDataSerie[].class;
    }

    public Object convert(Object value, Class<?> targetType) {
        // Values other than strings throw a ClassCastException.
        return parse((String) value);
    }

    /**
     * The series the text describes; none for null or blank text.
     */
    public static ChartDataSerie[] parse(String text) {
        List<ChartDataSerie> series = new ArrayList<ChartDataSerie>();
        if (text != null) {
            // Splitting on ';' comes before any quote handling, so no value may hold a ';'.
            for (String part : text.split(";")) {
                if (part.trim().length() == 0) {
                    continue;
                }
                String head = part;
                String values = null;
                // Only the first '=' splits; later ones stay in the values.
                int eq = part.indexOf('=');
                if (eq >= 0) {
                    head = part.substring(0, eq);
                    values = part.substring(eq + 1);
                }
                String name = head.trim();
                int type = ChartDataSerie.TYPE_DEFAULT;
                // The last colon separates the type, so "a:b:bar" is named "a:b" with type bar. A
                // head without a colon keeps the default type.
                int colon = name.lastIndexOf(':');
                if (colon >= 0) {
                    type = parseType(name.substring(colon + 1).trim());
                    name = name.substring(0, colon).trim();
                }
                List<String> entries = new ArrayList<String>();
                // A series without '=' passes null and so gets no values; empty entries arrive as
                // "".
                JViewsStringUtils.parseStringList(values, 0, "", false, entries);
                List<Object> data = new ArrayList<Object>(entries.size());
                for (String entry : entries) {
                    // Label series keep their text even when it reads as a number.
                    data.add(type == ChartDataSerie.TYPE_LABELS ? entry : toValue(entry));
                }
                series.add(new ChartDataSerie(name, type, data));
            }
        }
        return series.toArray(new ChartDataSerie[series.size()]);
    }

    private static int parseType(String type) {
        if ("bar".equalsIgnoreCase(type)) {
            return ChartDataSerie.TYPE_BAR;
        }
        if ("pie".equalsIgnoreCase(type)) {
            return ChartDataSerie.TYPE_PIE;
        }
        if ("line".equalsIgnoreCase(type)) {
            return ChartDataSerie.TYPE_LINE;
        }
        if ("labels".equalsIgnoreCase(type)) {
            return ChartDataSerie.TYPE_LABELS;
        }
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            // An unknown type word stops the whole conversion.
            throw new IllegalArgumentException("Unknown chart series type: " + type);
        }
    }

    private static Object toValue(String entry) {
        try {
            // An empty entry fails to parse and stays as ""; "1e3" becomes 1000.0.
            return Double.valueOf(entry);
        } catch (NumberFormatException e) {
            return entry;
        }
    }
}
