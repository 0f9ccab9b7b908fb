package com.alvilin.data;

import java.io.Serializable;

/**
 *
 * This class describes the result of synchronizing a security group's membership.
 * 
 */
public class SyncGroupMembershipResult implements Serializable 
{
	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2018.\n\n";
	private static final long serialVersionUID = -8181095198880653753L;

	private String message;
    private int updatedSecurityGroupsCount;
    private int updatedDynamicGroupsCount;
    private int addedSecurityGroupsCount;
    private int addedUsersCount;
    private int skippedAsNotAvailableCount;
    private int skippedAsDuplicatesCount;
    private int skippedAsNonSecurityGroupCount;
    private int skippedAsNotInDBCount;
   
	/**
	 * Java already zeroes these fields. The explicit zeros matter only for message, which starts
	 * as an empty string rather than null.
	 */
	public SyncGroupMembershipResult()
	{
		skippedAsNotInDBCount = 0;
		skippedAsNonSecurityGroupCount = 0;
		skippedAsDuplicatesCount = 0;
		skippedAsNotAvailableCount = 0;
		addedUsersCount = 0;
		addedSecurityGroupsCount = 0;
		updatedDynamicGroupsCount = 0;
		updatedSecurityGroupsCount = 0;
		// getMessage returns "" until setMessage is called. After that it may be null if null was
		// passed in.
		message = "";
	}
	
	/**
     * Sets a message
     * @param msg message 
     */
    public void setMessage(String msg)
    {
    	this.message = msg;
    }
    
    /**
     * Provides a message
     * @return the message 
     */
    public String getMessage()
    {
    	return message;
    }
	
    /**
     * Sets the count of updated security groups 
     * @param count count of updated security groups 
     */
    public void setUpdatedSecurityGroupsCount(int count)
    {
    	this.updatedSecurityGroupsCount = count;
    }
    
    /**
     * Provides the count of updated security groups found and used to sync membership.
     * @return updated security groups count 
     */
    public int getUpdatedSecurityGroupsCount()
    {
    	return updatedSecurityGroupsCount;
    }

    /**
     * Sets the count of updated dynamic groups 
     * @param count count of updated dynamic groups 
     */
    public void setUpdatedDynamicGroupsCount(int count)
    {
    	this.updatedDynamicGroupsCount = count;
    }
        
    /**
     * Provides the count of updated dynamic groups found and used to sync membership.
     * @return updated dynamic groups count 
     */
    public int getUpdatedDynamicGroupsCount()
    {
    	return updatedDynamicGroupsCount;
    }
    
    /**
     * Sets the count of added security groups 
     * @param count count of added security groups 
     */
    public void setAddedSecurityGroupsCount(int count)
    {
    	this.addedSecurityGroupsCount = count;
    }
    
    /**
     * Provides the count of added security groups found and used to sync membership.
     * @return added security groups count 
     */
    public int getAddedSecurityGroupsCount()
    {
    	return addedSecurityGroupsCount;
    }
    
    /**
     * Sets the count of added users 
     * @param count count of added users 
     */
    public void setAddedUsersCount(int count)
    {
    	this.addedUsersCount = count;
    }
    
    /**
     * Provides the count of added users found and used to sync membership.
     * @return added users count 
     */
    public int getAddedUsersCount()
    {
    	return addedUsersCount;
    }
    
    /**
     * Sets the number of users that had no authoritative backing in repository.
     * @param count number of users skipped as not available
     */
    public void setSkippedAsNotAvailableCount(int count)
    {
    	this.skippedAsNotAvailableCount = count;
    }
    
    /**
     * Provides the number of users that had no authoritative backing in repository.
     * @return number of users skipped as not available
     */
    public int getSkippedAsNotAvailableCount()
    {
    	return skippedAsNotAvailableCount;
    }
    
    /**
     * Sets the count of skipped users that are already members of the group 
     * @param count count of skipped users that are already members of the group 
     */
    public void setSkippedAsDuplicatesCount(int count)
    {
    	this.skippedAsDuplicatesCount = count;
    }
    
    /**
     * Provides the count of skipped users that are already members of the group .
     * @return skipped users found to be already members of the group 
     */
    public int getSkippedAsDuplicatesCount()
    {
    	return skippedAsDuplicatesCount;
    }
    
    /**
     * Sets the count of skipped groups found to be non-security groups 
     * @param count count of skipped groups found to be non-security groups 
     */
    public void setSkippedAsNonSecurityGroupCount(int count)
    {
    	this.skippedAsNonSecurityGroupCount = count;
    }
      
    /**
     * Provides the count of skipped groups found to be non-security groups .
     * @return skip groups  found to be non-security groups
     */
    public int getSkippedAsNonSecurityGroupCount()
    {
    	return skippedAsNonSecurityGroupCount;
    }
    
    /**
     * Sets the count of skipped users that are not in the DB
     * @param count count of skipped users that are not in the DB
     */
    public void setSkippedAsNotInDBCount(int count)
    {
    	this.skippedAsNotInDBCount = count;
    }
      
    /**
     * Provides the count of skipped users that are not in the DB.
     * @return skipped users not in the DB
     */
    public int getSkippedAsNotInDBCount()
    {
    	return skippedAsNotInDBCount;
    }

	/**
	 * Create a readable representation of this statistics object.
	 * @return The <code>String</code> representation.
	 */
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("SyncGroupMembershipResult [");
		sb.append(" updatedSecurityGroupsCount=" + updatedSecurityGroupsCount);
		sb.append(",updatedDynamicGroupsCount=" + updatedDynamicGroupsCount);
		sb.append(",addedSecurityGroupsCount=" + addedSecurityGroupsCount);
		sb.append(",addedUsersCount=" + addedUsersCount);
		sb.append(",skippedAsNotAvailableCount=" + skippedAsNotAvailableCount);
		sb.append(",skippedAsDuplicatesCount=" + skippedAsDuplicatesCount);
		sb.append(",skippedAsNonSecurityGroupCount=" + skippedAsNonSecurityGroupCount);
		sb.append(",skippedAsNotInDBCount=" + skippedAsNotInDBCount);
		sb.append(" ]");
		
		return sb.toString();
	}
	
	/**
	 * Create a representation of this statistics object as a <code>String</code> encoded
	 * as a JSON object.
	 * @return The JSON <code>String</code> representation.
	 */
	public String toJSONString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("{"); 
		// The leading space before the first key and the comma before each later one keep the
		// result well formed. Example: {
		// "updatedSecurityGroupsCount":0,"updatedDynamicGroupsCount":0, ... }.
		sb.append(" \"updatedSecurityGroupsCount\":" + this.updatedSecurityGroupsCount );
		sb.append(",\"updatedDynamicGroupsCount\":" + this.updatedDynamicGroupsCount );
		sb.append(",\"addedSecurityGroupsCount\":" + this.addedSecurityGroupsCount );
		sb.append(",\"addedUsersCount\":" + this.addedUsersCount );
		sb.append(",\"skippedAsNotAvailableCount\":" + this.skippedAsNotAvailableCount );
		sb.append(",\"skippedAsDuplicatesCount\":" + this.skippedAsDuplicatesCount );
		sb.append(",\"skippedAsNonSecurityGroupCount\":" + this.skippedAsNonSecurityGroupCount );
		sb.append(",\"skippedAsNotInDBCount\":" + this.skippedAsNotInDBCount );
		sb.append(" }"); 
		
		return sb.toString();
	}
}
