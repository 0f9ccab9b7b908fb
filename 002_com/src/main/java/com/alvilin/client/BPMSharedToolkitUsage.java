package com.alvilin.client;

import java.io.Serializable;

/**
 * Provides information about one place that
 * a Shared Toolkit is being used in a project.
 */
public class BPMSharedToolkitUsage implements Serializable {
	
	/**
	 * Fields are package-visible, so classes in this package can set them without the setters.
	 * isToolkit is false until it is set.
	 */
	String projectName;
	String remotePCName;
	boolean isToolkit;
	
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
     * @return the remotePCName
     */
    public String getRemotePCName() {
        return remotePCName;
    }
    
    /**
     * @param remotePCName the remotePCName to set
     */
    public void setRemotePCName(String remotePCName) {
        this.remotePCName = remotePCName;
    }
    
    /**
     * @return the isToolkit
     */
    public boolean isToolkit() {
        return isToolkit;
    }
    
    /**
     * @param isToolkit the isToolkit to set
     */
    public void setToolkit(boolean isToolkit) {
        this.isToolkit = isToolkit;
    }


}
