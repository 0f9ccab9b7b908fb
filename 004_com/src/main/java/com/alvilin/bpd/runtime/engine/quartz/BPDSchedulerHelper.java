package com.alvilin.bpd.runtime.engine.quartz;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The notifications scheduled for process instances: work the engine does for an instance after the
 * save that asked for it. They wait, in the order scheduled, until the engine takes those of the
 * instance when it next runs it.
 */
public final class BPDSchedulerHelper {

    private static final Map<BPDInstanceId, List<Serializable>> notifications =
        new ConcurrentHashMap<BPDInstanceId, List<Serializable>>();

    private BPDSchedulerHelper() {
    }

    public static synchronized void scheduleNotification(BPDInstanceId instanceId, Serializable notification) {
        List<Serializable> pending = notifications.get(instanceId);
        if (pending == null) {
            // Both methods are synchronized, so the second get returns the list now held for the
            // instance, whether or not this call put it there.
            notifications.putIfAbsent(instanceId, Collections.synchronizedList(new ArrayList<Serializable>()));
            pending = notifications.get(instanceId);
        }
        pending.add(notification);
    }

    /**
     * The notifications scheduled for the instance, oldest first; they are no longer pending after.
     */
    public static synchronized List<Serializable> takeNotifications(BPDInstanceId instanceId) {
        // The list is removed before it is copied. A notification scheduled afterwards starts a
        // new list and waits for the next take. An instance with nothing pending gives an empty
        // immutable list, never null.
        List<Serializable> pending = notifications.remove(instanceId);
        return pending == null ? Collections.<Serializable>emptyList() : new ArrayList<Serializable>(pending);
    }
}
