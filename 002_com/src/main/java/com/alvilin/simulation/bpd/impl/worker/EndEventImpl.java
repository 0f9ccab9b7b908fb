package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.bpd.worker.EndEvent;

import java.util.Set;

/**
 * A simulated end event: the token is consumed. An exception end event raises the exception in
 * the instance; a terminate end event cancels the instance (and its parents when terminateAll).
 */
public class EndEventImpl extends EventImpl implements EndEvent {
    private boolean terminateAll;

    public EndEventImpl(int type) {
        super(type);
    }

    public void setTerminateAll(boolean value) {
        this.terminateAll = value;
    }

    public boolean getTerminateAll() {
        return terminateAll;
    }

    public void startWork(Token token) {
        SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getInstance();
        // The event is recorded while the token is still live, before any branch consumes it.
        recordNonIntermediateEvent(token, getFlowObject(), 0);
        switch (getType()) {
            case TYPE_EXCEPTION:
                // Every branch consumes the token before the instance is told to throw or cancel.
                getFlowObject().consumeToken(token);
                instance.throwException();
                break;
            case TYPE_TERMINATE:
                getFlowObject().consumeToken(token);
                // With terminateAll true the parent instances are cancelled as well.
                instance.cancel(terminateAll);
                break;
            default:
                getFlowObject().consumeToken(token);
        }
    }

    /**
     * An end event sends nothing on, so it never produces a token on any flow.
     */
    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows) {
        return false;
    }
}
