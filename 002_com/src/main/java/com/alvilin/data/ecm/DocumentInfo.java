package com.alvilin.data.ecm;

/**
 * Locates one stored document: its content URL, object ID and the server holding it.
 */
public interface DocumentInfo
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2016.\n\n";

   /**
    * The URL for the content of the document.
    * 
    * @return the URL for the content of the document.
    */
   String getContentURL();

   /**
    * Returns the object id of the document.
    * 
    * @return the object id of the document.
    */
   String getObjectId();

   /**
    * Returns the name of the server on which the document exists.
    * 
    * @return the server name.
    */
   String getServerName();
}
