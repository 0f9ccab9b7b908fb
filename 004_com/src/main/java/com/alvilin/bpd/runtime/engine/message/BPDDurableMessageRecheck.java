package com.alvilin.bpd.runtime.engine.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A notification for a process instance to check its message events again against the durable
 * messages that arrived while it was not waiting for them.
 */
public class BPDDurableMessageRecheck implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Object> messageRechecks;

    /**
     * @param messageRechecks the message event checks the instance still has to make; copied
     */
    public BPDDurableMessageRecheck(List<Object> messageRechecks) {
        // Copied, so later changes to the caller's list do not reach this notification. A null
        // list throws NullPointerException here.
        this.messageRechecks = new ArrayList<Object>(messageRechecks);
    }

    public List<Object> getMessageRechecks() {
        // Callers get a read-only view; adding to it or removing from it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(messageRechecks);
    }
}
