/*
 * Holds session, activity, parent and current ids plus a legacy flag, all set in the constructor
 * and only read through getters; it is Serializable and marked @Persisted, so its state can be
 * written out.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;

import java.io.Serializable;

@Persisted
public class SCAHeaderDetails implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -1710808436987394477L;
    private String sessionId;
    private String activityId;
    private String parentId;
    private String currentId;
    private boolean legacyInstance; 
    
    public SCAHeaderDetails(String sessionId, String activityId, String parentId, String currentId, boolean isLegacy)
    {
        this.sessionId = sessionId;
        this.activityId = activityId;
        this.parentId = parentId;
        this.currentId = currentId;
        this.legacyInstance = isLegacy;
    }
    
    public String getSessionId() 
    { return sessionId; }
    public String getActivityId() 
    { return activityId; }
    public String getParentId() 
    { return parentId; }
    public String getCurrentId() 
    { return currentId; }
    public boolean isLegacyInstance() 
    { return legacyInstance; }
}
