/*
 * Holds one environment variable as an editable model object that sits under an environment
 * variable set and owns a list of EnvironmentVariableDefault children. Each setter passes the old
 * and new value to firePropertyChange, which records the property name in changedProperties until
 * clearLocalModificationState empties it. Lifecycle calls (validate, versioning context, save
 * preparation, server sync, record state, dependency search and update) run on this object first
 * and then on each child in list order. Removing a child that has already been saved keeps it in a
 * separate list until syncWithServer marks it removed. The object can also be written to and read
 * from JDOM elements (export/overlay, toXML) and deep-copied with clonePO.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableDefault;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.EnvironmentVariableNameValidator;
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
 * Model class EnvironmentVariable AutoGen implementation.
 * Properties:
 * <ul>
 * <li>property envVarId, Java type ID<POType.EnvironmentVariable></li>
 * <li>property envVarSetId, Java type ID<POType.EnvironmentVariableSet></li>
 * <li>property envVarTypeId, Java type ID<POType.EnvironmentVariableType></li>
 * <li>property defaultValue, Java type String</li>
 * <li>property name, Java type String</li>
 * <li>property description, Java type String</li>
 * <li>property guid, Java type String</li>
 * <li>property versionId, Java type TWUUID</li>
 * <li>property lastModified, Java type Timestamp</li>
 * <li>property lastModifiedByUserId, Java type ID<POType.User></li>
 * <li>property originalVersionId, Java type TWUUID</li>
 * <li>property originalLastModified, Java type Timestamp</li>
 * <li>property originalLastModifiedByUser, Java type String</li>
 * </ul>
 * Dependents:
 * <ul>
 * <li>Component EnvironmentVariableDefault</li>
 * </ul>
 */
