// Stand-in for the application server's work manager (looked up from JNDI); only the members this project calls.
package com.ibm.websphere.asynchbeans;

public interface WorkManager {
    WorkItem startWork(Work work) throws WorkException;
}
