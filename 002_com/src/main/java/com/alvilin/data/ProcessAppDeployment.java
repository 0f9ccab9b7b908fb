package com.alvilin.data;

import java.io.Serializable;

/**
 * The deployment of a process app snapshot to a server, as listed by the server.
 */
public class ProcessAppDeployment implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
