/*
 * Callbacks for the three ways a simulated process instance finishes: completed, cancelled with
 * its interrupt flag, or ended by an exception.
 */
package com.alvilin.simulation.bpd;

public interface SimBPDProcessInstanceListener
{
    public void instanceCompleted( SimBPDProcessInstance instance );
    
    public void instanceCancelled( SimBPDProcessInstance instance, boolean interrupt );
    
    public void instanceException( SimBPDProcessInstance instance );
}
