/*
 * Holds the stored state of one resource entry that belongs to a CoachView parent: a file path, an
 * ieCondition string, a media query, a reference to a managed asset, a seq number, a guid, and
 * version and modification data. Each tracked setter stores the new value and then calls
 * firePropertyChange. That call adds the property name to changedProperties when the value
 * changed, so isPropertyModified and toString report edited fields until
 * clearLocalModificationState resets the set. The name-keyed accessors map strings onto the same
 * fields and pass unknown names to AbstractPO. export and overlay move the fields to and from a
 * JDOM Element using the TAG_ constants, while the parent link drives removal and server sync.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewResource;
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
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base whose concrete form is CoachViewResource: remove casts this to that type and
 * clonePO constructs one, so every live instance is expected to be a CoachViewResource.
 */
public abstract class CoachViewResourceAutoGen extends AbstractPO<POType.CoachViewResource> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
   /**
    * Leaves parent and coachViewId null; the field initialiser still assigns a fresh random guid
    * string, so even an empty instance has a guid.
    */
   public CoachViewResourceAutoGen() {
   }

   /**
    * Delegates to setParent, so coachViewId is copied from the parent's id at construction time;
    * passing null leaves both parent and coachViewId null.
    */
   public CoachViewResourceAutoGen(CoachView parent) {
      this();
      setParent(parent);
   }

   public CoachView getParent() {
      return parent;
   }

   /**
    * Copies the parent's id into coachViewId now, so a later change to the parent's id is only
    * picked up by syncWithServer. Because the copy goes through setCoachViewId, it is recorded in
    * changedProperties whenever the value differs or is null.
    */
   public void setParent(CoachView parent) {
      this.parent = parent;
      setCoachViewId(parent == null ? null : parent.getId());
   }

   /**
    * Prefers the attached parent's current id and falls back to the stored coachViewId only when
    * no parent object is attached.
    */
   public ID<POType.CoachView> getParentId() {
      return (parent == null ? getCoachViewId() : parent.getId());
   }

   /**
    * The generic id is the coachViewResourceId field; setId writes the same field, so it also
    * marks coachViewResourceId as modified.
    */
   public ID<POType.CoachViewResource> getId() {
      return getCoachViewResourceId();
   }

   public void setId(ID<POType.CoachViewResource> newValue) {
      setCoachViewResourceId(newValue);
   }

   /**
    * Adds no checks beyond those made by AbstractPO.
    */
   public void validate(Collection<ValidationError> validationErrors) {
      super.validate(validationErrors);
   }

   public void setVersioningContext(VersioningContext context) {
      super.setVersioningContext(context);
   }

   public final POType getPOType() {
      return POType.CoachViewResource;
   }

   /**
    * Each validator is created on the first request for its property and cached in a transient
    * field, so later calls return the same instance. String validators get a maximum length: 255
    * for filePath, 1024 for ieCondition and mediaQuery, 128 for guid, and 50 for
    * originalLastModifiedByUser. Names with no branch here, such as assetUuid or versionId, go to
    * the superclass. A null propertyName throws NullPointerException at the first equals call.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName) {
      if (propertyName.equals("filePath")) {
         if (filePathValidator == null) {
            filePathValidator = new StringPropertyValidator();
            filePathValidator.setPropertyName(propertyName);
            filePathValidator.setModelObject(this);
            filePathValidator.setLength(255);
         }
         return filePathValidator;
      }
      if (propertyName.equals("ieCondition")) {
         if (ieConditionValidator == null) {
            ieConditionValidator = new StringPropertyValidator();
            ieConditionValidator.setPropertyName(propertyName);
            ieConditionValidator.setModelObject(this);
            ieConditionValidator.setLength(1024);
         }
         return ieConditionValidator;
      }
      if (propertyName.equals("mediaQuery")) {
         if (mediaQueryValidator == null) {
            mediaQueryValidator = new StringPropertyValidator();
            mediaQueryValidator.setPropertyName(propertyName);
            mediaQueryValidator.setModelObject(this);
            mediaQueryValidator.setLength(1024);
         }
         return mediaQueryValidator;
      }
      if (propertyName.equals("seq")) {
         if (seqValidator == null) {
            seqValidator = new BigDecimalPropertyValidator();
            seqValidator.setPropertyName(propertyName);
            seqValidator.setModelObject(this);
         }
         return seqValidator;
      }
      if (propertyName.equals("guid")) {
         if (guidValidator == null) {
            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            guidValidator.setLength(128);
         }
         return guidValidator;
      }
      if (propertyName.equals("lastModified")) {
         if (lastModifiedValidator == null) {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      if (propertyName.equals("lastModifiedByUserId")) {
         if (lastModifiedByUserIdValidator == null) {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      if (propertyName.equals("originalLastModified")) {
         if (originalLastModifiedValidator == null) {
            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      if (propertyName.equals("originalLastModifiedByUser")) {
         if (originalLastModifiedByUserValidator == null) {
            originalLastModifiedByUserValidator = new StringPropertyValidator();
            originalLastModifiedByUserValidator.setPropertyName(propertyName);
            originalLastModifiedByUserValidator.setModelObject(this);
            originalLastModifiedByUserValidator.setLength(50);
         }
         return originalLastModifiedByUserValidator;
      }
      return super.getPropertyValidator(propertyName);
   }

   @SuppressWarnings(value = "cast")
   public Collection<String> getPropertyNames()
   {
      // Appends to the collection returned by the superclass rather than copying it, so that
      // collection must accept add; the result is the inherited names plus the thirteen listed
      // here.
      Collection<String>  result = ((Collection<String>)super.getPropertyNames());
      result.add("coachViewResourceId");
      result.add("coachViewId");
      result.add("filePath");
      result.add("ieCondition");
      result.add("mediaQuery");
      result.add("assetUuid");
      result.add("seq");
      result.add("guid");
      result.add("versionId");
      result.add("lastModified");
      result.add("lastModifiedByUserId");
      result.add("originalLastModified");
      result.add("originalLastModifiedByUser");
      return result;
   }

   /**
    * Reads the fields directly rather than through getters, so subclass overrides of the getters
    * are bypassed; any other name is resolved by the superclass.
    */
   public Object getPropertyValue(String propertyName) {
      if (propertyName.equals("coachViewResourceId")) {
         return coachViewResourceId;
      }
      if (propertyName.equals("coachViewId")) {
         return coachViewId;
      }
      if (propertyName.equals("filePath")) {
         return filePath;
      }
      if (propertyName.equals("ieCondition")) {
         return ieCondition;
      }
      if (propertyName.equals("mediaQuery")) {
         return mediaQuery;
      }
      if (propertyName.equals("assetUuid")) {
         return assetUuid;
      }
      if (propertyName.equals("seq")) {
         return seq;
      }
      if (propertyName.equals("guid")) {
         return guid;
      }
      if (propertyName.equals("versionId")) {
         return versionId;
      }
      if (propertyName.equals("lastModified")) {
         return lastModified;
      }
      if (propertyName.equals("lastModifiedByUserId")) {
         return lastModifiedByUserId;
      }
      if (propertyName.equals("originalLastModified")) {
         return originalLastModified;
      }
      if (propertyName.equals("originalLastModifiedByUser")) {
         return originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }

   /**
    * Casts propertyValue to the field's type without checking, so a value of the wrong type throws
    * ClassCastException, while null passes every cast. Each branch calls the public setter, so a
    * change is tracked just as for a direct call. A return of true means the name was handled
    * here; the original* setters used for the last two names fire no change event.
    */
   @SuppressWarnings(value = "cast")
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      if (propertyName.equals("coachViewResourceId")) {
         setCoachViewResourceId(((ID<POType.CoachViewResource>)propertyValue));
         return true;
      }
      if (propertyName.equals("coachViewId")) {
         setCoachViewId(((ID<POType.CoachView>)propertyValue));
         return true;
      }
      if (propertyName.equals("filePath")) {
         setFilePath(((String)propertyValue));
         return true;
      }
      if (propertyName.equals("ieCondition")) {
         setIeCondition(((String)propertyValue));
         return true;
      }
      if (propertyName.equals("mediaQuery")) {
         setMediaQuery(((String)propertyValue));
         return true;
      }
      if (propertyName.equals("assetUuid")) {
         setAssetUuid(((Reference<POType.ManagedAsset>)propertyValue));
         return true;
      }
      if (propertyName.equals("seq")) {
         setSeq(((BigDecimal)propertyValue));
         return true;
      }
      if (propertyName.equals("guid")) {
         setGuid(((String)propertyValue));
         return true;
      }
      if (propertyName.equals("versionId")) {
         setVersionId(((TWUUID)propertyValue));
         return true;
      }
      if (propertyName.equals("lastModified")) {
         setLastModified(((Timestamp)propertyValue));
         return true;
      }
      if (propertyName.equals("lastModifiedByUserId")) {
         setLastModifiedByUserId(((ID<POType.User>)propertyValue));
         return true;
      }
      if (propertyName.equals("originalLastModified")) {
         setOriginalLastModified(((Timestamp)propertyValue));
         return true;
      }
      if (propertyName.equals("originalLastModifiedByUser")) {
         setOriginalLastModifiedByUser(((String)propertyValue));
         return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   public void clearLocalModificationState() {
      // The superclass is cleared first, and then changedProperties is replaced by a fresh empty
      // set, so isPropertyModified returns false for every name until a setter changes a value
      // again.
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

   /** Fires property change and records the property as modified. */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
      super.firePropertyChange(propName, oldValue, newValue);
      // A property counts as modified when either side is null or the values are unequal. Setting
      // null over null therefore still marks it, while setting the same non-null filePath string
      // twice does not.
      if ((oldValue == null || newValue == null || !oldValue.equals(newValue)))
        setPropertyModified(propName, true);
   }

   /**
    * Notifies that the property has been modified. This method is called
    * internally by the class (and its subclasses). You rarely need to call this
    * method from your code. If you need to, use:
    * <code>firePropertyChange(propName, null, null)</code>
    */
   protected void setPropertyModified(String property, boolean modified) {
      // changedProperties has no initialiser, so it stays null until the first change; it is
      // created here on demand, and isPropertyModified treats null as nothing modified.
      if (changedProperties == null) {
         changedProperties = CollectionsFactory.newHashSet();
      } 
      if (modified) {
         changedProperties.add(property);
      } else {
         changedProperties.remove(property);
      }
   }

   /** @return true if the requested property is marked as modified. */
   public boolean isPropertyModified(String property) {
      // Null-safe, so a property of an object that has never changed reports false without
      // creating the set.
      return (changedProperties != null) && changedProperties.contains(property);
   }

   public void setRecordStateRecursively(int newState) {
      super.setRecordStateRecursively(newState);
   }

   public void remove(){
     // An object still in RECORD_STATE_NEW is only unlisted from its parent. A stored one is first
     // set to RECORD_STATE_REMOVED and then handed to the parent's removeResource, so the parent
     // already sees the removed state. Both paths dereference parent, so a parent must be
     // attached.
     if (getRecordState() == RECORD_STATE_NEW){
       parent.unlistResource((com.alvilin.client.persistence.CoachViewResource)this);
     } else { 
       setRecordState(RECORD_STATE_REMOVED);
       parent.removeResource((com.alvilin.client.persistence.CoachViewResource)this);
     }
   }
   /**
    * After the superclass applies the server updates, the parent's current id is copied again into
    * coachViewId, so a parent id assigned after setParent is picked up, and the record is marked
    * up to date. With no parent attached, coachViewId and the record state are left as the
    * superclass set them.
    */
   public void syncWithServer(Map updates) {
      super.syncWithServer(updates);
      if (parent != null){
        setCoachViewId(parent.getId()); 
        setRecordState(RECORD_STATE_UP_TO_DATE); 
      } 
   }


   /**
    * Primary id of this resource, also read and written through getId and setId.
    */
   protected ID<POType.CoachViewResource> coachViewResourceId;
   public ID<POType.CoachViewResource> getCoachViewResourceId() {
      return coachViewResourceId;
   }

   public void setCoachViewResourceId(ID<POType.CoachViewResource> newValue) {
      ID<POType.CoachViewResource> oldValue = coachViewResourceId;
      coachViewResourceId = newValue;
      firePropertyChange("coachViewResourceId", oldValue, newValue);
   }

   /**
    * Id of the owning CoachView; setParent and syncWithServer overwrite it from the parent object.
    */
   protected ID<POType.CoachView> coachViewId;
   public ID<POType.CoachView> getCoachViewId() {
      return coachViewId;
   }

   public void setCoachViewId(ID<POType.CoachView> newValue) {
      ID<POType.CoachView> oldValue = coachViewId;
      coachViewId = newValue;
      firePropertyChange("coachViewId", oldValue, newValue);
   }

   protected String filePath;
   protected transient StringPropertyValidator filePathValidator;
   public String getFilePath() {
      return filePath;
   }

   public void setFilePath(String newValue) {
      String oldValue = filePath;
      filePath = newValue;
      firePropertyChange("filePath", oldValue, newValue);
   }

   protected String ieCondition;
   protected transient StringPropertyValidator ieConditionValidator;
   public String getIeCondition() {
      return ieCondition;
   }

   public void setIeCondition(String newValue) {
      String oldValue = ieCondition;
      ieCondition = newValue;
      firePropertyChange("ieCondition", oldValue, newValue);
   }

   protected String mediaQuery;
   protected transient StringPropertyValidator mediaQueryValidator;
   public String getMediaQuery() {
      return mediaQuery;
   }

   public void setMediaQuery(String newValue) {
      String oldValue = mediaQuery;
      mediaQuery = newValue;
      firePropertyChange("mediaQuery", oldValue, newValue);
   }

   /**
    * The only field that internalFindDependencies reports and that updateExternalDependencies
    * rewrites.
    */
   protected Reference<POType.ManagedAsset> assetUuid;
   public Reference<POType.ManagedAsset> getAssetUuid() {
      return assetUuid;
   }

   public void setAssetUuid(Reference<POType.ManagedAsset> newValue) {
      Reference<POType.ManagedAsset> oldValue = assetUuid;
      assetUuid = newValue;
      firePropertyChange("assetUuid", oldValue, newValue);
   }

   protected BigDecimal seq;
   protected transient BigDecimalPropertyValidator seqValidator;
   public BigDecimal getSeq() {
      return seq;
   }

   public void setSeq(BigDecimal newValue) {
      BigDecimal oldValue = seq;
      seq = newValue;
      firePropertyChange("seq", oldValue, newValue);
   }

   /**
    * Every new instance gets a random guid from this initialiser. overlay assigns a new one when
    * the imported element has no guid tag, and clonePO gives each copy its own fresh value instead
    * of sharing the source's guid.
    */
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;
   public String getGuid() {
      return guid;
   }

   public void setGuid(String newValue) {
      String oldValue = guid;
      guid = newValue;
      firePropertyChange("guid", oldValue, newValue);
   }

   protected TWUUID versionId;
   public TWUUID getVersionId() {
      return versionId;
   }

   public void setVersionId(TWUUID newValue) {
      TWUUID oldValue = versionId;
      versionId = newValue;
      firePropertyChange("versionId", oldValue, newValue);
   }

   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
   public Timestamp getLastModified() {
      return lastModified;
   }

   public void setLastModified(Timestamp newValue) {
      Timestamp oldValue = lastModified;
      lastModified = newValue;
      firePropertyChange("lastModified", oldValue, newValue);
   }

   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
   public ID<POType.User> getLastModifiedByUserId() {
      return lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue) {
      ID<POType.User> oldValue = lastModifiedByUserId;
      lastModifiedByUserId = newValue;
      firePropertyChange("lastModifiedByUserId", oldValue, newValue);
   }

   /**
    * versionSummaryId, originalVersionId, originalLastModifiedByUser and originalLastModified are
    * set by plain assignment without firePropertyChange, so changing them never marks a property
    * as modified.
    */
   public final TWUUID getVersionSummaryId() {
      return versionSummaryId;
   }

   public final void setVersionSummaryId(TWUUID versionSummaryId) {
      this.versionSummaryId = versionSummaryId;
   }

   public TWUUID getOriginalVersionId() {
      return originalVersionId;
   }

   public void setOriginalVersionId(TWUUID originalVersionId) {
      this.originalVersionId = originalVersionId;
   }

   public String getOriginalLastModifiedByUser() {
      return originalLastModifiedByUser;
   }

   public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }

   public Timestamp getOriginalLastModified() {
      return originalLastModified;
   }

   public void setOriginalLastModified(Timestamp orignalLastModified) {
      this.originalLastModified = orignalLastModified;
   }

   /**
    * PROPERTY_ values match the strings used by the name-keyed accessors. TAG_ values are the
    * child element names used by export and overlay; TAG_LAST_MODIFIED_BY_USER is
    * "lastModifiedBy", which differs from its property name.
    */
   public static final String PROPERTY_COACH_VIEW_RESOURCE_ID = "coachViewResourceId";
   public static final String PROPERTY_COACH_VIEW_ID = "coachViewId";
   public static final String PROPERTY_FILE_PATH = "filePath";
   public static final String PROPERTY_IE_CONDITION = "ieCondition";
   public static final String PROPERTY_MEDIA_QUERY = "mediaQuery";
   public static final String PROPERTY_ASSET_UUID = "assetUuid";
   public static final String PROPERTY_SEQ = "seq";
   public static final String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public static final String TAG_COACH_VIEW_RESOURCE_ID = "coachViewResourceId";
   public static final String TAG_COACH_VIEW_ID = "coachViewId";
   public static final String TAG_FILE_PATH = "filePath";
   public static final String TAG_IE_CONDITION = "ieCondition";
   public static final String TAG_MEDIA_QUERY = "mediaQuery";
   public static final String TAG_ASSET_UUID = "assetUuid";
   public static final String TAG_SEQ = "seq";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   protected String originalLastModifiedByUser;
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   TWUUID versionSummaryId;
   protected TWUUID originalVersionId;
   /**
    * Names of properties changed since the last clearLocalModificationState; null until the first
    * change.
    */
   protected Set<String> changedProperties;
   /**
    * Owning view; it may be null, in which case getParentId falls back to coachViewId and
    * syncWithServer skips its parent step.
    */
   protected CoachView parent;

   /**
    * Adds one PODependency only when assetUuid is set, with a location that appends "assetUuid" to
    * the given prefix. A prefix of "resources/" gives "resources/assetUuid"; a null asset adds
    * nothing to the list.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l){
      if (assetUuid != null){
          PODependency dependency = new PODependency(sourceId, location + "assetUuid", assetUuid);
          l.add(dependency);
      }      
   }

   /**
    * Uses the current asset reference as the map key, relying on Reference equality and hashing.
    * On a hit it replaces the reference with the mapped one, cast to ManagedAsset, and returns
    * true only when such a replacement happened.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates){
      boolean rc = false;
      if (this.assetUuid != null){
         Reference key = this.assetUuid;
         if (dependencyUpdates.containsKey(key)) {
            setAssetUuid(POType.ManagedAsset.cast(dependencyUpdates.get(key)));
            rc = true;
         }
      }      
      return rc;
   }

   /**
    * Writes the original modification time and user first, under TAG_LAST_MODIFIED and
    * TAG_LAST_MODIFIED_BY_USER, and then the persistent fields. overlay reads those two tags back
    * into the original fields, so the pair is kept across an export and import. Any exception,
    * checked or unchecked, is rethrown as an ExportImportException.
    */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try {
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

         element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_RESOURCE_ID, getCoachViewResourceId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_ID, getCoachViewId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_FILE_PATH, getFilePath()));
         element.addContent(ExportImportUtil.exportToElement(TAG_IE_CONDITION, getIeCondition()));
         element.addContent(ExportImportUtil.exportToElement(TAG_MEDIA_QUERY, getMediaQuery()));
         element.addContent(ExportImportUtil.exportToElement(TAG_ASSET_UUID, getAssetUuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
      } catch (Exception e) {
         throw ExportImportException.asExportImportException(e);
      }
   }

   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try {
         // The exported versionId and modification tags land in the original* fields, not in
         // versionId or lastModified, so this object's own version data is left as it was.
         this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

         ID<POType.CoachViewResource> subPOId = ExportImportUtil.getID(POType.CoachViewResource, element, TAG_COACH_VIEW_RESOURCE_ID);
         // The id is applied only when the element provides one; otherwise the current
         // coachViewResourceId is kept.
         if (subPOId != null) { this.setCoachViewResourceId(subPOId); }
         this.setFilePath(ExportImportUtil.getString(element, TAG_FILE_PATH));
         this.setIeCondition(ExportImportUtil.getString(element, TAG_IE_CONDITION));
         this.setMediaQuery(ExportImportUtil.getString(element, TAG_MEDIA_QUERY));
         this.setAssetUuid(ExportImportUtil.getReference(POType.ManagedAsset, ExportImportUtil.getChildElement(element, TAG_ASSET_UUID)));
         this.setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
         // A missing guid tag yields a new random guid instead of keeping the guid the object had
         // before the overlay.
         if (element.getChild(TAG_GUID) == null)
            this.setGuid(TWUUID.newUUID().toString());
         else
            this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
      } catch (Exception e) {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Prints each field as name(modified flag) = value, such as filePath(true) = a.css after
    * setFilePath changed it, followed by the superclass text; the original* and versionSummaryId
    * fields are not included.
    */
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      buf.append("coachViewResourceId(" + isPropertyModified("coachViewResourceId") + ") = " + coachViewResourceId);
      buf.append(", coachViewId(" + isPropertyModified("coachViewId") + ") = " + coachViewId);
      buf.append(", filePath(" + isPropertyModified("filePath") + ") = " + filePath);
      buf.append(", ieCondition(" + isPropertyModified("ieCondition") + ") = " + ieCondition);
      buf.append(", mediaQuery(" + isPropertyModified("mediaQuery") + ") = " + mediaQuery);
      buf.append(", assetUuid(" + isPropertyModified("assetUuid") + ") = " + assetUuid);
      buf.append(", seq(" + isPropertyModified("seq") + ") = " + seq);
      buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
      buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
      buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
      buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
      buf.append(", " + super.toString());

      return buf.toString();      
   }

   public void toXML(Element root)
   {
      // Appends one child per persistent field in a fixed order before the superclass adds its
      // own. Unlike export, this writes the current lastModified values and no original* values.
      root.addContent(createElementWithContent("coachViewResourceId", coachViewResourceId));
      root.addContent(createElementWithContent("coachViewId", coachViewId));
      root.addContent(createElementWithContent("filePath", filePath));
      root.addContent(createElementWithContent("ieCondition", ieCondition));
      root.addContent(createElementWithContent("mediaQuery", mediaQuery));
      root.addContent(createElementWithContent("assetUuid", assetUuid));
      root.addContent(createElementWithContent("seq", seq));
      root.addContent(createElementWithContent("guid", guid));
      root.addContent(createElementWithContent("versionId", versionId));
      root.addContent(createElementWithContent("lastModified", lastModified));
      root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
      super.toXML(root);
   }
   /**
    * Shared stateless function that maps a resource to its parent id with the same fallback as
    * getParentId.
    */
   public static final UnaryFunction<CoachViewResourceAutoGen, ID<POType.CoachView>, RuntimeException> getParentIdFunction = new UnaryFunction<CoachViewResourceAutoGen, ID<POType.CoachView>, RuntimeException>() {
         public ID<POType.CoachView> execute(CoachViewResourceAutoGen po) {
            return po.getParentId();
         }
   };

   /**
    * Builds a copy with no parent and no coachViewResourceId that shares the versioning context
    * and the field references, but gets a new guid, so source and copy never share one. Each value
    * goes through a setter on the fresh object, where the old value is null or, for guid,
    * different. As a result, every field set here is marked modified on the copy, which is then
    * put in RECORD_STATE_NEW.
    */
   public AbstractPO clonePO() throws AlraNoException {
      CoachViewResource cloning = new CoachViewResource(null);
      cloning.setVersioningContext(getVersioningContext());
      cloning.setFilePath(filePath);
      cloning.setIeCondition(ieCondition);
      cloning.setMediaQuery(mediaQuery);
      cloning.setAssetUuid(assetUuid);
      cloning.setSeq(seq);
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(versionId);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
