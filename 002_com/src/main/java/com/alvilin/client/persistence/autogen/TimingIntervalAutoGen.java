package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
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
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * POJO for the TimingInterval data type.
 */
public abstract class TimingIntervalAutoGen extends AbstractLibraryPO<POType.TimingInterval> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {
   /** Property identifying the id property. */
   public static final String PROPERTY_TIMING_INTERVAL_ID = "timingIntervalId";

   /** Property identifying the external unique id property. */
   public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";

   /** Property identifying the intervalStart property. */
   public static final String PROPERTY_INTERVAL_START = "intervalStart";

   /** Property identifying the intervalEnd property. */
   public static final String PROPERTY_INTERVAL_END = "intervalEnd";

   /** Property identifying the xmlData property. */
   public static final String PROPERTY_XML_DATA = "xmlData";

   /** Property identifying the name property. */
   public static final String PROPERTY_NAME = "name";

   /** Property identifying the description property. */
   public static final String PROPERTY_DESCRIPTION = "description";

   /** Property identifying the guid property. */
   public static final String PROPERTY_GUID = "guid";

   /** Property identifying the versionId property. */
   public static final String PROPERTY_VERSION_ID = "versionId";

   /* properties and tags associated with timestamp. */
   /** Property identifying the lastModified timestamp property. */
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";

   /** Property id of the id of the user who last modified the object. */
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

   /** Property identifying the orignialVersionId property. */
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

   /** Property identifying the original lastModified timestamp property. */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

   /** Property identifying the original lastModifiedByUser property. */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

   public static final String TAG_TIMING_INTERVAL_ID = "timingIntervalId";
   public static final String TAG_EXTERNAL_UNIQUE_ID = "externalUniqueId";
   public static final String TAG_INTERVAL_START = "intervalStart";
   public static final String TAG_INTERVAL_END = "intervalEnd";
   public static final String TAG_XML_DATA = "xmlData";
   public static final String ATTR_NAME = "name";
   public static final String TAG_NAME = "name";
   public static final String TAG_DESCRIPTION = "description";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   /* tag associated with timestamp. */
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String TAG_TIMING_INTERVAL_BOUND = "timingIntervalBound";

   protected String originalLastModifiedByUser;
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   /** The id of the TimingInterval. */
   protected ID<POType.TimingInterval> timingIntervalId;
   protected transient BigDecimalPropertyValidator timingIntervalIdValidator;
   /** An external unique identifier. */
   protected String externalUniqueId;
   protected transient StringPropertyValidator externalUniqueIdValidator;
   /** The starting timing interval. */
   protected String intervalStart;
   protected transient StringPropertyValidator intervalStartValidator;
   /** The ending timing interval. */
   protected String intervalEnd;
   protected transient StringPropertyValidator intervalEndValidator;
   /** The XML data for this interval. */
   protected String xmlData;
   protected transient StringPropertyValidator xmlDataValidator;
   /** The name of the TimingInterval. */
   protected String name;
   protected transient StringPropertyValidator nameValidator;
   /** The description of the TimingInterval. */
   protected String description;
   protected transient StringPropertyValidator descriptionValidator;
   /** The globally unique ID of the TimingInterval. */
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;
   /** The id of the version ID of this TimingInterval. */
   protected TWUUID versionId;
   /** The timestamp that the object was last modified */
   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
   /** The id of the user who last modified the object */
   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
   /**
    * Package-private and without change events, so setting it never marks the object as modified.
    */
   TWUUID versionSummaryId;
   /** The id of the original TimingInterval when this TimingInterval is used for export/import. */
   protected TWUUID originalVersionId;

   /* list of timing interval bounds */
   protected List<TimingIntervalBound> TimingIntervalBounds;
   protected List<TimingIntervalBound> removed_TimingIntervalBounds;

   protected Set<String> changedProperties;

   @Override
   public ID<POType.TimingInterval> getId() {
      return getTimingIntervalId();
   }

   public void setId(ID<POType.TimingInterval> newValue) {
      setTimingIntervalId(newValue);
   }

