package com.alvilin.data.ecm;

import javax.activation.DataHandler;

/**
* This class specifies the attributes of document content.
* <p>
*
*/
public interface DocumentContent  {

	static final String COPYRIGHT = 
		"\n\n(C) Copyright Acme Software 2011.\n\n"; //$NON-NLS-1$ //NO-NLS-1$

	/**
	 * Gets the object content length in bytes.
	 * 
	 * @return  the object content length in bytes.
	 */
	public int getLength();
	
	/**
	 * Gets the object content type.
	 * 
	 * @return  the object content mime type.
	 */
	public String getMimeType();
	
	/**
	 * Gets the object content file name.
	 * 
	 * @return  the object content file name.
	 */
	public String getFileName();
	
	/**
	 * Gets the DataHandler for the document content.
	 * 
	 * @return  the DataHandler of the object content.
	 */
	public DataHandler getDataHandler();
}
