package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;

/**
 * A simulated intermediate event in the flow: a simulated event holds the token for its firing
 * delay; one that is not simulated lets it pass at once.
 */
public class IntermediateEventImpl extends EventImpl implements IntermediateEvent {
    private boolean simulate = true;

    public IntermediateEventImpl(int type) {
        super(type);
    }

    public void setSimulate(boolean simulate) {
        this.simulate = simulate;
    }

    public boolean getSimulate() {
        return simulate;
    }

    public void startWork(final Token token) {
        trackFlowObjectStart(token);
        // An event that is not simulated still goes through the scheduler with delay 0. The token
        // moves on in a later job at the same time, not within this call.
        final long delay = simulate ? getFiringDelay() : 0;
        getSimulation().scheduleJobIn(new ForegroundSimulationJob() {
            public void execute(long time) {
                // The token may have been deactivated while waiting, and then nothing is recorded
                // or sent on.
                if (token.isActive()) {
                    trackFlowObjectFinish(token, delay, 0);
                    getFlowObject().flowOut(token, getOutgoingToken(token), true);
                }
            }
        }, delay);
    }
}