public abstract class EnvironmentVariableAutoGen extends AbstractPO<POType.EnvironmentVariable>
  implements Serializable, NamedPO, VersionedPO, DescribedPO, POWithGUID, ModificationAwarePO, LocalizablePO
{
  /**
   * These property names are the keys for getPropertyValue, setPropertyValue, getPropertyValidator
   * and changedProperties, and several also serve as element names in export, overlay and toXML.
   */
  public static final String PROPERTY_ENV_VAR_ID = "envVarId";
  public static final String PROPERTY_ENV_VAR_SET_ID = "envVarSetId";
  public static final String PROPERTY_ENV_VAR_TYPE_ID = "envVarTypeId";
  public static final String PROPERTY_DEFAULT_VALUE = "defaultValue";
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_DESCRIPTION = "description";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * Element name that holds the original last-modifying user in export and overlay; export pairs
   * it with a "lastModified" element that holds the original timestamp.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

  public static final String COLLECTION_ENV_VAR_DEFAULTS = "defaultValues";
  public static final String TAG_ENV_VAR_ID = "envVarId";
  public static final String TAG_ENV_VAR_SET_ID = "envVarSetId";
  public static final String TAG_ENV_VAR_TYPE_ID = "envVarTypeId";
  public static final String TAG_DEFAULT_VALUE = "defaultValue";
  public static final String ATTR_NAME = "name";
  public static final String TAG_NAME = "name";
  public static final String TAG_DESCRIPTION = "description";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * Element name that wraps each exported child default in export; overlay reads children back by
   * the same name.
   */
  public static final String TAG_ENV_VAR_DEFAULT = "envVarDefault";


  /**
   * The original* fields are filled by overlay from an imported element and written back out by
   * export; clonePO and toXML do not carry them.
   */
  protected String originalLastModifiedByUser;
  /**
   * Validators are transient and built lazily by getPropertyValidator, so after deserialization
   * each one is rebuilt on its first request.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;

  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;

  /**
   * Serves as this object's id through getId and setId.
   */
  protected ID<POType.EnvironmentVariable> envVarId;

  /**
   * Kept in step with the parent by setParent and syncWithServer; getParentId reads it when no
   * parent object is attached.
   */
  protected ID<POType.EnvironmentVariableSet> envVarSetId;

  protected ID<POType.EnvironmentVariableType> envVarTypeId;
  protected transient BigDecimalPropertyValidator envVarTypeIdValidator;

  protected String defaultValue;
  protected transient StringPropertyValidator defaultValueValidator;

  protected String name;
  protected transient EnvironmentVariableNameValidator nameValidator;

  protected String description;
  protected transient StringPropertyValidator descriptionValidator;

  /**
   * Each new instance starts with a fresh GUID; overlay and clonePO may replace it.
   */
  protected String guid = TWUUID.newUUID().toString();
  protected transient StringPropertyValidator guidValidator;

  protected TWUUID versionId;

  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  /**
   * Package-private and only reachable through its getter and setter; it is not among the generic
   * property names.
   */
  TWUUID versionSummaryId;

  protected TWUUID originalVersionId;

  /**
   * Stays null until getDefaultValues or one of the add methods creates it.
   */
  protected List<EnvironmentVariableDefault> defaultValues;

  /**
   * Children that were removed after being saved; syncWithServer marks them removed and drops the
   * list, and addDefaultValue(result) can take one back before that.
   */
  protected List<EnvironmentVariableDefault> removed_defaultValues;

  /**
   * Names of properties changed since the last clearLocalModificationState; null until the first
   * change.
   */
  protected Set<String> changedProperties;

  protected EnvironmentVariableSet parent;

  public EnvironmentVariableAutoGen()
  {
  }

  /**
   * Going through setParent fires a change for envVarSetId, so an instance built with a parent
   * starts with that property marked modified.
   */
  public EnvironmentVariableAutoGen(EnvironmentVariableSet parent)
  {
    this();
    setParent(parent);
  }

  public EnvironmentVariableSet getParent()
  {
    return parent;
  }

  public void setParent(EnvironmentVariableSet parent)
  {
    this.parent = parent;
    // A null parent clears the set id; otherwise the parent's id is copied, which marks
    // envVarSetId modified whenever it differs from the old value.
    this.setEnvVarSetId(parent == null ? null : parent.getId());
  }

  public ID<POType.EnvironmentVariableSet> getParentId()
  {
    // Prefers the live parent's id and falls back to the stored set id when the object is
    // detached.
    return parent == null ? getEnvVarSetId() : parent.getId();
  }

  /**
   * Shared function object for callers that need the parent-id lookup as a value; it just calls
   * getParentId on the given object.
   */
  public static final UnaryFunction<EnvironmentVariableAutoGen, ID<POType.EnvironmentVariableSet>, RuntimeException> getParentIdFunction =
    new UnaryFunction<EnvironmentVariableAutoGen, ID<POType.EnvironmentVariableSet>, RuntimeException>()
  {
    public ID<POType.EnvironmentVariableSet> execute(EnvironmentVariableAutoGen po)
    {
      return po.getParentId();
    }
  };

  public ID<POType.EnvironmentVariable> getId()
  {
    return getEnvVarId();
  }

  public void setId(ID<POType.EnvironmentVariable> newValue)
  {
    setEnvVarId(newValue);
  }

  public void validate(Collection<ValidationError> validationErrors)
  {
    // Own properties are checked first, then each child adds its errors to the same collection.
    super.validate(validationErrors);
    if (getDefaultValues() != null) {
      for (Iterator iterator = getDefaultValues().iterator(); iterator.hasNext();) {
        TWModelObject child = (EnvironmentVariableDefault)iterator.next();
        child.validate(validationErrors);
      }
    }
  }

  public void setVersioningContext(VersioningContext context)
  {
    // Each child receives the same context object as this one, so the whole subtree is versioned
    // together.
    super.setVersioningContext(context);
    if (getDefaultValues() != null) {
      for (Iterator<EnvironmentVariableDefault> iterator = getDefaultValues().iterator(); iterator.hasNext();) {
        EnvironmentVariableDefault current = iterator.next();
        current.setVersioningContext(context);
      }
    }
  }

  public String getRichDescription()
  {
    // Same stored text as getDescription(), but rendered through the HTML formatter instead of
    // plain text.
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
  }

  public String getDescription(RichTextFormatter formatter)
  {
    // The raw stored description is handed to the formatter unchanged; how a null description
    // comes out depends on the formatter.
    return formatter.format(description);
  }

  public final POType getPOType()
  {
    return POType.EnvironmentVariable;
  }

  public final TWUUID getVersionSummaryId()
  {
    return versionSummaryId;
  }

  public final void setVersionSummaryId(TWUUID versionSummaryId)
  {
    this.versionSummaryId = versionSummaryId;
  }

  public TWUUID getOriginalVersionId()
  {
    return originalVersionId;
  }

  public void setOriginalVersionId(TWUUID originalVersionId)
  {
    this.originalVersionId = originalVersionId;
  }

  public String getOriginalLastModifiedByUser()
  {
    return originalLastModifiedByUser;
  }

  public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
  {
    this.originalLastModifiedByUser = originalLastModifiedByUser;
  }

  public Timestamp getOriginalLastModified()
  {
    return originalLastModified;
  }

  public void setOriginalLastModified(Timestamp orignalLastModified)
  {
    this.originalLastModified = orignalLastModified;
  }

  public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
  {
    // Each child extends the location path with a "defaultValue:<external child id>/" segment, so
    // a location of "set/" becomes "set/defaultValue:<id>/" for that child.
    if (getDefaultValues() != null) {
      for (Iterator<EnvironmentVariableDefault> iterator = getDefaultValues().iterator(); iterator.hasNext();) {
        EnvironmentVariableDefault child = iterator.next();
        String newlocation = location + PROPERTY_DEFAULT_VALUE + ":" + ID.toExternalString(child.getId()) + "/";
        child.internalFindDependencies(sourceId, newlocation, l);
      }
    }

    //find all dependant assets in the description
    //get the string (with html)
    final String temp = this.description;
    //find the assets in the description string
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
    //if assets found
    if (attachments != null && attachments.size() > 0) {
      // Every managed asset found in the description adds one dependency; its location starts at
      // "managedAsset:" and does not include the incoming location.
      for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
        ID<POType.Branch> targetId = attachments.get(assetId);
        AttachmentReference reference;
        // A branch id is included in the reference only when the resolver mapped the asset to one.
        if (targetId != null) {
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
        } else {
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
        }
        String newLocation = "managedAsset" + ":" + ID.toExternalString(assetId) + "/attachmentRef";
        PODependency dependency = new PODependency(sourceId, newLocation, reference);
        l.add(dependency);
      }
    }
  }

  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    // rc is combined with |= so every child is visited even after an earlier child reports a
    // change.
    boolean rc = false;
    // dependents
    if (getDefaultValues() != null) {
      for (Iterator<EnvironmentVariableDefault> iterator = getDefaultValues().iterator(); iterator.hasNext();) {
        EnvironmentVariableDefault child = iterator.next();
        rc |= child.updateExternalDependencies(dependencyUpdates);
      }
    }
    //ok update assets in description
    String temp = this.description;
    String updatedDoc = temp;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
    Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
    // Only managed-asset keys are kept, and only when the mapped value is a different object; the
    // check uses identity, not equals, so a key mapped to itself is dropped.
    Set keys = dependencyUpdates.keySet();
    for (Iterator it = keys.iterator(); it.hasNext();) {
      Object thisKey = it.next();
      if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
        if (thisKey != dependencyUpdates.get(thisKey)) {
          managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
        }
      }
    }
    // is there anything to do?
    if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
      attachments = DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && !attachments.isEmpty()) {
        updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
      }
    }
    // The new text is assigned to the field directly, bypassing setDescription, so no change event
    // fires, changedProperties is not updated and no storage formatting is applied; rc becomes
    // true only when the text really differs.
    if (updatedDoc != null && !updatedDoc.equals(temp)) {
      this.description = updatedDoc;
      rc = true;
    }
    return rc;
  }

  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    // Each branch creates its validator on the first request, binds it to this object and the
    // property name, and returns the same instance afterwards.
    if (propertyName.equals(PROPERTY_ENV_VAR_TYPE_ID)) {
      if (envVarTypeIdValidator == null) {
        envVarTypeIdValidator = new BigDecimalPropertyValidator();
        envVarTypeIdValidator.setPropertyName(propertyName);
        envVarTypeIdValidator.setModelObject(this);
      }
      return envVarTypeIdValidator;
    }
    else if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
      if (defaultValueValidator == null) {
        defaultValueValidator = new StringPropertyValidator();
        defaultValueValidator.setPropertyName(propertyName);
        defaultValueValidator.setModelObject(this);
      }
      return defaultValueValidator;
    }
    else if (propertyName.equals(PROPERTY_NAME)) {
      if (nameValidator == null) {
        nameValidator = new EnvironmentVariableNameValidator();
        nameValidator.setPropertyName(propertyName);
        nameValidator.setModelObject(this);
        // Names are limited to 64 characters.
        nameValidator.setLength(64);
      }
      return nameValidator;
    }
    else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      if (descriptionValidator == null) {
        descriptionValidator = new StringPropertyValidator();
        descriptionValidator.setPropertyName(propertyName);
        descriptionValidator.setModelObject(this);
      }
      return descriptionValidator;
    }
    else if (propertyName.equals(PROPERTY_GUID)) {
      if (guidValidator == null) {
        guidValidator = new StringPropertyValidator();
        guidValidator.setPropertyName(propertyName);
        guidValidator.setModelObject(this);
        // GUID strings are limited to 128 characters.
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
        // The stored original user name is limited to 50 characters.
        originalLastModifiedByUserValidator.setLength(50);
      }
      return originalLastModifiedByUserValidator;
    }
    else {
      // envVarId, envVarSetId, versionId and any unknown name get whatever validator the
      // superclass provides.
      return super.getPropertyValidator(propertyName);
    }
  }

  public Collection<String> getPropertyNames()
  {
    // Appends twelve names to the superclass's collection; originalVersionId is not among them and
    // is not handled by the generic getter and setter either, so it is reachable only through its
    // own accessors.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_ENV_VAR_ID);
    result.add(PROPERTY_ENV_VAR_SET_ID);
    result.add(PROPERTY_ENV_VAR_TYPE_ID);
    result.add(PROPERTY_DEFAULT_VALUE);
    result.add(PROPERTY_NAME);
    result.add(PROPERTY_DESCRIPTION);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
    return result;
  }

  public Object getPropertyValue(String propertyName)
  {
    if (propertyName.equals(PROPERTY_ENV_VAR_ID)) {
      return this.envVarId;
    }
    else if (propertyName.equals(PROPERTY_ENV_VAR_SET_ID)) {
      return this.envVarSetId;
    }
    else if (propertyName.equals(PROPERTY_ENV_VAR_TYPE_ID)) {
      return this.envVarTypeId;
    }
    else if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
      return this.defaultValue;
    }
    else if (propertyName.equals(PROPERTY_NAME)) {
      return this.name;
    }
    else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
    	// The description is first looked up as a localized string for the current user's locale;
    	// the raw stored text (not plain-text formatted, unlike getDescription()) is returned only
    	// when no translation exists.
    	String descriptionNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
        if (descriptionNL != null) {
        	return descriptionNL;
        }        
    	return this.description;
    }
    else if (propertyName.equals(PROPERTY_GUID)) {
      return this.guid;
    }
    else if (propertyName.equals(PROPERTY_VERSION_ID)) {
      return this.versionId;
    }
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      return this.lastModified;
    }
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      return this.lastModifiedByUserId;
    }
    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      return this.originalLastModified;
    }
    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      return this.originalLastModifiedByUser;
    }
    else {
      return super.getPropertyValue(propertyName);
    }
  }
  
  public String getPropertyValue(String propertyName, Locale locale) {
	  if (propertyName.equals(PROPERTY_DESCRIPTION)) {
	      // The lookup key is the external form of this object's id followed by ".description", so
	      // an id with external form "E" looks up "E.description".
	      return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale);
	  }
	  else {
		  return super.getPropertyValue(propertyName,locale);
	 }
  }

  /**
   * The value is cast to the property's type, so a value of the wrong type throws
   * ClassCastException; each of the twelve handled names returns true, and other names defer to
   * the superclass.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if (propertyName.equals(PROPERTY_ENV_VAR_ID)) {
      setEnvVarId((ID<POType.EnvironmentVariable>)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_ENV_VAR_SET_ID)) {
      setEnvVarSetId((ID<POType.EnvironmentVariableSet>)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_ENV_VAR_TYPE_ID)) {
      setEnvVarTypeId((ID<POType.EnvironmentVariableType>)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
      setDefaultValue((String)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_NAME)) {
      setName((String)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      // Goes through setDescription, so a loaded object stores the storage-formatted text rather
      // than the given string.
      setDescription((String)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_GUID)) {
      setGuid((String)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_VERSION_ID)) {
      setVersionId((TWUUID)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      setLastModified((Timestamp)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      setLastModifiedByUserId((ID<POType.User>)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      setOriginalLastModified((Timestamp)propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      setOriginalLastModifiedByUser((String)propertyValue);
      return true;
    }
    else {
      return super.setPropertyValue(propertyName, propertyValue);
    }
  }

  public boolean isLocallyModified()
  {
    // A change on this object alone is enough; otherwise the children are checked one by one and
    // the first modified child ends the search.
    if (super.isLocallyModified()) {
      return true;
    }
    // getDefaultValues never returns null, so this loop runs even when no children were ever
    // added.
    for (Iterator<EnvironmentVariableDefault> it = getDefaultValues().iterator(); it.hasNext();) {
      EnvironmentVariableDefault current = it.next();
      if (current.isLocallyModified()) {
        return true;
      }
    }
    return false;
  }

  public void prepareSave()
  {
    super.prepareSave();
    // This object is prepared before its children.
    for (Iterator<EnvironmentVariableDefault> it = getDefaultValues().iterator(); it.hasNext();) {
      EnvironmentVariableDefault current = it.next();
      current.prepareSave();
    }

  }

  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    for (Iterator<EnvironmentVariableDefault> it = getDefaultValues().iterator(); it.hasNext();) {
      EnvironmentVariableDefault current = it.next();
      current.clearLocalModificationState();
    }
    // A fresh empty set replaces the old one, so isPropertyModified returns false for every name
    // until the next change.
    changedProperties = CollectionsFactory.newHashSet();
  }

  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    super.firePropertyChange(propName, oldValue, newValue);
    // A change counts whenever either side is null, even when both are null; equal non-null values
    // do not count, so calling setName("a") when the name is already "a" leaves name unmarked.
    if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
      setPropertyModified(propName, true);
    }
  }

  protected void setPropertyModified(String property, boolean modified)
  {
    // Created here on demand because the set stays null until the first change.
    if (changedProperties == null) {
      changedProperties = CollectionsFactory.newHashSet();
    }
    if (modified) {
      changedProperties.add(property);
    } else {
      changedProperties.remove(property);
    }
  }

  public boolean isPropertyModified(String property)
  {
    // A null set means nothing has changed yet.
    return changedProperties != null && changedProperties.contains(property);
  }

  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
    // The new state is pushed to each child after this object, so the whole subtree ends in the
    // same state.
    if (getDefaultValues() != null) {
      for (Iterator<EnvironmentVariableDefault> iterator = getDefaultValues().iterator(); iterator.hasNext();) {
        AbstractPO po = iterator.next();
        po.setRecordStateRecursively(newState);
      }
    }
  }

  public void remove()
  {
    // Requires an attached parent. A never-saved object is just dropped from the parent's list,
    // while a saved one is marked removed and handed to the parent's removal call so the deletion
    // can be tracked.
    if (getRecordState() == RECORD_STATE_NEW) {
      parent.unlistEnvironmentVariable((EnvironmentVariable)this);
    } else {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeEnvironmentVariable((EnvironmentVariable)this);
    }
  }

  public void syncWithServer(Map updates)
  {
    super.syncWithServer(updates);
    // After the superclass sync the set id is copied again from the parent and the object is
    // marked up to date; a detached object keeps its previous state here.
    if (parent != null) {
      setEnvVarSetId(parent.getId());
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
    for (Iterator<EnvironmentVariableDefault> it = getDefaultValues().iterator(); it.hasNext();) {
      EnvironmentVariableDefault current = it.next();
      current.syncWithServer(updates);
    }
    // Children removed since the last sync are now marked removed and the list is discarded, so
    // they can no longer be taken back by addDefaultValue(result).
    if (removed_defaultValues != null) {
      for (Iterator<EnvironmentVariableDefault> it = removed_defaultValues.iterator(); it.hasNext();) {
        EnvironmentVariableDefault current = it.next();
        current.setRecordState(RECORD_STATE_REMOVED);
      }
      removed_defaultValues = null;
    }
  }

  public ID<POType.EnvironmentVariable> getEnvVarId()
  {
    return this.envVarId;
  }

  public void setEnvVarId(ID<POType.EnvironmentVariable> newValue)
  {
    // Each setter stores the new value first and then fires the change with the old value, which
    // is what feeds changedProperties.
    ID oldValue = this.envVarId;
    this.envVarId = newValue;
    firePropertyChange(PROPERTY_ENV_VAR_ID, oldValue, newValue);
  }

  public ID<POType.EnvironmentVariableSet> getEnvVarSetId()
  {
    return this.envVarSetId;
  }

  public void setEnvVarSetId(ID<POType.EnvironmentVariableSet> newValue)
  {
    ID oldValue = this.envVarSetId;
    this.envVarSetId = newValue;
    firePropertyChange(PROPERTY_ENV_VAR_SET_ID, oldValue, newValue);
  }

  public ID<POType.EnvironmentVariableType> getEnvVarTypeId()
  {
    return this.envVarTypeId;
  }

  public void setEnvVarTypeId(ID<POType.EnvironmentVariableType> newValue)
  {
    ID oldValue = this.envVarTypeId;
    this.envVarTypeId = newValue;
    firePropertyChange(PROPERTY_ENV_VAR_TYPE_ID, oldValue, newValue);
  }

  public String getDefaultValue()
  {
    return this.defaultValue;
  }

  public void setDefaultValue(String newValue)
  {
    String oldValue = this.defaultValue;
    this.defaultValue = newValue;
    firePropertyChange(PROPERTY_DEFAULT_VALUE, oldValue, newValue);
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String newValue)
  {
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }

  public String getDescription()
  {
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }

  public void setDescription(String newValue)
  {
    String oldValue = this.description;
    // Once the object is loaded, incoming text is normalized with the storage formatter; before
    // that (while loading) it is stored as given. The change event carries the stored form.
    if (loaded) {
      this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
    } else {
      this.description = newValue;
    }
    firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
  }

  public String getGuid()
  {
    return this.guid;
  }

  public void setGuid(String newValue)
  {
    String oldValue = this.guid;
    this.guid = newValue;
    firePropertyChange(PROPERTY_GUID, oldValue, newValue);
  }

  public TWUUID getVersionId()
  {
    return this.versionId;
  }

  public void setVersionId(TWUUID newValue)
  {
    TWUUID oldValue = this.versionId;
    this.versionId = newValue;
    firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
  }

  public Timestamp getLastModified()
  {
    return this.lastModified;
  }

  public void setLastModified(Timestamp newValue)
  {
    Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }

  public ID<POType.User> getLastModifiedByUserId()
  {
    return this.lastModifiedByUserId;
  }

  public void setLastModifiedByUserId(ID<POType.User> newValue)
  {
    ID oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  public List<EnvironmentVariableDefault> getDefaultValues()
  {
    // Created lazily, so callers always get a live, mutable list that they may modify directly.
    if (defaultValues == null) {
      defaultValues = CollectionsFactory.newArrayList();
    }
    return this.defaultValues;
  }

  public List<EnvironmentVariableDefault> getRemovedDefaultValues()
  {
    // May return null when nothing has been removed since the last sync.
    return this.removed_defaultValues;
  }

  public EnvironmentVariableDefault addDefaultValue()
  {
    // The new child is built with this object as its parent, appended at the end, and reported
    // through fireObjectAdded.
    EnvironmentVariableDefault result = new EnvironmentVariableDefault((EnvironmentVariable)this);
    if (defaultValues == null) {
      defaultValues = CollectionsFactory.newArrayList();
    }
    defaultValues.add(result);
    result.setParent((EnvironmentVariable)this);
    // The child takes over this object's versioning context; the other add overload does not do
    // this.
    result.setVersioningContext(((EnvironmentVariable)this).getVersioningContext());
    fireObjectAdded(result);
    return result;
  }

  public EnvironmentVariableDefault addDefaultValue(EnvironmentVariableDefault result)
  {
    if (defaultValues == null) {
      defaultValues = CollectionsFactory.newArrayList();
    }
    // A child taken back from the removed list is marked modified instead of new, since it still
    // exists in storage.
    if (removed_defaultValues != null && removed_defaultValues.remove(result)) {
      result.setRecordState(RECORD_STATE_MODIFIED);
    }
    // A child already marked removed (for example after a sync cleared the removed list) is
    // treated as new again, together with its own subtree.
    if (result.getRecordState() == RECORD_STATE_REMOVED) {
      result.setRecordStateRecursively(RECORD_STATE_NEW);
    }
    // The child is appended without checking whether the list already contains it.
    defaultValues.add(result);
    result.setParent((EnvironmentVariable)this);
    fireObjectAdded(result);
    return result;
  }

  public void unlistDefaultValue(EnvironmentVariableDefault obj)
  {
    // Unlisting drops the child without remembering it, which suits children that were never
    // saved; removeDefaultValue is the tracked variant.
    if (defaultValues != null) {
      defaultValues.remove(obj);
      fireObjectRemoved(obj);
    }
  }

  public void removeDefaultValue(EnvironmentVariableDefault obj)
  {
    // The child is also remembered in the removed list so syncWithServer can mark it removed
    // later; nothing happens if the list was never created.
    if (defaultValues != null) {
      defaultValues.remove(obj);
      if (removed_defaultValues == null) {
        removed_defaultValues = new ArrayList<EnvironmentVariableDefault>();
      }
      removed_defaultValues.add(obj);
      fireObjectRemoved(obj);
    }
  }

  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try {
      // The original timestamp and user are exported rather than the current ones, under the
      // "lastModified" and "lastModifiedBy" element names that overlay reads back.
      element.addContent(ExportImportUtil.exportToElement(PROPERTY_LAST_MODIFIED, getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

      element.addContent(ExportImportUtil.exportToElement(PROPERTY_ENV_VAR_ID, getEnvVarId()));
      element.addContent(ExportImportUtil.exportToElement(PROPERTY_ENV_VAR_SET_ID, getEnvVarSetId()));
      element.addContent(ExportImportUtil.exportToElement(PROPERTY_ENV_VAR_TYPE_ID, getEnvVarTypeId()));
      element.addContent(ExportImportUtil.exportToElement(PROPERTY_DEFAULT_VALUE, getDefaultValue()));
      // The name is written as an attribute, not as a child element.
      element.setAttribute(ATTR_NAME, getName());
      // The description is exported as HTML via getRichDescription.
      element.addContent(ExportImportUtil.exportToElement(PROPERTY_DESCRIPTION, getRichDescription()));
      element.addContent(ExportImportUtil.exportToElement(PROPERTY_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(PROPERTY_VERSION_ID, getVersionId()));

      // Each child is exported into its own wrapper element, in list order.
      for (Iterator<EnvironmentVariableDefault> it = getDefaultValues().iterator(); it.hasNext();) {
        EnvironmentVariableDefault current = it.next();
        Element newElement = new Element(TAG_ENV_VAR_DEFAULT);
        current.export(newElement, exportImportContext);
        element.addContent(newElement);
      }
    }
    catch (Exception e) {
      // Any failure, checked or not, is rethrown as an ExportImportException.
      throw ExportImportException.asExportImportException(e);
    }
  }

  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try {
      // The exported versionId, lastModified and lastModifiedBy are stored as the original*
      // values, not as this object's own version data.
      this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, PROPERTY_VERSION_ID));
      this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, PROPERTY_LAST_MODIFIED));
      this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

      ID<POType.EnvironmentVariable> subPOId = ExportImportUtil.getID(POType.EnvironmentVariable, element, PROPERTY_ENV_VAR_ID);
      // The id is replaced only when the element carries one, so an import without an id keeps the
      // current id.
      if (subPOId != null) {
        this.setEnvVarId(subPOId);
      }
      // The set id is not read here; it comes from the parent instead.
      this.setEnvVarTypeId(ExportImportUtil.getID(POType.EnvironmentVariableType, element, PROPERTY_ENV_VAR_TYPE_ID));
      this.setDefaultValue(ExportImportUtil.getString(element, PROPERTY_DEFAULT_VALUE));
      this.setName(ExportImportUtil.getString(element, TAG_NAME));
      // Goes through setDescription, so a loaded object stores the storage-formatted form of the
      // imported HTML.
      this.setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
      // An element without a GUID child gets a freshly generated GUID instead of a null one.
      if (element.getChild(PROPERTY_GUID) == null) {
        this.setGuid(TWUUID.newUUID().toString());
      } else {
        this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
      }

      for (Iterator<Element> it = element.getChildren(TAG_ENV_VAR_DEFAULT).iterator(); it.hasNext();) {
        Element currentElement = it.next();
        // Each imported child is appended through addDefaultValue(), so existing children stay in
        // place and the new ones inherit the versioning context.
        EnvironmentVariableDefault current = addDefaultValue();
        current.overlay(currentElement, exportImportContext);
      }
    }
    catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    // Each entry has the form name(modified) = value, for example "name(true) = PATH"; the
    // original* values are not included.
    buf.append(PROPERTY_ENV_VAR_ID + "(" + isPropertyModified(PROPERTY_ENV_VAR_ID) + ") = " + envVarId);
    buf.append(", " + PROPERTY_ENV_VAR_SET_ID + "(" + isPropertyModified(PROPERTY_ENV_VAR_SET_ID) + ") = " + envVarSetId);
    buf.append(", " + PROPERTY_ENV_VAR_TYPE_ID + "(" + isPropertyModified(PROPERTY_ENV_VAR_TYPE_ID) + ") = " + envVarTypeId);
    buf.append(", " + PROPERTY_DEFAULT_VALUE + "(" + isPropertyModified(PROPERTY_DEFAULT_VALUE) + ") = " + defaultValue);
    buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
    buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
    buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
    buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
    buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
    buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  public void toXML(Element root)
  {
    // The raw fields are written as they are, so the description keeps its stored format here,
    // unlike in export.
    root.addContent(createElementWithContent(PROPERTY_ENV_VAR_ID, this.envVarId));
    root.addContent(createElementWithContent(PROPERTY_ENV_VAR_SET_ID, this.envVarSetId));
    root.addContent(createElementWithContent(PROPERTY_ENV_VAR_TYPE_ID, this.envVarTypeId));
    root.addContent(createElementWithContent(PROPERTY_DEFAULT_VALUE, this.defaultValue));
    root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
    root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, this.description));
    root.addContent(createElementWithContent(PROPERTY_GUID, this.guid));
    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, this.versionId));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
    for (Iterator<EnvironmentVariableDefault> it = getDefaultValues().iterator(); it.hasNext();) {
      EnvironmentVariableDefault current = it.next();
      // Each child gets its own element named after the default-value property, the same name used
      // for the scalar default value above, and the child fills it after it has been attached to
      // root.
      Element newElement = new Element(PROPERTY_DEFAULT_VALUE);
      root.addContent(newElement);
      current.toXML(newElement);
    }

    // Superclass content is appended after this object's properties and children.
    super.toXML(root);
  }

  public AbstractPO clonePO() throws AlraNoException
  {
    // The copy starts without a parent and shares this object's versioning context.
    EnvironmentVariable cloning = new EnvironmentVariable(null);
    cloning.setVersioningContext(getVersioningContext());

    // envVarId, envVarSetId and the original* values are not copied, so the clone has no id or set
    // until it is attached and saved. Because every copy goes through a setter, each copied
    // property is marked modified on the clone.
    cloning.setEnvVarTypeId(envVarTypeId);
    cloning.setDefaultValue(defaultValue);
    cloning.setName(name);
    cloning.setDescription(description);
    // The clone always gets a new GUID rather than sharing this one.
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);

    // Children are deep-copied through their own clonePO, and their parent field is set directly
    // rather than through an add method, so no add events fire.
    cloning.defaultValues = CollectionsFactory.newArrayList();
    for (Iterator<EnvironmentVariableDefault> it = getDefaultValues().iterator(); it.hasNext();) {
      EnvironmentVariableDefault current = it.next();
      EnvironmentVariableDefault currentCloning = (EnvironmentVariableDefault)current.clonePO();
      currentCloning.parent = cloning;
      cloning.defaultValues.add(currentCloning);
    }

    // The whole copy is flagged new so it is saved as a separate record.
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }

}
