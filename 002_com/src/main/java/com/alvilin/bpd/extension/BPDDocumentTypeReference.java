package com.alvilin.bpd.extension;

/**
 * Attaches a document type name meta model for use at run time to determine the document type of the file associated with this document/task parameter/data association.
 */

public interface BPDDocumentTypeReference
{
   /**
    * XML element name under which this reference is stored.
    */
   public final static String ELEMENT_NAME = "documentTypeRef";

   /**
    * Boxed Boolean, so null is a possible value distinct from false.
    */
   public Boolean getMapProperties();
}
