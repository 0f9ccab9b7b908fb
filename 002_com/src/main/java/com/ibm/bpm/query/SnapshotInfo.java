package com.ibm.bpm.query;

/**
 * Snapshot details. The Boolean flags stay null until set, so each is-method may return null.
 */
public class SnapshotInfo extends RepoReturnInfo {

    protected String acronym;
    protected Boolean active;
    protected String creationDate;
    protected String creatorUserId;
    protected String creatorUserName;
    protected Boolean tip;
    /**
     * The track is given three ways: ID, display name, and the value in track. This class does not
     * keep them consistent.
     */
    protected String trackId;
    protected String trackName;
    protected String track;
    /**
     * The project is given the same three ways, ID, name and project, and none of them is checked
     * against the others.
     */
    protected String projectId;
    protected String projectName;
    protected String project;
    /**
     * The leading underscore avoids the reserved word default; isDefault and setDefault expose it.
     */
    protected Boolean _default;
    protected String status;
    protected String capability;
    protected Boolean archived;

    public SnapshotInfo() {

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
     * @return the active
     */
    public Boolean isActive() {
        return active;
    }

    /**
     * @param active the active to set
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * @return the creationDate
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * @param creationDate the creationDate to set
     */
    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * @return the creatorUserId
     */
    public String getCreatorUserId() {
        return creatorUserId;
    }

    /**
     * @param creatorUserId the creatorUserId to set
     */
    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    /**
     * @return the creatorUserName
     */
    public String getCreatorUserName() {
        return creatorUserName;
    }

    /**
     * @param creatorUserName the creatorUserName to set
     */
    public void setCreatorUserName(String creatorUserName) {
        this.creatorUserName = creatorUserName;
    }

    /**
     * @return the tip
     */
    public Boolean isTip() {
        return tip;
    }

    /**
     * @param tip the tip to set
     */
    public void setTip(Boolean tip) {
        this.tip = tip;
    }

    /**
     * @return the trackId
     */
    public String getTrackId() {
        return trackId;
    }

    /**
     * @param trackId the trackId to set
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /**
     * @return the trackName
     */
    public String getTrackName() {
        return trackName;
    }

    /**
     * @param trackName the trackName to set
     */
    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    /**
     * @return the track
     */
    public String getTrack() {
        return track;
    }

    /**
     * @param track the track to set
     */
    public void setTrack(String track) {
        this.track = track;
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
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the capability
     */
    public String getCapability() {
        return capability;
    }

    /**
     * @param capability the capability to set
     */
    public void setCapability(String capability) {
        this.capability = capability;
    }

    /**
     * @return the archived
     */
    public Boolean isArchived() {
        return archived;
    }

    /**
     * @param archived the archived to set
     */
    public void setArchived(Boolean archived) {
        this.archived = archived;
    }
}
