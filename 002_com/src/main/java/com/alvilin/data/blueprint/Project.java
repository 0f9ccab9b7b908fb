/*
 * Pairs a repository project's name with its processes, both fixed at construction and returned as
 * stored.
 */
package com.alvilin.data.blueprint;

import java.io.Serializable;
import java.util.List;

/**
 * A project of a process modelling repository and its processes.
 */
public class Project implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<Process> processes;

    public Project(String name, List<Process> processes) {
        this.name = name;
        // Kept as passed, not copied, so the caller's later changes to the list show through
        // getProcesses.
        this.processes = processes;
    }

    public String getName() {
        return name;
    }

    public List<Process> getProcesses() {
        return processes;
    }
}
