package com.alvilin.simulation.impl;

/**
 * Thrown by a simulation error to end the run at once.
 */
public class StopSimulationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * It is unchecked, so it passes out of simulation jobs without being declared.
     */
    public StopSimulationException(String message) {
        super(message);
    }
}
