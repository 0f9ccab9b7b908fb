package com.alvilin.client.persistence;

import java.io.Serializable;
import java.util.List;

/**
 * A snapshot of a toolkit together with the projects that depend on it, as the server hands it out.
 */
public class SnapshotWithDependentProjectsTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Snapshot snapshot;
    /**
     * The list is stored as passed, not copied. Serializing this object also serializes the
     * snapshot and every project in the list.
     */
    private final List<Project> dependentProjects;

    public SnapshotWithDependentProjectsTO(Snapshot snapshot, List<Project> dependentProjects) {
        this.snapshot = snapshot;
        this.dependentProjects = dependentProjects;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public List<Project> getDependentProjects() {
        return dependentProjects;
    }
}
