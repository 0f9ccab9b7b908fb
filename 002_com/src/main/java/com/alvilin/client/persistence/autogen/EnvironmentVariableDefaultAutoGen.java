/*
 * Holds one default value of an environment variable as a persistent object: a primary key, an
 * environment type ID, the owning variable's ID, a string value, a GUID and version and
 * last-modification metadata, plus a live link to the owning EnvironmentVariable. Every field
 * change goes through a typed setter that calls firePropertyChange, which records the property
 * name in changedProperties until clearLocalModificationState resets it. Generic callers reach the
 * same setters by name through getPropertyValue, setPropertyValue and getPropertyValidator. The
 * parent link keeps envVarId in step, and remove and syncWithServer act on it. The export/overlay
 * pair and toXML map fields to and from JDOM elements, and clonePO builds a new, unkeyed copy.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableDefault;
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
 * Generated base class of EnvironmentVariableDefault.
 */
public abstract class EnvironmentVariableDefaultAutoGen extends AbstractPO<POType.EnvironmentVariableDefault> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {

   /** Name of property containing the primary key. */
   public static final String PROPERTY_ENV_VAR_DEFAULT_ID = "envVarDefaultId";


   /** Name of property containing the environment type Id. */
   public static final String PROPERTY_ENV_TYPE_ID = "envTypeId";


   /** Name of property containing the parent environment variable Id. */
   public static final String PROPERTY_ENV_VAR_ID = "envVarId";


   /** Name of property containing the default value. */
   public static final String PROPERTY_VALUE = "value";


   /** Name of property containing the global universally unique ID. */
   public static final String PROPERTY_GUID = "guid";


   /** Name of property containing the version Id. */
   public static final String PROPERTY_VERSION_ID = "versionId";


   /** Name of property containing the last modification timestamp. */
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";


   /** Name of property containing the Id of the user who last modified this PO. */
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";


   /** Name of property containing original version Id. */
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";


   /** Name of property containing original last modification timestamp. */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";


   /** Name of property containing original user who last modified this PO. */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";


   /**
    * Element name under which export writes, and overlay reads back, the original last-modifying
    * user; TAG_LAST_MODIFIED likewise carries the original timestamp rather than the current one.
    */
   public final static String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

   /** Tag holding the ID of the primary key. */
   public static final String TAG_ENV_VAR_DEFAULT_ID = "envVarDefaultId";
   /** Tag holding the environment type ID. */
   public static final String TAG_ENV_TYPE_ID = "envTypeId";
   /** Tag holding the ID of the FK for the parent. */
   public static final String TAG_ENV_VAR_ID = "envVarId";
   /** Tag holding the default value. */
   public static final String TAG_VALUE = "value";
   /** Tag holding the GUID. */
   public static final String TAG_GUID = "guid";
   /** Tag holding the version ID. */
   public static final String TAG_VERSION_ID = "versionId";
   /** Tag holding the last modification timestamp. */
   public static final String TAG_LAST_MODIFIED = "lastModified";
   /** Tag holding the ID of the user who last modified this PO. */
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

   /**
    * Filled from an imported element by overlay and written back by export; its validator caps it
    * at 50 characters. Its setter fires no property change, so assigning it never marks it
    * modified.
    */
   protected String originalLastModifiedByUser;

   /**
    * Each validator field is transient and created only on the first getPropertyValidator call for
    * its property. After deserialization these fields are null and get rebuilt on demand.
    */
   transient protected StringPropertyValidator originalLastModifiedByUserValidator;

   /**
    * Original modification timestamp taken from an imported element; like the other original
    * fields, its setter assigns without firing a change.
    */
   protected Timestamp originalLastModified;

   transient protected DatePropertyValidator originalLastModifiedValidator;

   /** Primary Key */
   protected ID<POType.EnvironmentVariableDefault> envVarDefaultId;

   /** Foreign Key */
   protected ID<POType.EnvironmentType> envTypeId;

   /**
    * Cached validator for envTypeId, shared by every caller that asks for that property.
    */
   transient protected BigDecimalPropertyValidator envTypeIdValidator;

   /** Foreign Key */
   protected ID<POType.EnvironmentVariable> envVarId;

   protected String value;

   transient protected StringPropertyValidator valueValidator;

   /**
    * Every new instance starts with a freshly generated GUID, so a PO built without overlay still
    * has one; overlay and clonePO replace it.
    */
   protected String guid = TWUUID.newUUID().toString();

