/*
 * Serializable holder of a folder id and a folder server name, both null until their setters are
 * called.
 */
package com.alvilin.bpd.runtime.engine.cases;

import java.io.Serializable;

public class SimpleFolderContext implements Serializable
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015.\n\n";
   
   private static final long serialVersionUID = 1L;
   
   private String folderId = null;
   private String folderServerName = null;
  
   /**
    * @return the folderId
    */
   public String getFolderId()
   {
      return folderId;
   }  

   /**
    * @return the folderServerName
    */
   public String getFolderServerName()
   {
      return folderServerName;
   }

   /**
    * @param id
    *           the folderId to set
    */
   public void setFolderId(String id)
   {
      this.folderId = id;
   }

   /**
    * @param folderServerName
    *           the folderServerName to set
    */
   public void setFolderServerName(String folderServerName)
   {
      this.folderServerName = folderServerName;
   }


   @Override
   public String toString()
   {
      // A null field prints as the text null. For example, with only folderId set to F1 the result
      // is SimpleFolderContext [folderId=F1, folderServerName=null].
      return "SimpleFolderContext [folderId=" + folderId + ", folderServerName=" + folderServerName + "]";
   }
}
