package com.alvilin.utility;

import java.io.Serializable;

/**
 * Passed along with a call so that the receiver can tell whether the call's arguments went through
 * serialization (a remote call) or were handed over in the same virtual machine.
 */
public class SerializationDetector implements Serializable {

    /**
     * The class has no fields, so its serialized form stays the same.
     */
    private static final long serialVersionUID = 1L;
}
