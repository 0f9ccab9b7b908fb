package com.alvilin.data;

import java.io.Serializable;

/**
 * What the server returns when a task is created, replied to or forwarded.
 */
public class TaskCreationResult implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
