/*
 * Serializable bean holding mobile export settings in two groups: application-level model ID and
 * container reference, and mobile app ID and project name. All four are plain strings stored as
 * given by their setters.
 */
package com.alvilin.expimp;

import java.io.Serializable;

public class WorklightExportOptions implements Serializable {
    
    private static final long serialVersionUID = -2207486927572455068L;
    

    // app level properties
    private String modelID = "";
    private String containerRef = "";

    //    mobile properties
    private String appID = "";
    /**
     * Every field starts empty, so an unset value reads as an empty string, not null, unless a
     * setter is passed null.
     */
    private String projectName = "";
    
    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }
    
    public String getContainerRef() {
        return containerRef;
    }

    public void setContainerRef(String containerRef) {
        this.containerRef = containerRef;
    }    

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