   @Override
   public void validate(Collection<ValidationError> validationErrors) {
      super.validate(validationErrors);
      /* Validate the timing interval bounds */
      if (getTimingIntervalBounds() != null) {
         for (Iterator iterator = getTimingIntervalBounds().iterator(); iterator.hasNext();) {
            TimingIntervalBound child = (TimingIntervalBound) iterator.next();
            child.validate(validationErrors);
         }
      }
   }

   @Override
   public void setVersioningContext(final VersioningContext context) {
      super.setVersioningContext(context);
      if (getTimingIntervalBounds() != null) {
         for (final TimingIntervalBound child : getTimingIntervalBounds()) {
            child.setVersioningContext(context);
         }
      }
   }

   @SuppressWarnings("unchecked")
   public List<PODependency> getExternalDependencies() {
      List<PODependency> ret = CollectionsFactory.newArrayList();
      // The search starts with an empty location, so the bounds' locations begin directly with
      // "TimingIntervalBound:".
      internalFindDependencies(timingIntervalId, "", ret);
      return ret;
   }

   @Override
   public String getRichDescription() {
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
   }

   public String getDescription(final RichTextFormatter formatter) {
      return formatter.format(description);
   }

   @Override
   public final POType getPOType() {
      return POType.TimingInterval;
   }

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

