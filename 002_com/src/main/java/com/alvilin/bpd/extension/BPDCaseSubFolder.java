package com.alvilin.bpd.extension;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.util.List;

/**
 * A representation of a case sub folder definition.
 */

public interface BPDCaseSubFolder
{
   /**
    * Folder name; the case folder's sub folders nest recursively through getCaseSubFolders.
    */
   String getName();

   /**
    * Retrieve the list of sub case folders contained within this BPDCaseSubFolder.
    * 
    * @return a list containing a representation of the sub folder definitions
    */
   List<BPDCaseSubFolder> getCaseSubFolders();

   /**
    * remove this sub folder.
    */
   void remove();

   /**
    * Retrieve a unique identifier for the subfolder whithin this BPMN diagram extension.
    * 
    * @return a unique, internal id for the diagram element.
    */

   BpmnObjectId getBpmnId();

   String getLabel();

   /**
    * Returned as a boxed Integer, so callers must allow for null before unboxing.
    */
   Integer getFolderManagement();

   /**
    * The Boolean flags below are boxed and may be null, so treat them as tri-state rather than
    * plain true or false.
    */
   Boolean getAllowLocalDoc();
   
   Boolean getAllowExternalDoc();
   
   Boolean getAllowSubfoldersCreation();

   Boolean getAllowExternalFolder();
   
   String getEcmSystemServer();
   
   String getEcmSystemFolderPath();
   
   String getEcmSystemFolderType();
   
   Boolean getAutoCreate();
 
}
