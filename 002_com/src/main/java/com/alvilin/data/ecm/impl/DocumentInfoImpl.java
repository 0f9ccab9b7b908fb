/*
 * Holds a document's content URL, object id and server name exactly as passed to the constructor
 * and returns them through the DocumentInfo getters.
 */
package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.DocumentInfo;

public class DocumentInfoImpl implements DocumentInfo
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2016.\n\n";
   private final String contentURL;
   private final String objectId;
   private final String serverName;

   /**
    * No value is checked, so a null is stored and returned as is.
    */
   public DocumentInfoImpl(String contentURL, String objectId, String serverName)
   {
      this.contentURL = contentURL;
      this.objectId = objectId;
      this.serverName = serverName;
   }

   @Override
   public String getContentURL()
   {
      return contentURL;
   }

   @Override
   public String getObjectId()
   {
      return objectId;
   }

   @Override
   public String getServerName()
   {
      return serverName;
   }

   @Override
   public String toString()
   {
      // Output looks like "DocumentInfoImpl [contentURL=u, objectId=o, serverName=s]".
      return new StringBuilder().append("DocumentInfoImpl [").append("contentURL=").append(contentURL).append(", objectId=").append(objectId)
                       .append(", serverName=").append(serverName).append("]").toString();
   }
}
