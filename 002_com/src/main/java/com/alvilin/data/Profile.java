/*
 * A serializable bean holding a user's profile settings: user and primary role IDs, a task email
 * address, a locale preference string and two notification flags. The getters and setters only
 * store and return values. toString prints a bracketed summary of some of the fields.
 */
package com.alvilin.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Data Object class for Profile.
 */
public class Profile implements Serializable {
    private BigDecimal userId = null;
    private String taskEmail = null;
    private BigDecimal primaryRoleId = null;
    /**
     * Read with getLocalePreferences but written with setPreferences; the two accessor names do
     * not match.
     */
    private String localePrefs = null;
    private boolean taskNotification = false;
    /**
     * Defaults to false, like taskNotification, until its setter is called.
     */
    private boolean connectionsNotification = false; 

    public BigDecimal getUserId() {
        return userId;
    }

    public void setUserId(BigDecimal v_userId) {
        userId = v_userId;
    }

    public String getTaskEmail() {
        return taskEmail;
    }

    public void setTaskEmail(String v_taskEmail) {
        taskEmail = v_taskEmail;
    }

    public BigDecimal getPrimaryRoleId() {
        return primaryRoleId;
    }

    public void setPrimaryRoleId(BigDecimal v_primaryRoleId) {
        primaryRoleId = v_primaryRoleId;
    }


    public String getLocalePreferences() {
        return localePrefs;
    }

    public void setPreferences(String localePreferences) {
        localePrefs = localePreferences;
    }
    
    public boolean isTaskNotification() {
        return this.taskNotification;
    }
    
    public void setTaskNotification(boolean taskNotification) {
        this.taskNotification = taskNotification;
    }
    
    /**
     * Leaves out primaryRoleId and connectionsNotification. Nulls print as "null", so a new
     * instance gives "[UserId : null[taskEmail]null[taskNotification]false[localePrefs]null]".
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("[UserId : ").append(userId); 
    	sb.append("[taskEmail]").append(taskEmail); 
    	sb.append("[taskNotification]").append(taskNotification); 
    	sb.append("[localePrefs]").append(localePrefs);
    	sb.append("]"); 
    	return sb.toString();
    }

	public boolean isConnectionsNotification() {
		return connectionsNotification;
	}

	public void setConnectionsNotification(boolean connectionsNotification) {
		this.connectionsNotification = connectionsNotification;
	}
}
