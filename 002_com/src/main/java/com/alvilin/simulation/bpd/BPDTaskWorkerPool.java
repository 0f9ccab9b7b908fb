package com.alvilin.simulation.bpd;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * The workers of one participant (lane) in a simulation: how many there are to take the tasks
 * of the lane's activities.
 */
public class BPDTaskWorkerPool {
    private final ID<POType.Participant> participantId;
    private int size = 1;

    public BPDTaskWorkerPool(ID<POType.Participant> participantId) {
        this.participantId = participantId;
    }

    public ID<POType.Participant> getParticipantId() { return participantId; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
}
