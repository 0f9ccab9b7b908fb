package com.alvilin.core.helpers;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * State of one run writing values to XML: the objects being written, so that an object reachable
 * from itself is written only once along a path.
 */
public class XMLSerializationContext {

    /**
     * Identity, not equals: two equal but distinct objects are both written, and only the very
     * same object is held back.
     */
    private final Map<Object, Boolean> inProgress = new IdentityHashMap<Object, Boolean>();

    /**
     * Marks the object as being written; false when it already is (a cycle).
     */
    public boolean enter(Object o) {
        return inProgress.put(o, Boolean.TRUE) == null;
    }

    /**
     * Marks the object as written.
     */
    public void leave(Object o) {
        inProgress.remove(o);
    }
}
