// Stand-in for the application server's configuration session; only the members this project calls.
package com.ibm.websphere.management;

import java.io.Serializable;

public class Session implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String id = Long.toHexString(System.nanoTime());

    public Session() {
    }

    public String toString() {
        return "Session[" + id + "]";
    }
}
