package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SnapshotAutoGen;
import com.alvilin.client.persistence.common.ID;

/**
 * A snapshot of a branch (track) of a process app or toolkit; the tip of a branch is an unnamed
 * snapshot.
 */
public class Snapshot extends SnapshotAutoGen {

    /**
     * @return the acronym of the snapshot; one that has none yet gets the one it is saved with: the
     * UUID of its ID if it is unnamed (null for a named snapshot until it is saved)
     */
    public String getRealAcronym() {
        String acronym = getAcronym();
        // Only a snapshot with no acronym, no name and a known id falls back to the UUID of its
        // id. A named one returns its acronym as it is, even when null or empty.
        if ((acronym == null || acronym.length() == 0) && (getName() == null || getName().length() == 0) && getSnapshotId() != null)
            return ID.getUUID(getSnapshotId());
        return acronym;
    }
}
