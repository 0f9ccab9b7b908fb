package com.alvilin.data.ecm;

public class EmbeddedECMConstants {
	
	public static final String COPYRIGHT 					= "\n\n(C) Copyright Acme Software 2012, 2013.\n\n";
	
	/**
	 * Every property name here except PROP_NAME_DOCTITLE starts with the value of
	 * IBM_BPM_DOCUMENT_TYPE followed by an underscore.
	 */
	public static final String PROP_NAME_DOCID 				= "IBM_BPM_Document_DocumentId";
    public static final String PROP_NAME_PARENT_DOCID 		= "IBM_BPM_Document_ParentDocumentId";
    public static final String PROP_NAME_USERID 			= "IBM_BPM_Document_UserId";
    public static final String PROP_NAME_PROPERTIES 		= "IBM_BPM_Document_Properties";
    public static final String PROP_NAME_HIDEINPORTAL 	 	= "IBM_BPM_Document_HideInPortal";
    public static final String PROP_NAME_PROCESSINSTANCEID  = "IBM_BPM_Document_ProcessInstanceId";
    public static final String PROP_NAME_URL 	 			= "IBM_BPM_Document_FileNameURL";
    public static final String PROP_NAME_FILETYPE 			= "IBM_BPM_Document_FileType";
    public static final String PROP_NAME_DOCTITLE 			= "DocumentTitle";
    public static final String PROP_NAME_CONTENT_MIGRATED 	= "IBM_BPM_Document_ContentMigrated";
	
	/**
	 * Each prefixed name above is its own literal, so changing this value does not change them.
	 */
	public static final String IBM_BPM_DOCUMENT_TYPE 		= "IBM_BPM_Document";
}
