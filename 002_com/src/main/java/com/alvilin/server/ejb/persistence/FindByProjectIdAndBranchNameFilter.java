/*
 * Carries a branch name and the id of the project that holds the branch, together as one Filter.
 * Both values are read back through getters.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects a branch by name within a project.
 */
public class FindByProjectIdAndBranchNameFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final ID<POType.Project> projectId;

    /**
     * The name comes first and the project id second. Both are stored as given and may be null,
     * which toString prints as "null".
     */
    public FindByProjectIdAndBranchNameFilter(String name, ID<POType.Project> projectId) {
        this.name = name;
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public String toString() {
        return "FindByProjectIdAndBranchNameFilter(name=" + name + ", projectId=" + projectId + ")";
    }
}
