// Stand-in for the application server's handle of started work; only the members this project calls.
package com.ibm.websphere.asynchbeans;

public interface WorkItem {
}
