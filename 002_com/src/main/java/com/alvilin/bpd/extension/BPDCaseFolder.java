package com.alvilin.bpd.extension;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.util.List;

/**
 * Representation of the case folder section of BPDP extensions.
 */

public interface BPDCaseFolder
{
   /**
    * Retrieve the list of case sub folders contained within this BPDCaseFolder.
    * 
    * @return a list containing a representation of the sub folder definitions
    */
   List<BPDCaseSubFolder> getCaseSubFolders();

   /**
    * Retrieve the list of case variable references contained within this BPDCaseFolder.
    * 
    * @return a list containing a representation of the case variable references
    *         definitions
    */
   List<BPDCaseVariableReference> getCaseVariableRefs();

   /**
    * Retrieve a unique identifier for the variable whithin this BPMN diagram extension.
    * 
    * @return a unique, internal id for the diagram element.
    */
   BpmnObjectId getBpmnId();

   /**
    * Whether users are allowed to create local documents or not
    * @return boolean value to determine whether users are allowed to create local documents or not
    */
   Boolean getAllowLocalDoc();
   
   /**
    * Whether users are allowed to add external documents or not
    * @return boolean value to determine whether users are allowed to add external documents or not
    */
   Boolean getAllowExternalDoc();
   
   /**
    * Whether users are allowed to create subfolders or not
    * @return boolean value to determine whether users are allowed to add subfolders or not
    */
   Boolean getAllowSubfoldersCreation();
   
   /**
    * Whether users are allowed to add external folders or not
    * @return boolean value to determine whether users are allowed to add external folders or not
    */
   Boolean getAllowExternalFolder();
}