   transient protected StringPropertyValidator guidValidator;

   /**
    * Version identifier; overlay does not set it, because it routes the imported version into
    * originalVersionId instead.
    */
   protected TWUUID versionId;



   protected Timestamp lastModified;

   /**
    * Cached validator for lastModified.
    */
   transient protected DatePropertyValidator lastModifiedValidator;

   protected ID<POType.User> lastModifiedByUserId;

   /**
    * Cached validator for lastModifiedByUserId.
    */
   transient protected BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   /** Id of the version summary this PO belongs to. */
   TWUUID versionSummaryId;

   /**
    * Imported version ID from overlay; it is absent from getPropertyNames and from the by-name
    * accessors, so it is reached only through its own getter and setter.
    */
   protected TWUUID originalVersionId;

   /**
    * Names of properties changed since the last clearLocalModificationState. It stays null until
    * the first change or clear, and isPropertyModified treats null as nothing modified.
    */
   protected Set<String> changedProperties;

   /**
    * Owning variable; remove calls it directly, while syncWithServer and getParentId skip it when
    * null.
    */
   protected EnvironmentVariable parent;


   /**
    * Wraps getParentId as a function object so code that takes a UnaryFunction can read each PO's
    * owner ID; it declares RuntimeException, so callers handle no checked exception.
    */
   public static final UnaryFunction<EnvironmentVariableDefaultAutoGen, ID<POType.EnvironmentVariable>, RuntimeException> getParentIdFunction = new UnaryFunction<EnvironmentVariableDefaultAutoGen, ID<POType.EnvironmentVariable>, RuntimeException>() {

      public ID<POType.EnvironmentVariable> execute(EnvironmentVariableDefaultAutoGen po) {
         return po.getParentId();
      }
   };


   /**
    * Leaves parent and envVarId null; only the GUID is set, by its field initializer.
    */
   public EnvironmentVariableDefaultAutoGen() {
   }

   /**
    * Creates the PO owned by the given parent.
    *
    * @param parent
    */
   public EnvironmentVariableDefaultAutoGen(EnvironmentVariable parent) {
      this();
      // Routes through setParent so envVarId is copied from the parent at construction.
      setParent(parent);
   }

   public EnvironmentVariable getParent() {
      return parent;
   }

   /**
    * Besides storing the link, copies the parent's current ID into envVarId through the firing
    * setter; a null parent clears envVarId.
    */
   public void setParent(EnvironmentVariable parent) {
      this.parent = parent;
      setEnvVarId(parent == null ? null : parent.getId());
   }

   public ID<POType.EnvironmentVariable> getParentId() {
      // A live parent wins over the stored foreign key. For example, with envVarId still null and
      // a parent whose getId returns 42, the result is 42; only a parentless PO falls back to
      // envVarId.
      return parent == null ? getEnvVarId() : parent.getId();
   }

   /**
    * The generic identity is the primary key field, so setId and setEnvVarDefaultId fire the same
    * change event.
    */
   public ID<POType.EnvironmentVariableDefault> getId() {
      return getEnvVarDefaultId();
   }

   public void setId(ID<POType.EnvironmentVariableDefault> newValue) {
      setEnvVarDefaultId(newValue);
   }



   /**
    * Only delegates; the per-property rules come from the validators built in
    * getPropertyValidator.
    */
   @Override
    public void validate(Collection<ValidationError> validationErrors) {
      super.validate(validationErrors);
   }

   @Override
    public void setVersioningContext(VersioningContext context) {
      super.setVersioningContext(context);
   }

   public final POType getPOType() {
      return POType.EnvironmentVariableDefault;
   }
   /**
    * Package-private state with final accessors; unlike the other fields, it fires no change and
    * is not exposed by name.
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


   /**
    * Returns the original user who last modified this PO
    */
   public String getOriginalLastModifiedByUser() {
      return originalLastModifiedByUser;
   }


