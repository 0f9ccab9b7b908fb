package com.alvilin.data.ecm;

import java.io.Serializable;

/**
 * This class defines the constants which are required by both acm-server and B2P project.
 * <p>
 *
 */
public interface ECMEmbeddedServerConstants  extends Serializable{
	
	/**
	 * These are interface fields, so all of them are implicitly public, static and final even
	 * where the modifier is omitted.
	 */
	static final String COPYRIGHT 					= "\n\n(C) Copyright Acme Software 2011, 2013.\n\n";
	
	/**
	 * Name of embedded syndication source.
	 */
	static final String EMBEDDED_ECM_SERVER_NAME 			= "EMBEDDED_ECM_SERVER";
	
	/**
	 * Constant to hold the CMIS property name of the the document versionlabel property.
	 */
	public static final String PROP_NAME_VERSIONLABEL 		= "cmis:versionLabel";
	
	/**
	 * Constant to hold the CMIS property name of the the document contentstreamfilename property.
	 */
	public static final String PROP_NAME_CONTENTSTREAMFILENAME 		= "cmis:contentStreamFileName";
	
	/**
	 * Constant to hold the CMIS property name of the the document contentstreamlength property.
	 */
	public static final String PROP_NAME_CONTENTSTREAMLENGTH 		= "cmis:contentStreamLength";
	
	/**
	 * Constant to hold the CMIS property name of the the document contentstreammimetype property.
	 */
	public static final String PROP_NAME_CONTENTSTREAMMIMETYPE 		= "cmis:contentStreamMimeType";
	
	/**
	 * Constant to hold the CMIS property name of the the document checked-in date property.
	 */
	public static final String PROP_NAME_CHECKEDINDATE 		= "DateCheckedIn";
	
	/**
	 * Constant to hold the CMIS property name of the the document last modification date property.
	 */
	public static final String PROP_NAME_LASTMODIFICATIONDATE 		= "cmis:lastModificationDate";
	
	/**
	 * Constant to hold the Additional VersioningState value: Major (Default).
	 */
	public static final String PROPERTY_VERSIONING_STATE_MAJOR 	= "major";
	

	
}
