// Stand-in for the application server's first-failure data capture: an object that writes itself into an incident; only the members this project calls.
package com.ibm.ffdc.config;

public interface Formattable {
    void formatTo(IncidentStream stream);
}
