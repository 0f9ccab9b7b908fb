package com.alvilin.server.core;

import java.io.Serializable;
import java.util.List;

/**
 * A window of the errors of the tracking data transfer, with the number of errors in all.
 */
public class DataTransferErrors implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<String> errors;
    private final int totalCount;

    /**
     * errors holds only the window; totalCount counts all errors, so it can be larger than
     * errors.size(). The list is kept as given.
     */
    public DataTransferErrors(List<String> errors, int totalCount) {
        this.errors = errors;
        this.totalCount = totalCount;
    }

    public List<String> getErrors() {
        return errors;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