   @SuppressWarnings("unchecked")
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
      if (getTimingIntervalBounds() != null) {
         for (TimingIntervalBound child : getTimingIntervalBounds()) {
            // Each bound's dependency location is prefixed with "TimingIntervalBound:<external
            // id>/". For example, a location "" and bound id X give "TimingIntervalBound:X/".
            String newlocation = location + "TimingIntervalBound:" + ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, dependencies);
         }
      }

      String temp = description;
      Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && attachments.size() > 0) {
         // All managed assets referenced in the document
         for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
            ID<POType.Branch> targetId = attachments.get(assetId);
            AttachmentReference reference;
            if (targetId != null) {
               reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
            }
            else {
               reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
            }
            // Attachment dependency locations always start fresh from the asset id and do not use
            // the location passed in. An asset with no branch id gets a reference without a
            // target.
            String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
            PODependency dependency = new PODependency(sourceId, newLocation, reference);
            dependencies.add(dependency);
         }

      }
   }

   @SuppressWarnings("unchecked")
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
      boolean rc = false;
      if (getTimingIntervalBounds() != null) {
         for (TimingIntervalBound child : getTimingIntervalBounds()) {
            rc |= child.updateExternalDependencies(dependencyUpdates);
         }
      }

      // Put any updated document back
      String temp = description;
      String updatedDoc = temp;

      Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

      // Check for managed file dependency updates
      Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
      Set keys = dependencyUpdates.keySet();
      for (Object thisKey : keys) {
         if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
            // Collect the managed file updates
            if (thisKey != dependencyUpdates.get(thisKey)) {
               managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
         }
      }
      // The description is parsed only when at least one managed-asset update applies, and it is
      // rewritten only when it actually links to assets.
      if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
         // Get all of the managed assets used in the document
         attachments = DescriptionDependencyResolver.resolve(temp);
         if (attachments != null && !attachments.isEmpty()) {
            updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
         }
      }

      // The method reports a change if any bound reported one, or if the rewritten description
      // differs from the old one. A null rewrite result leaves the description as it was.
      if (updatedDoc != null && !updatedDoc.equals(temp)) {
         description = updatedDoc;
         rc = true;
      }

      return rc;
   }

   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName) {
      // Each validator is created on first request and cached. The validator fields are transient,
      // so they are rebuilt lazily after deserialization.
      if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
         if (timingIntervalIdValidator == null) {
            timingIntervalIdValidator = new BigDecimalPropertyValidator();
            timingIntervalIdValidator.setPropertyName(propertyName);
            timingIntervalIdValidator.setModelObject(this);
         }
         return timingIntervalIdValidator;
      }
      else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
         if (externalUniqueIdValidator == null) {
            externalUniqueIdValidator = new StringPropertyValidator();
            externalUniqueIdValidator.setPropertyName(propertyName);
            externalUniqueIdValidator.setModelObject(this);
            // Length limits for the string properties: externalUniqueId 64, intervalStart and
            // intervalEnd 8, name 64, description 4000, guid 128, originalLastModifiedByUser 50.
            // xmlData has none.
            externalUniqueIdValidator.setLength(64);
         }
         return externalUniqueIdValidator;
      }
      else if (propertyName.equals(PROPERTY_INTERVAL_START)) {
         if (intervalStartValidator == null) {
            intervalStartValidator = new StringPropertyValidator();
            intervalStartValidator.setPropertyName(propertyName);
            intervalStartValidator.setModelObject(this);
            intervalStartValidator.setLength(8);
         }
         return intervalStartValidator;
      }
      else if (propertyName.equals(PROPERTY_INTERVAL_END)) {
         if (intervalEndValidator == null) {
            intervalEndValidator = new StringPropertyValidator();
            intervalEndValidator.setPropertyName(propertyName);
            intervalEndValidator.setModelObject(this);
            intervalEndValidator.setLength(8);
         }
         return intervalEndValidator;
      }
      else if (propertyName.equals(PROPERTY_XML_DATA)) {
         if (xmlDataValidator == null) {
            xmlDataValidator = new StringPropertyValidator();
            xmlDataValidator.setPropertyName(propertyName);
            xmlDataValidator.setModelObject(this);
         }
         return xmlDataValidator;
      }
      else if (propertyName.equals(PROPERTY_NAME)) {
         if (nameValidator == null) {
            nameValidator = new StringPropertyValidator();
            nameValidator.setPropertyName(propertyName);
            nameValidator.setModelObject(this);
            nameValidator.setLength(64);
         }
         return nameValidator;
      }
      else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
         if (descriptionValidator == null) {
            descriptionValidator = new StringPropertyValidator();
            descriptionValidator.setPropertyName(propertyName);
            descriptionValidator.setModelObject(this);
            descriptionValidator.setLength(4000);
         }
         return descriptionValidator;
      }
      else if (propertyName.equals(PROPERTY_GUID)) {
         if (guidValidator == null) {
            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            guidValidator.setLength(128);
         }
         return guidValidator;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         if (lastModifiedValidator == null) {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         if (lastModifiedByUserIdValidator == null) {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         if (originalLastModifiedValidator == null) {
            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         if (originalLastModifiedByUserValidator == null) {
            originalLastModifiedByUserValidator = new StringPropertyValidator();
            originalLastModifiedByUserValidator.setPropertyName(propertyName);
            originalLastModifiedByUserValidator.setModelObject(this);
            originalLastModifiedByUserValidator.setLength(50);
         }
         return originalLastModifiedByUserValidator;
      }
      else {
         return super.getPropertyValidator(propertyName);
      }
   }

   @Override
   public Collection<String> getPropertyNames() {
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_TIMING_INTERVAL_ID);
      result.add(PROPERTY_EXTERNAL_UNIQUE_ID);
      result.add(PROPERTY_INTERVAL_START);
      result.add(PROPERTY_INTERVAL_END);
      result.add(PROPERTY_XML_DATA);
      result.add(PROPERTY_NAME);
      result.add(PROPERTY_DESCRIPTION);
      result.add(PROPERTY_GUID);
      // versionId is listed as a property but has no validator of its own, so requests for it go
      // to the superclass.
      result.add(PROPERTY_VERSION_ID);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   @Override
   public Object getPropertyValue(String propertyName) {
      if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
         return timingIntervalId;
      }
      else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
         return externalUniqueId;
      }
      else if (propertyName.equals(PROPERTY_INTERVAL_START)) {
         return intervalStart;
      }
      else if (propertyName.equals(PROPERTY_INTERVAL_END)) {
         return intervalEnd;
      }
      else if (propertyName.equals(PROPERTY_XML_DATA)) {
         return xmlData;
      }
      else if (propertyName.equals(PROPERTY_NAME)) {
         return name;
      }
      else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
         // A localized description for the current user's locale takes precedence. The stored
         // description is returned only when no localized string is found.
         String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
         if (descriptionNL != null) {
            return descriptionNL;
         }
         return description;
      }
      else if (propertyName.equals(PROPERTY_GUID)) {
         return guid;
      }
      else if (propertyName.equals(PROPERTY_VERSION_ID)) {
         return versionId;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         return lastModified;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         return lastModifiedByUserId;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         return originalLastModified;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         return originalLastModifiedByUser;
      }
      else {
         return super.getPropertyValue(propertyName);
      }
   }

   @Override
   public String getPropertyValue(String propertyName, Locale locale) {
      if (propertyName.equals(PROPERTY_DESCRIPTION)) {
         // The localized description is looked up under the external form of this object's id plus
         // ".description".
         return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
      }
      else {
         return super.getPropertyValue(propertyName, locale);
      }
   }

   @Override
   @SuppressWarnings("unchecked")
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
         setTimingIntervalId((ID<POType.TimingInterval>) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
         setExternalUniqueId((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_INTERVAL_START)) {
         setIntervalStart((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_INTERVAL_END)) {
         setIntervalEnd((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_XML_DATA)) {
         setXmlData((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_NAME)) {
         setName((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
         setDescription((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_GUID)) {
         setGuid((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_VERSION_ID)) {
         setVersionId((TWUUID) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         setLastModified((Timestamp) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         setLastModifiedByUserId((ID<POType.User>) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         setOriginalLastModified((Timestamp) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         setOriginalLastModifiedByUser((String) propertyValue);
         return true;
      }
      else {
         return super.setPropertyValue(propertyName, propertyValue);
      }
   }

   @Override
   public boolean isLocallyModified() {
      if (super.isLocallyModified()) {
         return true;
      }
      // getTimingIntervalBounds() never returns null because it creates an empty list on first
      // use. That is why loops like this one need no null check.
      for (TimingIntervalBound current : getTimingIntervalBounds()) {
         if (current.isLocallyModified()) {
            return true;
         }
      }
      return false;
   }

   @Override
   public void prepareSave() {
      super.prepareSave();
      for (TimingIntervalBound current : getTimingIntervalBounds()) {
         current.prepareSave();
      }
   }

   @Override
   public void clearLocalModificationState() {
      super.clearLocalModificationState();
      for (TimingIntervalBound current : getTimingIntervalBounds()) {
         current.clearLocalModificationState();
      }
      // The change set is replaced rather than cleared, so after this call isPropertyModified
      // reports false for every property.
      changedProperties = CollectionsFactory.newHashSet();
   }

   @Override
   protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
      super.firePropertyChange(propName, oldValue, newValue);
      // A change is recorded whenever either value is null, so setting null over null still marks
      // the property as modified. Two equal non-null values leave the flag alone.
      if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
         setPropertyModified(propName, true);
      }
   }

   protected void setPropertyModified(String property, boolean modified) {
      if (changedProperties == null) {
         changedProperties = CollectionsFactory.newHashSet();
      }

      if (modified) {
         changedProperties.add(property);
      }
      else {
         changedProperties.remove(property);
      }
   }

   public boolean isPropertyModified(String property) {
      return (changedProperties != null) && (changedProperties.contains(property));
   }

   @Override
   public void setRecordStateRecursively(int newState) {
      super.setRecordStateRecursively(newState);
      if (getTimingIntervalBounds() != null) {
         for (Iterator iterator = getTimingIntervalBounds().iterator(); iterator.hasNext();) {
            AbstractPO po = (TimingIntervalBound) iterator.next();
            po.setRecordStateRecursively(newState);
         }
      }
   }

   @Override
   public void syncWithServer(Map updates) {
      super.syncWithServer(updates);
      for (TimingIntervalBound current : getTimingIntervalBounds()) {
         current.syncWithServer(updates);
      }
      if (removed_TimingIntervalBounds != null) {
         for (TimingIntervalBound current : removed_TimingIntervalBounds) {
            // Each bound removed since the last sync is set to record state 2, and then the
            // removed list is cleared. A bound that is removed again later starts a new list.
            current.setRecordState(RECORD_STATE_REMOVED);
         }
         removed_TimingIntervalBounds = null;
      }
   }

   /**
    * Get the id of the TimingInterval.
    * @return id of the TimingInterval.
    */
   public ID<POType.TimingInterval> getTimingIntervalId() {
      return timingIntervalId;
   }

   /**
    * Set the id of the TimingInterval.
    * @param newValue id of the TimingInterval.
    */
   public void setTimingIntervalId(ID<POType.TimingInterval> newValue) {
      ID<POType.TimingInterval> oldValue = this.timingIntervalId;
      this.timingIntervalId = newValue;
      firePropertyChange(PROPERTY_TIMING_INTERVAL_ID, oldValue, newValue);
   }

   /**
    * Get an external unique id.
    * @return external unique id.
    */
   public String getExternalUniqueId() {
      return externalUniqueId;
   }

   /**
    * Set an external unique id.
    * @param newValue external unique id.
    */
   public void setExternalUniqueId(String newValue) {
      String oldValue = this.externalUniqueId;
      this.externalUniqueId = newValue;
      firePropertyChange(PROPERTY_EXTERNAL_UNIQUE_ID, oldValue, newValue);
   }

   /**
    * Get the starting timing interval.
    * @return starting timing interval.
    */
   public String getIntervalStart() {
      return intervalStart;
   }

   /**
    * Set the starting timing interval.
    * @param newValue starting timing interval.
    */
   public void setIntervalStart(String newValue) {
      String oldValue = this.intervalStart;
      this.intervalStart = newValue;
      firePropertyChange(PROPERTY_INTERVAL_START, oldValue, newValue);
   }

   /**
    * Get the ending timing interval.
    * @return ending timing interval.
    */
   public String getIntervalEnd() {
      return intervalEnd;
   }

   /**
    * Set the ending timing interval.
    * @param newValue ending timing interval.
    */
   public void setIntervalEnd(String newValue) {
      String oldValue = this.intervalEnd;
      this.intervalEnd = newValue;
      firePropertyChange(PROPERTY_INTERVAL_END, oldValue, newValue);
   }

   /**
    * Get the XML data for this interval.
    * @return XML data for this interval.
    */
   public String getXmlData() {
      return xmlData;
   }

   /**
    * Set the XML data for this interval.
    * @param newValue XML data for this interval.
    */
   public void setXmlData(String newValue) {
      String oldValue = this.xmlData;
      this.xmlData = newValue;
      firePropertyChange(PROPERTY_XML_DATA, oldValue, newValue);
   }

   /**
    * Get the name of the TimingInterval.
    * @return name of the TimingInterval.
    */
   @Override
   public String getName() {
      return name;
   }

   /**
    * Set the name of the TimingInterval.
    * @param newValue name of the TimingInterval.
    */
   @Override
   public void setName(String newValue) {
      // The superclass is told about the new name before this class stores it and fires its own
      // change event.
      super.setName(newValue);

      String oldValue = this.name;
      this.name = newValue;
      firePropertyChange(PROPERTY_NAME, oldValue, newValue);
   }

   /**
    * Get the description of the TimingInterval.
    * @return description of the TimingInterval.
    */
   public String getDescription() {
      // The plain getter returns the description through formatter 0. getRichDescription uses
      // formatter 3, and toXML writes the stored field with no formatter.
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
   }

   /**
    * Set the description of the TimingInterval.
    * @param newValue description of the TimingInterval.
    */
   public void setDescription(String newValue) {
      String oldValue = this.description;
      // Once the object is loaded, incoming text passes through formatter 2 before it is stored.
      // Before that, the value is stored as given. The change event reports the stored value, not
      // the argument.
      if (loaded) {
         description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
      }
      else {
         description = newValue;
      }
      firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
   }

   /**
    * Get the globally unique id of the TimingInterval.
    * @return globally unique id of the TimingInterval.
    */
   @Override
   public String getGuid() {
      return guid;
   }

   /**
    * Set the globally unique id of the TimingInterval.
    * @param newValue globally unique id of the TimingInterval.
    */
   public void setGuid(String newValue) {
      String oldValue = this.guid;
      this.guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, newValue);
   }

   /**
    * Get the id of the version ID of this TimingInterval.
    * @return id of the version ID of this TimingInterval.
    */
   public TWUUID getVersionId() {
      return versionId;
   }

   /**
    * Set the id of the version ID of this TimingInterval.
    * @param newValue id of the version ID of this TimingInterval.
    */
   public void setVersionId(TWUUID newValue) {
      TWUUID oldValue = this.versionId;
      this.versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
   }

   /**
    * Get the lastModified timestamp.
    * @return the lastModified timestamp.
    */
   public Timestamp getLastModified() {
      return lastModified;
   }

   /**
    * Set the lastModified timestamp.
    * @param newValue the lastModified timestamp.
    */
   public void setLastModified(Timestamp newValue) {
      Timestamp oldValue = this.lastModified;
      this.lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
   }

   /**
    * Get the user id of the user who last modified the object.
    * @return user id of the user who last modified the object.
    */
   public ID<POType.User> getLastModifiedByUserId() {
      return lastModifiedByUserId;
   }

   /**
    * Set the user id of the user who last modified the object.
    * @param newValue user id of the user who last modified the object.
    */
   public void setLastModifiedByUserId(ID<POType.User> newValue) {
      ID<POType.User> oldValue = this.lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }

   /**
    * Get the list of TimingIntervalBound items, creating an empty list
    * if none exists yet.
    * 
    * @return list of the TimingIntervalBound items
    */
   public List<TimingIntervalBound> getTimingIntervalBounds() {
      // The list is created on first access. Callers get the live list, so changes made through it
      // bypass the add and remove methods and their events.
      if (TimingIntervalBounds == null) {
         TimingIntervalBounds = CollectionsFactory.newArrayList();
      }

      return TimingIntervalBounds;
   }

   /**
    * Get the list of TimingIntervalBound items that were removed from 
    * the list, or null if none were removed.
    * 
    * @return list of the TimingIntervalBound items that were removed
    */
   public List<TimingIntervalBound> getRemovedTimingIntervalBounds() {
      // Returns null, not an empty list, when nothing has been removed since the last sync.
      return removed_TimingIntervalBounds;
   }

   /**
    * Convenience method for adding new TimingIntervalBound objects 
    * to the childen of this object. The object returned is a new instance
    * 
    * @return a new TimingIntervalBound instance
    */
   public TimingIntervalBound addTimingIntervalBound() {
      // Creates a bound owned by this object, appends it, and fires objectAdded. This cast, like
      // the others in the class, requires the concrete instance to be a TimingInterval.
      TimingIntervalBound result = new TimingIntervalBound((TimingInterval) this);

      if (TimingIntervalBounds == null) {
         TimingIntervalBounds = CollectionsFactory.newArrayList();
      }

      TimingIntervalBounds.add(result);
      result.setParent((TimingInterval) this);
      // Only this overload copies the parent's versioning context onto the new bound. The overload
      // that takes an existing bound leaves the bound's own context as it is.
      result.setVersioningContext(((TimingInterval) this).getVersioningContext());

      fireObjectAdded(result);
      return result;
   }

   /**
    * Add an existing TimingIntervalBound object to the childen of this object.
    * 
    * @param result a TimingIntervalBound instance
    * 
    * @return the TimingIntervalBound instance.
    */

   public TimingIntervalBound addTimingIntervalBound(final TimingIntervalBound result) {
      if (TimingIntervalBounds == null) {
         TimingIntervalBounds = CollectionsFactory.newArrayList();
      }

      // A bound taken back from the removed list gets record state 3, and it is no longer handed
      // to syncWithServer's removed pass. The check that follows then sees 3, not 2, so it does
      // not reset the bound's subtree.
      if ((removed_TimingIntervalBounds != null) && (removed_TimingIntervalBounds.remove(result))) {
         result.setRecordState(RECORD_STATE_MODIFIED);
      }
      // A bound still in state 2 that did not come from this object's removed list is reset to
      // state 1 across its whole subtree before it joins the list.
      if (result.getRecordState() == RECORD_STATE_REMOVED) {
         result.setRecordStateRecursively(RECORD_STATE_NEW);
      }

      TimingIntervalBounds.add(result);
      result.setParent((TimingInterval) this);

      fireObjectAdded(result);
      return result;
   }

   /**
    * Removes the specified TimingIntervalBound object from the list.
    * 
    * @param obj TimingIntervalBound instance to remove.
    */
   public void unlistTimingIntervalBound(TimingIntervalBound obj) {
      // Unlike removeTimingIntervalBound, this does not record the bound as removed, so
      // syncWithServer will not change its record state.
      if (TimingIntervalBounds != null) {
         TimingIntervalBounds.remove(obj);
         fireObjectRemoved(obj);
      }
   }

   /**
    * Removes the specified TimingIntervalBound object from the list, and puts the item on the 
    * removed list to be removed from the database.
    * 
    * @param obj TimingIntervalBound instance to remove.
    */
   public void removeTimingIntervalBound(TimingIntervalBound obj) {
      if (TimingIntervalBounds != null) {
         // The bound goes on the removed list even when it was not in the live list, and it is
         // added again each time this is called with the same object. syncWithServer and
         // addTimingIntervalBound(TimingIntervalBound) later read that list.
         TimingIntervalBounds.remove(obj);
         if (removed_TimingIntervalBounds == null) {
            removed_TimingIntervalBounds = new ArrayList<TimingIntervalBound>();
         }
         removed_TimingIntervalBounds.add(obj);
         fireObjectRemoved(obj);
      }
   }

   /**
    * Utility method for exporting content to an XML element
    * 
    * @param element XML element
    * @param exportImportContext mapping context
    * 
    * @throws ExportImportException any errors during export or import
    */
   @SuppressWarnings("unchecked")
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      try {
         // The exported lastModified tags carry the original* values captured at import time, not
         // this object's own lastModified or lastModifiedByUserId.
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
         element.addContent(ExportImportUtil.exportToElement(TAG_TIMING_INTERVAL_ID, getTimingIntervalId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_UNIQUE_ID, getExternalUniqueId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_INTERVAL_START, getIntervalStart()));
         element.addContent(ExportImportUtil.exportToElement(TAG_INTERVAL_END, getIntervalEnd()));

         element.setAttribute(ATTR_NAME, getName());

         // The description is exported through getRichDescription, which formats it with formatter
         // 3, not the raw stored text.
         element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

         for (TimingIntervalBound current : getTimingIntervalBounds()) {
            Element newElement = new Element(TAG_TIMING_INTERVAL_BOUND);
            current.export(newElement, exportImportContext);
            element.addContent(newElement);
         }
      }
      catch (Exception e) {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Populates this object with data from an XML element. Reverse operation of 
    * the export method.
    * 
    * @param element XML element
    * 
    * @param exportImportContext context for export/import mapping
    * 
    * @throws ExportImportException any errors during import
    */
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      try {
         // Imported version and last-modified values go into the original* fields, not into
         // versionId and lastModified, so the object's own version metadata stays as it was.
         setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
         setExternalUniqueId(ExportImportUtil.getString(element, TAG_EXTERNAL_UNIQUE_ID));
         setIntervalStart(ExportImportUtil.getString(element, TAG_INTERVAL_START));
         setIntervalEnd(ExportImportUtil.getString(element, TAG_INTERVAL_END));

         // The name is read from a child element here, while export writes it as an attribute.
         setName(ExportImportUtil.getString(element, TAG_NAME));
         setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
         setGuid(ExportImportUtil.getString(element, TAG_GUID));

         // During import, each child element becomes a new bound through addTimingIntervalBound(),
         // so it gets this object as parent and this object's versioning context before its own
         // overlay runs. Bounds already present are kept, and the imported ones are appended after
         // them.
         for (Element currentElement : (List<Element>) element.getChildren(TAG_TIMING_INTERVAL_BOUND)) {
            TimingIntervalBound current = addTimingIntervalBound();
            current.overlay(currentElement, exportImportContext);
         }
      }
      catch (Exception e) {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Returns a string representation of the object.
    * @return a String representation of the object.
    */
   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      buf.append("timingIntervalId(");
      buf.append(isPropertyModified("timingIntervalId"));
      buf.append(") = ");
      buf.append(timingIntervalId);
      buf.append(", externalUniqueId(");
      buf.append(isPropertyModified("externalUniqueId"));
      buf.append(") = ");
      buf.append(externalUniqueId);
      buf.append(", intervalStart(");
      buf.append(isPropertyModified("intervalStart"));
      buf.append(") = ");
      buf.append(intervalStart);
      buf.append(", intervalEnd(");
      buf.append(isPropertyModified("intervalEnd"));
      buf.append(") = ");
      buf.append(intervalEnd);
      buf.append(", xmlData(");
      buf.append(isPropertyModified("xmlData"));
      buf.append(") = ");
      buf.append(xmlData);
      buf.append(", name(");
      buf.append(isPropertyModified("name"));
      buf.append(") = ");
      buf.append(name);
      buf.append(", description(");
      buf.append(isPropertyModified("description"));
      buf.append(") = ");
      buf.append(description);
      buf.append(", guid(");
      buf.append(isPropertyModified("guid"));
      buf.append(") = ");
      buf.append(guid);
      buf.append(", versionId(");
      buf.append(isPropertyModified("versionId"));
      buf.append(") = ");
      buf.append(versionId);
      buf.append(", lastModified(");
      buf.append(isPropertyModified("lastModified"));
      buf.append(") = ");
      buf.append(lastModified);
      buf.append(", lastModifiedByUserId(");
      buf.append(isPropertyModified("lastModifiedByUserId"));
      buf.append(") = ");
      buf.append(lastModifiedByUserId);
      buf.append(", ");
      buf.append(super.toString());
      return buf.toString();
   }

   /**
    * Utility method to write the values of this object into the given XML element
    * @param element the element to fill
    */
   @Override
   @SuppressWarnings("unchecked")
   public void toXML(Element element) {
      element.addContent(createElementWithContent("timingIntervalId", timingIntervalId));
      element.addContent(createElementWithContent("externalUniqueId", externalUniqueId));
      element.addContent(createElementWithContent("intervalStart", intervalStart));
      element.addContent(createElementWithContent("intervalEnd", intervalEnd));
      element.addContent(createElementWithContent("xmlData", xmlData));
      element.addContent(createElementWithContent("name", name));
      element.addContent(createElementWithContent("description", description));
      element.addContent(createElementWithContent("guid", guid));
      element.addContent(createElementWithContent("versionId", versionId));
      element.addContent(createElementWithContent("lastModified", lastModified));
      element.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));

      for (TimingIntervalBound current : getTimingIntervalBounds()) {
         Element newElement = new Element("TimingIntervalBound");
         element.addContent(newElement);
         current.toXML(newElement);
      }

      // The superclass content is appended after this object's fields and its bound elements.
      super.toXML(element);
   }

   /**
    * Utility method that clones this object. The cloned object will have
    * the same values for all properties (except the id and guid),
    * will be in state "NEW", and will have the values for nested objects cloned
    * as well.
    */
   public AbstractPO clonePO()
      throws AlraNoException {
      TimingInterval cloning = new TimingInterval();
      cloning.setVersioningContext(getVersioningContext());

      cloning.setExternalUniqueId(externalUniqueId);

      cloning.setIntervalStart(intervalStart);

      cloning.setIntervalEnd(intervalEnd);

      cloning.setXmlData(xmlData);

      cloning.setName(name);

      cloning.setDescription(description);

      // The clone gets a newly generated guid instead of copying this one, so the copy and the
      // source never share a guid. The timingIntervalId is not copied at all.
      cloning.setGuid(TWUUID.newUUID().toString());

      cloning.setVersionId(versionId);

      cloning.setLastModified(lastModified);

      cloning.setLastModifiedByUserId(lastModifiedByUserId);

      // A fresh list replaces whatever the new instance holds, so the clone never shares a list
      // object with this instance.
      cloning.TimingIntervalBounds = CollectionsFactory.newArrayList();
      for (final TimingIntervalBound current : getTimingIntervalBounds()) {
         final TimingIntervalBound currentCloning = (TimingIntervalBound) current.clonePO();
         // The cloned bound's parent field is set directly rather than through
         // addTimingIntervalBound, so no objectAdded event fires and the record-state handling for
         // re-added bounds is skipped for the copy.
         currentCloning.parent = cloning;
         cloning.TimingIntervalBounds.add(currentCloning);

      }
      // Record state 1 is set last, after every setter has fired its property change, so none of
      // those setter calls can override the state the clone ends with.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