   /**
    *
    * @param originalLastModifiedByUser
    *           the orignial user who last modifed this PO
    */
   public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }

   /**
    * Returns the original timestamp that this object was last modified
    */
   public Timestamp getOriginalLastModified() {
      return originalLastModified;
   }

   /**
    *
    * @param orignalLastModified the original timestamp when this object was last modified
    */
   public void setOriginalLastModified(Timestamp orignalLastModified) {
      this.originalLastModified = orignalLastModified;
   }

   /**
    * Reports no dependencies, since this PO references nothing that the dependency search tracks.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
   }


   /**
    * This PO has no external references to update.
    *
    * @return always false
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
      // Nothing here is rewritten, so the result stays false for any map, including an empty one.
      boolean rc = false;


      return rc;
   }

   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName) {
      // Names are matched against literals, and a null name throws NullPointerException at this
      // first equals. Names without a branch here, such as envVarDefaultId, envVarId and
      // versionId, fall through to the superclass.
      if (propertyName.equals("envTypeId")) {
         if(envTypeIdValidator == null){
            envTypeIdValidator = new BigDecimalPropertyValidator();
            envTypeIdValidator.setPropertyName(propertyName);
            envTypeIdValidator.setModelObject(this);
         }
         return envTypeIdValidator;
      }
      if (propertyName.equals("value")) {
         if(valueValidator == null){
            valueValidator = new StringPropertyValidator();
            valueValidator.setPropertyName(propertyName);
            valueValidator.setModelObject(this);
         }
         return valueValidator;
      }
      if (propertyName.equals("guid")) {
         if(guidValidator == null){
            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            // The GUID limit is 128 characters; the other string validators created here set no
            // length.
            guidValidator.setLength(128);
         }
         return guidValidator;
      }
      if (propertyName.equals("lastModified")) {
         if(lastModifiedValidator == null){
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      if (propertyName.equals("lastModifiedByUserId")) {
         if(lastModifiedByUserIdValidator == null){
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      if (propertyName.equals("originalLastModified")) {
         if(originalLastModifiedValidator == null){
            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      if (propertyName.equals("originalLastModifiedByUser")) {
         if(originalLastModifiedByUserValidator == null){
            originalLastModifiedByUserValidator = new StringPropertyValidator();
            originalLastModifiedByUserValidator.setPropertyName(propertyName);
            originalLastModifiedByUserValidator.setModelObject(this);
            // The original user name is limited to 50 characters.
            originalLastModifiedByUserValidator.setLength(50);
         }
         return originalLastModifiedByUserValidator;
      }




      // Any property not handled above, including unknown names, is resolved by the superclass.
      return super.getPropertyValidator(propertyName);
   }
   @Override
   public Collection<String> getPropertyNames() {
      // Appends ten names to whatever collection the superclass returns, which must therefore be
      // modifiable; originalVersionId is not among them.
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_ENV_VAR_DEFAULT_ID);
      result.add(PROPERTY_ENV_TYPE_ID);
      result.add(PROPERTY_ENV_VAR_ID);
      result.add(PROPERTY_VALUE);
      result.add(PROPERTY_GUID);
      result.add(PROPERTY_VERSION_ID);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   /**
    * Returns the raw fields rather than calling getters, so envVarId is returned as stored even
    * when a parent with a different ID is attached.
    */
   @Override
   public Object getPropertyValue(String propertyName) {
      if (propertyName.equals(PROPERTY_ENV_VAR_DEFAULT_ID)) {
         return envVarDefaultId;
      }
      if (propertyName.equals(PROPERTY_ENV_TYPE_ID)) {
         return envTypeId;
      }
      if (propertyName.equals(PROPERTY_ENV_VAR_ID)) {
         return envVarId;
      }
      if (propertyName.equals(PROPERTY_VALUE)) {
         return value;
      }
      if (propertyName.equals(PROPERTY_GUID)) {
         return guid;
      }
      if (propertyName.equals(PROPERTY_VERSION_ID)) {
         return versionId;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         return lastModified;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         return lastModifiedByUserId;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         return originalLastModified;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         return originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }

   /**
    * Each known name is routed to its setter so change events and modified tracking happen as with
    * a direct call. A value of the wrong type throws ClassCastException at the cast, and true
    * means the name was handled here.
    */
   @Override
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      if (propertyName.equals(PROPERTY_ENV_VAR_DEFAULT_ID)) {
         setEnvVarDefaultId((ID<POType.EnvironmentVariableDefault>) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_ENV_TYPE_ID)) {
         setEnvTypeId((ID<POType.EnvironmentType>) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_ENV_VAR_ID)) {
         setEnvVarId((ID<POType.EnvironmentVariable>) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_VALUE)) {
         setValue((String) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_GUID)) {
         setGuid((String) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_VERSION_ID)) {
         setVersionId((TWUUID) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         setLastModified((Timestamp) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         setLastModifiedByUserId((ID<POType.User>) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         setOriginalLastModified((Timestamp) propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         // The two original-metadata setters only assign, so setting them by name returns true
         // without marking anything modified.
         setOriginalLastModifiedByUser((String) propertyValue);
         return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Clear the local modification state.  Doesn't clear the state of any associations.
    */
   @Override
   public void clearLocalModificationState() {
      super.clearLocalModificationState();
      // Replaces the set instead of clearing it, so any reference to the old set is no longer
      // updated.
      changedProperties = CollectionsFactory.newHashSet();
   }
   /**
    * Fires a property change for the given property and marks it modified unless the old value equals the new value.
    */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
      // The event is always fired first. The property is then marked modified unless both values
      // are non-null and equal: "a" to "a" is skipped, "a" to null is marked, and null to null is
      // marked as well.
      super.firePropertyChange(propName, oldValue, newValue);

      if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
         return;
      }

      setPropertyModified(propName, true);
   }

   protected void setPropertyModified(String property, boolean modified) {
      // Created lazily because the constructors never initialise the set; removing from the fresh
      // empty set is harmless.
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
      return changedProperties != null && changedProperties.contains(property);
   }

   @Override
   public void setRecordStateRecursively(int newState) {
      super.setRecordStateRecursively(newState);
   }
   /**
    * Requires a parent: a new record was never stored, so it is only dropped from the parent's
    * list, while a stored one is flagged REMOVED before the parent is told, so the parent sees the
    * final state.
    */
   @Override
   public void remove() {
      // a new record is just unlisted, a persisted one is marked for delete
      if (getRecordState() == RECORD_STATE_NEW) {
         parent.unlistDefaultValue((EnvironmentVariableDefault) this);
      }
      else {
         setRecordState(RECORD_STATE_REMOVED);
         parent.removeDefaultValue((EnvironmentVariableDefault) this);
      }
   }

   @Override
   public void syncWithServer(Map updates) {
      // Runs the superclass update first, then re-copies the parent's current ID into envVarId
      // before marking the record up to date. That copy goes through the firing setter, so
      // envVarId may be marked modified. Without a parent, this method leaves the record state to
      // the superclass.
      super.syncWithServer(updates);
      
      if (parent != null) {
         setEnvVarId(parent.getId());
         setRecordState(RECORD_STATE_UP_TO_DATE);
      }
   }


   public ID<POType.EnvironmentVariableDefault> getEnvVarDefaultId() {
      return envVarDefaultId;
   }

   /**
    * Every setter below follows the same order: capture the old value, assign, then fire, so
    * listeners see the new value already stored.
    */
   public void setEnvVarDefaultId(ID<POType.EnvironmentVariableDefault> newValue) {
      ID oldValue = this.envVarDefaultId;
      this.envVarDefaultId = newValue;
      firePropertyChange(PROPERTY_ENV_VAR_DEFAULT_ID, oldValue, newValue);
   }


   public ID<POType.EnvironmentType> getEnvTypeId() {
      return envTypeId;
   }

   public void setEnvTypeId(ID<POType.EnvironmentType> newValue) {
      ID oldValue = this.envTypeId;
      this.envTypeId = newValue;
      firePropertyChange(PROPERTY_ENV_TYPE_ID, oldValue, newValue);
   }


   public ID<POType.EnvironmentVariable> getEnvVarId() {
      return envVarId;
   }

   public void setEnvVarId(ID<POType.EnvironmentVariable> newValue) {
      ID oldValue = this.envVarId;
      this.envVarId = newValue;
      firePropertyChange(PROPERTY_ENV_VAR_ID, oldValue, newValue);
   }


   public String getValue() {
      return value;
   }

   public void setValue(String newValue) {
      String oldValue = this.value;
      this.value = newValue;
      firePropertyChange(PROPERTY_VALUE, oldValue, newValue);
   }


   public String getGuid() {
      return guid;
   }

   public void setGuid(String newValue) {
      String oldValue = this.guid;
      this.guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, newValue);
   }


   public TWUUID getVersionId() {
      return versionId;
   }

   public void setVersionId(TWUUID newValue) {
      TWUUID oldValue = this.versionId;
      this.versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
   }


   public Timestamp getLastModified() {
      return lastModified;
   }

   public void setLastModified(Timestamp newValue) {
      Timestamp oldValue = this.lastModified;
      this.lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
   }


   public ID<POType.User> getLastModifiedByUserId() {
      return lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue) {
      ID oldValue = this.lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }


   /**
    * Writes the original modification timestamp and user, then the key, type ID, parent ID, value,
    * GUID and version ID; the current lastModified and lastModifiedByUserId are not written. Any
    * failure is rethrown as ExportImportException.
    */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      try {
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,  getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,  getOriginalLastModifiedByUser()));

         element.addContent(ExportImportUtil.exportToElement(TAG_ENV_VAR_DEFAULT_ID, getEnvVarDefaultId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_ENV_TYPE_ID, getEnvTypeId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_ENV_VAR_ID, getEnvVarId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, getValue()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
      }
      catch (Exception e) {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Reads what export writes. The version element goes into originalVersionId, envVarId is left
    * as setParent set it, and envTypeId and value are always overwritten with what the element
    * yields.
    */
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      try {
         // copy original last modification data
         setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

         ID<POType.EnvironmentVariableDefault> subPOId = ExportImportUtil.getID(POType.EnvironmentVariableDefault, element, TAG_ENV_VAR_DEFAULT_ID);
         // An element without a primary key keeps this PO's existing ID instead of clearing it.
         if(subPOId != null) setEnvVarDefaultId(subPOId);
         setEnvTypeId(ExportImportUtil.getID(POType.EnvironmentType, element, TAG_ENV_TYPE_ID));
         setValue(ExportImportUtil.getString(element, TAG_VALUE));
         // An element lacking a GUID child gets a new GUID rather than a null one, so imported
         // records always carry one.
         if(element.getChild(TAG_GUID) == null) {
            setGuid(TWUUID.newUUID().toString());
         } else {
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
         }
      }
      catch (Exception e) {
         throw ExportImportException.asExportImportException(e);
      }
   }

   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      // Each entry shows the name, its modified flag and its value, for example "value(true) =
      // abc"; the superclass text follows the eight properties.
      buf.append(PROPERTY_ENV_VAR_DEFAULT_ID + "(" + isPropertyModified(PROPERTY_ENV_VAR_DEFAULT_ID) + ") = " + envVarDefaultId);
      buf.append(", " + PROPERTY_ENV_TYPE_ID + "(" + isPropertyModified(PROPERTY_ENV_TYPE_ID) + ") = " + envTypeId);
      buf.append(", " + PROPERTY_ENV_VAR_ID + "(" + isPropertyModified(PROPERTY_ENV_VAR_ID) + ") = " + envVarId);
      buf.append(", " + PROPERTY_VALUE + "(" + isPropertyModified(PROPERTY_VALUE) + ") = " + value);
      buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
      buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
      buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
      buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID ) + ") = " + lastModifiedByUserId);
      buf.append(", ").append(super.toString());
      
      return buf.toString();
   }

   /**
    * Uses the property names as element names, unlike export's tags, and omits the
    * original-metadata fields before the superclass appends its own.
    */
   public void toXML(Element root) {
      root.addContent(createElementWithContent(PROPERTY_ENV_VAR_DEFAULT_ID, envVarDefaultId));
      root.addContent(createElementWithContent(PROPERTY_ENV_TYPE_ID, envTypeId));
      root.addContent(createElementWithContent(PROPERTY_ENV_VAR_ID, envVarId));
      root.addContent(createElementWithContent(PROPERTY_VALUE, value));
      root.addContent(createElementWithContent(PROPERTY_GUID, guid));
      root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
      super.toXML(root);
   }


   /**
    * Creates a new, parentless copy of this PO with a fresh GUID.
    */
   public AbstractPO clonePO() throws AlraNoException {
      // Passes null as the parent, and the primary key is not copied, so the clone starts with no
      // ID.
      EnvironmentVariableDefault cloning = new EnvironmentVariableDefault(null);

      // Copies the versioning context first, then the type, value, version and modification data;
      // each setter also marks those properties modified on the clone.
      cloning.setVersioningContext(getVersioningContext());
      cloning.setEnvTypeId(envTypeId);
      cloning.setValue(value);
      // A fresh GUID keeps the copy distinct from its source.
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(versionId);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);


      // Setting the state to NEW last makes a later remove() on the clone unlist it from a parent
      // rather than flag it for deletion.
      cloning.setRecordState(RECORD_STATE_NEW);

      return cloning;

   }
}
