package com.alvilin.utility;

import java.io.Serializable;

/**
 * Passed along with a call to tell the receiver whether the call's arguments went through
 * serialization (a remote call) or were handed over in the same virtual machine.
 */
public class SerializationDetector implements Serializable {

    private static final long serialVersionUID = 1L;

    // Not written out, so a deserialized copy holds false.
    private final transient boolean local;

    public SerializationDetector() {
        this.local = true;
    }

    /** True when this object reached the receiver through serialization. */
    public boolean wasSerialized() {
        return !local;
    }
}
