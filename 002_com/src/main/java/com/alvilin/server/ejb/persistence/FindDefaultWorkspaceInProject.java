/*
 * Carries a project id and a default-workspace flag together as one Filter. Both values are read
 * back through getters and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the default workspace (branch) of a project.
 */
public class FindDefaultWorkspaceInProject implements Filter {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Project> projectId;
    /**
     * The flag is held alongside the project id and passed through unchanged. This class puts no
     * rule on which boolean value a caller supplies.
     */
    private final boolean defaultWorkspace;

    public FindDefaultWorkspaceInProject(ID<POType.Project> projectId, boolean defaultWorkspace) {
        this.projectId = projectId;
        this.defaultWorkspace = defaultWorkspace;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public boolean isDefaultWorkspace() {
        return defaultWorkspace;
    }

    public String toString() {
        return "FindDefaultWorkspaceInProject(projectId=" + projectId + ", defaultWorkspace=" + defaultWorkspace + ")";
    }
}
