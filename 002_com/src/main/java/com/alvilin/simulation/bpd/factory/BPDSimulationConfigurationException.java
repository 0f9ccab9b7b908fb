package com.alvilin.simulation.bpd.factory;

/**
 * A simulation cannot be set up from the diagrams and scenario settings (a subprocess or scenario
 * not found, a reference that cannot be resolved, ...).
 */
public class BPDSimulationConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public BPDSimulationConfigurationException(String message) {
        super(message);
    }

    public BPDSimulationConfigurationException(Throwable cause) {
        // The cause's message becomes this exception's message. A null cause gives a null message
        // instead of failing.
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
