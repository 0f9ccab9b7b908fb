/*
 * Carries a tip flag and a branch id together as one Filter. Both values are read back through
 * getters and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the favorites of a branch, the tip ones or the others.
 */
public class FindFavoriteByTipFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final boolean tip;
    private final ID<POType.Branch> branchId;

    /**
     * The tip flag comes first and the branch id second. The flag is stored unchanged, so callers
     * choose either the tip favorites or the others.
     */
    public FindFavoriteByTipFilter(boolean tip, ID<POType.Branch> branchId) {
        this.tip = tip;
        this.branchId = branchId;
    }

    public boolean isTip() {
        return tip;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public String toString() {
        return "FindFavoriteByTipFilter(tip=" + tip + ", branchId=" + branchId + ")";
    }
}
