/*
 * Serializable bean carrying the settings for a WAR export: the container references to package,
 * the output file name and the web application name. Each property is read and written as given,
 * with no checks.
 */
package com.alvilin.expimp;

import java.io.Serializable;

/**
 *
 *  Holder for WAR Export options
 */
public class WARExportOptions implements Serializable {
     
    private static final long serialVersionUID = 1L;
    /**
     * Null until set, unlike the two name fields, which start as empty strings; the setter keeps
     * the caller's array reference, so later changes to that array show through.
     */
    private String[] containerRefs = null;    
    private String warFileName = "";
    private String webAppName = "";

    public WARExportOptions() {}

    public String[] getContainerRefs() {
        return containerRefs;
    }

    public void setContainerRefs(String[] containerRefs) {
        this.containerRefs = containerRefs;
    }
    
    public String getWarFileName() {
        return warFileName;
    }

    public void setWarFileName(String warFileName) {
        this.warFileName = warFileName;
    }
    
    public String getWebAppName() {
        return webAppName;
    }

    public void setWebAppName(String webAppName) {
        this.webAppName = webAppName;
    }
    
}
