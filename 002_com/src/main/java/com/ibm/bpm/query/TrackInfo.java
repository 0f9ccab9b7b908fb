package com.ibm.bpm.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Track details. Unlike the other query results it does not extend RepoReturnInfo. Its tip is a
 * full SnapshotInfo, not an acronym.
 */
public class TrackInfo {

    protected String name;
    protected String acronym;
    protected String id;
    /**
     * The leading underscore avoids the reserved word default; isDefault returns null when unset.
     */
    protected Boolean _default;
    protected SnapshotInfo tip;
    protected String projectId;
    protected String projectName;
    protected String project;
    protected List<SnapshotInfo> snapshots;

    public TrackInfo() {

    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the acronym
     */
    public String getAcronym() {
        return acronym;
    }

    /**
     * @param acronym the acronym to set
     */
    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the _default
     */
    public Boolean isDefault() {
        return _default;
    }

    /**
     * @param _default the _default to set
     */
    public void setDefault(Boolean _default) {
        this._default = _default;
    }

    /**
     * @return the tip
     */
    public SnapshotInfo getTip() {
        return tip;
    }

    /**
     * @param tip the tip to set
     */
    public void setTip(SnapshotInfo tip) {
        this.tip = tip;
    }

    /**
     * @return the projectId
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * @param projectId the projectId to set
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * @return the projectName
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * @param projectName the projectName to set
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * @return the project
     */
    public String getProject() {
        return project;
    }

    /**
     * @param project the project to set
     */
    public void setProject(String project) {
        this.project = project;
    }

    /**
     * @return the snapshots
     */
    public List<SnapshotInfo> getSnapshots() {
        if (this.snapshots == null) {
            this.snapshots = new ArrayList<SnapshotInfo>();
        }
        return snapshots;
    }
}
