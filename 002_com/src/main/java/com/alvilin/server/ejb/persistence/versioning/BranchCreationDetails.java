package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * What an import needs to create the branch it puts the imported items on: the project it belongs
 * to, the branch name and its description.
 */
public class BranchCreationDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Project> projectId;
    private final String branchName;
    private final String description;

    /**
     * All three are stored as passed, and null is not rejected here.
     */
    public BranchCreationDetails(ID<POType.Project> projectId, String branchName, String description) {
        this.projectId = projectId;
        this.branchName = branchName;
        this.description = description;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The description is left out. Only the project id and branch name appear.
     */
    public String toString() {
        return "BranchCreationDetails(projectId=" + projectId + ", branchName=" + branchName + ")";
    }
}
