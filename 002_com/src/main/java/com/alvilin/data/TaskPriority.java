package com.alvilin.data;

import java.io.Serializable;

/**
 * A priority that tasks can have, as listed by the server.
 */
public class TaskPriority implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
