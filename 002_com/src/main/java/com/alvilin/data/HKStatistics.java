package com.alvilin.data;

import java.io.Serializable;

/**
 * Statistics of the server's housekeeping runs, as reported by the server.
 */
public class HKStatistics implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
