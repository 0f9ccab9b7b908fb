package com.alvilin.bpd.runtime.engine;

import java.io.Serializable;

/**
 * The variables of one scope of a running process instance, with the time each was last changed.
 */
public interface BPDSymbolTable extends Serializable {
    /** the value of the variable, or null when it is not set in this scope */
    Object get(String name);

    /** when the variable was last changed (milliseconds), or null when unknown */
    Long getModificationTime(String name);
}
