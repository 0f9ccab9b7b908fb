package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.sql.Timestamp;
import java.util.Map;
import java.util.Set;

/**
 *This TWTreeElement is used to transfer various BPM assets information,
 *with a read-only flag and a map of further type-specific properties.
  */
public class BPMGenericAssetTreeElement extends TWTreeElement<POType.BPMAsset> {

   private static final long serialVersionUID = 3301986045962942895L;

   /**
    * Keys under which asset type and sub type are expected in the otherProperties map; readers
    * should look them up through these constants so producer and consumer agree on the spelling.
    */
   public static final String ATTR_ASSET_TYPE = "assetType";
   public static final String ATTR_ASSET_SUB_TYPE = "assetSubType";

   /**
    *It is an attribute key and value map  that provides more specific info for individual types.
    */
   private final Map<String,Object>otherProperties;
   private final boolean isReadOnly;

   /**
    * The properties map is stored by reference, not copied, so later changes by the caller show
    * through getOtherProperties, and this class cannot guarantee the map is non-null.
    */
   public BPMGenericAssetTreeElement (
      VersioningContext context,
      ID<POType.BPMAsset> elementId,
      TWUUID versionId,
      TWUUID versionSummaryId,
      String name,
      String documentation,
      String guid,
      boolean isReadOnly,
      Map<String,Object> otherProperties,
      Set<ValidationError>validationErrors,
      Timestamp timeLastModified,
      ID<POType.User> lastModifiedByUserId){

      super(context, elementId, versionId, versionSummaryId, name, documentation,
            guid, validationErrors, timeLastModified, lastModifiedByUserId);
      this.isReadOnly     = isReadOnly;
      this.otherProperties = otherProperties;
   }



   /** get isReadOnly
    * @return true if it is read-only, otherwise false
    */
   public boolean isReadOnly() {
      return this.isReadOnly;
   }

   /** get otherProperties
    * @return Map<String,Object> of the further properties carried by this element
    */
   public Map<String, Object> getOtherProperties (){
      // Returns the same map instance held by the element, so a caller that mutates it changes
      // this element's state too, despite the final field.
      return this.otherProperties;
   }

}
