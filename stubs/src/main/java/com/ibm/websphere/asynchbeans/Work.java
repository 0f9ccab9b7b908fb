// Stand-in for the application server's asynchronous bean work unit; only the members this project calls.
package com.ibm.websphere.asynchbeans;

public interface Work extends Runnable {
    void release();
}
