package com.alvilin.client.ae.optimizer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The accumulators behind the optimizer's time charts and histograms: points go to the bucket of
 * their time or value, and a range spanning buckets is shared out by its duration in each.
 */
public class ChartAccumulatorsTest
{
    @Test
    public void rangeIsSharedOutByItsDurationInEachBucket()
    {
        // buckets of 10 from 0: the range 5..25 lies a quarter in the first, half in the second,
        // a quarter in the third
        TimeChartDataAccumulator acc = new TimeChartDataAccumulator(0, 30, 3);
        // The value 100 is shared the same way as the count: 25, 50 and 25.
        acc.addRangeDataPoint(100, 5, 25);
        assertArrayEquals(new float[] {0.25f, 0.5f, 0.25f}, acc.getCounts(), 1e-6f);
        assertArrayEquals(new long[] {25, 50, 25}, acc.getSums());

        // two adjacent buckets: the two end shares make one whole count
        acc = new TimeChartDataAccumulator(0, 30, 3);
        // Each half of the range carries half of 40, which is 20.
        acc.addRangeDataPoint(40, 15, 25);
        assertArrayEquals(new float[] {0f, 0.5f, 0.5f}, acc.getCounts(), 1e-6f);
        assertArrayEquals(new long[] {0, 20, 20}, acc.getSums());

        // a range inside one bucket and a single point each count one there
        acc.addRangeDataPoint(7, 21, 22);
        // Both arguments lie in bucket 0, so it gains one count and 9 in its sum.
        acc.addDataPoint(3, 9);
        assertArrayEquals(new float[] {1f, 0.5f, 1.5f}, acc.getCounts(), 1e-6f);
        assertArrayEquals(new long[] {9, 20, 27}, acc.getSums());
    }

    @Test
    public void pointsOutsideTheSpanGoToTheEndBuckets()
    {
        // Four buckets of 25 from 100: 100 and 124 go to the first, 125 to the second, and 199 to
        // the last.
        HistogramDataAccumulator histogram = new HistogramDataAccumulator(100, 200, 4);
        for (long value : new long[] {50, 100, 124, 125, 199, 200, 1000})
            histogram.addDataPoint(value);
        // 50 is clamped into the first bucket, and 200 and 1000 into the last.
        assertArrayEquals(new int[] {3, 1, 0, 3}, histogram.getCounts());
        assertEquals(7, histogram.getCount());
        // The average uses the raw values, clamped ones included: 1798 / 7, truncated to 256.
        assertEquals(1798 / 7, histogram.getAverageValue());

        // an empty span puts everything in the first bucket
        assertEquals(0, ComputationHelper.whichBucket(500, 10, 10, 5));
    }
}
