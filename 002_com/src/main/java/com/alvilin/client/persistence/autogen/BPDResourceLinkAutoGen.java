/*
 * Represents one persistent link record that ties a parent object to a resource bundle group,
 * along with its own id, the parent's id, a guid, a version id and last-modified data. Values are
 * read and written either through typed getters and setters or through string-keyed property
 * dispatch that routes to the same setters. Each setter fires a property change, and
 * firePropertyChange records the property name in changedProperties, which the modification
 * queries and toString read. The parent helper supplies bpdId and handles remove. export and
 * overlay move the "original" modification fields and the identity fields to and from XML
 * elements.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.BPDResourceLink;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for BPDResourceLink. clonePO instantiates that subclass and remove casts this to
 * it, so every live instance is expected to be a BPDResourceLink.
 */
public abstract class BPDResourceLinkAutoGen extends AbstractPO<POType.BPDResourceLink>
   implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
   /**
    * Property keys shared by getPropertyNames, getPropertyValue, setPropertyValue,
    * getPropertyValidator and the changedProperties set.
    */
   public final static String PROPERTY_BPD_RESOURCE_LINK_ID = "bpdResourceLinkId";
   public final static String PROPERTY_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";
   public final static String PROPERTY_BPD_ID = "bpdId";
   public final static String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

   /**
    * XML tag names used by export and overlay. The last-modified-by tag is "lastModifiedBy", which
    * differs from the property name, so the two sets of constants can't be used interchangeably.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public final static String TAG_BPD_RESOURCE_LINK_ID = "bpdResourceLinkId";
   public final static String TAG_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";
   public final static String TAG_BPD_ID = "bpdId";
   public final static String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

   public BPDResourceLinkAutoGen()
   {
   }

   /**
    * Goes through setParent, so bpdId is filled from the parent at construction and is marked as
    * modified by firePropertyChange.
    */
   public BPDResourceLinkAutoGen(BPDTransferDataHelper parent)
   {
      this();
      this.setParent(parent);
   }

   public BPDTransferDataHelper getParent()
   {
      return this.parent;
   }

   /**
    * bpdId always follows the newly attached parent. Passing null detaches the link and sets bpdId
    * to null, which still marks bpdId modified, because null over null counts as a change.
    */
   public void setParent(BPDTransferDataHelper parent)
   {
      this.parent = parent;
      this.setBpdId(parent == null ? null : parent.getId());
   }
   
   /**
    * A live parent wins over the stored bpdId. The stored value is used only when detached, for
    * example for a link built by clonePO with no parent.
    */
   public ID<POType.BPD> getParentId() 
   { 
      return this.parent == null ? this.getBpdId() : this.parent.getId(); 
   }

   public ID<POType.BPDResourceLink> getId()
   {
      return this.getBpdResourceLinkId();
   }

   public void setId(ID<POType.BPDResourceLink> newValue)
   {
      this.setBpdResourceLinkId(newValue);
   }

   /**
    * The "original" fields are filled by overlay from imported XML and written back by export.
    * They are kept apart from lastModified and lastModifiedByUserId, and their setters fire no
    * property change, so changing them never marks the object modified.
    */
   protected String originalLastModifiedByUser;
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;

   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;

   @Override
   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   }
   
   @Override
   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }

   public final POType getPOType()
   {
      return POType.BPDResourceLink;
   }

   private static final long serialVersionUID = -4220288394001558988L;
   
   protected ID<POType.BPDResourceLink> bpdResourceLinkId;
   protected Reference<POType.ResourceBundleGroup> resourceBundleGroupId;
   protected ID<POType.BPD> bpdId;
   /**
    * Each new instance starts with a fresh random guid. overlay and clonePO overwrite it with an
    * imported value or another fresh one.
    */
   protected String guid = TWUUID.newUUID().toString();
   /**
    * Validators are transient and built lazily in getPropertyValidator, so after deserialization
    * they are null and are rebuilt on first request.
    */
   protected transient StringPropertyValidator guidValidator;
   protected TWUUID versionId;
   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   /**
    * Package-private and outside the property, export and change-tracking machinery. It is reached
    * only through its final accessors.
    */
   TWUUID versionSummaryId;
   protected TWUUID originalVersionId;

   /**
    * Stays null until the first change or clearLocalModificationState. isPropertyModified and
    * hasPropertiesChanged treat null as an empty set.
    */
   protected Set<String> changedProperties;

   protected BPDTransferDataHelper parent;

   public final TWUUID getVersionSummaryId()
   {
      return this.versionSummaryId;
   }

   public final void setVersionSummaryId(TWUUID versionSummaryId)
   {
      this.versionSummaryId = versionSummaryId;
   }

   public TWUUID getOriginalVersionId()
   {
      return this.originalVersionId;
   }

   public void setOriginalVersionId(TWUUID originalVersionId)
   {
      this.originalVersionId = originalVersionId;
   }
   public String getOriginalLastModifiedByUser()
   {
      return this.originalLastModifiedByUser;
   }

   public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
   {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }

   public Timestamp getOriginalLastModified()
   {
      return this.originalLastModified;
   }

   public void setOriginalLastModified(Timestamp orignalLastModified)
   {
      this.originalLastModified =orignalLastModified;
   }


   /**
    * The only outgoing reference is the resource bundle group. location is a prefix joined with no
    * separator, so a location of "a." gives the path "a.resourceBundleGroupId". When the reference
    * is null, nothing is added.
    */
   public void internalFindDependencies(
         ID sourceId, String location, List<PODependency> dependencies)
   {
      if(resourceBundleGroupId != null)
      {
         PODependency dependency = new PODependency(sourceId, location + PROPERTY_RESOURCE_BUNDLE_GROUP_ID, resourceBundleGroupId);
         dependencies.add(dependency);
      }
      
   }

   /**
    * dependencyUpdates maps old references to their replacements and is looked up with the current
    * reference. On a hit, the replacement is cast to the bundle-group type and stored through the
    * setter, which marks the property modified. The method returns true only when a replacement
    * happened.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      boolean rc = false;

      
      if (resourceBundleGroupId != null)
      {
         Reference key = resourceBundleGroupId;
         if (dependencyUpdates.containsKey(key))
         {
            this.setResourceBundleGroupId(POType.ResourceBundleGroup.cast(dependencyUpdates.get(key)));
            rc = true;
         }
      }
      return rc;
   }

   /**
    * Builds at most one validator per property, caches it on this object and binds it to this
    * model object. The guid is capped at length 128 and the original user name at 50. Every other
    * name, including the id properties, falls through to the superclass.
    */
   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals(PROPERTY_GUID))
      {
         if (this.guidValidator == null)
         {
            this.guidValidator = new StringPropertyValidator();
            this.guidValidator.setPropertyName(propertyName);
            this.guidValidator.setModelObject(this);
            this.guidValidator.setLength(128);
         }
         return this.guidValidator;
      }
      else
      if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         if (this.lastModifiedValidator == null)
         {
            // The validator is fully configured in a local before it is stored, so the cached
            // field is never seen half-initialized.
            DatePropertyValidator lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
            this.lastModifiedValidator = lastModifiedValidator;
         }
         return this.lastModifiedValidator;
      }
      else
      if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         if (this.lastModifiedByUserIdValidator == null)
         {
            BigDecimalPropertyValidator lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
            this.lastModifiedByUserIdValidator = lastModifiedByUserIdValidator;
         }
         return this.lastModifiedByUserIdValidator;
      }
      else
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         if(this.originalLastModifiedValidator == null)
         {
            DatePropertyValidator oCopy = new DatePropertyValidator();
            oCopy.setPropertyName(propertyName);
            oCopy.setModelObject(this);
            this.originalLastModifiedValidator = oCopy;
         }
         return this.originalLastModifiedValidator;
      }
      else
      if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         if(this.originalLastModifiedByUserValidator == null)
         {
            StringPropertyValidator oCopy = new StringPropertyValidator();
            oCopy.setPropertyName(propertyName);
            oCopy.setModelObject(this);
            oCopy.setLength(50);
            this.originalLastModifiedByUserValidator = oCopy;
         }
         return this.originalLastModifiedByUserValidator;
      }
      else
      {
         return super.getPropertyValidator(propertyName);
      }
   }

   /**
    * Calls add on the collection returned by the superclass, so that collection must be
    * modifiable. versionSummaryId and originalVersionId are not listed.
    */
   @Override
   public Collection<String> getPropertyNames()
   {
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_BPD_RESOURCE_LINK_ID);
      result.add(PROPERTY_RESOURCE_BUNDLE_GROUP_ID);
      result.add(PROPERTY_BPD_ID);
      result.add(PROPERTY_GUID);
      result.add(PROPERTY_VERSION_ID);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   /**
    * Reads fields directly rather than through getters. Unknown names are resolved by the
    * superclass.
    */
   @Override
   public Object getPropertyValue(String property)
   {
      if(property.equals(PROPERTY_BPD_RESOURCE_LINK_ID))
      {
         return this.bpdResourceLinkId;
      }
      else
      if(property.equals(PROPERTY_RESOURCE_BUNDLE_GROUP_ID))
      {
         return this.resourceBundleGroupId;
      }
      else
      if(property.equals(PROPERTY_BPD_ID))
      {
         return this.bpdId;
      }
      else
      if(property.equals(PROPERTY_GUID))
      {
         return this.guid;
      }
      else
      if(property.equals(PROPERTY_VERSION_ID))
      {
         return this.versionId;
      }
      else
      if(property.equals(PROPERTY_LAST_MODIFIED))
      {
         return this.lastModified;
      }
      else
      if(property.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         return this.lastModifiedByUserId;
      }
      else
      if(property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         return this.originalLastModified;
      }
      else
      if(property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         return this.originalLastModifiedByUser;
      }
      else
      {
         return super.getPropertyValue(property);
      }
   }

   /**
    * Known names go through the typed setters, so change tracking applies: the two original fields
    * stay unmarked, all others are marked. The casts are unchecked, so a value of the wrong type
    * throws ClassCastException. The method returns true for every name handled here; otherwise it
    * returns the superclass's answer.
    */
   @Override
   public boolean setPropertyValue(String property, Object value)
   {
      if (property.equals(PROPERTY_BPD_RESOURCE_LINK_ID))
      {
         this.setBpdResourceLinkId((ID) value);
         return true;
      }
      else
      if (property.equals(PROPERTY_RESOURCE_BUNDLE_GROUP_ID))
      {
         this.setResourceBundleGroupId((Reference) value);
         return true;
      }
      else
      if (property.equals(PROPERTY_BPD_ID))
      {
         this.setBpdId((ID) value);
         return true;
      }
      else
      if (property.equals(PROPERTY_GUID))
      {
         this.setGuid((String) value);
         return true;
      }
      else
      if (property.equals(PROPERTY_VERSION_ID))
      {
         this.setVersionId((TWUUID) value);
         return true;
      }
      else
      if (property.equals(PROPERTY_LAST_MODIFIED))
      {
         this.setLastModified((Timestamp) value);
         return true;
      }
      else
      if (property.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         this.setLastModifiedByUserId((ID) value);
         return true;
      }
      else
      if(property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         this.setOriginalLastModified((Timestamp) value);
         return true;
      }
      else
      if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         this.setOriginalLastModifiedByUser((String) value);
         return true;
      }
      else
      {
         return super.setPropertyValue(property, value);
      }
   }

   @Override
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      // A fresh empty set, rather than null, means tracking restarts immediately and
      // hasPropertiesChanged returns false.
      this.changedProperties = CollectionsFactory.newHashSet();
   }

   /**
    * Listeners in the superclass are always notified, even for equal values. Only the modified
    * flag is skipped, and only when both values are non-null and equal. Examples: "x" to "x" is
    * not marked, null to "x" is marked, and null to null is marked.
    */
   @Override
   protected void firePropertyChange(final String propName, Object oldValue, Object newValue)
   {
      super.firePropertyChange(propName, oldValue, newValue);
      if (oldValue != null && newValue != null && oldValue.equals(newValue))
      {
         return;
      }
      setPropertyModified(propName, true);
   }

   /**
    * Creates the set on demand, so this can be called before clearLocalModificationState has ever
    * run.
    */
   protected void setPropertyModified(String property, boolean modified)
   {
      if (this.changedProperties == null)
      {
         this.changedProperties = CollectionsFactory.newHashSet();
      }
      if (modified)
      {
         this.changedProperties.add(property);
      }
      else
      {
         this.changedProperties.remove(property);
      }
   }
   
   public boolean isPropertyModified(String property)
   {
      return this.changedProperties != null && this.changedProperties.contains(property);
   }

   public boolean hasPropertiesChanged()
   {
      return this.changedProperties != null && !this.changedProperties.isEmpty();
   }

   @Override
   public void setRecordStateRecursively(int recordState)
   {
      super.setRecordStateRecursively(recordState);
   }

   /**
    * Requires a parent; a detached link throws NullPointerException here. A record still in the
    * new state is just taken off the parent's list. Any other record is first flagged as removed
    * and then passed to the parent, so the order of these two steps matters.
    */
   @Override
   public void remove()
   {
      if (this.getRecordState() == RECORD_STATE_NEW)
      {
         this.parent.unlistResourceLink((BPDResourceLink) this);
      }
      else
      {
         setRecordState(RECORD_STATE_REMOVED);
         this.parent.removeResourceLink((BPDResourceLink) this);
      }
   }

   /**
    * After the superclass applies the updates, an attached link re-reads bpdId from its parent and
    * is forced up to date. A detached link keeps whatever record state the superclass left.
    */
   @Override
   public void syncWithServer(Map updates)
   {
      super.syncWithServer(updates);
      if (this.parent != null)
      {
         this.setBpdId(this.parent.getId());
         this.setRecordState(RECORD_STATE_UP_TO_DATE);
      }
   }

   public ID<POType.BPDResourceLink> getBpdResourceLinkId()
   {
      return this.bpdResourceLinkId;
   }

   /**
    * Each setter below follows the same pattern: keep the old value, assign, then fire the change
    * so modification tracking sees both values.
    */
   public void setBpdResourceLinkId(ID<POType.BPDResourceLink> newValue)
   {
      ID<POType.BPDResourceLink> oldValue = this.bpdResourceLinkId;
      this.bpdResourceLinkId = newValue;
      this.firePropertyChange(PROPERTY_BPD_RESOURCE_LINK_ID, oldValue, newValue);
   }

   public Reference<POType.ResourceBundleGroup> getResourceBundleGroupId()
   {
      return this.resourceBundleGroupId;
   }

   public void setResourceBundleGroupId(Reference<POType.ResourceBundleGroup> newValue)
   {
      Reference<POType.ResourceBundleGroup> oldValue = this.resourceBundleGroupId;
      this.resourceBundleGroupId = newValue;
      this.firePropertyChange(PROPERTY_RESOURCE_BUNDLE_GROUP_ID, oldValue, newValue);
   }

   public ID<POType.BPD> getBpdId()
   {
      return this.bpdId;
   }

   public void setBpdId(ID<POType.BPD> newValue)
   {
      ID<POType.BPD> oldValue = this.bpdId;
      this.bpdId = newValue;
      this.firePropertyChange(PROPERTY_BPD_ID, oldValue, newValue);
   }

   public String getGuid()
   {
      return this.guid;
   }

   public void setGuid(String newValue)
   {
      String oldValue = this.guid;
      this.guid = newValue;
      this.firePropertyChange(PROPERTY_GUID, oldValue, newValue);
   }

   public TWUUID getVersionId()
   {
      return this.versionId;
   }

   public void setVersionId(TWUUID newValue)
   {
      TWUUID oldValue = this.versionId;
      this.versionId = newValue;
      this.firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
   }

   public Timestamp getLastModified()
   {
      return this.lastModified;
   }

   public void setLastModified(Timestamp newValue)
   {
      Timestamp oldValue = this.lastModified;
      this.lastModified = newValue;
      this.firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
   }

   public ID<POType.User> getLastModifiedByUserId()
   {
      return this.lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue)
   {
      ID<POType.User> oldValue = this.lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      this.firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }

   /**
    * Writes the original last-modified time and user, not the live lastModified fields, under the
    * last-modified tags. lastModifiedByUserId is not written. Any failure is rethrown as
    * ExportImportException.
    */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));
         element.addContent(ExportImportUtil.exportToElement(TAG_BPD_RESOURCE_LINK_ID, this.getBpdResourceLinkId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_BUNDLE_GROUP_ID, this.getResourceBundleGroupId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_BPD_ID, this.getBpdId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId()));
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         // The imported version id goes into originalVersionId; versionId itself is never
         // overwritten by overlay, and neither is bpdId.
         this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
         // The link id is replaced only when the element carries one, so an existing id survives
         // an overlay without that tag.
         ID<POType.BPDResourceLink> subPOId = ExportImportUtil.getID(POType.BPDResourceLink, element, TAG_BPD_RESOURCE_LINK_ID);
         if(subPOId != null)
         {
            this.setBpdResourceLinkId(subPOId);
         }
         // Unlike the link id, the bundle group reference is always assigned from whatever the
         // lookup returns, replacing the current value.
         this.setResourceBundleGroupId(ExportImportUtil.getReference(POType.ResourceBundleGroup, ExportImportUtil.getChildElement(element, TAG_RESOURCE_BUNDLE_GROUP_ID)));
         // A missing guid tag produces a fresh random guid instead of keeping the current one. A
         // present tag is copied as a string.
         if (element.getChild(TAG_GUID) == null)
         {
            this.setGuid(TWUUID.newUUID().toString());
         }
         else
         {
            this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
         }
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Each entry shows the property's modified flag, for example "guid(true) = ...". The original
    * fields are omitted, and the tracked set is printed at the end.
    */
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      buf.append(PROPERTY_BPD_RESOURCE_LINK_ID+"("+isPropertyModified(PROPERTY_BPD_RESOURCE_LINK_ID)+") = "+this.getBpdResourceLinkId());
      buf.append(", " + PROPERTY_RESOURCE_BUNDLE_GROUP_ID+"("+isPropertyModified(PROPERTY_RESOURCE_BUNDLE_GROUP_ID)+") = "+this.getResourceBundleGroupId());
      buf.append(", " + PROPERTY_BPD_ID+"("+isPropertyModified(PROPERTY_BPD_ID)+") = "+this.getBpdId());
      buf.append(", " + PROPERTY_GUID+"("+isPropertyModified(PROPERTY_GUID)+") = "+this.getGuid());
      buf.append(", " + PROPERTY_VERSION_ID+"("+isPropertyModified(PROPERTY_VERSION_ID)+") = "+this.getVersionId());
      buf.append(", " + PROPERTY_LAST_MODIFIED+"("+isPropertyModified(PROPERTY_LAST_MODIFIED)+") = "+this.getLastModified());
      buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID+"("+isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = "+this.getLastModifiedByUserId());
      buf.append(", "+super.toString());
      buf.append(", changedProperties: ").append(this.changedProperties);
      return buf.toString();
   }

   /**
    * Literal tag names here match the property constants. Unlike export, this writes the live
    * lastModified and lastModifiedByUserId values, then lets the superclass append its own
    * content.
    */
   public void toXML(Element root)
   {
      root.addContent(createElementWithContent("bpdResourceLinkId",this.getBpdResourceLinkId()));
      root.addContent(createElementWithContent("resourceBundleGroupId",this.getResourceBundleGroupId()));
      root.addContent(createElementWithContent("bpdId",this.getBpdId()));
      root.addContent(createElementWithContent("guid",this.getGuid()));
      root.addContent(createElementWithContent("versionId",this.getVersionId()));
      root.addContent(createElementWithContent("lastModified",this.getLastModified()));
      root.addContent(createElementWithContent("lastModifiedByUserId",this.getLastModifiedByUserId()));
      super.toXML(root);
   }

   /**
    * The copy has no parent, no link id and no bpdId, gets a new guid and starts in the new state.
    * The versioning context, bundle group, version id and live last-modified data are shared. The
    * original fields are not copied, and because the copy is filled through setters, each copied
    * property starts out marked modified.
    */
   public AbstractPO clonePO() throws AlraNoException
   {
      BPDResourceLink cloning = new BPDResourceLink(null);
      cloning.setVersioningContext(this.getVersioningContext());
      cloning.setResourceBundleGroupId(this.getResourceBundleGroupId());
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(this.getVersionId());
      cloning.setLastModified(this.getLastModified());
      cloning.setLastModifiedByUserId(this.getLastModifiedByUserId());
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }

   /**
    * Wraps getParentId as a UnaryFunction for code that groups or maps links by parent id. It
    * falls back to bpdId for detached links, as getParentId does.
    */
   public static final UnaryFunction<BPDResourceLinkAutoGen, ID<POType.BPD>, RuntimeException> getParentIdFunction = new UnaryFunction<BPDResourceLinkAutoGen, ID<POType.BPD>, RuntimeException>()
   {
      public ID<POType.BPD> execute(BPDResourceLinkAutoGen po)
      {
         return po.getParentId();
      }
   };

}
