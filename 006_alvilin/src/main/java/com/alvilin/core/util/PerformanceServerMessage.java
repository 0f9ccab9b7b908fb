/*
 * A performance server message built through the TWMessage constructors, always reporting the
 * fixed system identifier PFS.
 */
package com.alvilin.core.util;

public class PerformanceServerMessage extends TWMessage {

    private static final String PERFORMANCE_SERVER_SYSTEM = "PFS";

    PerformanceServerMessage(String key) {
        super(key);
    }

    PerformanceServerMessage(String num, String key, String txt, String desc) {
        super(num, key, txt, desc);
    }

    public String getSystemIdentifier() {
        return PERFORMANCE_SERVER_SYSTEM;
    }
}
