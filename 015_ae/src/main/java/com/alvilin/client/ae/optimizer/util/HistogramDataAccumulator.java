/*
 * Counts long samples into a fixed number of buckets that span a value range, and keeps a sum and
 * count for the mean.
 */
package com.alvilin.client.ae.optimizer.util;

public class HistogramDataAccumulator
{
    private long minValue;
    private long maxValue;
    private int numBuckets;
    private int[] counts;
    private long sum;
    private int count;

    public HistogramDataAccumulator(long minValue, long maxValue, int numBuckets)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.numBuckets = numBuckets;
        counts = new int[numBuckets];
    }

    public void addDataPoint(long value)
    {
        sum += value;
        count++;
        // The bucket index comes from ComputationHelper.whichBucket, using this accumulator's
        // range and bucket count.
        int bucket = ComputationHelper.whichBucket(value, minValue, maxValue, numBuckets);
        counts[bucket]++;
    }

    public long getMinValue()
    {
        return minValue;
    }

    public long getMaxValue()
    {
        return maxValue;
    }

    public int[] getCounts()
    {
        // Returns the live array, so callers see later additions.
        return counts;
    }

    public int getCount()
    {
        return count;
    }

    public long getAverageValue()
    {
        // Long division truncates: a sum of 7 over 2 points gives 3.
        return sum / count;
    }
}
