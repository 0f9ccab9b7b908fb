package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.optimizer.graphs.HistogramBarChart;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;

import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;

/**
 * Base for the modes that colour the flow objects (nodes) of a diagram and the participants from
 * a value collected per node: T is what is collected for one node or participant. The values of
 * dataset 1 and 2 are kept apart, with the hover chart of each node. Flows are not coloured.
 */
public abstract class NodeBasedVisualizationMode<T> extends AbstractVisualizationMode
{
    /**
     * Per-node values are held apart for dataset 1 and dataset 2, keyed by process item. The org
     * maps hold the same values per participant.
     */
    protected Map<ProcessItemKey, T> processDataPoints1 = CollectionsFactory.newHashMap();
    protected Map<ProcessItemKey, T> processDataPoints2 = CollectionsFactory.newHashMap();
    protected Map<ID<POType.Participant>, T> orgDataPoints1 = CollectionsFactory.newHashMap();
    protected Map<ID<POType.Participant>, T> orgDataPoints2 = CollectionsFactory.newHashMap();
    /**
     * Keyed by the BPMN sub-object id of a flow object. getHoverPopup returns null for a node with
     * no entry here.
     */
    protected Map<String, IFigure> hoverPopupsBySubObjectId = CollectionsFactory.newHashMap();

    /**
     * Recomputes what the mode shows for the item now open in the editor.
     */
    protected abstract void setCurrentEditorItem(Object currentItem);

    protected abstract DataPoint toDataPoint(ValueDataPoint valueDataPoint);

    protected abstract Color getSingleDatasetColor(double value);

    protected abstract Color getComparisonDatasetColor(double changePct);

    protected abstract Color getColorFromSlider(FadingRangeSlider slider, double pct);

    public DataPoint getValue(BPDFlow flow)
    {
        // Node-based modes never give a flow a value, so flows always get null.
        return null;
    }

    public IFigure getHoverPopup(BPDFlowObject flowObject)
    {
        return hoverPopupsBySubObjectId.get(flowObject.getBpmnId().getObjectId());
    }

    /**
     * Plays the events of the timeline that the query selects to the processor.
     */
    protected void playTimeline(Timeline tl, DatasetProcessor processor, Timeline.EventQuery query)
    {
        tl.getCursor(null, query).playEventsForward(null, processor, null);
    }

    /**
     * Ends the first pass over the durations: each histogram gets the bounds seen so far, and its
     * buckets are emptied for the second pass.
     */
    public static void freezeStats(Map<String, GraphStats> statsBySubObjectId)
    {
        // freeze replaces the bucket arrays, so calling this again empties whatever the second
        // pass has counted.
        for (GraphStats stats : statsBySubObjectId.values())
        {
            stats.freeze();
        }
    }

    /**
     * Copies of frozen stats with empty buckets, so two datasets can be counted into the same
     * bucket bounds.
     */
    protected static Map<String, GraphStats> cloneHistogramStats(Map<String, GraphStats> statsBySubObjectId)
    {
        Map<String, GraphStats> rc = CollectionsFactory.newHashMap();
        for (Map.Entry<String, GraphStats> entry : statsBySubObjectId.entrySet())
        {
            // Each copy keeps count, total, min, max and the histogram bounds, but starts with
            // empty buckets.
            rc.put(entry.getKey(), entry.getValue().cloneFrozen());
        }
        return rc;
    }

    protected IFigure generateHoverPopup(GraphStats stats)
    {
        return generateComparisonHoverPopup(stats, null);
    }

    /**
     * The average duration over time above the histogram of the durations, for one dataset or two
     * (series "tl1" and "tl2"); a side may be null when the node is only in the other dataset.
     */
    protected IFigure generateComparisonHoverPopup(GraphStats stats1, GraphStats stats2)
    {
        RectangleFigure graphs = new RectangleFigure();

        LineChart lineChart = new LineChart(true);
        // The tl2 series is added only when two datasets are loaded. The tl1 series is always
        // added, and it stays empty when stats1 is null.
        if (os.getDatasetCount() == 2)
            addTimeSeries(stats2, "tl2", lineChart);
        addTimeSeries(stats1, "tl1", lineChart);
        IFigure lineFigure = lineChart.renderFigure();
        lineFigure.setBackgroundColor(ColorHelper.COLOR_WHITE);
        lineFigure.setLocation(new Point(0, 0));
        graphs.add(lineFigure);

        // Both series use the same bounds so that their buckets line up: dataset 1's bounds when
        // it has stats, otherwise dataset 2's. With both null the range is 0..0.
        GraphStats bounds = stats1 != null ? stats1 : stats2;
        HistogramBarChart histogram = new HistogramBarChart(NUM_HISTOGRAM_BUCKETS, true);
        if (os.getDatasetCount() == 2)
            addHistogramSeries(stats2, "tl2", bounds, histogram);
        addHistogramSeries(stats1, "tl1", bounds, histogram);
        IFigure histogramFigure = histogram.renderFigure();
        histogramFigure.setBackgroundColor(ColorHelper.COLOR_WHITE);
        // The histogram sits directly below the line chart. The container is as wide as the wider
        // chart and as tall as both together.
        histogramFigure.setLocation(new Point(0, lineFigure.getSize().height));
        graphs.add(histogramFigure);

        graphs.setSize(Math.max(lineFigure.getSize().width, histogramFigure.getSize().width),
                lineFigure.getSize().height + histogramFigure.getSize().height);
        return graphs;
    }

