/*
 * Carries one synchronization ID string as a Filter; LoadTraceFactory.findBySynchronizationId
 * builds one of these to look up a LoadTrace.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.server.ejb.persistence.Filter;

public class FindBySynchronizationIdFilter implements Filter {

    private String synchronizationId = null;

    public FindBySynchronizationIdFilter(String synchronizationId) {
        this.synchronizationId = synchronizationId;
    }

    public String getSynchronizationId()
    {
        return this.synchronizationId;
    }
}
