/*
 * Callback that receives details of a newly created snapshot, invoked on the UI thread.
 */
package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;

public interface SnapshotCreatedListener {
    @UIThread
    public void newSnapshotCreated(DetailedSnapshotCreatedEvent snapshotCreatedEvent);
}
