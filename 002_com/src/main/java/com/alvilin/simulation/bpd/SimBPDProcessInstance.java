/*
 * Contract for a running simulated BPD process instance. It covers creating and tracking active
 * tokens, cancelling or raising an exception, notifying registered listeners, reaching the root
 * instance, and counting executions per BPMN element.
 */
package com.alvilin.simulation.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;

public interface SimBPDProcessInstance extends ProcessInstance
{
    public static final String INSTANCE_ID_SCOPE = "INSTANCE_ID";
    
    public Token createToken();
    public void addActiveToken( Token token );
    public void removeActiveToken( Token token );
    
    public void cancel( boolean interrupt );
    
    public void throwException();
    
    public void addListener( SimBPDProcessInstanceListener listener );
    
    public void addTokenMarkingListener( SimBPDTokenMarkingListener listener );
    
    public void removeTokenMarkingListener( SimBPDTokenMarkingListener listener );
    
    public SimBPDProcessInstance getRootInstance();
    
    /**
     * Read side of the per-element counter that incrementExecutionCount advances for the same id.
     */
    public int getExecutionCount( BpmnObjectId id );
    
    public void incrementExecutionCount( BpmnObjectId id );
}
