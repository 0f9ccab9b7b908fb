package com.alvilin.core.chart.jviews;

import com.alvilin.core.chart.ChartObjectMetaData;

import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.chart.renderer.IlvPieChartRenderer;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;
import ilog.views.chart.renderer.IlvSinglePieRenderer;

/**
 * The series counts of a chart, from its renderers: each renderer draws as many series as it has
 * child renderers (at least one).
 */
public class JViewsChartsObjectMetaData extends ChartObjectMetaData {

    private static final long serialVersionUID = 1L;

    public JViewsChartsObjectMetaData(EnhancedJViewsChart chart) {
        super(count(chart, IlvBarChartRenderer.class), count(chart, IlvPolylineChartRenderer.class),
              count(chart, IlvPieChartRenderer.class) + count(chart, IlvSinglePieRenderer.class), 0);
    }

    private static int count(EnhancedJViewsChart chart, Class<? extends IlvChartRenderer> kind) {
        int n = 0;
        for (int i = 0; i < chart.getRendererCount(); i++) {
            IlvChartRenderer renderer = chart.getRenderer(i);
            if (kind.isInstance(renderer)) {
                n += Math.max(1, renderer.getChildren().size());
            }
        }
        return n;
    }
}
