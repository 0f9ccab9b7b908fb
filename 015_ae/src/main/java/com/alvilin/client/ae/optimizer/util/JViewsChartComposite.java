/*
 * SWT control that shows a chart by painting a bitmap from JViewsChartImageCache, taken at the
 * control's current size and background color. It listens to the chart, so any chart area change
 * drops the cached bitmaps and schedules a repaint. On disposal it stops listening and drops them
 * too. Its preferred size stands in for unspecified layout hints.
 */
package com.alvilin.client.ae.optimizer.util;

import ilog.views.chart.IlvChart;
import ilog.views.chart.event.ChartAreaEvent;
import ilog.views.chart.event.ChartListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class JViewsChartComposite extends Composite implements ChartListener
{
    private IlvChart chart;
    private int preferredWidth = 200;
    private int preferredHeight = 150;

    public JViewsChartComposite(Composite parent, int style)
    {
        super(parent, style);

        // Inherits the parent's background, which also becomes part of the cache key for the
        // rendered image.
        setBackground(parent.getBackground());

        addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
                JViewsChartComposite.this.paintControl(e);
            }
        });

        addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent disposeEvent)
            {
                // Once this control is gone, stop listening and dispose the chart's cached images.
                if (chart != null)
                {
                    chart.removeChartListener(JViewsChartComposite.this);
                    JViewsChartImageCache.invalidate(chart);
                }
            }
        });
    }

    public JViewsChartComposite(Composite parent, int style, IlvChart chart)
    {
        this(parent, style);
        setChart(chart);
    }

    public IlvChart getChart()
    {
        return chart;
    }

    public void setChart(IlvChart chart)
    {
        // The listener moves from the old chart to the new one, so only the chart shown here
        // triggers refreshes; null leaves the control blank.
        if (this.chart != null)
            this.chart.removeChartListener(this);
        this.chart = chart;
        if (chart != null)
            chart.addChartListener(this);
    }

    protected void paintControl(PaintEvent paintEvent)
    {
        paintEvent.gc.setForeground(getBackground());
        if (chart != null)
        {
            // Requesting the image at the control's size means a resize misses the cache and
            // renders a new bitmap that fits.
            final Image image = JViewsChartImageCache.get(chart, getBackground(), getSize().x, getSize().y);
            paintEvent.gc.fillRectangle(getBounds());
            paintEvent.gc.drawImage(image, 0, 0);
        }
        else
            paintEvent.gc.fillRectangle(getBounds());
    }

    public void chartAreaChanged(ChartAreaEvent chartAreaEvent)
    {
        forceRefresh();
    }

    public void forceRefresh()
    {
        // Invalidation discards every cached image of this chart, including images that other
        // views of the same chart use, so those views re-render on their next paint.
        JViewsChartImageCache.invalidate(chart);
        redraw();
    }

    public void setPreferredSize(int width, int height)
    {
        this.preferredWidth = width;
        this.preferredHeight = height;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed)
    {
        // Only SWT.DEFAULT hints are replaced, by 200 and 150 unless setPreferredSize has run;
        // explicit hints pass through unchanged.
        if (wHint == SWT.DEFAULT)
            wHint = this.preferredWidth;
        if (hHint == SWT.DEFAULT)
            hHint = this.preferredHeight;
        return super.computeSize(wHint, hHint, changed);
    }
}
