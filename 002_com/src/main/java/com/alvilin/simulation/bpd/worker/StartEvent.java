/*
 * Declares a start-event type whose normal, message and injection codes are the ones
 * SubProcessActivityImpl accepts; it can be fired into an instance, marked active and set to
 * interrupt its parent.
 */
package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDProcessInstance;

public interface StartEvent extends Event {
    static final int TYPE_NORMAL = 1000;
    static final int TYPE_MESSAGE = 1001;
    static final int TYPE_INJECTION = 1002;

    public void schedule();
    public void fire(final SimBPDProcessInstance injectedFrom);
    public void setActive(boolean active);
    public boolean getActive();
    public void setInterruptParentProcess(boolean value);
    public boolean getInterruptParentProcess();
}
