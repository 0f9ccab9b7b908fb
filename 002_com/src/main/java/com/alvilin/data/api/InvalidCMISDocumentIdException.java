package com.alvilin.data.api;

import com.alvilin.core.AlraNoException;

/**
 * Exception thrown when a CMIS document identifier does not appear to be valid.
 *
 */
public class InvalidCMISDocumentIdException extends AlraNoException
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2016.\n\n";

   private static final long serialVersionUID = 1L;

   /**
    * @param cmisDocumentId
    *           the offending CMIS document identifier
    */
   protected InvalidCMISDocumentIdException(String cmisDocumentId)
   {
      // The identifier is quoted as given, with any prefix or braces still in place.
      super("'" + cmisDocumentId + "' is not a valid CMIS document identifier.");
   }
}
