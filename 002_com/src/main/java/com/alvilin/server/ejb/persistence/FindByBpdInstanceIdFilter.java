/*
 * Only an ID<POType.BPDInstance> can be passed in, but the inherited getId from
 * AbstractFindByIdFilter<ID<?>> hands readers back an ID<?>.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by the id of a BPD instance.
 */
public class FindByBpdInstanceIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    public FindByBpdInstanceIdFilter(ID<POType.BPDInstance> bpdInstanceId) {
        super(bpdInstanceId);
    }
}
