package com.ibm.bpm.processcenter.subscription;

import java.util.Set;

/**
 * Holder for a set of project branches; the set is stored and returned as given, with no copy and
 * no null check.
 */
public class ProjectBranchWrapper {

    private Set<ProjectBranch> branches;

    /**
     * @return the branches
     */
    public Set<ProjectBranch> getBranches() {
        return branches;
    }

    /**
     * @param branches
     *            the branches to set
     */
    public void setBranches(Set<ProjectBranch> branches) {
        this.branches = branches;
    }

}
