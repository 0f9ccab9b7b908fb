/*
 * The constructor only accepts an ID<POType.Branch>; the inherited toString prints the fully
 * qualified class name followed by (id=...).
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by the id of a branch.
 */
public class FindByBranchIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    public FindByBranchIdFilter(ID<POType.Branch> branchId) {
        super(branchId);
    }
}
