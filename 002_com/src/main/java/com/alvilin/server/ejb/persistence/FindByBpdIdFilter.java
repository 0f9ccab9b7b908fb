/*
 * The constructor only accepts an ID<POType.BPD>, while the inherited getId of
 * AbstractFindByIdFilter<ID<?>> returns the wildcard type.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by the id of a BPD.
 */
public class FindByBpdIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    public FindByBpdIdFilter(ID<POType.BPD> bpdId) {
        super(bpdId);
    }
}
