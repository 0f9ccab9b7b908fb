package com.ibm.bpm.pal;

import com.ibm.bpm.fds.common.NotificationListener;

import java.util.Map;

/**
 * Lifecycle actions on the tip of a track.
 */
public interface TipActions extends Actions {
    // Populates the task list with instances of the tip
    public void playback(Container container) throws PALException;

    // Makes the container depend on a toolkit snapshot
    public void addDependency(Container container, Container dependentToolkit) throws PALException;

    // Moves the dependency to another snapshot of the toolkit
    public void updateDependency(Container container, Container dependentToolkit) throws PALException;

    /**
     * Removes the container's dependency on the toolkit snapshot.
     */
    public void removeDependency(Container container, Container dependentToolkit) throws PALException;

    // Takes a snapshot of the tip and returns it
    public Container snapshot(Container container, String snapshotName, String snapshotDescription) throws PALException;

    // Stores the tip
    public void store(Container container) throws PALException;

    // Publishes the tip; the listener is told about the progress of the job
    public void publish(Container container, Map<String, Object> parameters, NotificationListener listener) throws PALException;

    /**
     * Takes the same parameters and listener as publish; both are passed on unchanged.
     */
    public void undeploy(Container container, Map<String, Object> parameters, NotificationListener listener) throws PALException;
}
