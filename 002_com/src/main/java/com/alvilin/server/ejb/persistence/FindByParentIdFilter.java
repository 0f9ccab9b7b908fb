package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;

/**
 * Filter object for searching ECMObject rows by its parentId.
 *
 */

public class FindByParentIdFilter extends AbstractFindByIdFilter<ID<?>> {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";

    private static final long serialVersionUID = 1L;

    /**
     * Takes an ID of any type, unlike its siblings that ask for an ECMObject ID.
     */
    public FindByParentIdFilter(ID<?> parentId) {
        super(parentId);
    }
}
