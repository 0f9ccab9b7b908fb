/*
 * Abstract base for charts with an X axis and a Y axis. It stores per-chart axis settings (label
 * number formats and label visibility) and applies them to the IlvChart in customizeChart, after
 * SimpleChart's own customization. Subclasses override createJViewsChart, call super for a plain
 * IlvChart, and attach their own renderer and data. Hover charts start with axis labels hidden,
 * report charts with them shown.
 */
package com.alvilin.client.ae.optimizer.graphs;

import com.alvilin.client.ae.optimizer.util.JViewsChartUtils;

import ilog.views.chart.IlvChart;

import java.text.NumberFormat;

import javax.swing.border.EmptyBorder;

/**
 * Abstract superclass for charts with X and Y axes.
 * Contains various helpful customization methods.
 */
public abstract class CartesianChart extends SimpleChart
{
    private NumberFormat xScaleNumberFormat;
    private NumberFormat yScaleNumberFormat;
    private boolean xScaleVisible;
    private boolean yScaleVisible;

    protected CartesianChart(boolean hoverChart)
    {
        super(hoverChart);
        // Both labels default to hidden for hover charts and visible otherwise; the setters can
        // override this before customizeChart runs.
        xScaleVisible = yScaleVisible = !hoverChart;
    }

    public NumberFormat getXScaleNumberFormat()
    {
        return xScaleNumberFormat;
    }

    public void setXScaleNumberFormat(NumberFormat xScaleNumberFormat)
    {
        this.xScaleNumberFormat = xScaleNumberFormat;
    }

    public NumberFormat getYScaleNumberFormat()
    {
        return yScaleNumberFormat;
    }

    public void setYScaleNumberFormat(NumberFormat yScaleNumberFormat)
    {
        this.yScaleNumberFormat = yScaleNumberFormat;
    }


    public boolean isXScaleVisible()
    {
        return xScaleVisible;
    }

    public void setXScaleVisible(boolean xScaleVisible)
    {
        this.xScaleVisible = xScaleVisible;
    }

    public boolean isYScaleVisible()
    {
        return yScaleVisible;
    }

    public void setYScaleVisible(boolean yScaleVisible)
    {
        this.yScaleVisible = yScaleVisible;
    }


    protected IlvChart createJViewsChart ()
    {
        return new IlvChart();
    }


    protected void customizeChart (IlvChart chart)
    {
        // The superclass customization runs first so the axis settings below are applied on top of
        // it.
        super.customizeChart(chart);

        // A false flag hides the labels; a true flag leaves label visibility as the IlvChart
        // already has it.
        if (!isXScaleVisible())
            chart.getXScale().setLabelVisible(false);
        // Only the first Y scale, index 0, is affected by the Y settings.
        if (!isYScaleVisible())
            chart.getYScale(0).setLabelVisible(false);

        // A null format keeps the chart's default labels; a set NumberFormat is wrapped in
        // JViewsNumberFormat before being given to the scale.
        if (xScaleNumberFormat != null)
            chart.getXScale().setLabelFormat(new JViewsNumberFormat(xScaleNumberFormat));
        if (yScaleNumberFormat != null)
            chart.getYScale(0).setLabelFormat(new JViewsNumberFormat(yScaleNumberFormat));

        if (isHoverChart()) // small border around the chart area for hover charts
            chart.setChartAreaBorder(new EmptyBorder(4,3,1,3));

        // The scale setting passed to forEachScale is chosen by the hover flag, hover settings for
        // hover charts and report settings otherwise.
        JViewsChartUtils.forEachScale(chart, isHoverChart() ? SET_HOVER_SCALES : SET_REPORT_SCALES);

        JViewsChartUtils.prettifyGrids(chart);

    }


}
