/*
 * Checks that TimingInterval's startPoints and endPoints properties split its bounds by kind,
 * keeping each kind in the order the bounds were added.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The start and end points that the timing interval editor's tables read by property name.
 */
public class TimingIntervalTest {

    @Test
    public void theStartAndEndPointsAreTheBoundsOfTheirKind() {
        TimingInterval interval = new TimingInterval();
        TimingIntervalBound start = interval.addTimingIntervalBound();
        // The kind text is padded with spaces to eight characters ("start   " and "end     "), and
        // the later bounds use the same padded values.
        start.setBound("start   ");
        TimingIntervalBound end = interval.addTimingIntervalBound();
        end.setBound("end     ");
        TimingIntervalBound secondStart = interval.addTimingIntervalBound();
        secondStart.setBound("start   ");

        // The second start bound comes after an end bound, yet it is listed right after the first
        // start bound.
        assertEquals(Arrays.asList(start, secondStart), interval.getPropertyValue("startPoints"));
        assertEquals(Arrays.asList(end), interval.getPropertyValue("endPoints"));
    }
}
