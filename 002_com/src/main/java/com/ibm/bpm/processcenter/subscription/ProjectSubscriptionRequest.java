/*
 * Mutable holder for a subscription request: the project identifier, the requester's identifier
 * and version string, and the user, all kept as plain strings.
 */
package com.ibm.bpm.processcenter.subscription;

public class ProjectSubscriptionRequest
{
    private String projectId;

    private String pcId;

    /**
     * Stays null unless setPcVersion is called; nothing here checks or parses it.
     */
    private String pcVersion;

    private String user;
    
    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    public String getPcId()
    {
        return pcId;
    }

    public void setPcId(String pcId)
    {
        this.pcId = pcId;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }
	public String getPcVersion() {
		return pcVersion;
	}

	public void setPcVersion(String pcVersion) {
		this.pcVersion = pcVersion;
	}
}
