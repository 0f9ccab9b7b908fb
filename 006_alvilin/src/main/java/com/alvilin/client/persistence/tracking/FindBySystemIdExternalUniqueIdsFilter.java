/*
 * Pairs a raw system ID with a collection of external unique ID strings as a Filter. The
 * collection is kept by reference, so getEuids returns the caller's own collection, whether empty
 * or null as given.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.server.ejb.persistence.Filter;

import java.util.Collection;

/**
 * A find by systemId and external uniqueIds
 * 
 */
public class FindBySystemIdExternalUniqueIdsFilter implements Filter {

    private ID systemId = null;
    private Collection<String> euids;

    public FindBySystemIdExternalUniqueIdsFilter(ID systemId, Collection<String> euids) {
        this.systemId = systemId;
        this.euids = euids;
    }

    public ID getSystemId()
    {
        return this.systemId;
    }

    public Collection<String> getEuids() {
        return this.euids;
    }
}
