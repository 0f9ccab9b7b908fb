package com.alvilin.simulation;

/**
 * One running instance of a simulated process.
 */
public interface ProcessInstance {
    public String getName();

    public Process getProcess();

    public long getId();
}
