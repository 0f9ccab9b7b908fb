/*
 * Carries one project's details and its tracks. The flags are Boolean, so an unset value stays
 * null rather than false.
 */
package com.ibm.bpm.query;

import java.util.ArrayList;
import java.util.List;

public class ProjectInfo extends RepoReturnInfo {

    protected String acronym;
    protected String creationDate;
    protected String creatorUserId;
    protected String creatorUserName;
    /**
     * Read through isToolkit, which returns the wrapper and may therefore return null.
     */
    protected Boolean toolkit;
    protected Boolean archived;
    protected List<TrackInfo> tracks;
    
    public ProjectInfo(){
        
    }
    
    public String getAcronym() {
        return this.acronym;
    }

    public void setAcronym(String val) {
        this.acronym=val;
    }

    public String getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate(String value) {
        this.creationDate = value;
    }

    public String getCreatorUserId() {
        return this.creatorUserId;
    }

    public void setCreatorUserId(String value) {
        this.creatorUserId = value;
    }

    public String getCreatorUserName() {
        return this.creatorUserName;
    }

    public void setCreatorUserName(String value) {
        this.creatorUserName = value;
    }

    /**
     * Returns the wrapper unchanged. Unboxing it to boolean throws NullPointerException if
     * setToolkit was never called.
     */
    public Boolean isToolkit() {
        return this.toolkit;
    }

    public void setToolkit(Boolean value) {
        this.toolkit = value;
    }

    public Boolean isArchived() {
        return this.archived;
    }

    public void setArchived(Boolean value) {
        this.archived = value;
    }

    /**
     * Creates the list on the first call and keeps it. There is no setter, so callers fill tracks
     * through the returned reference.
     */
    public List<TrackInfo> getTracks() {
        if (this.tracks == null) {
            this.tracks = new ArrayList<TrackInfo>();
        }
        return this.tracks;
    } 
    
}
