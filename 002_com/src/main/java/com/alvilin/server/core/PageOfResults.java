package com.alvilin.server.core;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the entries of a query (e.g. the messages of a queue): the entries from offset on,
 * at most the page size, and how many entries there are in all.
 */
public class PageOfResults implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<?> results;
    private final int offset;
    private final int totalCount;

    public PageOfResults(List<?> results, int offset, int totalCount) {
        this.results = results;
        this.offset = offset;
        this.totalCount = totalCount;
    }

    public List<?> getResults() {
        return results;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** Whether entries follow this page. */
    public boolean hasMore() {
        // E.g. offset 40 with 20 results of 75 in all gives 60 < 75, so more entries follow.
        // results must not be null.
        return offset + results.size() < totalCount;
    }
}
