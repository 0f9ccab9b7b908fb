package com.alvilin.api.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;

import org.junit.Test;

/**
 * What a tracking data load reports back: success whether or not the load was finished at once,
 * failures by their numbered message with its arguments filled in.
 */
public class LoadResultTest {

    @Test
    public void aLoadReportsSuccessOrItsNumberedFailure() throws Exception {
        BPDTestModel.configure(); // the configuration names the message store
        // False means the load was queued for later: the result is still OK but not completed.
        LoadResult queued = new LoadResult(false);
        assertTrue("queued for later is no failure", queued.isOK());
        assertFalse(queued.isLoadCompleted());
        assertEquals("PFS0001: The operation completed successfully.",
                new LoadResult(true).toString());

        // Only the first two arguments appear in the text; the third is carried in args.
        LoadResult failed = new LoadResult("EXCEPTION_DURING_LOAD", new String[] { "java.io.IOException", "disk full", "trace" });
        assertFalse(failed.isOK());
        assertEquals("PFS0002: Loading the tracking data failed with java.io.IOException: disk full",
                failed.toString());
        // Null arguments become an empty array, not null.
        assertEquals(0, new LoadResult("EXCEPTION_DURING_LOAD", null).getArgs().length);
    }
}
