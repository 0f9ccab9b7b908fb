// Stand-in for the application server's first-failure data capture incident stream; only the members this project calls.
package com.ibm.ffdc.config;

public interface IncidentStream {
    void write(String name, String value);
}
