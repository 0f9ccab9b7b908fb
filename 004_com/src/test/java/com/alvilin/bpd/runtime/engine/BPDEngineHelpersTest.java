/*
 * Tests two engine helpers that hold per-instance data. BPDSchedulerHelper keeps notifications
 * queued by instance id and hands them out once, in the order they were scheduled. BPDEngineUtils
 * turns an exception into a message or stack-trace text cut to a maximum length.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.message.BPDDurableMessageRecheck;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.bpd.runtime.engine.util.BPDEngineUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * What the engine keeps for an instance between its saves: the notifications scheduled for it
 * (the message rechecks of an unfinished instance) and the failure texts stored with it.
 */
public class BPDEngineHelpersTest {

    @Test
    public void notificationsAreTakenOnceInTheOrderScheduled() {
        // Two different instance ids, so the test can check that each keeps its own queue.
        BPDInstanceId first = new BPDInstanceId(BigDecimal.valueOf(101));
        BPDInstanceId second = new BPDInstanceId(BigDecimal.valueOf(102));
        BPDDurableMessageRecheck a = new BPDDurableMessageRecheck(Collections.<Object>singletonList("a"));
        BPDDurableMessageRecheck b = new BPDDurableMessageRecheck(Collections.<Object>singletonList("b"));
        BPDSchedulerHelper.scheduleNotification(first, a);
        BPDSchedulerHelper.scheduleNotification(second, "other");
        // an equal id names the same instance
        BPDSchedulerHelper.scheduleNotification(new BPDInstanceId(BigDecimal.valueOf(101)), b);

        // Both rechecks come back, a before b, although b was scheduled under a separate but equal
        // id object.
        assertEquals(Arrays.<Serializable>asList(a, b), BPDSchedulerHelper.takeNotifications(first));
        // Taking removes the entries, so a second take for the same id finds nothing.
        assertTrue(BPDSchedulerHelper.takeNotifications(first).isEmpty());
        // The other instance's entry survived the takes for the first id.
        List<Serializable> others = BPDSchedulerHelper.takeNotifications(second);
        assertEquals(Collections.<Serializable>singletonList("other"), others);
    }

    @Test
    public void failureTextsFitTheirColumns() {
        Exception failure = new IllegalStateException("The token could not move on", new RuntimeException("cause"));
        // With a limit of 100 the whole message fits, and the message of the cause is not used.
        assertEquals("The token could not move on", BPDEngineUtils.getErrorMessage(failure, 100));
        // With a limit of 9, "The token could not move on" is cut to its first 9 characters.
        assertEquals("The token", BPDEngineUtils.getErrorMessage(failure, 9));
        // An exception with no message is described by its class name.
        assertEquals(NullPointerException.class.getName(), BPDEngineUtils.getErrorMessage(new NullPointerException(), 100));
        String trace = BPDEngineUtils.getErrorStackTrace(failure, 100000);
        assertTrue(trace, trace.startsWith(IllegalStateException.class.getName()) && trace.contains("Caused by"));
        // A trace longer than the limit is cut to exactly that many characters.
        assertEquals(40, BPDEngineUtils.getErrorStackTrace(failure, 40).length());
    }
}
