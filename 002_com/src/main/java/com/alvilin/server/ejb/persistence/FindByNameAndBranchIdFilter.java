/*
 * Carries a branch id and a name together as one Filter. Both values are read back through getters
 * and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by name within a branch.
 */
public class FindByNameAndBranchIdFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Branch> branchId;
    private final String name;

    /**
     * The branch id comes first and the name second. Both are stored as given, with no null check,
     * and a null prints as "null" in toString.
     */
    public FindByNameAndBranchIdFilter(ID<POType.Branch> branchId, String name) {
        this.branchId = branchId;
        this.name = name;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return "FindByNameAndBranchIdFilter(branchId=" + branchId + ", name=" + name + ")";
    }
}
