/*
 * Holds the length, MIME type, file name and DataHandler of a document's content, all set once by
 * the constructor and handed back unchanged by the getters.
 */
package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.DocumentContent;

import javax.activation.DataHandler;

/**
 * The following class represents the data model for the Document Content Data Type.
 */
public class DocumentContentImpl implements DocumentContent
{
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2011.\n\n";
  private int length;
  private String mimeType;
  private String fileName;
  private DataHandler dataHandler;

  /**
   * Arguments are stored as given with no checks, so a null stays null and the length is not
   * compared with the handler's data.
   */
  public DocumentContentImpl(int length, String mimeType, String fileName, DataHandler dataHandler)
  {
    this.length = length;
    this.mimeType = mimeType;
    this.fileName = fileName;
    this.dataHandler = dataHandler;
  }
  
  
  @Override
  public int getLength()
  {
    return length;
  }
  
  @Override
  public String getMimeType()
  {
    return mimeType;
  }
  
  @Override
  public String getFileName()
  {
    return fileName;
  }
  
  @Override
  public DataHandler getDataHandler()
  {
    return dataHandler;
  }
  
  
}
