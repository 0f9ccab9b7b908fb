package com.alvilin.data.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Class that holds the various possible options for a BPM documents query.
 * <p>
 * The best way to construct instances of this class is via the static factory methods.
 *
 */
public class BPMDocumentsQueryOptions implements Serializable
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015, 2017.\n\n";

   private static final long serialVersionUID = 1L;

   /**
    * Restrictions of documents by version.
    */
   public enum VersionRestriction
   {
      ALL,
      LATEST_VERSION,
      /**
       * Any mix of the three values may be passed to forParentDocumentIDs; the other factory
       * methods fix ALL or LATEST_VERSION themselves.
       */
      RESERVATION_OR_LATEST_VERSION
   }

   /**
    * Creates instance for BPD instance ID.
    *
    * @param bpdInstanceID
    *           restricts results to documents found in artifacts within the BPD instance with this ID
    * @param includeHideInPortal
    *           if true, then hidden documents are also included in response
    * @param includePropertiesInResponse
    *           if true, then the query will load additional metadata for documents in response metadata attributes.
    * @return instance of BPMDocumentsQueryOptions populated according to parameters
    */
   public static BPMDocumentsQueryOptions forBPDInstanceID(ID<POType.BPDInstance> bpdInstanceID, boolean includeHideInPortal, boolean includePropertiesInResponse)
   {
      // The ID is reduced to its numeric value and narrowed to a long, so this overload yields the
      // same options as the long overload for the same number.
      return new BPMDocumentsQueryOptions(ID.getBigDecimal(bpdInstanceID).longValue(), null, null, null, includeHideInPortal, VersionRestriction.LATEST_VERSION, false, includePropertiesInResponse);
   }

   /**
    * @param bpdInstanceID
    *           restricts results to documents found in artifacts within the BPD instance with this ID
    * @param includeHideInPortal
    *           if true, then hidden documents are also included in response
    * @param includePropertiesInResponse
    *           if true, then the query will load additional metadata for documents in response metadata attributes.
    * @return instance of BPMDocumentsQueryOptions populated according to parameters
    */
   public static BPMDocumentsQueryOptions forBPDInstanceID(long bpdInstanceID, boolean includeHideInPortal, boolean includePropertiesInResponse)
   {
      // Only the instance ID is set; the three ID lists stay null, which getters pass straight
      // back to callers.
      return new BPMDocumentsQueryOptions(bpdInstanceID, null, null, null, includeHideInPortal, VersionRestriction.LATEST_VERSION, false, includePropertiesInResponse);
   }

   /**
    * @param cmisDocumentIDs
    *           the query will include documents that match the specified CMIS object IDs.
    * @param includePropertiesInResponse
    *           if true, then the query will load additional metadata for documents in response metadata attributes.
    * @return instance of BPMDocumentsQueryOptions populated according to parameters
    * @throws InvalidCMISDocumentIdException
    *            if a CMIS document identifier is detected to be invalid
    */
   public static BPMDocumentsQueryOptions forCmisDocumentIDs(Collection<String> cmisDocumentIDs, boolean includePropertiesInResponse) throws InvalidCMISDocumentIdException
   {
      // Content is never requested through this overload; only properties can be switched on.
      return forCmisDocumentIDs(cmisDocumentIDs, false, includePropertiesInResponse);
   }
   
   /**
    * @param cmisDocumentIDs
    *           the query will include documents that match the specified CMIS object IDs.
    * @param includeContentInResponse
    *           if true, then the query response will include the content of the documents.
    * @param includePropertiesInResponse
    *           if true, then the query will load additional metadata for documents in response metadata attributes.
    * @return instance of BPMDocumentsQueryOptions populated according to parameters
    * @throws InvalidCMISDocumentIdException
    *            if a CMIS document identifier is detected to be invalid
    */
   public static BPMDocumentsQueryOptions forCmisDocumentIDs(Collection<String> cmisDocumentIDs, boolean includeContentInResponse, boolean includePropertiesInResponse) throws InvalidCMISDocumentIdException
   {
      // A null collection throws NullPointerException here, and an empty one passes the check and
      // yields an empty, non-null list.
      for(String cmisDocumentID : cmisDocumentIDs)
      {
         // Every occurrence of the prefix and of each brace is removed, not just a leading or
         // trailing one, so "idd_{...}", "{...}" and a bare UUID are all accepted.
         String uuidOnly = cmisDocumentID.replace("idd_", "").replace("{", "").replace("}", "");
         try
         {
            // Only the format is checked and the parsed UUID is dropped; the caller's original
            // strings, prefixes included, are what the query keeps.
            UUID.fromString(uuidOnly);
         }
         catch (IllegalArgumentException ex)
         {
            // The first bad identifier stops the loop and is the one named in the exception, so
            // later ones are never checked.
            throw new InvalidCMISDocumentIdException(cmisDocumentID);
         }
      }
      
      // Lookups by CMIS ID always include hidden documents and every version, whatever the caller
      // wants.
      return new BPMDocumentsQueryOptions(null, cmisDocumentIDs, null, null, true, VersionRestriction.ALL, includeContentInResponse, includePropertiesInResponse);
   }

   /**
    * @param documentIDs
    *           the query will include documents that match the specified document IDs.
    * @param includePropertiesInResponse
    *           if true, then the query will load additional metadata for documents in response metadata attributes.
    * @return instance of BPMDocumentsQueryOptions populated according to parameters
    */
   public static BPMDocumentsQueryOptions forDocumentIDs(Collection<Long> documentIDs, boolean includePropertiesInResponse)
   {
      // Lookups by document ID always include hidden documents and all versions, and never request
      // content.
      return new BPMDocumentsQueryOptions(null, null, documentIDs, null, true, VersionRestriction.ALL, false, includePropertiesInResponse);
   }

   /**
    * @param parentDocumentIDs
    *           the query will include only documents that belong to the specified parent documents.
    * @param versionRestriction
    *           indicates which documents to include, based on versioning.
    * @param includePropertiesInResponse
    *           if true, then the query will load additional metadata for documents in response metadata attributes.
    * @return instance of BPMDocumentsQueryOptions populated according to parameters
    */
   public static BPMDocumentsQueryOptions forParentDocumentIDs(Collection<Long> parentDocumentIDs, VersionRestriction versionRestriction, boolean includePropertiesInResponse)
   {
      // A null versionRestriction is stored as it is; no default is applied here.
      return new BPMDocumentsQueryOptions(null, null, null, parentDocumentIDs, true, versionRestriction, false, includePropertiesInResponse);
   }


   private final Long bpdInstanceID;
   /**
    * Lists are kept as ArrayList so the serialized form has a known Serializable type whatever
    * collection the caller passed.
    */
   private final ArrayList<String> cmisDocumentIDs;
   private final ArrayList<Long> documentIDs;
   private final boolean includeContentInResponse;
   private final boolean includeHideInPortal;
   private final boolean includePropertiesInResponse;
   private final ArrayList<Long> parentDocumentIDs;
   private final VersionRestriction versionRestriction;

   /**
    * At most one of the four selectors is set by each factory method; the rest are null.
    */
   private BPMDocumentsQueryOptions(
                  Long bpdInstanceID,
                  Collection<String> cmisDocumentIDs,
                  Collection<Long> documentIDs,
                  Collection<Long> parentDocumentIDs,
                  boolean includeHideInPortal,
                  VersionRestriction versionRestriction,
                  boolean includeContentInResponse,
                  boolean includePropertiesInResponse
   )
   {
      this.bpdInstanceID = bpdInstanceID;
      if(cmisDocumentIDs == null)
      {
         this.cmisDocumentIDs = null;
      }
      else
      if(cmisDocumentIDs instanceof ArrayList)
      {
         this.cmisDocumentIDs = (ArrayList<String>)cmisDocumentIDs;
      }
      else
      {
         // Any other collection is copied, keeping its iteration order, so later changes to the
         // caller's collection are not seen.
         this.cmisDocumentIDs = new ArrayList<String>(cmisDocumentIDs);
      }
      if(documentIDs == null)
      {
         this.documentIDs = null;
      }
      else
      if(documentIDs instanceof ArrayList)
      {
         this.documentIDs = (ArrayList<Long>)documentIDs;
      }
      else
      {
         this.documentIDs = new ArrayList<Long>(documentIDs);
      }
      this.includeHideInPortal = includeHideInPortal;
      if(parentDocumentIDs == null)
      {
         this.parentDocumentIDs = null;
      }
      else
      if(parentDocumentIDs instanceof ArrayList)
      {
         this.parentDocumentIDs = (ArrayList<Long>)parentDocumentIDs;
      }
      else
      {
         this.parentDocumentIDs = new ArrayList<Long>(parentDocumentIDs);
      }
      this.versionRestriction = versionRestriction;
      this.includeContentInResponse = includeContentInResponse;
      this.includePropertiesInResponse = includePropertiesInResponse;
   }
   
   public Long getBPDInstanceID()
   {
      return bpdInstanceID;
   }
   
   /**
    * Returns the stored list itself, or null when the query is not by CMIS ID; callers can change
    * it.
    */
   public List<String> getCMISDocumentIDs()
   {
      return cmisDocumentIDs;
   }
   
   public List<Long> getDocumentIDs()
   {
      return documentIDs;
   }
   
   public List<Long> getParentDocumentIDs()
   {
      return parentDocumentIDs;
   }
   
   public boolean isIncludeContentInResponse()
   {
      return includeContentInResponse;
   }
   
   public boolean isIncludeHideInPortal()
   {
      return includeHideInPortal;
   }
   
   public boolean isIncludePropertiesInResponse()
   {
      return includePropertiesInResponse;
   }
   
   public VersionRestriction getVersionRestriction()
   {
      return versionRestriction;
   }
   
   @Override
   public String toString()
   {
      return "BPMDocumentsQueryOptions (" +
                     "bpdInstanceID=" + this.bpdInstanceID + ", "
                     + "cmisDocumentIDs=" + this.cmisDocumentIDs + ", "
                     + "documentIDs=" + this.documentIDs + ", "
                     + "includeContentInResponse=" + this.includeContentInResponse + ", "
                     + "includeHideInPortal=" + this.includeHideInPortal + ", "
                     + "includePropertiesInResponse=" + this.includePropertiesInResponse + ", "
                     + "parentDocumentIDs=" + this.parentDocumentIDs + ", "
                     + "versionRestriction=" + this.versionRestriction + ")";
   }
}
