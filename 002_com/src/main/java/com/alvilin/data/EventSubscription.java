package com.alvilin.data;

import java.io.Serializable;

/**
 * An item of a snapshot that has an event subscription, as listed by the runtime services.
 */
public class EventSubscription implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
