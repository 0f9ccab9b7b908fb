package com.alvilin.data;

import java.io.Serializable;

/**
 *
 * This class describes the result of a sync users operation.
 * 
 */
public class SyncUsersResult implements Serializable 
{
	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2018.\n\n";
	private static final long serialVersionUID = -8281067698270653644L;

	private String message;
    private int updatedCount;
    private int upToDateCount;
    private int syncedCount; 
    private int activatedCount; 
    /**
     * The field name and its accessors are spelled "dectivated". The readable and JSON output use
     * "deactivated" as the key.
     */
    private int dectivatedCount; 
    private int skippedCount;
    private int addedCount;
   
	/**
	 * The explicit zeros duplicate Java defaults. Only message departs from them, starting as ""
	 * rather than null.
	 */
	public SyncUsersResult()
	{
		addedCount = 0;
		skippedCount = 0;
		dectivatedCount = 0;
		activatedCount = 0;
		syncedCount = 0;
		upToDateCount = 0;
		updatedCount = 0;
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
     * @return message about operation attempted/performed
     */
    public String getMessage()
    {
    	return message;
    }
	
    /**
     * Sets the count of updated users 
     * @param count count of updated users 
     */
    public void setUpdatedCount(int count)
    {
    	this.updatedCount = count;
    }
    
    /**
     * Provides the count of updated users determined during sync
     * @return updated users count 
     */
    public int getUpdatedCount()
    {
    	return updatedCount;
    }

    /**
     * Sets the count of users that were up-to-date
     * @param count count of users that were up-to-date 
     */
    public void setUpToDateCount(int count)
    {
    	this.upToDateCount = count;
    }
        
    /**
     * Provides the count of users that were already in sync.
     * @return gives count of up to date users 
     */
    public int getUpToDateCount()
    {
    	return upToDateCount;
    }
    
    /**
     * Sets the count of synced users 
     * @param count count of synced users 
     */
    public void setSyncedCount(int count)
    {
    	this.syncedCount = count;
    }
    
    /**
     * Provides the count of synced users.
     * @return synced users count 
     */
    public int getSyncedCount()
    {
    	return syncedCount;
    }
    
    /**
     * Sets the count of activated users 
     * @param count count of activated users 
     */
    public void setActivatedCount(int count)
    {
    	this.activatedCount = count;
    }
    
    /**
     * Provides the count of activated users
     * @return activated users count 
     */
    public int getActivatedCount()
    {
    	return activatedCount;
    }
    
    /**
     * Sets the count of deactivated users 
     * @param count count of deactivated users 
     */
    public void setDectivatedCount(int count)
    {
    	this.dectivatedCount = count;
    }
    
    /**
     * Provides the number of deactivated users.
     * @return count of deactivated users
     */
    public int getDectivatedCount()
    {
    	return dectivatedCount;
    }
    
    /**
     * Sets the count of skipped users 
     * @param count count of skipped users 
     */
    public void setSkippedCount(int count)
    {
    	this.skippedCount = count;
    }
    
    /**
     * Provides the count of skipped users.
     * @return skipped users count
     */
    public int getSkippedCount()
    {
    	return skippedCount;
    }
    
 
    /**
     * Sets the count of added users 
     * @param count count of added users 
     */
    public void setAddedCount(int count)
    {
    	this.addedCount = count;
    }
    
    /**
     * Provides the count of added users.
     * @return added users count
     */
    public int getAddedCount()
    {
    	return addedCount;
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
		
		sb.append("SyncUsersResult [");
		sb.append(" updated=" + updatedCount);
		sb.append(",upToDate=" + upToDateCount);
		sb.append(",synced=" + syncedCount);
		sb.append(",activated=" + activatedCount);
		sb.append(",deactivated=" + dectivatedCount);
		sb.append(",skipped=" + skippedCount);
		sb.append(",added=" + addedCount);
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
		sb.append(" \"updated\":" + this.updatedCount );
		sb.append(",\"upToDate\":" + this.upToDateCount );
		sb.append(",\"synced\":" + this.syncedCount );
		sb.append(",\"activated\":" + this.activatedCount );
		sb.append(",\"deactivated\":" + this.dectivatedCount );
		sb.append(",\"skipped\":" + this.skippedCount );
		sb.append(",\"added\":" + this.addedCount );
		// The closing " }" together with the leading " " on the first key gives output like {
		// "updated":1,...,"added":0 }.
		sb.append(" }");

		return sb.toString();
	}
}
