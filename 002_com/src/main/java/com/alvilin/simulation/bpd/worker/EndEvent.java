/*
 * Declares an end-event type with normal, exception and terminate codes plus a terminate-all flag.
 */
package com.alvilin.simulation.bpd.worker;

public interface EndEvent extends Event {
    static final int TYPE_NORMAL = 3000;
    static final int TYPE_EXCEPTION = 3001;
    static final int TYPE_TERMINATE = 3002;

    public void setTerminateAll(boolean value);
    public boolean getTerminateAll();
}
