package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;

/**
 * Selects the entries of one secured object.
 */
public class FindByObjectIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    /**
     * Accepts an id of any PO type, unlike the typed id filters beside it.
     */
    public FindByObjectIdFilter(ID<?> objectId) {
        super(objectId);
    }
}
