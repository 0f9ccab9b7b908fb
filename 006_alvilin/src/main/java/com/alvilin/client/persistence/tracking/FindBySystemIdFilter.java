/*
 * Carries a single system definition ID as a Filter; it is set only by the constructor, and
 * getSystemId returns that reference unchanged, null included.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

public class FindBySystemIdFilter implements Filter
{
    private ID<POType.Perf.SystemDefinition> systemId = null;

    public FindBySystemIdFilter(ID<POType.Perf.SystemDefinition> systemId) {
        this.systemId = systemId;
    }

    public ID<POType.Perf.SystemDefinition> getSystemId()
    {
        return this.systemId;
    }
}
