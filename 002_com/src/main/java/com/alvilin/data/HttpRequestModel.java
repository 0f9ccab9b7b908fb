package com.alvilin.data;

import java.io.Serializable;

/**
 * The parts of the browser's HTTP request that the server needs to render scoreboard and report content.
 */
public class HttpRequestModel implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
