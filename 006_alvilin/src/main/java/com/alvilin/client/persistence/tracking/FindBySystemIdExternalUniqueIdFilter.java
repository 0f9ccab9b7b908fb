/*
 * Pairs a system ID with one external unique ID string as a Filter. The ID is the raw type, so any
 * ID kind is accepted at compile time, unlike the typed system ID in FindBySystemIdFilter.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.server.ejb.persistence.Filter;

/**
 * A find by systemId and external uniqueId
 * 
 */
public class FindBySystemIdExternalUniqueIdFilter implements Filter {

    private ID systemId = null;
    private String externalUniqueId;

    public FindBySystemIdExternalUniqueIdFilter(ID systemId, String externalUniqueId) {
        this.systemId = systemId;
        this.externalUniqueId = externalUniqueId;
    }

    public ID getSystemId()
    {
        return this.systemId;
    }

    public String getExternalUniqueId() {
        return this.externalUniqueId;
    }
}
