package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by the id of the branch on the repository server.
 */
public class FindByRepositoryBranchIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    /**
     * Only branch ids compile here. The superclass keeps them under its wider ID<?> type.
     */
    public FindByRepositoryBranchIdFilter(ID<POType.Branch> branchId) {
        super(branchId);
    }
}
