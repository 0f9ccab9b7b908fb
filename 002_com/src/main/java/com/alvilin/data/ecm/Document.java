package com.alvilin.data.ecm;

import java.util.Calendar;
import java.util.List;

/**
 * This class defines a document.
 * <p>
 *
 */
public interface Document {

   /**
    * The interface declares no fields of its own, so this constant is implicitly public, static
    * and final and is inherited by every implementing class.
    */
   static final String COPYRIGHT = 
     "\n\n(C) Copyright Acme Software 2011, 2012.\n\n"; //$NON-NLS-1$ //NO-NLS-1$
	
	/**
	 * Gets the object identifier.
	 * 
	 * @return  the object identifier value
	 */
	public String getObjectId();
	
	/**
	 * Gets the object type identifier.
	 * 
	 * @return  the object type identifier value
	 */
	public String getObjectTypeId();
	
	/**
	 * Gets the object name.
	 * 
	 * @return the object name value
	 */
	public String getName();

	/**
	 * Gets the object creation date.
	 * 
	 * @return the object creation date
	 */
	public Calendar getCreationDate();
	
	/**
	 * Gets the object created by username.
	 * 
	 * @return  the object created by username
	 */
	public String getCreatedBy();
	
	/**
	 * Gets the object last modified date.
	 * 
	 * @return  the object last modified date
	 */
	public Calendar getLastModificationDate();
	
	/**
	 * Gets the authenticated user who modified the object 
	 * 
	 * @return  the authenticated user who modified the object.
	 */
	public String getLastModifiedBy();
	
	/**
	 * Gets the object version label.
	 * 
	 * @return  the object version label.
	 */
	public String getVersionLabel();
	
	/**
	 * Returns an indication of whether the object is the latest created version in the set of object versions.
	 * 
	 * @return  true, if this version is the latest version in the set of object versions.
	 */
	public Boolean isLatestVersion();
	
	/**
	 * Returns an indication of whether the object is a major version.
	 * 
	 * @return  true, if this version is the major version
	 */
	public Boolean isMajorVersion();
	
	/**
	 * Returns an indication of whether the object is the latest major version in the set of object versions.
	 * 
	 * @return  true, if this version is the latest major version in the set of object versions.
	 */
	public Boolean isLatestMajorVersion();
	
	/**
	 * Gets the object checkin comment.
	 * 
	 * @return  the object checkin comment.
	 */
	public String getCheckinComment();
	
	/**
	 * Gets the list of properties for the object.
	 * 
	 * @return  the list of properties for the object
	 */
	public List<Property> getProperties();
	
	/**
	 * Gets the object content length in bytes.
	 * 
	 * @return  the object content length in bytes.
	 */
	public Integer getContentLength();
	
	/**
	 * Gets the object content type.
	 * 
	 * @return  the object content mime type.
	 */
    public String getContentMimeType();
    
	/**
	 * Gets the object content file name.
	 * 
	 * @return  the object content file name.
	 */
    public String getContentFileName();
}
