package com.alvilin.client.ae.forms.timinginterval.operations;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalFactory;

import org.junit.Test;

public class TimingIntervalAddBoundsOperationTest {

    /** Without a repository server the lookup of the bound's names fails; adding the bound still returns. */
    @Test(timeout = 10000)
    public void addingABoundReturnsWhenTheServerLookupFails() throws Exception {
        TimingInterval timingInterval = TimingIntervalFactory.getInstance().createTimingInterval();
        // A hanging lookup fails the test through the timeout instead of stalling the run.
        new TimingIntervalAddBoundsOperation(timingInterval, "tp1", true).execute(null, null);
        // The bound is added even though its names could not be fetched.
        assertEquals(1, timingInterval.getTimingIntervalBounds().size());
    }
}
