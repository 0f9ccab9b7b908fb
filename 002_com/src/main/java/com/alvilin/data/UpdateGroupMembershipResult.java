package com.alvilin.data;

import java.io.Serializable;
import java.util.List;

/**
 *
 * This class describes the result of an UpdateGroupMembership operation.
 * 
 */
public class UpdateGroupMembershipResult implements Serializable 
{
	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2018.\n\n";
	private static final long serialVersionUID = -1348483539021618410L;

    private int usersUpdatedCount;
    private int usersChangedCount;
    private int securityGroupsUpdatedCount;
    private int dynamicGroupsUpdatedCount;
    private List<String> skippedUserNames;
   
	public UpdateGroupMembershipResult()
	{
		dynamicGroupsUpdatedCount = 0;
		securityGroupsUpdatedCount = 0;
		usersChangedCount = 0;
		usersUpdatedCount = 0;
		// Null means no list was ever set. Both string forms print that as an empty list, "[]".
		skippedUserNames = null;
	}

    /**
     * Sets the count of users with updated group memberships
     * @param count count of users with updated group memberships 
     */
    public void setUsersUpdatedCount(int count)
    {
    	this.usersUpdatedCount = count;
    }

    /**
     * Provides the count of users with updated group memberships
     * @return count of users with updated group memberships 
     */
    public int getUsersUpdatedCount()
    {
    	return usersUpdatedCount;
    }

    /**
     * Sets the count of users which actually changed groups
     * @param count count of users which actually changed groups 
     */
    public void setUsersChangedCount(int count)
    {
    	this.usersChangedCount = count;
    }

    /**
     * Provides the count of users which actually changed groups
     * @return count of users which actually changed groups 
     */
    public int getUsersChangedCount()
    {
    	return usersChangedCount;
    }

    /**
     * Sets the count of groups updated with new users
     * @param count count of groups updated with new users
     */
    public void setSecurityGroupsUpdatedCount(int count)
    {
    	this.securityGroupsUpdatedCount = count;
    }

    /**
     * Provides the count of groups updated with new users
     * @return count of groups updated with new users
     */
    public int getSecurityGroupsUpdatedCount()
    {
    	return securityGroupsUpdatedCount;
    }

    /**
     * Sets the count of dynamic groups updated
     * @param count count of dynamic groups updated
     */
    public void setDynamicGroupsUpdatedCount(int count)
    {
    	this.dynamicGroupsUpdatedCount = count;
    }

    /**
     * Provides the count of dynamic groups updated
     * @return count of dynamic groups updated
     */
    public int getDynamicGroupsUpdatedCount()
    {
    	return dynamicGroupsUpdatedCount;
    }

    /**
     * Sets the list of user names which were skipped
     * @param userNames list of user names which were skipped
     */
    public void setSkippedUserNames(List<String> userNames)
    {
    	// Stores the caller's list reference directly, so later changes the caller makes to it
    	// show up in this result.
    	this.skippedUserNames = userNames;
    }

    /**
     * Provides the list of user names which were skipped
     * @return list of user names which were skipped
     */
    public List<String> getSkippedUserNames()
    {
    	return skippedUserNames;
    }

	/**
	 * Create a readable representation of this statistics object.
	 * @return The <code>String</code> representation.
	 */
	@Override
	@SuppressWarnings("nls")
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("UpdateGroupMembershipResult [");
		sb.append(" usersUpdated=" + usersUpdatedCount);
		sb.append(",usersChanged=" + usersChangedCount);
		sb.append(",groupsUpdated=" + securityGroupsUpdatedCount);
		sb.append(",dynamicGroupsUpdated=" + dynamicGroupsUpdatedCount);
		// Names are joined with commas and no spaces. Example: ["a","b"] prints as skipped=[a,b].
		sb.append(",skipped=[");
		if ( skippedUserNames != null )
		{
			// The first flag puts a comma only between names, never before the first one.
			boolean first = true;
			for (String n : skippedUserNames)
			{
				if ( first )
					sb.append(n);
				else
					sb.append("," + n);
				first = false;
			}
		}
		sb.append("]");
		sb.append(" ]");
		
		return sb.toString();
	}
	
	/**
	 * Create a representation of this statistics object as a <code>String</code> encoded
	 * as a JSON object.
	 * @return The JSON <code>String</code> representation.
	 */
	@SuppressWarnings("nls")
	public String toJSONString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("{"); 
		sb.append(" \"updated\":" + this.usersUpdatedCount );
		sb.append(",\"changed\":" + this.usersChangedCount );
		sb.append(",\"securityGroupsUpdated\":" + this.securityGroupsUpdatedCount);
		sb.append(",\"dynamicGroupsUpdated\":" + this.dynamicGroupsUpdatedCount);
		// The JSON key is "skipped" while toString uses "skipped=". An empty or null list both
		// produce "skipped":[].
		sb.append(",\"skipped\":[");
		if ( skippedUserNames != null )
		{
			boolean first = true;
			for (String n : skippedUserNames)
			{
				// Names are wrapped in quotes but not escaped. A name that contains a quote or a
				// backslash would make the JSON invalid.
				if ( first )
					sb.append("\"" + n + "\"");
				else
					sb.append(",\"" + n + "\"");
				first = false;
			}
		}
		sb.append("]");
		sb.append(" }"); 
		
		return sb.toString();
	}
}
