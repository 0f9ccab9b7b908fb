package com.alvilin.simulation.bpd;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.LinkedList;

/**
 * The workers of one participant (lane) in a simulation: how many there are to take the tasks
 * of the lane's activities. A task starts when one of them is free; the others wait in the order
 * they came.
 */
public class BPDTaskWorkerPool {
    private final ID<POType.Participant> participantId;
    private VersioningContext versioningContext;
    private String assignedGroup;
    /**
     * One worker until setSize is called.
     */
    private int size = 1;
    private int busy;
    private final LinkedList<Runnable> waiting = new LinkedList<Runnable>();

    public BPDTaskWorkerPool(ID<POType.Participant> participantId) {
        this.participantId = participantId;
    }

    public ID<POType.Participant> getParticipantId() { return participantId; }
    public int getSize() { return size; }
    /**
     * A new size is only used by later startWhenFree calls; waiting tasks are not started by it.
     */
    public void setSize(int size) { this.size = size; }

    /** the snapshot the participant is read from (where the lane's reference leads) */
    public VersioningContext getVersioningContext() { return versioningContext; }
    public void setVersioningContext(VersioningContext versioningContext) { this.versioningContext = versioningContext; }

    /** the group the tasks are recorded as assigned to: the participant's name, as the scenario's user model knows it */
    public String getAssignedGroup() { return assignedGroup; }
    public void setAssignedGroup(String assignedGroup) { this.assignedGroup = assignedGroup; }

    /** Runs the task's start at once when a worker is free, else when one is released to it. */
    public void startWhenFree(Runnable start) {
        // busy counts started tasks; the start runs at once on the caller's thread.
        if (busy < size) {
            busy++;
            start.run();
        } else {
            waiting.add(start);
        }
    }

    /** The worker of a task is free again: it takes the task that has waited longest. */
    public void release() {
        // The freed worker passes straight to the next task, so busy only drops when nobody waits.
        // Each release must match one started task, or busy goes below zero.
        Runnable next = waiting.poll();
        if (next == null) {
            busy--;
        } else {
            next.run();
        }
    }

    /** A task that no longer waits (its work was cancelled). */
    public void cancel(Runnable start) {
        // Removes by equality, so pass the same Runnable; a task that already started is
        // unaffected and must still release.
        waiting.remove(start);
    }
}
