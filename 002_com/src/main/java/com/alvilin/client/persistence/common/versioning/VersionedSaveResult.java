package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The result of saving library objects: the event of the snapshot the save created, and for each saved
 * object the updates to apply to it (see AbstractPO.syncWithServer).
 */
public class VersionedSaveResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DetailedSnapshotCreatedEvent snapshotCreatedEvent;
    private final Map<ID, Map> updatesById;

    public VersionedSaveResult(DetailedSnapshotCreatedEvent snapshotCreatedEvent, Map<ID, Map> updatesById) {
        this.snapshotCreatedEvent = snapshotCreatedEvent;
        // Only the outer map is copied: later changes to the caller's map don't reach this result,
        // but the update maps inside are shared.
        this.updatesById = new HashMap<ID, Map>(updatesById);
    }

    public DetailedSnapshotCreatedEvent getSnapshotCreatedEvent() {
        return snapshotCreatedEvent;
    }

    /** @return the updates for the saved object with the ID; empty if it has none */
    public Map getUpdates(ID id) {
        Map updates = updatesById.get(id);
        // An object without updates gets an empty map that cannot be modified, so callers never
        // see null but must not add to it.
        return updates == null ? Collections.emptyMap() : updates;
    }
}
