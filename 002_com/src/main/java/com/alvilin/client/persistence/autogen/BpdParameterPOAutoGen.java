/*
 * Holds the stored fields of one BPD parameter as a persistent object and moves them in and out
 * through generic property access, XML export and overlay, dependency tracking and cloning. Each
 * typed setter keeps the old value, stores the new one and calls firePropertyChange, which records
 * the property name in changedProperties unless both values are non-null and equal.
 * getPropertyValue and setPropertyValue map the PROPERTY_ names onto those getters and setters,
 * and hand any other name to the superclass. export writes the fields under the TAG_ names and
 * overlay reads them back through the same setters, so overlaid values are marked modified.
 * Documentation is the one field that passes through rich-text formatters on the way in and out.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class BpdParameterPOAutoGen extends AbstractRootPO<POType.BpdParameter> implements Serializable,
    ModificationAwarePO, NamedPO, VersionedPO, POWithGUID, LocalizablePO {
  /**
   * Names used by getPropertyValue, setPropertyValue, getPropertyValidator, getPropertyNames and
   * toXML; the three original* names have no matching TAG_ constant.
   */
  public static final String PROPERTY_BPD_PARAMETER_ID = "bpdParameterId";
  public static final String PROPERTY_BPD_ID = "bpdId";
  public static final String PROPERTY_PARAMETER_TYPE = "parameterType";
  public static final String PROPERTY_IS_ARRAY_OF = "isArrayOf";
  public static final String PROPERTY_CLASS_ID = "classId";
  public static final String PROPERTY_SEQ = "seq";
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_DOCUMENTATION = "documentation";
  public static final String PROPERTY_HAS_DEFAULT = "hasDefault";
  public static final String PROPERTY_DEFAULT_VALUE = "defaultValue";
  public static final String PROPERTY_IS_READ_ONLY = "isReadOnly";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
  /**
   * Names the element that export fills from getOriginalLastModifiedByUser and overlay reads back
   * into originalLastModifiedByUser; its text differs from
   * PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";


  /**
   * Element names for export and overlay; the name is written as the ATTR_NAME attribute, while
   * overlay looks it up under TAG_NAME.
   */
  public static final String TAG_BPD_PARAMETER_ID = "bpdParameterId";
  public static final String TAG_BPD_ID = "bpdId";
  public static final String TAG_PARAMETER_TYPE = "parameterType";
  public static final String TAG_IS_ARRAY_OF = "isArrayOf";
  public static final String TAG_CLASS_ID = "classId";
  public static final String TAG_SEQ = "seq";
  public static final String ATTR_NAME = "name";
  public static final String TAG_NAME = "name";
  public static final String TAG_DOCUMENTATION = "documentation";
  public static final String TAG_HAS_DEFAULT = "hasDefault";
  public static final String TAG_DEFAULT_VALUE = "defaultValue";
  public static final String TAG_IS_READ_ONLY = "isReadOnly";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  public BpdParameterPOAutoGen() {
    super();
  }

  /**
   * Returns the ID object used as the object ID for this persistent object.
   */
  public ID<POType.BpdParameter> getId() {
    // The object ID is the bpdParameterId field, so setId and setBpdParameterId change the same
    // value and both fire PROPERTY_BPD_PARAMETER_ID.
    return this.getBpdParameterId();
  }

  /**
   * Sets the ID object used as the object ID for this persistent object.
   */
  public void setId(ID<POType.BpdParameter> newValue) {
    this.setBpdParameterId(newValue);
  }

  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
  }

  public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
}

  /**
   * Gets all the dependencies of this object.
   */
  public List<PODependency> getExternalDependencies() {
      // A fresh list each call, filled by internalFindDependencies with this object's own ID as
      // the source and an empty location prefix, so the class dependency gets the location
      // "classId".
      List<PODependency> ret = CollectionsFactory.newArrayList();
      internalFindDependencies(bpdParameterId, "", ret);
      return ret;
  }

  public String getRichDocumentation() {
    // Formats the stored documentation as HTML; export writes this form, not the raw stored text.
    return getDocumentation(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
  }
  
  public String getDocumentation(RichTextFormatter formatter) {
    // The stored documentation goes to the formatter unchanged; what a null yields depends on the
    // formatter.
    return (formatter.format(documentation));
  }
  
  public final POType getPOType() {
      return POType.BpdParameter;
  }
  
  /**
   * Package-private and kept only here: it is not listed in getPropertyNames, is not exported and
   * is not copied by clonePO.
   */
  TWUUID versionSummaryId;
  public final TWUUID getVersionSummaryId() {
    return versionSummaryId;
  }

  public final void setVersionSummaryId(TWUUID versionSummaryId) {
    this.versionSummaryId = versionSummaryId;
  }
  /**
   * Filled by overlay from the versionId element, leaving versionId itself untouched; not exported
   * under its own tag and not copied by clonePO.
   */
  protected TWUUID originalVersionId;
  /** 
   * In an overlay, this holds the version ID read from the overlaid element.
   */
  public TWUUID getOriginalVersionId() {
    return originalVersionId;
  }
  
  /** 
   * In an overlay, this holds the version ID read from the overlaid element.
   */
  public void setOriginalVersionId(TWUUID originalVersionId) {
    this.originalVersionId = originalVersionId;
  }

  protected String originalLastModifiedByUser;
  /**
   * Transient like the other validators, so it is not serialized and getPropertyValidator rebuilds
   * it on first use after deserialization.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;
  /** 
   * In an overlay, this holds the last modifying user read from the overlaid element.
   */
  public String getOriginalLastModifiedByUser() {
    return originalLastModifiedByUser;
  }
  
  /** 
   * In an overlay, this holds the last modifying user read from the overlaid element.
   */
  public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
    this.originalLastModifiedByUser = originalLastModifiedByUser;
  }

  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;
  /** 
   * In an overlay, this holds the last modified timestamp read from the overlaid element.
   */
  public Timestamp getOriginalLastModified() {
    return originalLastModified;
  }
  
  /** 
   * In an overlay, this holds the last modified timestamp read from the overlaid element.
   */
  public void setOriginalLastModified(Timestamp orignalLastModified) {
    this.originalLastModified = orignalLastModified;
  }

  /**
   * Internal method: finds all the dependencies of this object and adds them to the given list.
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
    // A null classId adds no dependency; otherwise the location is the caller's prefix plus
    // "classId", e.g. prefix "param/" gives "param/classId".
    if (classId!=null) {
      PODependency dependency = new PODependency(sourceId,location + "classId",classId);
      dependencies.add(dependency);
    }
      String temp = documentation;
      // Attachment links are parsed from the stored documentation text; a null or empty map skips
      // the loop, so plain documentation adds nothing.
      Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && attachments.size() > 0) {      
        for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
          ID<POType.Branch> targetId = (ID)attachments.get(assetId);
          AttachmentReference reference;
          if (targetId != null) {
            // The target branch is passed only when the resolver supplied one; both forms start
            // from the empty dependency path.
            reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);  
          } else {
            reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);  
          }

          // This location does not use the caller's prefix; it is built from the asset's external
          // ID alone, so the same asset gives the same location wherever the parameter sits.
          String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
          // The double cast through Object lets an AttachmentReference be passed where a Reference
          // is expected.
          PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
          dependencies.add(dependency);
        }
      }
  }
  /**
   * Internal method: applies the given dependency updates to this object.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
    // True once any field is replaced; the caller can use it to decide whether this object needs
    // saving.
    boolean changed = false;
    if (classId!=null) {
      Reference key = classId;
      // A class mapped in the updates is replaced and reported as changed even when the new
      // reference equals the old one.
      if (dependencyUpdates.containsKey(key)) {
        setClassId(POType.TWClass.cast(dependencyUpdates.get(key)));
        changed = true;
      }
    }
  	String temp = documentation;
  	String updatedDoc = temp;
  	Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
  	Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
    Set keys = dependencyUpdates.keySet();
    // Only keys whose type is ManagedAsset are collected, and only when the mapped value is a
    // different object; a key mapped to itself is dropped by the identity check.
    for (Object thisKey : keys) {
  		if (thisKey instanceof Reference &&
              POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
            if (thisKey != dependencyUpdates.get(thisKey)) {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }
  	}
  	// The documentation is parsed for attachments only when some managed-asset update exists, and
  	// rewritten only when it has at least one attachment link.
  	if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
  		attachments = DescriptionDependencyResolver.resolve(temp);
  		if (attachments != null && !attachments.isEmpty()) {
  			updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
  		}
  	}
  	// Documentation counts as changed only when the rewritten text differs from the old one; it is
  	// assigned to the field directly, so no property change is fired for it.
  	if (updatedDoc != null && !updatedDoc.equals(temp)) {
  		documentation = updatedDoc;
  		changed = true;
  	}
    return changed;
  }

  protected transient BigDecimalPropertyValidator parameterTypeValidator;
  protected transient BooleanPropertyValidator isArrayOfValidator;
  protected transient BigDecimalPropertyValidator seqValidator;
  protected transient StringPropertyValidator nameValidator;
  protected transient StringPropertyValidator documentationValidator;
  protected transient BooleanPropertyValidator hasDefaultValidator;
  protected transient StringPropertyValidator defaultValueValidator;
  protected transient BooleanPropertyValidator isReadOnlyValidator;
  protected transient StringPropertyValidator guidValidator;
  protected transient DatePropertyValidator lastModifiedValidator;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  /**
   * Validators are made lazily, one per property, each bound to this object and its property name,
   * and reused on later calls. String validators get lengths here: 64 for name, 1000000 for
   * defaultValue, 128 for guid and 50 for originalLastModifiedByUser. Names with no case here,
   * such as bpdId, classId or versionId, go to the superclass.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    if (propertyName.equals(PROPERTY_PARAMETER_TYPE))  {
      if (parameterTypeValidator==null) {
        parameterTypeValidator = new BigDecimalPropertyValidator();
        parameterTypeValidator.setPropertyName(propertyName);
        parameterTypeValidator.setModelObject(this);
      }
      return parameterTypeValidator;
    }
    if (propertyName.equals(PROPERTY_IS_ARRAY_OF))  {
      if (isArrayOfValidator==null) {
        isArrayOfValidator = new BooleanPropertyValidator();
        isArrayOfValidator.setPropertyName(propertyName);
        isArrayOfValidator.setModelObject(this);
      }
      return isArrayOfValidator;
    }
    if (propertyName.equals(PROPERTY_SEQ))  {
      if (seqValidator==null) {
        seqValidator = new BigDecimalPropertyValidator();
        seqValidator.setPropertyName(propertyName);
        seqValidator.setModelObject(this);
      }
      return seqValidator;
    }
    if (propertyName.equals(PROPERTY_NAME))  {
      if (nameValidator==null) {
        nameValidator = new StringPropertyValidator();
        nameValidator.setPropertyName(propertyName);
        nameValidator.setModelObject(this);
        nameValidator.setLength(64);
      }
      return nameValidator;
    }
    if (propertyName.equals(PROPERTY_DOCUMENTATION))  {
      if (documentationValidator==null) {
        documentationValidator = new StringPropertyValidator();
        documentationValidator.setPropertyName(propertyName);
        documentationValidator.setModelObject(this);
      }
      return documentationValidator;
    }
    if (propertyName.equals(PROPERTY_HAS_DEFAULT))  {
      if (hasDefaultValidator==null) {
        hasDefaultValidator = new BooleanPropertyValidator();
        hasDefaultValidator.setPropertyName(propertyName);
        hasDefaultValidator.setModelObject(this);
      }
      return hasDefaultValidator;
    }
    if (propertyName.equals(PROPERTY_DEFAULT_VALUE))  {
      if (defaultValueValidator==null) {
        defaultValueValidator = new StringPropertyValidator();
        defaultValueValidator.setPropertyName(propertyName);
        defaultValueValidator.setModelObject(this);
        defaultValueValidator.setLength(1000000);
      }
      return defaultValueValidator;
    }
    if (propertyName.equals(PROPERTY_IS_READ_ONLY))  {
      if (isReadOnlyValidator==null) {
        isReadOnlyValidator = new BooleanPropertyValidator();
        isReadOnlyValidator.setPropertyName(propertyName);
        isReadOnlyValidator.setModelObject(this);
      }
      return isReadOnlyValidator;
    }
    if (propertyName.equals(PROPERTY_GUID))  {
      if (guidValidator==null) {
        guidValidator = new StringPropertyValidator();
        guidValidator.setPropertyName(propertyName);
        guidValidator.setModelObject(this);
        guidValidator.setLength(128);
      }
      return guidValidator;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED))  {
      if (lastModifiedValidator==null) {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName(propertyName);
        lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))  {
      if (lastModifiedByUserIdValidator==null) {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName(propertyName);
        lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))  {
      if (originalLastModifiedValidator==null) {
        originalLastModifiedValidator = new DatePropertyValidator();
        originalLastModifiedValidator.setPropertyName(propertyName);
        originalLastModifiedValidator.setModelObject(this);
      }
      return originalLastModifiedValidator;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))  {
      if (originalLastModifiedByUserValidator==null) {
        originalLastModifiedByUserValidator = new StringPropertyValidator();
        originalLastModifiedByUserValidator.setPropertyName(propertyName);
        originalLastModifiedByUserValidator.setModelObject(this);
        originalLastModifiedByUserValidator.setLength(50);
      }
      return originalLastModifiedByUserValidator;
    }
    return super.getPropertyValidator(propertyName);
  }

  /**
   * Returns a list of all property names on this PO.
   */
  public Collection<String> getPropertyNames() {
    // Adds 17 names to the collection the superclass returns, so that collection must accept
    // additions.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_BPD_PARAMETER_ID);
    result.add(PROPERTY_BPD_ID);
    result.add(PROPERTY_PARAMETER_TYPE);
    result.add(PROPERTY_IS_ARRAY_OF);
    result.add(PROPERTY_CLASS_ID);
    result.add(PROPERTY_SEQ);
    result.add(PROPERTY_NAME);
    result.add(PROPERTY_DOCUMENTATION);
    result.add(PROPERTY_HAS_DEFAULT);
    result.add(PROPERTY_DEFAULT_VALUE);
    result.add(PROPERTY_IS_READ_ONLY);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
    return result;
  }

  public Object getPropertyValue(String attrName) {
      if (attrName.equals(PROPERTY_BPD_PARAMETER_ID)) {
        return bpdParameterId;
      }
      if (attrName.equals(PROPERTY_BPD_ID)) {
        return bpdId;
      }
      if (attrName.equals(PROPERTY_PARAMETER_TYPE)) {
        return parameterType;
      }
      // Booleans are handed out boxed, matching the Boolean casts setPropertyValue expects for the
      // same names.
      if (attrName.equals(PROPERTY_IS_ARRAY_OF)) {
        return isArrayOf?Boolean.TRUE:Boolean.FALSE
        ;
      }
      if (attrName.equals(PROPERTY_CLASS_ID)) {
        return classId;
      }
      if (attrName.equals(PROPERTY_SEQ)) {
        return seq;
      }
      if (attrName.equals(PROPERTY_NAME)) {
        return name;
      }
      if (attrName.equals(PROPERTY_DOCUMENTATION)) {
        // A localized text for the current user's locale wins; only when none exists is the raw
        // stored text returned, without the plain-text formatting getDocumentation() applies.
        final String documentationNL = getPropertyValue(attrName, LocaleUtils.getCurrentUserLocale());
	    if (documentationNL != null) {
          return documentationNL;
        }
        return documentation;
      }
      if (attrName.equals(PROPERTY_HAS_DEFAULT)) {
        return hasDefault?Boolean.TRUE:Boolean.FALSE
        ;
      }
      if (attrName.equals(PROPERTY_DEFAULT_VALUE)) {
        return defaultValue;
      }
      if (attrName.equals(PROPERTY_IS_READ_ONLY)) {
        return isReadOnly?Boolean.TRUE:Boolean.FALSE
        ;
      }
      if (attrName.equals(PROPERTY_GUID)) {
        return guid;
      }
      if (attrName.equals(PROPERTY_VERSION_ID)) {
        return versionId;
      }
      if (attrName.equals(PROPERTY_LAST_MODIFIED)) {
        return lastModified;
      }
      if (attrName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
        return lastModifiedByUserId;
      }
      if (attrName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
        return originalLastModified;
      }
      if (attrName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
        return originalLastModifiedByUser;
      }
    return super.getPropertyValue(attrName);
  }

    /**
     * Gets a property value in the specified locale.
     * @param attrName
     * @param locale
     * @return the locale-specific property value.
     */
    public String getPropertyValue(String attrName, Locale locale) {
        if (attrName.equals(PROPERTY_DOCUMENTATION)) {
            // Looks up a library string keyed by the external form of this object's ID plus
            // ".documentation"; other names go to the superclass.
            return LibraryNLS.getString(ID.toExternalString(getId())  + ".documentation", locale);
        }
        return super.getPropertyValue(attrName, locale);
    }


  public boolean setPropertyValue(String attrName, Object attrValue) {
      // Each value is cast to the property's type, so a value of the wrong type throws
      // ClassCastException, and a null for isArrayOf, hasDefault or isReadOnly fails when unboxed.
      // True means the name was handled here; other names return what the superclass returns.
      if (attrName.equals(PROPERTY_BPD_PARAMETER_ID)) {
        setBpdParameterId((ID<POType.BpdParameter>)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_BPD_ID)) {
        setBpdId((ID<POType.BPD>)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_PARAMETER_TYPE)) {
        setParameterType((Integer)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_IS_ARRAY_OF)) {
        setIsArrayOf((Boolean)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_CLASS_ID)) {
        setClassId((Reference<POType.TWClass>)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_SEQ)) {
        setSeq((Long)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_NAME)) {
        setName((String)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_DOCUMENTATION)) {
        setDocumentation((String)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_HAS_DEFAULT)) {
        setHasDefault((Boolean)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_DEFAULT_VALUE)) {
        setDefaultValue((String)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_IS_READ_ONLY)) {
        setIsReadOnly((Boolean)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_GUID)) {
        setGuid((String)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_VERSION_ID)) {
        setVersionId((TWUUID)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_LAST_MODIFIED)) {
        setLastModified((Timestamp)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
        setLastModifiedByUserId((ID<POType.User>)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
        setOriginalLastModified((Timestamp)attrValue);
        return true;
      }
      if (attrName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
        setOriginalLastModifiedByUser((String)attrValue);
        return true;
      }
    return super.setPropertyValue(attrName, attrValue);    
  }

  public void clearLocalModificationState() {
    super.clearLocalModificationState();
    // Replaces the set of changed properties with an empty one after the superclass clears its own
    // state, so isPropertyModified is false for every name afterwards.
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Fires the change and marks the property as modified unless both values are non-null and equal.
   */
  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    // The change is always fired first; marking follows only for a real change. Example: "a" to
    // "a" is not marked, "a" to "b" is, and null to null is marked because neither value is
    // non-null.
    super.firePropertyChange(propName, oldValue, newValue);

    if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
    	return;
    }
    this.setPropertyModified(propName, true);
  }

  protected void setPropertyModified(String property, boolean modified)  {
    // lazily create the set of changed properties
    if (changedProperties == null) {
      changedProperties = CollectionsFactory.newHashSet();
    }
    if (modified) {
      // A set, so marking the same property twice keeps one entry, and unmarking an absent one
      // does nothing.
      changedProperties.add(property);
    } else  {
      changedProperties.remove(property);
    }
  }

  public boolean isPropertyModified(String property) {
    // A null set, before any change has been recorded, reads as unmodified.
    return (changedProperties != null) && changedProperties.contains(property);
  }

  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
  }

  /**
   * Returns the object identifier (primary key) of this persistent object.
   */
  public ID<POType.BpdParameter> getBpdParameterId()
  {
    return this.bpdParameterId;
  }
  /**
   * Sets the object identifier (primary key) of this persistent object.
   */
  public void setBpdParameterId(ID<POType.BpdParameter> newValue)
  {
    // Used by setId as well; the old value is kept so listeners and the modified check get both
    // values.
    ID oldValue = this.bpdParameterId;
    this.bpdParameterId = newValue;
    firePropertyChange(PROPERTY_BPD_PARAMETER_ID, oldValue, newValue);
  }
  /**
   * Returns the ID of the BPD this parameter is part of.
   */
  public ID<POType.BPD> getBpdId()
  {
    return this.bpdId;
  }
  /**
   * Sets the ID of the BPD this parameter is part of.
   */
  public void setBpdId(ID<POType.BPD> newValue)
  {
    ID oldValue = this.bpdId;
    this.bpdId = newValue;
    firePropertyChange(PROPERTY_BPD_ID, oldValue, newValue);
  }
  /**
   * Returns the parameter type.
   */
  public Integer getParameterType()
  {
    return this.parameterType;
  }
  /**
   * Sets the parameter type.
   */
  public void setParameterType(Integer newValue)
  {
    Integer oldValue = this.parameterType;
    this.parameterType = newValue;
    firePropertyChange(PROPERTY_PARAMETER_TYPE, oldValue, newValue);
  }
  /**
   * Returns whether this parameter is an array.
   */
  public boolean getIsArrayOf()
  {
    return this.isArrayOf;
  }
  /**
   * Sets whether this parameter is an array.
   */
  public void setIsArrayOf(boolean newValue)
  {
    // The old value is boxed so firePropertyChange can compare it with equals and skip marking
    // when the flag does not change.
    Boolean oldValue = this.isArrayOf;
    this.isArrayOf = newValue;
    firePropertyChange(PROPERTY_IS_ARRAY_OF, oldValue, this.isArrayOf);
  }
  /**
   * Returns the class associated with this parameter (optional).
   */
  public Reference<POType.TWClass> getClassId()
  {
    return this.classId;
  }
  /**
   * Sets the class associated with this parameter (optional).
   */
  public void setClassId(Reference<POType.TWClass> newValue)
  {
    Reference oldValue = this.classId;
    this.classId = newValue;
    firePropertyChange(PROPERTY_CLASS_ID, oldValue, newValue);
  }
  /**
   * Returns the sequence number.
   */
  public Long getSeq()
  {
    return this.seq;
  }
  /**
   * Sets the sequence number.
   */
  public void setSeq(Long newValue)
  {
    Long oldValue = this.seq;
    this.seq = newValue;
    firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
  }
  /**
   * Returns the parameter name.
   */
  public String getName()
  {
    return this.name;
  }
  /**
   * Sets the parameter name.
   */
  public void setName(String newValue)
  {
    // The superclass is told of the new name before this object's own field and change event are
    // updated.
    super.setName(newValue);
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }
  /**
   * Returns the documentation for the parameter.
   */
  public String getDocumentation()
  {
    // Returns the stored documentation formatted as plain text, while getRichDocumentation formats
    // the same text as HTML.
    return getDocumentation(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }
  /**
   * Sets the documentation for the parameter.
   */
  public void setDocumentation(String newValue)
  {
    String oldValue = this.documentation;
	// Once the loaded flag is set, new text is normalized by the storage formatter before it is
	// stored; before that the text is stored as given. The event carries the stored value, so an
	// input the formatter turns into the old value is not marked.
	if (loaded) {
      	    this.documentation =  RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
	} else {
	    this.documentation = newValue;	
	}    
    firePropertyChange(PROPERTY_DOCUMENTATION, oldValue, this.documentation);
  }
  /**
   * Returns whether the parameter has a default value.
   */
  public boolean getHasDefault()
  {
    return this.hasDefault;
  }
  /**
   * Sets whether the parameter has a default value.
   */
  public void setHasDefault(boolean newValue)
  {
    // Boxed for the same reason as in setIsArrayOf.
    Boolean oldValue = this.hasDefault;
    this.hasDefault = newValue;
    firePropertyChange(PROPERTY_HAS_DEFAULT, oldValue, this.hasDefault);
  }
  /**
   * Returns the default value.
   */
  public String getDefaultValue()
  {
    return this.defaultValue;
  }
  /**
   * Sets the default value.
   */
  public void setDefaultValue(String newValue)
  {
    String oldValue = this.defaultValue;
    this.defaultValue = newValue;
    firePropertyChange(PROPERTY_DEFAULT_VALUE, oldValue, newValue);
  }
  /**
   * Returns whether the parameter is read-only.
   */
  public boolean getIsReadOnly()
  {
    return this.isReadOnly;
  }
  /**
   * Sets whether the parameter is read-only.
   */
  public void setIsReadOnly(boolean newValue)
  {
    // Boxed for the same reason as in setIsArrayOf.
    Boolean oldValue = this.isReadOnly;
    this.isReadOnly = newValue;
    firePropertyChange(PROPERTY_IS_READ_ONLY, oldValue, this.isReadOnly);
  }
  /**
   * Returns the universally unique identifier, assigned as the object is created.
   */
  public String getGuid()
  {
    return this.guid;
  }
  /**
   * Sets the universally unique identifier.
   */
  public void setGuid(String newValue)
  {
    String oldValue = this.guid;
    this.guid = newValue;
    firePropertyChange(PROPERTY_GUID, oldValue, newValue);
  }
  /**
   * Returns the version ID.
   */
  public TWUUID getVersionId()
  {
    return this.versionId;
  }
  /**
   * Sets the version ID.
   */
  public void setVersionId(TWUUID newValue)
  {
    TWUUID oldValue = this.versionId;
    this.versionId = newValue;
    firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
  }
  /**
   * Returns the last modified timestamp.
   */
  public Timestamp getLastModified()
  {
    return this.lastModified;
  }
  /**
   * Sets the last modified timestamp.
   */
  public void setLastModified(Timestamp newValue)
  {
    Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }
  /**
   * Returns the ID of the user who made the last change.
   */
  public ID<POType.User> getLastModifiedByUserId()
  {
    return this.lastModifiedByUserId;
  }
  /**
   * Sets the ID of the user who made the last change.
   */
  public void setLastModifiedByUserId(ID<POType.User> newValue)
  {
    ID oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  protected String name;
  protected String documentation;
  protected boolean hasDefault;
  protected String defaultValue;
  protected boolean isReadOnly;
  /**
   * Every new instance, including ones that overlay later fills, starts with its own random UUID
   * string.
   */
  protected String guid = TWUUID.newUUID().toString();
  protected TWUUID versionId;
  protected Timestamp lastModified;
  protected ID<POType.User> lastModifiedByUserId;

  /**
   * Names of properties changed since the last clear; null until the first change and reset by
   * clearLocalModificationState.
   */
  protected Set<String> changedProperties;

  protected ID<POType.BpdParameter> bpdParameterId;
  protected ID<POType.BPD> bpdId;
  protected Integer parameterType;
  protected boolean isArrayOf;
  protected Reference<POType.TWClass> classId;
  protected Long seq;

  /************** Serialization/deserialization **************/

  public void export(Element element, ExportImportContext exportImportContext) 
      throws ExportImportException {
    try {
      // The lastModified element carries the original timestamp read by an earlier overlay, not
      // the lastModified field; overlay reads it back into originalLastModified, so these values
      // pass through an export-import round trip.
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_LAST_MODIFIED,
              getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_LAST_MODIFIED_BY_USER,
              getOriginalLastModifiedByUser()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_BPD_PARAMETER_ID, getBpdParameterId()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_BPD_ID, getBpdId()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_PARAMETER_TYPE, getParameterType()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_IS_ARRAY_OF, getIsArrayOf()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_CLASS_ID, getClassId()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_SEQ, getSeq()));
      // The name goes in as an attribute, unlike the other fields, which are child elements.
      element.setAttribute(BpdParameterPOAutoGen.ATTR_NAME, getName());
      // Documentation is exported in HTML form; overlay passes it to setDocumentation, which
      // normalizes it through the storage formatter once the loaded flag is set.
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_DOCUMENTATION, getRichDocumentation()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_HAS_DEFAULT, getHasDefault()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_DEFAULT_VALUE, getDefaultValue()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_IS_READ_ONLY, getIsReadOnly()));
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_GUID, getGuid()));
      // lastModifiedByUserId, lastModified and versionSummaryId are not written.
      element.addContent(ExportImportUtil.exportToElement(BpdParameterPOAutoGen.TAG_VERSION_ID, getVersionId()));
   } catch (Exception e) {
      // Any failure while building the element is rethrown as an ExportImportException, so callers
      // handle one exception type.
      throw ExportImportException.asExportImportException(e);    
    }
}

  public void overlay(Element element, ExportImportContext exportImportContext) 
      throws ExportImportException {
    try {
      // The exported version ID goes into originalVersionId, not versionId, and bpdParameterId is
      // not read, so the overlay keeps this object's own identity and version.
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, BpdParameterPOAutoGen.TAG_VERSION_ID));
      setOriginalLastModified(ExportImportUtil.getTimestamp(element, BpdParameterPOAutoGen.TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, BpdParameterPOAutoGen.TAG_LAST_MODIFIED_BY_USER));
      setBpdId(ExportImportUtil.getID(POType.BPD, element, BpdParameterPOAutoGen.TAG_BPD_ID));
      setParameterType(ExportImportUtil.getInteger(element, BpdParameterPOAutoGen.TAG_PARAMETER_TYPE));
      setIsArrayOf(ExportImportUtil.getBoolean(element, BpdParameterPOAutoGen.TAG_IS_ARRAY_OF));
      // The class reference is read from its child element as a whole, where the other fields are
      // read by tag name from the parent.
      setClassId(ExportImportUtil.getReference(POType.TWClass, ExportImportUtil.getChildElement(element, BpdParameterPOAutoGen.TAG_CLASS_ID)));
      setSeq(ExportImportUtil.getLong(element, BpdParameterPOAutoGen.TAG_SEQ));
      setName(ExportImportUtil.getString(element, BpdParameterPOAutoGen.TAG_NAME));
      setDocumentation(ExportImportUtil.getString(element, BpdParameterPOAutoGen.TAG_DOCUMENTATION));
      setHasDefault(ExportImportUtil.getBoolean(element, BpdParameterPOAutoGen.TAG_HAS_DEFAULT));
      setDefaultValue(ExportImportUtil.getString(element, BpdParameterPOAutoGen.TAG_DEFAULT_VALUE));
      setIsReadOnly(ExportImportUtil.getBoolean(element, BpdParameterPOAutoGen.TAG_IS_READ_ONLY));
      // The guid from the element replaces the random one set when the object was created.
      setGuid(ExportImportUtil.getString(element, BpdParameterPOAutoGen.TAG_GUID));
   } catch (Exception e) {
      // Any failure while reading or setting is wrapped as an ExportImportException; setters
      // already called before the failure keep their new values.
      throw ExportImportException.asExportImportException(e);    
    }
}

  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    // Each field shows its modified flag, e.g. "name(true) = Order" for a changed name, followed
    // by the superclass's text.
    buf.append("bpdParameterId(" + this.isPropertyModified("bpdParameterId") + ") = " + this.bpdParameterId);
      buf.append(", bpdId(" + this.isPropertyModified("bpdId") + ") = " + this.bpdId);
      buf.append(", parameterType(" + this.isPropertyModified("parameterType") + ") = " + this.parameterType);
      buf.append(", isArrayOf(" + this.isPropertyModified("isArrayOf") + ") = " + this.isArrayOf);
      buf.append(", classId(" + this.isPropertyModified("classId") + ") = " + this.classId);
      buf.append(", seq(" + this.isPropertyModified("seq") + ") = " + this.seq);
      buf.append(", name(" + this.isPropertyModified("name") + ") = " + this.name);
      buf.append(", documentation(" + this.isPropertyModified("documentation") + ") = " + this.documentation);
      buf.append(", hasDefault(" + this.isPropertyModified("hasDefault") + ") = " + this.hasDefault);
      buf.append(", defaultValue(" + this.isPropertyModified("defaultValue") + ") = " + this.defaultValue);
      buf.append(", isReadOnly(" + this.isPropertyModified("isReadOnly") + ") = " + this.isReadOnly);
      buf.append(", guid(" + this.isPropertyModified("guid") + ") = " + this.guid);
      buf.append(", versionId(" + this.isPropertyModified("versionId") + ") = " + this.versionId);
      buf.append(", lastModified(" + this.isPropertyModified("lastModified") + ") = " + this.lastModified);
      buf.append(", lastModifiedByUserId(" + this.isPropertyModified("lastModifiedByUserId") + ") = " + this.lastModifiedByUserId);
      buf.append(", " + super.toString());
    return buf.toString();
  }

  public void toXML(org.jdom.Element root) {
    // Uses the PROPERTY_ names as element names and the raw fields, so documentation appears as
    // stored rather than formatted, and the original* values are left out.
    root.addContent(createElementWithContent(PROPERTY_BPD_PARAMETER_ID, this.bpdParameterId));
      root.addContent(createElementWithContent(PROPERTY_BPD_ID, this.bpdId));
      root.addContent(createElementWithContent(PROPERTY_PARAMETER_TYPE, this.parameterType));
      root.addContent(createElementWithContent(PROPERTY_IS_ARRAY_OF, this.isArrayOf));
      root.addContent(createElementWithContent(PROPERTY_CLASS_ID, this.classId));
      root.addContent(createElementWithContent(PROPERTY_SEQ, this.seq));
      root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
      root.addContent(createElementWithContent(PROPERTY_DOCUMENTATION, this.documentation));
      root.addContent(createElementWithContent(PROPERTY_HAS_DEFAULT, this.hasDefault));
      root.addContent(createElementWithContent(PROPERTY_DEFAULT_VALUE, this.defaultValue));
      root.addContent(createElementWithContent(PROPERTY_IS_READ_ONLY, this.isReadOnly));
      root.addContent(createElementWithContent(PROPERTY_GUID, this.guid));
      root.addContent(createElementWithContent(PROPERTY_VERSION_ID, this.versionId));
      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
    super.toXML(root);
  }

  public AbstractPO clonePO() throws AlraNoException {
		// The copy gets a new guid and the NEW record state, and bpdParameterId is not set on it.
		// originalVersionId, the other original* fields and versionSummaryId are not copied
		// either. Because every value goes through a setter, each copied property is marked
		// modified on the clone, and the documentation is normalized again if the clone's loaded
		// flag is set.
		BpdParameterPO cloning = new BpdParameterPO();
        // The versioning context is set before any other value.
        cloning.setVersioningContext(getVersioningContext());
	    cloning.setBpdId(bpdId);
		cloning.setParameterType(parameterType);
		cloning.setIsArrayOf(isArrayOf);
		cloning.setClassId(classId);
		cloning.setSeq(seq);
		cloning.setName(name);
		cloning.setDocumentation(documentation);
		cloning.setHasDefault(hasDefault);
		cloning.setDefaultValue(defaultValue);
		cloning.setIsReadOnly(isReadOnly);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		// The NEW record state is set last, after all values are copied.
		cloning.setRecordState(RECORD_STATE_NEW);
		return (cloning);
	}

	}