    private void addTimeSeries(GraphStats stats, String seriesName, LineChart chart)
    {
        LineChart.Series series = chart.addSeries(seriesName);
        // A side with no stats, or not yet frozen, still gets its series, but an empty one.
        if (stats == null || stats.timeCounts == null)
            return;
        for (int i = 0; i < stats.timeCounts.length; i++)
        {
            // Empty time buckets are skipped rather than plotted as 0. A point is the bucket's
            // average duration, e.g. sum 1000 over 3 counts gives 333.33.
            if (stats.timeCounts[i] > 0)
                series.addDataPoint(i, (double) stats.timeSums[i] / stats.timeCounts[i]);
        }
    }

    private void addHistogramSeries(GraphStats stats, String seriesName, GraphStats bounds, HistogramBarChart chart)
    {
        HistogramBarChart.Series series = chart.addSeries(seriesName, bounds == null ? 0 : bounds.histogramMin,
                bounds == null ? 0 : bounds.histogramMax);
        if (stats == null || stats.histogramCounts == null)
            return;
        for (int i = 0; i < stats.histogramCounts.length; i++)
            series.setCountForBucket(i, stats.histogramCounts[i]);
    }

    /**
     * The durations of one node, collected in two passes: the first (addDataPoint) finds their
     * count, sum and bounds; freeze then fixes the histogram bounds, and the second pass counts
     * each duration into a time bucket (timeCounts, timeSums) and a histogram bucket
     * (histogramCounts).
     */
    public static class GraphStats
    {
        /**
         * Filled by the first pass. min and max mean something only once count > 0.
         */
        protected int count;
        protected long total;
        protected long min;
        protected long max;

        /**
         * Set by freeze. The arrays stay null until then.
         */
        protected double histogramMin;
        protected double histogramMax;
        protected int[] timeCounts;
        protected long[] timeSums;
        protected int[] histogramCounts;

        public void addDataPoint(long duration)
        {
            // The first duration sets both bounds, so the initial 0 in min and max never counts as
            // data.
            if (count == 0 || duration < min)
                min = duration;
            if (count == 0 || duration > max)
                max = duration;
            count++;
            total += duration;
        }

        protected void freeze()
        {
            // Fixes the histogram range to the durations seen in the first pass and allocates
            // fresh, zeroed buckets.
            histogramMin = min;
            histogramMax = max;
            timeCounts = new int[NUM_TIME_BUCKETS];
            timeSums = new long[NUM_TIME_BUCKETS];
            histogramCounts = new int[NUM_HISTOGRAM_BUCKETS];
        }

        protected GraphStats cloneFrozen()
        {
            GraphStats rc = new GraphStats();
            rc.count = count;
            rc.total = total;
            rc.min = min;
            rc.max = max;
            // freeze runs first and the bounds are copied after it, so the copy keeps the source's
            // histogram bounds rather than bounds recomputed from min and max.
            rc.freeze();
            rc.histogramMin = histogramMin;
            rc.histogramMax = histogramMax;
            return rc;
        }

        public long minTime()
        {
            return min;
        }

        public long maxTime()
        {
            return max;
        }

        public long totalTime()
        {
            return total;
        }

        /**
         * 0 when no duration was added.
         */
        public long averageTime()
        {
            // Integer division: a total of 10 over a count of 4 gives 2.
            return count == 0 ? 0 : total / count;
        }

        /**
         * The histogram, or null before freeze.
         */
        public int[] getHistogramCounts()
        {
            return histogramCounts;
        }
    }
}
