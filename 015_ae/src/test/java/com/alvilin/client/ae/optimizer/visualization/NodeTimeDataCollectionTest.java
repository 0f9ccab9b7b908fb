package com.alvilin.client.ae.optimizer.visualization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvilin.client.ae.optimizer.visualization.ExecutionTimeVisualizationMode.ExecutionTimeBpdHistogramDataCollector;
import com.alvilin.client.ae.optimizer.visualization.ExecutionTimeVisualizationMode.ExecutionTimeBpdPopupDataCollector;
import com.alvilin.client.ae.optimizer.visualization.ExecutionTimeVisualizationMode.ExecutionTimeReportProcessor;
import com.alvilin.client.ae.optimizer.visualization.NodeBasedVisualizationMode.GraphStats;
import com.alvilin.client.ae.optimizer.util.HistogramDataAccumulator;
import com.alvilin.client.ae.optimizer.util.TimeChartDataAccumulator;
import com.alvilin.data.analysis.datasets.DatasetProcessor;

import java.lang.reflect.Field;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The execution time mode's hover charts are collected in two passes over the timeline's events,
 * as scanDatasets plays them: the first finds each node's bounds, freezeStats fixes the histogram,
 * the second counts each duration into a time bucket and a histogram bucket.
 */
public class NodeTimeDataCollectionTest
{
    /** The events of one timeline, played to a collector in time order. */
    private static void play(DatasetProcessor p)
    {
        p.processItemCompleted(null, 0, "p", "s", 1, 1, "bpd", "script", 100, "s");
        p.processItemCompleted(null, 500, "p", "s", 2, 2, "bpd", "script", 300, "s");
        p.processItemCompleted(null, 999, "p", "s", 3, 3, "bpd", "script", 200, "s");
        // a task's item completes too: the task's execution time wins over it
        p.processItemCompleted(null, 100, "p", "s", 1, 4, "bpd", "task", 5000, "s");
        p.taskCompleted(null, 100, "p", "s", 1, "bpd", "task", 7, 70, "g", 9, 40, 60, "s");
        p.taskCompleted(null, 900, "p", "s", 2, "bpd", "task", 7, 71, "g", 9, 80, 90, "s");
        p.processItemCompleted(null, 900, "p", "s", 2, 5, "bpd", "task", 6000, "s");
    }

    @Test
    public void twoPassesFillTheHistogramAndTheTimeChart()
    {
        Map<String, GraphStats> stats = new HashMap<String, GraphStats>();
        play(new ExecutionTimeBpdHistogramDataCollector(null, stats));
        GraphStats script = stats.get("script");
        GraphStats task = stats.get("task");
        assertEquals(100, script.minTime());
        assertEquals(300, script.maxTime());
        // (100 + 300 + 200) / 3 is 200.
        assertEquals(200, script.averageTime());
        assertEquals(40, task.minTime());
        assertEquals(80, task.maxTime());
        // Only the execution times count: 40 + 80 is 120.
        assertEquals(120, task.totalTime());
        // The histogram exists only after freezeStats.
        assertNull(script.getHistogramCounts());

        NodeBasedVisualizationMode.freezeStats(stats);
        play(new ExecutionTimeBpdPopupDataCollector(null, stats, 0, 1000));

        // Twenty buckets of 10 between 100 and 300: 100 goes to bucket 0, 200 to bucket 10, and
        // 300 to the last.
        int[] expected = new int[20];
        expected[0] = 1;
        expected[10] = 1;
        expected[19] = 1;
        assertArrayEquals(expected, script.getHistogramCounts());
        // Fifty time buckets of 20 over 0..1000: times 0, 500 and 999 fall into buckets 0, 25 and
        // 49.
        assertEquals(1, script.timeCounts[0]);
        assertEquals(1, script.timeCounts[25]);
        assertEquals(1, script.timeCounts[49]);
        assertEquals(300, script.timeSums[25]);

        expected = new int[20];
        expected[0] = 1;
        expected[19] = 1;
        // Between 40 and 80, the minimum goes to the first bucket and the maximum to the last.
        assertArrayEquals(expected, task.getHistogramCounts());
        // Times 100 and 900 fall into time buckets 5 and 45.
        assertEquals(40, task.timeSums[5]);
        assertEquals(80, task.timeSums[45]);
    }

    @Test
    public void clonedStatsKeepTheBoundsWithEmptyBuckets()
    {
        Map<String, GraphStats> stats = new HashMap<String, GraphStats>();
        play(new ExecutionTimeBpdHistogramDataCollector(null, stats));
        NodeBasedVisualizationMode.freezeStats(stats);
        Map<String, GraphStats> second = NodeBasedVisualizationMode.cloneHistogramStats(stats);
        // a dataset holding only a longer run of the script: the shared bounds clamp it to the
        // last bucket, and nothing is counted into the first dataset's copy
        new ExecutionTimeBpdPopupDataCollector(null, second, 0, 100)
            .processItemCompleted(null, 50, "p", "s", 9, 9, "bpd", "script", 900, "s");
        assertEquals(1, second.get("script").getHistogramCounts()[19]);
        // The bounds stay those of the first dataset, so 900 is counted in the last bucket.
        assertEquals(300.0, second.get("script").histogramMax, 0);
        // The clone's buckets are separate from the original's.
        assertEquals(0, stats.get("script").getHistogramCounts()[19]);
        // an item that the first pass never saw is not counted
        new ExecutionTimeBpdPopupDataCollector(null, second, 0, 100)
            .processItemCompleted(null, 50, "p", "s", 9, 9, "bpd", "other", 900, "s");
        assertNull(second.get("other"));
    }

    @Test
    public void anItemWithDataOnlyInTheSecondDatasetGetsItsCharts() throws Exception
    {
        // the report processor of the execution time mode, without the optimizer singleton that
        // needs a workbench; the two charts take no part of it
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object u = unsafe.get(null);
        NodeTimeReportProcessor processor = (NodeTimeReportProcessor) u.getClass()
            .getMethod("allocateInstance", Class.class).invoke(u, ExecutionTimeReportProcessor.class);
        TimeChartDataAccumulator trend2 = new TimeChartDataAccumulator(0, 1000, 50);
        trend2.addDataPoint(500, 300);
        HistogramDataAccumulator histogram2 = new HistogramDataAccumulator(0, 1000, 20);
        histogram2.addDataPoint(300);
        Shell shell = new Shell(Display.getDefault());
        try
        {
            processor.addTimeTrendChart(shell, null, trend2);
            processor.addTimeHistogram(shell, null, histogram2);
            // Each chart adds one child to the shell.
            assertEquals(2, shell.getChildren().length);
        }
        finally
        {
            // Disposed even when an assertion fails, so the shell does not outlive the test.
            shell.dispose();
        }
    }
}
