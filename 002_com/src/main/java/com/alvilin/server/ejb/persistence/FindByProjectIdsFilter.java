/*
 * Carries a set of project IDs as one lookup criterion. The set is kept by reference, and toString
 * prints it using the set's own string form.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Set;

public class FindByProjectIdsFilter implements Filter {

    private Set<ID<POType.Project>> projectIds;


    public FindByProjectIdsFilter(Set<ID<POType.Project>> projectIds) {
        this.projectIds = projectIds;
    }

    public Set<ID<POType.Project>> getProjectIds() {
        return projectIds;
    }

    @Override
    public String toString() {
        return "FindByProjectIdsFilter(projectIds=" + projectIds + ")";
    }
}
