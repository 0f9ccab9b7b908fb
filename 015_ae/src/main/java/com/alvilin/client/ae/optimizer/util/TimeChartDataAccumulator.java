/*
 * Accumulates per-bucket counts and value sums over the time span from minTime to maxTime, divided
 * into numBuckets equal slices, for charting. addDataPoint puts one point in one bucket, and
 * addRangeDataPoint spreads a point over the buckets its interval covers, in proportion to the
 * overlap. Both use ComputationHelper.whichBucket to find bucket indexes. The getters hand out the
 * live arrays, so callers see later additions.
 */
package com.alvilin.client.ae.optimizer.util;

public class TimeChartDataAccumulator {

	private long minTime;
	private long maxTime;
	private int numBuckets;
	/**
	 * Counts are float because a range point adds fractional counts to each bucket it touches.
	 */
	private float [] valueCounts;
	/**
	 * The compound assignments below cast double results back to long, so fractional parts of
	 * spread values are dropped per bucket.
	 */
	private long []  valueSums;

	public TimeChartDataAccumulator (long minTime, long maxTime, int numBuckets) {
		this.minTime = minTime;
		this.maxTime = maxTime;
		this.numBuckets = numBuckets;
		valueCounts = new float [numBuckets];
		valueSums = new long [numBuckets];
	}

	public void addDataPoint (long time, long value) {
		int bucket = ComputationHelper.whichBucket(time, minTime, maxTime, numBuckets);
		valueCounts [bucket] ++;
		valueSums [bucket] += value;
	}

	public void addRangeDataPoint (long value, long startTime, long endTime) {
		int startBucket = ComputationHelper.whichBucket(startTime, minTime, maxTime, numBuckets);
		int endBucket = ComputationHelper.whichBucket(endTime, minTime, maxTime, numBuckets);
		if (startBucket == endBucket) {
			//range entirely in one bucket
			valueCounts[startBucket] += 1f;
			valueSums [startBucket] += value;
			return;
		}
		long timeRange = endTime - startTime;
		// Example: minTime 0, maxTime 100, 10 buckets gives a bucketSize of 10. If whichBucket
		// maps 15 to bucket 1 and 35 to bucket 3, a value of 100 over 15..35 (timeRange 20) gives
		// the first bucket (20-15)/20 = 0.25 and the last bucket (35-30)/20 = 0.25. Bucket 2 gets
		// the remaining 0.5 count and a sum of 50.
		double bucketSize = ((double) (maxTime-minTime)) / numBuckets;
		//at least part of range is in the first bucket
		double nextBucket = minTime + ((startBucket+1)*bucketSize);
		double startBucketFraction = (nextBucket - startTime) / timeRange;
		valueCounts [startBucket] += startBucketFraction;
		valueSums [startBucket] += value * startBucketFraction;
		//at least part of range is in the last bucket
		double endBucketStart = minTime + endBucket*bucketSize;
		double endBucketFraction = (endTime-endBucketStart) / timeRange;
		valueCounts [endBucket] += endBucketFraction;
		valueSums [endBucket] += value * endBucketFraction;
		if (endBucket - startBucket > 1) {
			int numRemainingBuckets = endBucket-startBucket-1;
			double remainingValueMultiplier = 1d - startBucketFraction - endBucketFraction;
			double remainingBucketCount = remainingValueMultiplier/numRemainingBuckets;
			double remainingValue = value * remainingValueMultiplier;
			double remainingBucketValue = remainingValue / numRemainingBuckets;
			for (int i=startBucket+1;i<endBucket;i++) {
				valueCounts [i] += remainingBucketCount;
				valueSums [i] += remainingBucketValue;
			}
		}
	}

	public long getMinTime() {
		return minTime;
	}

	public long getMaxTime() {
		return maxTime;
	}

	public float[] getCounts() {
		return valueCounts;
	}

	public long[] getSums() {
		return valueSums;
	}

}
