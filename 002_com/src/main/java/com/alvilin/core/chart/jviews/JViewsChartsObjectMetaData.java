package com.alvilin.core.chart.jviews;

import com.alvilin.core.chart.ChartObjectMetaData;

import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.chart.renderer.IlvPieChartRenderer;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;
import ilog.views.chart.renderer.IlvSinglePieRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * The series counts of a chart, from its renderers: each renderer draws as many series as it has
 * child renderers (at least one). Every chart takes a title and a color table; charts with a value
 * axis (all but pie charts) also take axis titles and an axis range.
 */
public class JViewsChartsObjectMetaData extends ChartObjectMetaData {

    private static final long serialVersionUID = 1L;

    public JViewsChartsObjectMetaData(EnhancedJViewsChart chart) {
        // Dial series are always 0; pie series add up both pie renderer kinds.
        super(count(chart, IlvBarChartRenderer.class), count(chart, IlvPolylineChartRenderer.class),
              count(chart, IlvPieChartRenderer.class) + count(chart, IlvSinglePieRenderer.class), 0, features(chart));
    }

    private static List<String> features(EnhancedJViewsChart chart) {
        List<String> features = new ArrayList<String>();
        features.add("title");
        features.add("colorTable");
        // Axis titles and range are offered only when the chart has a first y axis.
        if (chart.getYAxis(0) != null) {
            features.add("leftLabel");
            features.add("bottomLabel");
            features.add("axis");
        }
        return features;
    }

    private static int count(EnhancedJViewsChart chart, Class<? extends IlvChartRenderer> kind) {
        int n = 0;
        for (int i = 0; i < chart.getRendererCount(); i++) {
            IlvChartRenderer renderer = chart.getRenderer(i);
            if (kind.isInstance(renderer)) {
                // A renderer without children still draws one series: a bar renderer with 3
                // children plus one without gives 4.
                n += Math.max(1, renderer.getChildren().size());
            }
        }
        return n;
    }
}
