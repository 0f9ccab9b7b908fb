/*
 * Draw2d counterpart of the chart composite: paints the cached chart bitmap at the figure's
 * location and size. It listens to the chart and drops that bitmap when the chart area changes.
 */
package com.alvilin.client.ae.optimizer.util;

import ilog.views.chart.IlvChart;
import ilog.views.chart.event.ChartAreaEvent;
import ilog.views.chart.event.ChartListener;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;

public class JViewsChartFigure extends Figure implements ChartListener
{
    private IlvChart chart;

    public boolean isCoordinateSystem()
    {
        return true;
    }

    public JViewsChartFigure()
    {
    }

    public JViewsChartFigure(IlvChart chart)
    {
        setChart(chart);
    }

    public IlvChart getChart()
    {
        return chart;
    }

    public void setChart(IlvChart chart)
    {
        // Same listener handoff as the composite: only the current chart notifies this figure.
        if (this.chart != null)
            this.chart.removeChartListener(this);
        this.chart = chart;
        if (chart != null)
            chart.addChartListener(this);
    }

    protected void paintFigure(Graphics graphics)
    {
        if (chart != null)
        {
            final Point p = getLocation();
            graphics.drawImage(JViewsChartImageCache.get(chart, getBackgroundColor(), getSize().width, getSize().height), p.x, p.y);
        }
    }

    public void chartAreaChanged(ChartAreaEvent chartAreaEvent)
    {
        // Drops the cached images first so the next paint renders fresh ones, then marks the
        // figure's layout invalid.
        JViewsChartImageCache.invalidate(chart);
        invalidate();
    }
}
