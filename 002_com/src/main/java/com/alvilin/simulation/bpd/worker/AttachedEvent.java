package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;

/**
 * A simulated event attached to the boundary of an activity. While the activity works on a token
 * the event may fire (after its firing delay, or by percentage when the activity completes) and
 * send a token along its own outgoing flow, closing the activity or not.
 */
public interface AttachedEvent extends Event {
    /** an event that fires after its firing time (timer, message) */
    static final int TYPE_NORMAL = 2100;
    /** an event that catches the activity's exception */
    static final int TYPE_EXCEPTION = 2101;

    public Activity getActivity();

    public void setActivity(Activity activity);

    /** the flow leaving the event */
    public SimBPDFlow getOutFlow();

    /**
     * false: the event never fires or catches anything.
     */
    public void setSimulate(boolean simulate);

    /**
     * true: firing consumes the activity's token and cancels its work.
     */
    public void setCloseActivityOnFire(boolean close);

    public boolean getCloseActivityOnFire();

    /**
     * true: a non-closing event fires again after each new delay while the activity keeps the
     * token.
     */
    public void setRepeatable(boolean repeatable);

    public void setRealSimulation(boolean realSimulation);

    /** true: decide when the activity completes, by percentage, instead of by firing time */
    public void setFlowOnActivityComplete(boolean flowOnActivityComplete);

    /**
     * The chance, in percent, that the event fires when the activity completes. Only used with
     * flowOnActivityComplete.
     */
    public void setFlowOnActivityCompletePercentage(int percentage);

    /** The activity's token starts being worked on. */
    public void activityStarted(Token token);

    /** The activity is done with the token; returns true when the event took the token. */
    public boolean activityCompleted(Token token);

    /** The activity raised an exception; returns true when this event caught it. */
    public boolean handleActivityException(Token token);
}
