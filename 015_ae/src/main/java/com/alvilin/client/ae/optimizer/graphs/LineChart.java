/*
 * Draws named series of (x, y) points as lines. addSeries registers an empty Series under a name,
 * and points are appended either on the returned Series or through addDataPoint by name.
 * createJViewsChart copies every series into a new data source, one data set per series, drawn by
 * a single polyline renderer. Points are copied when the chart is built, so values added
 * afterwards are not in the data sets it already made.
 */
package com.alvilin.client.ae.optimizer.graphs;

import com.gartaro.langutil.collections.CollectionsFactory;

import ilog.views.chart.IlvChart;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Line charts show changes over time.
 */
public class LineChart extends CartesianChart
{
    /**
     * Insertion order is meant to keep data sets in the order of addSeries calls; put with an
     * existing name replaces the earlier series and drops its points.
     */
    private final Map<String,Series> seriesByName = CollectionsFactory.newLinkedHashMap();

    public LineChart(boolean hoverChart)
    {
        super(hoverChart);
        setTitle("Trend over time");
    }


    /**
     * Creates a new line series with the given name for this chart.
     * @return the newly created series object which can have values added to it.
     */
    public Series addSeries(String name)
    {
        Series series = new Series();
        seriesByName.put(name, series);
        return series;
    }

    /**
     * Shortcut for adding a single value to a single series.
     */
    public void addDataPoint (String seriesName, double xval, double yval)
    {
        // The name must have been registered with addSeries first; otherwise get finds no series
        // and the call on the next line fails with NullPointerException.
        Series s = seriesByName.get(seriesName);
        s.addDataPoint(xval, yval);
    }

    protected IlvChart createJViewsChart ()
    {
        IlvChart chart = super.createJViewsChart();

        IlvDataSource datasource = new IlvDefaultDataSource();
        addSeriesToDataSource(datasource);

        IlvPolylineChartRenderer renderer = new IlvPolylineChartRenderer();
        renderer.setDataSource(datasource);
        chart.addRenderer(renderer);
        renderer.setStyles(styles);

        return chart;
    }

    private void addSeriesToDataSource(IlvDataSource datasource)
    {
        // Each map entry becomes one data set named by its key.
        for (Map.Entry<String, Series> stringSeriesEntry : seriesByName.entrySet())
        {
            String seriesName = stringSeriesEntry.getKey();
            Series s = stringSeriesEntry.getValue();
            List xs = s.getXvalues();
            List ys = s.getYvalues();
            IlvDefaultDataSet ds = new IlvDefaultDataSet(seriesName);
            // The x and y lists always have the same length because Series.addDataPoint appends to
            // both together, so index k pairs them: adding (1, 5) then (2, 7) yields the points
            // (1, 5) and (2, 7).
            for (int k = 0; k < xs.size(); k++)
            {
                // The getters return raw lists of boxed Double values, so each element is cast to
                // Number and unboxed.
                double x = ((Number) xs.get(k)).doubleValue();
                double y = ((Number) ys.get(k)).doubleValue();
                ds.addData(x, y);
            }
            datasource.addDataSet(ds);
        }
    }


    /**
     * Create corresponding series objects using {@link #addSeries}.
     */
    public static class Series
    {
        /**
         * Two parallel lists, one entry per point; only the unmodifiable views are handed out, so
         * callers can read the points but cannot break the x/y pairing.
         */
        private final List<Double> xvalues = CollectionsFactory.newArrayList();
        private final List<Double> xvaluesUnmod = Collections.unmodifiableList(xvalues);
        private final List<Double> yvalues = CollectionsFactory.newArrayList();
        private final List<Double> yvaluesUnmod = Collections.unmodifiableList(yvalues);


        public void addDataPoint (double xval, double yval)
        {
            xvalues.add(xval);
            yvalues.add(yval);
        }


        public List getXvalues()
        {
            return xvaluesUnmod ;
        }


        public List getYvalues()
        {
            return yvaluesUnmod;
        }
    }
}
