package com.alvilin.client.ae.optimizer.graphs;

import com.gartaro.langutil.collections.CollectionsFactory;

import ilog.views.chart.IlvChart;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.util.Map;

/**
 * A histogram bar chart, that shows the frequency of distinct ranges of values.
 * Supports multiple series.
 */
public class HistogramBarChart extends CartesianChart
{

    /**
     * Fixed when the chart is built; every Series gets an array of exactly this length.
     */
    private final int bucketCount;
    /**
     * A HashMap, so the order of series in the chart is not the order they were added; adding a
     * name again replaces the older series.
     */
    private Map<String,Series> seriesByName = CollectionsFactory.newHashMap();

    public HistogramBarChart(int bucketCount, boolean hoverChart)
    {
        super(hoverChart);
        setTitle("Distribution of values");
        this.bucketCount = bucketCount;
    }

    /**
     * Creates a new series and adds it to this chart.
     * For a new series to show up in the chart, it must be populated with the setCountForBucket method.
     * @param name a string naming the series
     * @param min the minimum expected value that will appear in the series
     * @param max the maximum expected value that will appear in the series
     * @return the added series object, which can be populated with setCountForBucket
     */
    public Series addSeries(String name, double min, double max)
    {
        // Counts begin at zero, so a series that is never filled in draws as zero-height bars.
        Series series = new Series(min, max);
        seriesByName.put(name, series);
        return series;
    }

    protected IlvChart createJViewsChart ()
    {
        IlvChart chart = super.createJViewsChart();

        IlvDataSource datasource = new IlvDefaultDataSource();
        // Series are read when the chart is built, so counts set after this point do not appear in
        // an already-built chart.
        addSeriesToDataSource(datasource);

        IlvBarChartRenderer renderer = new IlvBarChartRenderer();
        renderer.setMode(2);
        renderer.setDataSource(datasource);
        chart.addRenderer(renderer);
        renderer.setStyles(styles);

        return chart;
    }


    private void addSeriesToDataSource(IlvDataSource datasource)
    {
        for (Map.Entry<String, Series> stringSeriesEntry : seriesByName.entrySet()) {
            String seriesName = stringSeriesEntry.getKey();
            Series s = stringSeriesEntry.getValue();
            IlvDefaultDataSet ds = new IlvDefaultDataSet(seriesName);
            int[] bucketCounts = s.bucketCounts;
            // Example: min 0, max 100, 10 buckets gives step 10 and bars at x = 0, 10 … 90; each
            // bar sits at its bucket's lower edge.
            double step = (s.max - s.min) / bucketCounts.length;
            for (int k = 0; k < bucketCounts.length; k++)
            {
                // max itself is never plotted as an x value.
                ds.addData(s.min+k*step,bucketCounts[k]);
            }
            datasource.addDataSet(ds);
        }
    }


    /**
     * A single Series is represented by this class.
     * Construct instances with {@link #addSeries}.
     */
    public class Series
    {
        private final double min,max;
        private final int[] bucketCounts;

        public Series(double min, double max)
        {
            this.min = min;
            this.max = max;
            // Inner class: the size comes from the enclosing chart's bucketCount at the moment the
            // series is created.
            bucketCounts = new int[bucketCount];
        }

        /**
         * Gets the count of values for the given bucket, the index of which has to
         * be a bucket number between 0 and bucket count.
         */
        public int getCountForBucket (int bucketIndex)
        {
            // Valid indices are 0 to bucketCount-1; anything else throws
            // ArrayIndexOutOfBoundsException.
            return bucketCounts[bucketIndex];
        }

        /**
         * Sets the count of values for the given bucket, the index of which has to
         * be a bucket number between 0 and bucket count.
         */
        public void setCountForBucket (int bucketIndex, int count)
        {
            bucketCounts[bucketIndex] = count;
        }
    }
}
