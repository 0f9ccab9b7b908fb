/*
 * Holds one named, sequenced string property that belongs to a parent external activity, together
 * with its identifiers, GUID, version and last-modified data. Generic callers reach the persistent
 * fields by name through getPropertyNames, getPropertyValue, setPropertyValue and
 * getPropertyValidator, which all match names with string literals. Every tracked setter reports
 * through firePropertyChange, which records changed names in changedProperties until
 * clearLocalModificationState empties it. setParent keeps the stored parent id in step with the
 * parent object. export and overlay move the fields to and from an XML element, and clonePO copies
 * the content into a new unsaved record.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ExternalActivityProperty;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The class is abstract, yet remove and clonePO rely on ExternalActivityProperty: remove casts
 * this to it and clonePO constructs one directly.
 */
public abstract class ExternalActivityPropertyAutoGen extends AbstractRootPO<POType.ExternalActivityProperty> implements
    Serializable, ModificationAwarePO, NamedPO, VersionedPO, com.alvilin.client.persistence.common.mixin.POWithGUID
{
  // Constants for the propertyNames.
  public static final String PROPERTY_EA_PROPERTY_ID = "eaPropertyId";
  /**
   * The by-name methods below compare against their own string literals, not these constants, so
   * changing a constant's value does not change which names those methods accept.
   */
  public static final String PROPERTY_EXTERNAL_ACTIVITY_ID = "externalActivityId";
  public static final String PROPERTY_SEQ = "seq";
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_VALUE = "value";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * Only this tag differs from its property name, and it carries originalLastModifiedByUser in
   * export and overlay. TAG_LAST_MODIFIED likewise carries originalLastModified, not lastModified.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
  public static final String TAG_EA_PROPERTY_ID = "eaPropertyId";
  public static final String TAG_EXTERNAL_ACTIVITY_ID = "externalActivityId";
  public static final String TAG_SEQ = "seq";
  public static final String TAG_NAME = "name";
  public static final String TAG_VALUE = "value";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  /**
   * The original* fields are filled by overlay and written back by export. Their setters never
   * call firePropertyChange, so changing them never marks anything modified.
   */
  protected String originalLastModifiedByUser;
  /**
   * Every validator field is transient and built lazily by getPropertyValidator, so after
   * deserialization each one is null until it is next requested.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;
  protected java.sql.Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;
  /** our id */
  protected com.alvilin.client.persistence.common.ID<POType.ExternalActivityProperty> eaPropertyId;
  protected transient BigDecimalPropertyValidator eaPropertyIdValidator;
  /** reference to parent */
  protected com.alvilin.client.persistence.common.ID<POType.ExternalActivity> externalActivityId;
  protected transient BigDecimalPropertyValidator externalActivityIdValidator;
  protected java.math.BigDecimal seq;
  protected transient BigDecimalPropertyValidator seqValidator;
  protected String name;
  protected transient StringPropertyValidator nameValidator;
  protected String value;
  protected transient StringPropertyValidator valueValidator;
  /**
   * Each new instance starts with a fresh random GUID. overlay and clonePO may replace it.
   */
  protected String guid = com.alvilin.core.TWUUID.newUUID().toString();
  protected transient StringPropertyValidator guidValidator;
  protected com.alvilin.core.TWUUID versionId;
  protected java.sql.Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;
  protected com.alvilin.client.persistence.common.ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
  /**
   * versionSummaryId is not among the property names, is not exported and is not copied by
   * clonePO.
   */
  com.alvilin.core.TWUUID versionSummaryId;
  protected com.alvilin.core.TWUUID originalVersionId;
  /**
   * This set stays null until the first tracked change or clearLocalModificationState;
   * isPropertyModified reads a null set as nothing modified.
   */
  protected java.util.Set<String> changedProperties;
  /**
   * The function used to get the parent ID from an
   * ExternalActivityPropertyAutoGen.
   */
  public static final UnaryFunction<ExternalActivityPropertyAutoGen, com.alvilin.client.persistence.common.ID<POType.ExternalActivity>, RuntimeException> getParentIdFunction =
      new UnaryFunction<ExternalActivityPropertyAutoGen, com.alvilin.client.persistence.common.ID<POType.ExternalActivity>, RuntimeException>()
      {
        public com.alvilin.client.persistence.common.ID<POType.ExternalActivity> execute(
            ExternalActivityPropertyAutoGen po)
        {
          return po.getParentId();
        }
      };

  /**
   * The parent object is not a persistent property; only its id, copied into externalActivityId by
   * setParent and syncWithServer, is stored.
   */
  protected com.alvilin.client.persistence.ExternalActivity parent;

  public ExternalActivityPropertyAutoGen()
  {
  }

  public ExternalActivityPropertyAutoGen(com.alvilin.client.persistence.ExternalActivity parent)
  {
    // setParent runs after the no-argument constructor. Because externalActivityId starts null,
    // this always marks externalActivityId as modified, even for a null parent.
    this();

    setParent(parent);
  }

  /**
   * Gets the reference to parent
   */
  public com.alvilin.client.persistence.ExternalActivity getParent()
  {
    return parent;
  }

  public void setParent(com.alvilin.client.persistence.ExternalActivity parent)
  {
    this.parent = parent;
    // A null parent clears the stored parent id. Since firePropertyChange treats null-to-null as a
    // change, that id is still marked modified.
    setExternalActivityId((parent == null ? null : parent.getId()));
  }

  /**
   * @return ID of parent ExternalActivity
   */
  public com.alvilin.client.persistence.common.ID<POType.ExternalActivity> getParentId()
  {
    // The live parent's id wins over the stored copy, because the parent's id may change after it
    // was copied, for example when syncWithServer runs. Without a parent object, the stored
    // externalActivityId is returned.
    return parent == null ? getExternalActivityId() : parent.getId();
  }

  /**
   * Gets the rootPOId
   */
  public com.alvilin.client.persistence.common.ID<POType.ExternalActivityProperty> getId()
  {
    // The root id is simply eaPropertyId; setId writes it through the tracked setter.
    return getEaPropertyId();
  }

  public void setId(com.alvilin.client.persistence.common.ID<POType.ExternalActivityProperty> newValue)
  {
    setEaPropertyId(newValue);
  }

  /**
   * Run validation checks on this object and record all validation errors.
   *
   * @param validationErrors A collection to be appended with ValidationError
   *        objects for all validation problems detected by this method.
   */
  public void validate(java.util.Collection<com.alvilin.client.persistence.common.ValidationError> validationErrors)
  {
    super.validate(validationErrors);
  }

  public void setVersioningContext(com.alvilin.client.persistence.common.versioning.VersioningContext context)
  {
    super.setVersioningContext(context);
  }

  /**
   * @return {@link POType#ExternalActivityProperty}
   */
  public final POType getPOType()
  {
    return POType.ExternalActivityProperty;
  }

  public final com.alvilin.core.TWUUID getVersionSummaryId()
  {
    return versionSummaryId;
  }

  final public void setVersionSummaryId(com.alvilin.core.TWUUID versionSummaryId)
  {
    this.versionSummaryId = versionSummaryId;
  }

  public com.alvilin.core.TWUUID getOriginalVersionId()
  {
    return originalVersionId;
  }

  public void setOriginalVersionId(com.alvilin.core.TWUUID originalVersionId)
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

  public java.sql.Timestamp getOriginalLastModified()
  {
    return originalLastModified;
  }

  public void setOriginalLastModified(java.sql.Timestamp orignalLastModified)
  {
    this.originalLastModified = orignalLastModified;
  }

  /**
   * Fills in <code>dependencies</code> with the <code>PODependency</code>
   * objects for references to and from this PO within this PO tree. This PO
   * has none.
   *
   * @param sourceId the <code>ID</code> of this PO
   * @param location the location of this PO
   * @param dependencies A list of PODependency objects to be filled in
   */
  public void internalFindDependencies(com.alvilin.client.persistence.common.ID sourceId, String location,
      List<com.alvilin.client.persistence.common.PODependency> dependencies)
  {
  }

  /**
   * Updates references to dependencies outside of the PO tree using
   * dependencyUpdates. This PO has none to update.
   *
   * @param dependencyUpdates A mapping of old references to new references.
   * @return <code>true</code> if this PO was updated, <code>false</code>
   *         otherwise.
   */
  public boolean updateExternalDependencies(java.util.Map<Reference, Reference> dependencyUpdates)
  {
    return false;
  }

  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    // Names are matched in order against literals. A null propertyName throws NullPointerException
    // because equals is called on it. Each validator is created once, bound to this object and
    // cached in its field.
    if (propertyName.equals("eaPropertyId"))
    {
      if (eaPropertyIdValidator == null)
      {
        eaPropertyIdValidator = new BigDecimalPropertyValidator();
        eaPropertyIdValidator.setPropertyName(propertyName);
        eaPropertyIdValidator.setModelObject(this);
      }
      return eaPropertyIdValidator;
    }
    if (propertyName.equals("externalActivityId"))
    {
      if (externalActivityIdValidator == null)
      {
        externalActivityIdValidator = new BigDecimalPropertyValidator();
        externalActivityIdValidator.setPropertyName(propertyName);
        externalActivityIdValidator.setModelObject(this);
      }
      return externalActivityIdValidator;
    }
    if (propertyName.equals("seq"))
    {
      if (seqValidator == null)
      {
        seqValidator = new BigDecimalPropertyValidator();
        seqValidator.setPropertyName(propertyName);
        seqValidator.setModelObject(this);
      }
      return seqValidator;
    }
    if (propertyName.equals("name"))
    {
      if (nameValidator == null)
      {
        nameValidator = new StringPropertyValidator();
        nameValidator.setPropertyName(propertyName);
        nameValidator.setModelObject(this);
        // name and value are limited to 255 characters, guid to 128 and originalLastModifiedByUser
        // to 50.
        nameValidator.setLength(255);
      }
      return nameValidator;
    }
    if (propertyName.equals("value"))
    {
      if (valueValidator == null)
      {
        valueValidator = new StringPropertyValidator();
        valueValidator.setPropertyName(propertyName);
        valueValidator.setModelObject(this);
        valueValidator.setLength(255);
      }
      return valueValidator;
    }
    if (propertyName.equals("guid"))
    {
      if (guidValidator == null)
      {
        guidValidator = new StringPropertyValidator();
        guidValidator.setPropertyName(propertyName);
        guidValidator.setModelObject(this);
        guidValidator.setLength(128);
      }
      return guidValidator;
    }
    if (propertyName.equals("lastModified"))
    {
      if (lastModifiedValidator == null)
      {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName(propertyName);
        lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    }
    if (propertyName.equals("lastModifiedByUserId"))
    {
      if (lastModifiedByUserIdValidator == null)
      {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName(propertyName);
        lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }
    if (propertyName.equals("originalLastModified"))
    {
      if (originalLastModifiedValidator == null)
      {
        originalLastModifiedValidator = new DatePropertyValidator();
        originalLastModifiedValidator.setPropertyName(propertyName);
        originalLastModifiedValidator.setModelObject(this);
      }
      return originalLastModifiedValidator;
    }
    if (propertyName.equals("originalLastModifiedByUser"))
    {
      if (originalLastModifiedByUserValidator == null)
      {
        originalLastModifiedByUserValidator = new StringPropertyValidator();
        originalLastModifiedByUserValidator.setPropertyName(propertyName);
        originalLastModifiedByUserValidator.setModelObject(this);
        originalLastModifiedByUserValidator.setLength(50);
      }
      return originalLastModifiedByUserValidator;
    }
    // Unmatched names go to the superclass. These include versionId, which is a listed property
    // but has no validator in this class.
    return super.getPropertyValidator(propertyName);
  }

  /**
   * Get the names of all of the persistent properties of this object.
   */
  public java.util.Collection<String> getPropertyNames()
  {
    // Eleven names are appended to the superclass collection. originalVersionId is not among them,
    // although a PROPERTY_ constant exists for it.
    java.util.Collection<String> result = super.getPropertyNames();
    result.add("eaPropertyId");
    result.add("externalActivityId");
    result.add("seq");
    result.add("name");
    result.add("value");
    result.add("guid");
    result.add("versionId");
    result.add("lastModified");
    result.add("lastModifiedByUserId");
    result.add("originalLastModified");
    result.add("originalLastModifiedByUser");
    return result;
  }

  /**
   * Get the value of a specified persistent property of this object.
   */
  public Object getPropertyValue(String propertyName)
  {
    // Fields are read directly, so externalActivityId here is the stored copy, which may differ
    // from getParentId while a parent with a newer id is attached.
    if (propertyName.equals("eaPropertyId"))
    {
      return this.eaPropertyId;
    }
    if (propertyName.equals("externalActivityId"))
    {
      return this.externalActivityId;
    }
    if (propertyName.equals("seq"))
    {
      return this.seq;
    }
    if (propertyName.equals("name"))
    {
      return this.name;
    }
    if (propertyName.equals("value"))
    {
      return this.value;
    }
    if (propertyName.equals("guid"))
    {
      return this.guid;
    }
    if (propertyName.equals("versionId"))
    {
      return this.versionId;
    }
    if (propertyName.equals("lastModified"))
    {
      return this.lastModified;
    }
    if (propertyName.equals("lastModifiedByUserId"))
    {
      return this.lastModifiedByUserId;
    }
    if (propertyName.equals("originalLastModified"))
    {
      return this.originalLastModified;
    }
    if (propertyName.equals("originalLastModifiedByUser"))
    {
      return this.originalLastModifiedByUser;
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * Set the value of a specified persistent property of this object.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    // Each matched name returns true after a cast and a setter call. A value of the wrong class
    // throws ClassCastException, and the generic ID casts check only that the value is an ID.
    if (propertyName.equals("eaPropertyId"))
    {
      setEaPropertyId((com.alvilin.client.persistence.common.ID<POType.ExternalActivityProperty>) propertyValue);
      return true;
    }
    if (propertyName.equals("externalActivityId"))
    {
      setExternalActivityId((com.alvilin.client.persistence.common.ID<POType.ExternalActivity>) propertyValue);
      return true;
    }
    if (propertyName.equals("seq"))
    {
      setSeq((java.math.BigDecimal) propertyValue);
      return true;
    }
    if (propertyName.equals("name"))
    {
      setName((java.lang.String) propertyValue);
      return true;
    }
    if (propertyName.equals("value"))
    {
      setValue((java.lang.String) propertyValue);
      return true;
    }
    if (propertyName.equals("guid"))
    {
      setGuid((java.lang.String) propertyValue);
      return true;
    }
    if (propertyName.equals("versionId"))
    {
      setVersionId((com.alvilin.core.TWUUID) propertyValue);
      return true;
    }
    if (propertyName.equals("lastModified"))
    {
      setLastModified((java.sql.Timestamp) propertyValue);
      return true;
    }
    if (propertyName.equals("lastModifiedByUserId"))
    {
      setLastModifiedByUserId((com.alvilin.client.persistence.common.ID<POType.User>) propertyValue);
      return true;
    }
    if (propertyName.equals("originalLastModified"))
    {
      // The original* setters skip firePropertyChange, so these two names are accepted without
      // being marked modified.
      setOriginalLastModified((java.sql.Timestamp) propertyValue);
      return true;
    }
    if (propertyName.equals("originalLastModifiedByUser"))
    {
      setOriginalLastModifiedByUser((String) propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    // A new empty set replaces the old one, so afterwards isPropertyModified is false for every
    // name until the next tracked change.
    changedProperties = com.gartaro.langutil.collections.CollectionsFactory.newHashSet();
  }

  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    super.firePropertyChange(propName, oldValue, newValue);
    // Listeners in the superclass are notified first in every case. A property is left unmarked
    // only when both values are non-null and equal. For example, setName("a") over "a" marks
    // nothing, but null to null does mark it. BigDecimal equals also compares scale, so changing
    // seq from 1.0 to 1.00 marks seq.
    if (oldValue != null && newValue != null && oldValue.equals(newValue))
    {
      return;
    }
    setPropertyModified(propName, true);
  }

  protected void setPropertyModified(String property, boolean modified)
  {
    if (changedProperties == null)
    {
      // The set is created lazily, which also covers instances whose set is still null.
      changedProperties = com.gartaro.langutil.collections.CollectionsFactory.newHashSet();
    }
    if (modified)
    {
      changedProperties.add(property);
    }
    else
    {
      // Passing false clears the flag for one name only. Other names keep their flags.
      changedProperties.remove(property);
    }
  }

  public boolean isPropertyModified(String property)
  {
    return changedProperties != null && changedProperties.contains(property);
  }

  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
  }

  public void remove()
  {
    // A record still in the NEW state is only unlisted from the parent. Any other record is
    // flagged REMOVED first and then handed to the parent's remove method. Both paths need a
    // parent, because a null parent throws NullPointerException here.
    if (getRecordState() == RECORD_STATE_NEW)
    {
      this.parent.unlistExternalActivityProperty((ExternalActivityProperty) this);
    }
    else
    {
      setRecordState(RECORD_STATE_REMOVED);
      this.parent.removeExternalActivityProperty((ExternalActivityProperty) this);
    }
  }

  public void syncWithServer(Map updates)
  {
    // After the superclass applies the server updates, the parent's id is copied again, in case it
    // was assigned during the sync, and the record is marked up to date. Without a parent, the
    // record state is left as the superclass set it.
    super.syncWithServer(updates);
    if (parent != null)
    {
      setExternalActivityId(parent.getId());
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }

  /**
   * Gets the id of this ExternalActivityProperty.
   */
  public com.alvilin.client.persistence.common.ID<POType.ExternalActivityProperty> getEaPropertyId()
  {
    return eaPropertyId;
  }

  /**
   * Sets the id of this ExternalActivityProperty.
   */
  public void setEaPropertyId(com.alvilin.client.persistence.common.ID<POType.ExternalActivityProperty> newValue)
  {
    // Every tracked setter follows this order: capture the old value, assign the new one, then
    // fire. firePropertyChange compares the two, so firing before the assignment would not change
    // the flag but could show listeners a stale field.
    Object oldValue = this.eaPropertyId;
    this.eaPropertyId = newValue;
    firePropertyChange("eaPropertyId", oldValue, newValue);
  }

  /**
   * Gets the id of the parent ExternalActivity.
   */
  public com.alvilin.client.persistence.common.ID<POType.ExternalActivity> getExternalActivityId()
  {
    return externalActivityId;
  }

  /**
   * Sets the id of the parent ExternalActivity.
   */
  public void setExternalActivityId(com.alvilin.client.persistence.common.ID<POType.ExternalActivity> newValue)
  {
    Object oldValue = this.externalActivityId;
    this.externalActivityId = newValue;
    firePropertyChange("externalActivityId", oldValue, newValue);
  }

  public java.math.BigDecimal getSeq()
  {
    return seq;
  }

  public void setSeq(java.math.BigDecimal newValue)
  {
    Object oldValue = this.seq;
    this.seq = newValue;
    firePropertyChange("seq", oldValue, newValue);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newValue)
  {
    Object oldValue = this.name;
    this.name = newValue;
    firePropertyChange("name", oldValue, newValue);
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String newValue)
  {
    Object oldValue = this.value;
    this.value = newValue;
    firePropertyChange("value", oldValue, newValue);
  }

  /**
   * Gets the guid of the ExternalActivityProperty.
   */
  public String getGuid()
  {
    return guid;
  }

  /**
   * Sets the guid of the ExternalActivityProperty.
   */
  public void setGuid(String newValue)
  {
    Object oldValue = this.guid;
    this.guid = newValue;
    firePropertyChange("guid", oldValue, newValue);
  }

  /**
   * Gets the version id of the ExternalActivityProperty.
   */
  public com.alvilin.core.TWUUID getVersionId()
  {
    return versionId;
  }

  /**
   * Sets the version id of the ExternalActivityProperty.
   */
  public void setVersionId(com.alvilin.core.TWUUID newValue)
  {
    Object oldValue = this.versionId;
    this.versionId = newValue;
    firePropertyChange("versionId", oldValue, newValue);
  }

  /**
   * Gets the last modification timestamp of the ExternalActivityProperty.
   */
  public java.sql.Timestamp getLastModified()
  {
    return lastModified;
  }

  /**
   * Sets the last modification timestamp of the ExternalActivityProperty.
   */
  public void setLastModified(java.sql.Timestamp newValue)
  {
    Object oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange("lastModified", oldValue, newValue);
  }

  /**
   * Gets the id of the User who last modified this ExternalActivityProperty.
   */
  public com.alvilin.client.persistence.common.ID<POType.User> getLastModifiedByUserId()
  {
    return lastModifiedByUserId;
  }

  /**
   * Sets the id of the User who last modified this ExternalActivityProperty.
   */
  public void setLastModifiedByUserId(com.alvilin.client.persistence.common.ID<POType.User> newValue)
  {
    Object oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange("lastModifiedByUserId", oldValue, newValue);
  }

  public void export(Element element, com.alvilin.expimp.ExportImportContext exportImportContext)
      throws ExportImportException
  {
    try
    {
      // The two timestamp and user tags take the original* values from the last overlay, not the
      // current lastModified and lastModifiedByUserId. versionId, however, is the current value.
      // Any failure while building a child element is rethrown as an ExportImportException.
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
      element.addContent(ExportImportUtil.exportToElement(TAG_EA_PROPERTY_ID, getEaPropertyId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_ACTIVITY_ID, getExternalActivityId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
      element.addContent(ExportImportUtil.exportToElement(TAG_NAME, getName()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, getValue()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
      return;
    }
    catch (Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  public void overlay(Element element, com.alvilin.expimp.ExportImportContext exportImportContext)
      throws ExportImportException
  {
    try
    {
      // The element's versionId is read into originalVersionId, not versionId, so a later export
      // writes out the current versionId rather than the imported one. The parent link is left as
      // it is, and the exported externalActivityId tag is not read back.
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
      com.alvilin.client.persistence.common.ID<POType.ExternalActivityProperty> subPOId = ExportImportUtil.getID(
          POType.ExternalActivityProperty, element, TAG_EA_PROPERTY_ID);
      // The id is replaced only when the element yields one, so overlaying an element without an
      // id keeps the current eaPropertyId.
      if (subPOId != null)
      {
        setEaPropertyId(subPOId);
      }
      setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
      setName(ExportImportUtil.getString(element, TAG_NAME));
      setValue(ExportImportUtil.getString(element, TAG_VALUE));
      // JDOM's getChild returns null when no child has that name. An element lacking a guid tag
      // therefore gets a new random GUID on each overlay instead of keeping the current one.
      if (element.getChild(TAG_GUID) == null)
      {
        setGuid(com.alvilin.core.TWUUID.newUUID().toString());
      }
      else
      {
        setGuid(ExportImportUtil.getString(element, TAG_GUID));
      }
      return;
    }
    catch (Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    // Each field is shown with its modified flag, for example "name(true) = x". The original*
    // fields and versionSummaryId are not shown.
    buf.append("eaPropertyId(" + isPropertyModified("eaPropertyId") + ") = " + eaPropertyId);
    buf.append(", externalActivityId(" + isPropertyModified("externalActivityId") + ") = " + externalActivityId);
    buf.append(", seq(" + isPropertyModified("seq") + ") = " + seq);
    buf.append(", name(" + isPropertyModified("name") + ") = " + name);
    buf.append(", value(" + isPropertyModified("value") + ") = " + value);
    buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
    buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
    buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
    buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  public void toXML(org.jdom.Element root)
  {
    // Unlike export, this writes the current field values under their property names and then lets
    // the superclass add its own content.
    root.addContent(createElementWithContent("eaPropertyId", eaPropertyId));
    root.addContent(createElementWithContent("externalActivityId", externalActivityId));
    root.addContent(createElementWithContent("seq", seq));
    root.addContent(createElementWithContent("name", name));
    root.addContent(createElementWithContent("value", value));
    root.addContent(createElementWithContent("guid", guid));
    root.addContent(createElementWithContent("versionId", versionId));
    root.addContent(createElementWithContent("lastModified", lastModified));
    root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
    super.toXML(root);
  }

  public AbstractPO clonePO() throws com.alvilin.core.AlraNoException
  {
    // Passing a null parent runs setParent(null), so the clone starts with no stored parent id,
    // and that id is already marked modified.
    ExternalActivityProperty cloning = new ExternalActivityProperty(null);
    cloning.setVersioningContext(getVersioningContext());
    // the id and parent are not copied; the clone gets a fresh GUID
    cloning.setSeq(this.seq);
    // The clone's fields start null, so each copied value is marked modified in the clone even
    // when it is null. The original* fields are not copied.
    cloning.setName(this.name);
    cloning.setValue(this.value);
    cloning.setGuid(com.alvilin.core.TWUUID.newUUID().toString());
    cloning.setVersionId(this.versionId);
    cloning.setLastModified(this.lastModified);
    cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
    // The clone starts in the NEW state, so it counts as an unsaved record until it is persisted.
    cloning.setRecordState(RECORD_STATE_NEW);
    return (AbstractPO) cloning;
  }
}
