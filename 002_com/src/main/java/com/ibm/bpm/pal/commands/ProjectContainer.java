/*
 * Bundles a project, a branch and a snapshot so they can travel as one value; the constructor
 * stores them as given, without checks, and each getter returns the stored reference.
 */
package com.ibm.bpm.pal.commands;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;

/**
 * Holds a project together with a branch and a snapshot.
 */
public class ProjectContainer {
    Project project;
    Branch branch;
    Snapshot snapshot;
    
    public ProjectContainer(Project project, Branch branch, Snapshot snapshot) {
        this.project = project;
        this.branch = branch;
        this.snapshot = snapshot;
    }

    public Project getProject() {
        return project;
    }

    public Branch getBranch() {
        return branch;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }
    
}
