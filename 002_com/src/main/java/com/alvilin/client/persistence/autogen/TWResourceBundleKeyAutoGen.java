/*
 * Models one key/value entry of a resource bundle as a persistent object, with its own ID, the
 * owning bundle's ID, a GUID, a version ID and last-modified data. Each property can be read,
 * written and validated by name through the PROPERTY_ constants, and every setter routes through
 * firePropertyChange so that changedProperties records which names changed since the last
 * clearLocalModificationState. The parent TWResourceBundle link keeps resourceBundleId in step and
 * handles unlisting or removal. export and overlay move data to and from XML elements under the
 * TAG_ names, with overlay filling the separate original* fields; toXML writes the current fields
 * instead.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleKey;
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

public abstract class TWResourceBundleKeyAutoGen extends AbstractPO<POType.ResourceBundleKey> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{

  /**
   * Property names are the keys for getPropertyValue, setPropertyValue, getPropertyValidator and
   * the changedProperties set, so renaming one changes all four lookups; note that PROPERTY_AKEY
   * is the string "key".
   */
  public static final String PROPERTY_RESOURCE_BUNDLE_KEY_ID = "resourceBundleKeyId";
  public static final String PROPERTY_RESOURCE_BUNDLE_ID = "resourceBundleId";
  public static final String PROPERTY_AKEY = "key";
  public static final String PROPERTY_VALUE = "value";
  public static final String PROPERTY_GUID = "guid";

  public static final String PROPERTY_VERSION_ID = "versionId";

  public static final String PROPERTY_LAST_MODIFIED = "lastModified";

  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * Child element names for export and overlay; TAG_LAST_MODIFIED_BY_USER is "lastModifiedBy",
   * which differs from every property name, while the other tags match their property names.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
  public static final String TAG_RESOURCE_BUNDLE_KEY_ID = "resourceBundleKeyId";
  public static final String TAG_RESOURCE_BUNDLE_ID = "resourceBundleId";
  public static final String TAG_AKEY = "key";
  public static final String TAG_VALUE = "value";
  public static final String TAG_GUID = "guid";

  public static final String TAG_VERSION_ID = "versionId";

  public static final String TAG_LAST_MODIFIED = "lastModified";

  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";


  /**
   * The original* fields hold modification data taken from an imported element in overlay; their
   * setters fire no property change, so they never show as modified.
   */
  protected String originalLastModifiedByUser;
  /**
   * Validators are transient and built lazily in getPropertyValidator, so after deserialization
   * they are null and get rebuilt on first request.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;
  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;

  protected ID<POType.ResourceBundleKey> resourceBundleKeyId;
  protected ID<POType.ResourceBundle> resourceBundleId;
  protected String key;
  protected transient StringPropertyValidator keyValidator;
  protected String value;
  protected transient StringPropertyValidator valueValidator;
  /**
   * A fresh UUID string is assigned at construction, so a new object has a GUID before any setter
   * runs; this assignment bypasses setGuid and is not recorded as a change.
   */
  protected String guid = TWUUID.newUUID().toString();
  protected transient StringPropertyValidator guidValidator;

  protected TWUUID versionId;

  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  /**
   * Package-private with plain accessors: it fires no change and is not among the names handled by
   * the generic property methods.
   */
  TWUUID versionSummaryId;

  protected TWUUID originalVersionId;

  /**
   * Holds the names changed since the last clear; it stays null until the first change or clear,
   * which isPropertyModified and setPropertyModified both allow for.
   */
  protected Set<String> changedProperties;

  /**
   * Owning bundle; remove dereferences it without a null check, so a key must have a parent before
   * it is removed.
   */
  protected TWResourceBundle parent;

  public TWResourceBundle getParent()
  {
    return parent;
  }

  /**
   * Also copies the parent's ID into resourceBundleId through its setter, so the bundle ID is
   * marked modified; a null parent sets the bundle ID to null.
   */
  public void setParent(TWResourceBundle parent)
  {
    this.parent = parent;
    setResourceBundleId(parent == null ? null : parent.getId());
  }

  /**
   * Prefers the live parent's ID over the stored field, so an ID the parent receives after
   * setParent is still seen here; without a parent the stored resourceBundleId is returned.
   */
  public ID<POType.ResourceBundle> getParentId()
  {
    return parent == null ? this.getResourceBundleId() : parent.getId();
  }

  /**
   * Shared function object that maps any key to getParentId, for passing to code that takes a
   * UnaryFunction.
   */
  public static final UnaryFunction<TWResourceBundleKeyAutoGen, ID<POType.ResourceBundle>, RuntimeException> getParentIdFunction = new UnaryFunction<TWResourceBundleKeyAutoGen, ID<POType.ResourceBundle>, RuntimeException>()
  {
    @Override
    public ID<POType.ResourceBundle> execute(TWResourceBundleKeyAutoGen po)
    {
      return po.getParentId();
    }
  };


  /**
   * The object's ID is resourceBundleKeyId; setId goes through its setter and so marks that
   * property modified.
   */
  public ID<POType.ResourceBundleKey> getId()
  {
    return getResourceBundleKeyId();
  }

  public void setId(ID<POType.ResourceBundleKey> newValue)
  {
    setResourceBundleKeyId(newValue);
  }

  public TWResourceBundleKeyAutoGen()
  {
    super();
  }

  /**
   * setParent runs after the no-arg constructor, so a key built with a parent starts with
   * resourceBundleId already marked modified.
   */
  public TWResourceBundleKeyAutoGen(TWResourceBundle parent)
  {
    this();
    this.setParent(parent);
  }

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
    return POType.ResourceBundleKey;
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
    this.originalLastModified = orignalLastModified;
  }


  /**
   * Records no dependencies; the list passed in is left unchanged.
   */
  @SuppressWarnings({"UnusedDeclaration"})
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)

  {
  }

  /**
   * Reads nothing from the map and returns false.
   */
  @SuppressWarnings({"UnusedDeclaration"})
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    boolean rc = false;

    return rc;
  }

  /**
   * Builds at most one validator per handled property and caches it in its transient field. The
   * key is limited to length 64, the GUID to 128 and the original user name to 50; value and both
   * dates get no length. ID and version properties fall through to super. A null name throws
   * NullPointerException at the first equals call.
   */
  @Override
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    if (propertyName.equals(PROPERTY_AKEY))
    {
      if (keyValidator == null)
      {
        keyValidator = new StringPropertyValidator();
        keyValidator.setPropertyName(propertyName);
        keyValidator.setModelObject(this);
        keyValidator.setLength(64);
      }
      return keyValidator;
    }
    else if (propertyName.equals(PROPERTY_VALUE))
    {
      if (valueValidator == null)
      {
        valueValidator = new StringPropertyValidator();
        valueValidator.setPropertyName(propertyName);
        valueValidator.setModelObject(this);

      }
      return valueValidator;
    }
    else if (propertyName.equals(PROPERTY_GUID))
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
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      if (lastModifiedValidator == null)
      {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName(propertyName);
        lastModifiedValidator.setModelObject(this);

      }
      return lastModifiedValidator;
    }
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      if (lastModifiedByUserIdValidator == null)
      {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName(propertyName);
        lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }

    /*
      Original modification information
     */
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      if (originalLastModifiedValidator == null)
      {
        originalLastModifiedValidator = new DatePropertyValidator();
        originalLastModifiedValidator.setPropertyName(propertyName);
        originalLastModifiedValidator.setModelObject(this);
      }
      return originalLastModifiedValidator;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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

    return super.getPropertyValidator(propertyName);
  }


  /**
   * Appends ten names to the collection from super, so super must return a mutable collection;
   * PROPERTY_ORIGINAL_VERSION_ID is not among them.
   */
  @Override
  public Collection<String> getPropertyNames()
  {
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_RESOURCE_BUNDLE_KEY_ID);
    result.add(PROPERTY_RESOURCE_BUNDLE_ID);
    result.add(PROPERTY_AKEY);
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
   * Returns the raw field for each handled name; any other name, including
   * PROPERTY_ORIGINAL_VERSION_ID, is answered by super.
   */
  @Override
  public Object getPropertyValue(String propertyName)
  {
    if (propertyName.equals(PROPERTY_RESOURCE_BUNDLE_KEY_ID))
    {
      return resourceBundleKeyId;
    }
    if (propertyName.equals(PROPERTY_RESOURCE_BUNDLE_ID))
    {
      return resourceBundleId;
    }
    if (propertyName.equals(PROPERTY_AKEY))
    {
      return key;
    }
    if (propertyName.equals(PROPERTY_VALUE))
    {
      return value;
    }
    if (propertyName.equals(PROPERTY_GUID))
    {
      return guid;
    }

    if (propertyName.equals(PROPERTY_VERSION_ID))
    {
      return versionId;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      return lastModified;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      return lastModifiedByUserId;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      return originalLastModified;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      return originalLastModifiedByUser;
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * Each cast is unchecked: a value of the wrong class fails with ClassCastException for String,
   * Timestamp and TWUUID, while a wrongly typed ID passes the generic cast unnoticed. Handled
   * names go through the setters, so change tracking applies except for the two original* fields,
   * and the method returns true for them.
   */
  @Override
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if (propertyName.equals(PROPERTY_RESOURCE_BUNDLE_KEY_ID))
    {
      setResourceBundleKeyId((ID<POType.ResourceBundleKey>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_RESOURCE_BUNDLE_ID))
    {
      setResourceBundleId((ID<POType.ResourceBundle>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_AKEY))
    {
      setKey((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_VALUE))
    {
      setValue((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_GUID))
    {
      setGuid((String) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_VERSION_ID))
    {
      setVersionId((TWUUID) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      setLastModified((Timestamp) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      setLastModifiedByUserId((ID<POType.User>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      setOriginalLastModified((Timestamp) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      setOriginalLastModifiedByUser((String) propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  /**
   * Replaces the set rather than clearing it, so isPropertyModified answers false for every name
   * until the next change.
   */
  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Super is notified first even for an unchanged value, but a property is marked modified unless
   * both values are non-null and equal. For example, setKey("a") when key is already "a" marks
   * nothing, while setting null over null or "a" over null marks "key".
   */
  @Override
  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    super.firePropertyChange(propName, oldValue, newValue);
    if (oldValue != null && newValue != null && oldValue.equals(newValue))
    {
      return;
    }
    setPropertyModified(propName, true);
  }

  /**
   * Creates the set on first use; passing false removes the name, which is the only way to unmark
   * a single property.
   */
  protected void setPropertyModified(String property, boolean modified)
  {
    if (changedProperties == null)
    {
      changedProperties = CollectionsFactory.newHashSet();
    }
    if (modified)
    {
      changedProperties.add(property);
    }
    else
    {
      changedProperties.remove(property);
    }
  }

  public boolean isPropertyModified(String property)
  {
    return changedProperties != null && changedProperties.contains(property);
  }


  @Override
  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
  }

  /**
   * A key still in RECORD_STATE_NEW is only unlisted from its parent; any other key is flagged
   * RECORD_STATE_REMOVED before the parent is told to remove it. The casts require this object to
   * be a TWResourceBundleKey.
   */
  @Override
  public void remove()
  {
    // record state 1: newly inserted, 2: deleted
    if (getRecordState() == RECORD_STATE_NEW)
    {
      parent.unlistResourceBundleKey((TWResourceBundleKey) this);
    }
    else
    {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeResourceBundleKey((TWResourceBundleKey) this);
    }
  }

  /**
   * After super has applied the server updates, the parent's ID is copied again so a bundle ID
   * assigned by the server reaches this key, and the record is marked up to date; without a
   * parent, the record state is left as super set it.
   */
  public void syncWithServer(Map updates)
  {
    super.syncWithServer(updates);
    if (parent != null)
    {
      setResourceBundleId(parent.getId());
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }

  public ID<POType.ResourceBundleKey> getResourceBundleKeyId()
  {
    return resourceBundleKeyId;
  }

  /**
   * Every setter keeps this order, capturing the old value before assigning, because
   * firePropertyChange compares the two to decide whether to mark the name modified.
   */
  public void setResourceBundleKeyId(ID<POType.ResourceBundleKey> newValue)
  {
    ID<POType.ResourceBundleKey> oldValue = resourceBundleKeyId;
    this.resourceBundleKeyId = newValue;
    firePropertyChange(PROPERTY_RESOURCE_BUNDLE_KEY_ID, oldValue, newValue);
  }

  public ID<POType.ResourceBundle> getResourceBundleId()
  {
    return resourceBundleId;
  }

  /**
   * Called by setParent and syncWithServer as well as directly, so each of those paths also marks
   * the bundle ID modified when the ID changes.
   */
  public void setResourceBundleId(ID<POType.ResourceBundle> newValue)
  {
    ID<POType.ResourceBundle> oldValue = resourceBundleId;
    this.resourceBundleId = newValue;
    firePropertyChange(PROPERTY_RESOURCE_BUNDLE_ID, oldValue, newValue);
  }

  public String getKey()
  {
    return key;
  }

  public void setKey(String newValue)
  {
    String oldValue = key;
    this.key = newValue;
    firePropertyChange(PROPERTY_AKEY, oldValue, newValue);
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String newValue)
  {
    String oldValue = value;
    this.value = newValue;
    firePropertyChange(PROPERTY_VALUE, oldValue, newValue);
  }

  public String getGuid()
  {
    return guid;
  }

  public void setGuid(String newValue)
  {
    String oldValue = guid;
    this.guid = newValue;
    firePropertyChange(PROPERTY_GUID, oldValue, newValue);
  }

  public TWUUID getVersionId()
  {
    return versionId;
  }

  public void setVersionId(TWUUID newValue)
  {
    TWUUID oldValue = versionId;
    this.versionId = newValue;
    firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
  }

  public Timestamp getLastModified()
  {
    return lastModified;
  }

  public void setLastModified(Timestamp newValue)
  {
    Timestamp oldValue = lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }

  public ID<POType.User> getLastModifiedByUserId()
  {
    return lastModifiedByUserId;
  }

  public void setLastModifiedByUserId(ID<POType.User> newValue)
  {
    ID<POType.User> oldValue = lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  /**
   * Writes originalLastModified and originalLastModifiedByUser under the lastModified and
   * lastModifiedBy tags, which overlay reads back into the same original* fields, so that data
   * survives a round trip. lastModifiedByUserId is not written. Any exception is wrapped as an
   * ExportImportException.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));

      element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_BUNDLE_KEY_ID, this.getResourceBundleKeyId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_BUNDLE_ID, this.getResourceBundleId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_AKEY, this.getKey()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, this.getValue()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid()));

      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId()));

    }
    catch (Exception exception)
    {
      throw ExportImportException.asExportImportException(exception);
    }
  }


  /**
   * Set the data from the content of the element passed in parameter.
   *
   * @param element
   * @throws ExportImportException
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      // The exported versionId becomes originalVersionId, not versionId, so the object keeps its
      // own version.
      this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
      // The ID is applied only when the element yields one, so an existing ID survives an element
      // without it; resourceBundleId is never read here and comes from the parent instead.
      ID<POType.ResourceBundleKey> subPOId = ExportImportUtil.getID(POType.ResourceBundleKey, element, TAG_RESOURCE_BUNDLE_KEY_ID);
      if (subPOId != null)
      {
        this.setResourceBundleKeyId(subPOId);
      }

      // Key and value are set from whatever getString returns, with no presence check, unlike the
      // ID and GUID.
      this.setKey(ExportImportUtil.getString(element, TAG_AKEY));
      this.setValue(ExportImportUtil.getString(element, TAG_VALUE));
      // A missing GUID element gets a freshly generated GUID instead of whatever getString would
      // return for it.
      if (element.getChild(TAG_GUID) == null)
      {
        this.setGuid(TWUUID.newUUID().toString());
      }
      else
      {
        this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
      }


    }
    catch (Exception exception)
    {
      throw ExportImportException.asExportImportException(exception);
    }
  }


  /**
   * Each field is followed by its modified flag, e.g. "key(true) = greeting"; the original* fields
   * are left out.
   */
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    buf.append("resourceBundleKeyId(" + isPropertyModified(PROPERTY_RESOURCE_BUNDLE_KEY_ID) + ") = " + resourceBundleKeyId);
    buf.append(", resourceBundleId(" + isPropertyModified(PROPERTY_RESOURCE_BUNDLE_ID) + ") = " + resourceBundleId);
    buf.append(", key(" + isPropertyModified(PROPERTY_AKEY) + ") = " + key);
    buf.append(", value(" + isPropertyModified(PROPERTY_VALUE) + ") = " + value);
    buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);

    buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);

    buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);

    buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  /**
   * Uses property names as element names and writes the current lastModified and
   * lastModifiedByUserId, which export leaves out, before super appends its own elements.
   */
  public void toXML(Element root)
  {
    root.addContent(createElementWithContent(PROPERTY_RESOURCE_BUNDLE_KEY_ID, resourceBundleKeyId));
    root.addContent(createElementWithContent(PROPERTY_RESOURCE_BUNDLE_ID, resourceBundleId));
    root.addContent(createElementWithContent(PROPERTY_AKEY, key));
    root.addContent(createElementWithContent(PROPERTY_VALUE, value));
    root.addContent(createElementWithContent(PROPERTY_GUID, guid));

    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));

    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));

    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
    super.toXML(root);
  }

  /**
   * The copy has no parent, ID or bundle ID, and a fresh GUID so it stays distinct from this key.
   * Its setters mark each copied property modified, and it is set to RECORD_STATE_NEW; a caller
   * must attach a parent before calling remove on it.
   */
  public AbstractPO clonePO() throws AlraNoException
  {
    TWResourceBundleKey cloning = new TWResourceBundleKey(null);
    cloning.setVersioningContext(this.getVersioningContext());
    cloning.setKey(key);
    cloning.setValue(value);
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }
}
