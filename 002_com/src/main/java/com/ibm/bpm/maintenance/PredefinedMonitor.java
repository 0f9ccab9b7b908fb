/*
 * Enumerates the five predefined maintenance monitor kinds as fixed constants.
 */
package com.ibm.bpm.maintenance;

public enum PredefinedMonitor
{
    NAMED_SNAPSHOTS,
    
    UNNAMED_SNAPSHOTS,
       
    TASK_INSTANCES,
    
    PROCESS_INSTANCES,
    
    DURABLE_MESSAGES;
}
