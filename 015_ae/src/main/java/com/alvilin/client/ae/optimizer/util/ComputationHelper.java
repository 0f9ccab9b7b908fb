package com.alvilin.client.ae.optimizer.util;

import com.alvilin.analysis.time.AbsoluteTimeRange;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.optimizer.scenario.HistoricalTimeRange;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * Arithmetic shared by the optimizer's charts and heat maps: scaling between ranges, bucketing
 * of times, and duration texts.
 */
public class ComputationHelper
{
    private ComputationHelper()
    {
    }

    /**
     * Maps a value linearly from fromMin..fromMax onto toMin..toMax; 5 on 0..10 onto 0..100 gives
     * 50. Values outside the source range map outside the target range. An empty source range
     * maps everything onto toMin.
     */
    public static double scaleValue(double value, double fromMin, double fromMax, double toMin, double toMax)
    {
        // Guards the division below. Without it, an empty source range would give infinity or NaN.
        if (fromMax == fromMin)
            return toMin;
        return toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin);
    }

    /**
     * With min above max, the result is min for values below min and max for all others.
     */
    public static double clampValue(double value, double min, double max)
    {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * The bucket (0..nBuckets-1) that a value falls in when min..max is cut into nBuckets equal
     * parts; values below min go to the first bucket, values from max on to the last.
     */
    public static int whichBucket(long value, long min, long max, int nBuckets)
    {
        // Also covers a zero-width or inverted range, which would otherwise divide by zero or go
        // negative below.
        if (max <= min || value <= min)
            return 0;
        if (value >= max)
            return nBuckets - 1;
        // Done in double so that (value - min) * nBuckets cannot overflow long. For example, 25 on
        // 0..100 with 4 buckets gives bucket 1.
        int bucket = (int) ((double) (value - min) * nBuckets / (max - min));
        // Keeps the result in range should the floating-point product round up to nBuckets just
        // below max.
        return bucket >= nBuckets ? nBuckets - 1 : bucket;
    }

    /**
     * A duration in milliseconds as days and clock time, e.g. "1d 01:01:01".
     */
    public static String formatDuration(long duration)
    {
        // The days part is always printed and never padded, so anything under a day gives "0d
        // 00:00:00".
        return DurationFormatUtils.formatDuration(duration, "d'd' HH:mm:ss");
    }

    /**
     * The time range a historical scenario asks for: its own start and end dates when it has a
     * custom range, else null: all the data there is.
     */
    public static TimeRange getTimeRange(HistoricalScenario scenario)
    {
        if (scenario.getTimeRange() == HistoricalTimeRange.CUSTOM)
            return new AbsoluteTimeRange(scenario.getStartDate(), scenario.getEndDate());
        return null;
    }
}
