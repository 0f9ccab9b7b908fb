package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * What to do with the running instances of a snapshot when a new snapshot of the same process app
 * is installed.
 */
public class MigrationInstruction implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Action {
        /** The instances keep running on the old snapshot. */
        LEAVE,
        /** The instances are moved to the new snapshot. */
        MIGRATE,
        /** The instances are deleted. */
        DELETE
    }

    /**
     * Both fields are final, so an instruction never changes after construction.
     */
    private final ID<POType.Snapshot> snapshotId;
    private final Action action;

    public MigrationInstruction(ID<POType.Snapshot> snapshotId, Action action) {
        this.snapshotId = snapshotId;
        this.action = action;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public Action getAction() {
        return action;
    }

    /**
     * Builds the instruction from its form in a package's migration instructions document: the
     * external snapshot id and the action name, in any case.
     */
    public static MigrationInstruction getInsruction(
            com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstruction instruction) {
        // Upper-casing with Locale.ROOT keeps "migrate" mapping to MIGRATE; under a Turkish
        // default locale the i would become a dotted capital and valueOf would fail. An unknown
        // action name throws IllegalArgumentException, and a null one throws NullPointerException.
        return new MigrationInstruction(POType.Snapshot.cast(ID.fromExternalString(instruction.getSnapshotId())),
            Action.valueOf(instruction.getAction().toUpperCase(java.util.Locale.ROOT)));
    }

    @Override
    public String toString() {
        return "MigrationInstruction[snapshotId=" + snapshotId + ", action=" + action + "]";
    }
}
