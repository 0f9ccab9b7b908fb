/*
 * Holds one repository log record as a persistent object with eight fields, and exposes them both
 * through typed getters and setters and by name through getPropertyValue and setPropertyValue.
 * Every setter passes through firePropertyChange, which records the property name in
 * changedProperties unless the old and new values are equal and non-null. toString reads that set
 * to flag each field, and clearLocalModificationState empties it. Validators are built on first
 * request and cached per property. export writes all eight fields as XML children, overlay reads
 * back all but repositoryLogId through the setters, and clonePO copies every field except the id
 * into a new RepositoryLog marked as new.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.RepositoryLog;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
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
 * RepositoryLog class
 *
 *
 */
@SuppressWarnings({"unchecked", "UnusedDeclaration", "RedundantIfStatement", "ValidExternallyBoundObject", "RedundantCast"})
public abstract class RepositoryLogAutoGen extends AbstractRootPO<POType.RepositoryLog> implements Serializable, UnversionedPO
{
  // Property-name keys shared by getPropertyValue, setPropertyValue, getPropertyNames,
  // getPropertyValidator and the changedProperties set; toString reaches the same keys through
  // RepositoryLog.
  public static final String PROPERTY_REPOSITORY_LOG_ID = "repositoryLogId";
  public static final String PROPERTY_PROJECT_ID = "projectId";
  public static final String PROPERTY_ACTION_TYPE = "actionType";
  public static final String PROPERTY_TARGET_ITEM_NAME = "targetItemName";
  public static final String PROPERTY_REPOSITORY_UUID = "repositoryUuid";
  public static final String PROPERTY_CREATED_BY_USER = "createdByUser";
  public static final String PROPERTY_CREATED = "created";
  public static final String PROPERTY_PROPERTIES = "properties";

  // Element names used by export and overlay, which reach them through RepositoryLog; each has the
  // same text as the matching property key.
  public static final String TAG_REPOSITORY_LOG_ID = "repositoryLogId";
  public static final String TAG_PROJECT_ID = "projectId";
  public static final String TAG_ACTION_TYPE = "actionType";
  public static final String TAG_TARGET_ITEM_NAME = "targetItemName";
  public static final String TAG_REPOSITORY_UUID = "repositoryUuid";
  public static final String TAG_CREATED_BY_USER = "createdByUser";
  public static final String TAG_CREATED = "created";
  public static final String TAG_PROPERTIES = "properties";

  // Primary key; getId and setId delegate here, overlay leaves it untouched, and clonePO does not
  // copy it.
  protected ID<POType.RepositoryLog> repositoryLogId;
  protected ID<POType.Project> projectId;
  protected Integer actionType;
  // Validator fields are transient and filled lazily by getPropertyValidator, so after
  // deserialization they are null and are rebuilt on the next request.
  protected transient BigDecimalPropertyValidator actionTypeValidator;
  protected String targetItemName;
  protected transient StringPropertyValidator targetItemNameValidator;
  protected String repositoryUuid;
  protected String createdByUser;
  protected transient StringPropertyValidator createdByUserValidator;
  protected Timestamp created;
  protected transient DatePropertyValidator createdValidator;
  protected String properties;
  protected transient StringPropertyValidator propertiesValidator;

  // Use the set method below.
  protected Set<String> changedProperties;

  @Override
  public ID<POType.RepositoryLog> getId()
  {
    // Goes through the getter rather than the field, so a subclass override of getRepositoryLogId
    // also changes what getId returns.
    return getRepositoryLogId();
  }

  public void setId(ID<POType.RepositoryLog> newValue)
  {
    setRepositoryLogId(newValue);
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

  public List<PODependency> getExternalDependencies()
  {
    // The list starts empty and the internalFindDependencies body in this class adds nothing, so
    // it stays empty unless a subclass overrides that hook.
    List<PODependency> ret = CollectionsFactory.newArrayList();

    internalFindDependencies(repositoryLogId, "", ret);
    return ret;
  }

  public final POType getPOType()
  {
    return POType.RepositoryLog;
  }

  // No-op hook that receives the source id, a location string and the list to append PODependency
  // entries to.
  @SuppressWarnings("unused")
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
  {
  }

  @SuppressWarnings("unused")
  public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
  {
    // Nothing is updated in this class, so the result stays false, meaning no reference was
    // changed.
    boolean rc = false;

    return rc;
  }

  // ==========================================
  // property validator methods
  //

  /**
   * Search for and return a validator on this persistent object.
   *
   * @param propertyName name of property to look for.
   * @return property validator, or the one found by the superclass for other properties.
   */
  @Override
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {

    // Each branch builds its validator once, binds it to this object and the property name, and
    // caches it in the transient field. The equals call on propertyName means a null name throws
    // NullPointerException.
    if (propertyName.equals(PROPERTY_ACTION_TYPE))
    {
      if (actionTypeValidator == null)
      {
        actionTypeValidator = new BigDecimalPropertyValidator();
        actionTypeValidator.setPropertyName(propertyName);
        actionTypeValidator.setModelObject(this);
      }
      return actionTypeValidator;
    }

    if (propertyName.equals(PROPERTY_TARGET_ITEM_NAME))
    {
      if (targetItemNameValidator == null)
      {
        targetItemNameValidator = new StringPropertyValidator();
        targetItemNameValidator.setPropertyName(propertyName);
        targetItemNameValidator.setModelObject(this);
        // targetItemName is limited to a length of 198.
        targetItemNameValidator.setLength(198);
      }
      return targetItemNameValidator;
    }

    if (propertyName.equals(PROPERTY_CREATED_BY_USER))
    {
      if (createdByUserValidator == null)
      {
        createdByUserValidator = new StringPropertyValidator();
        createdByUserValidator.setPropertyName(propertyName);
        createdByUserValidator.setModelObject(this);
        // createdByUser is limited to a length of 256.
        createdByUserValidator.setLength(256);
      }
      return createdByUserValidator;
    }

    if (propertyName.equals(PROPERTY_CREATED))
    {
      if (createdValidator == null)
      {
        createdValidator = new DatePropertyValidator();
        createdValidator.setPropertyName(propertyName);
        createdValidator.setModelObject(this);
      }
      return createdValidator;
    }

    // The properties validator gets no length, unlike the other string validators here.
    if (propertyName.equals(PROPERTY_PROPERTIES))
    {
      if (propertiesValidator == null)
      {
        propertiesValidator = new StringPropertyValidator();
        propertiesValidator.setPropertyName(propertyName);
        propertiesValidator.setModelObject(this);
      }
      return propertiesValidator;
    }

    // Names not matched above, including repositoryLogId, projectId and repositoryUuid, get
    // whatever validator the superclass supplies.
    return super.getPropertyValidator(propertyName);
  }

  /**
   * Get property names
   *
   * @return a Collection of AbstractPO property names
   */
  @Override
  public Collection<String> getPropertyNames()
  {
    // Appends to the collection the superclass returns, so the eight names here follow the
    // inherited ones.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_REPOSITORY_LOG_ID);
    result.add(PROPERTY_PROJECT_ID);
    result.add(PROPERTY_ACTION_TYPE);
    result.add(PROPERTY_TARGET_ITEM_NAME);
    result.add(PROPERTY_REPOSITORY_UUID);
    result.add(PROPERTY_CREATED_BY_USER);
    result.add(PROPERTY_CREATED);
    result.add(PROPERTY_PROPERTIES);
    return result;
  }

  // ==========================================
  // pojo property methods
  //

  /**
   * Return property value
   *
   * @param propertyName property name
   * @return property value if found
   */
  @Override
  public Object getPropertyValue(String propertyName)
  {
    // The name is compared against each key in turn, and unknown names fall through to the
    // superclass.
    if (propertyName.equals(PROPERTY_REPOSITORY_LOG_ID))
      return repositoryLogId;
    else
    if (propertyName.equals(PROPERTY_PROJECT_ID))
      return projectId;
    else
    if (propertyName.equals(PROPERTY_ACTION_TYPE))
      return actionType;
    else
    if (propertyName.equals(PROPERTY_TARGET_ITEM_NAME))
      return targetItemName;
    else
    if (propertyName.equals(PROPERTY_REPOSITORY_UUID))
      return repositoryUuid;
    else
    if (propertyName.equals(PROPERTY_CREATED_BY_USER))
      return createdByUser;
    else
    if (propertyName.equals(PROPERTY_CREATED))
      return created;
    else
    if (propertyName.equals(PROPERTY_PROPERTIES))
      return properties;
    else
      return super.getPropertyValue(propertyName);
  }

  /**
   * Update property value
   *
   * @param propertyName property name
   * @param propertyValue new property value
   * @return true indicates success, false indicates failure
   */
  @Override
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    // Each matched name returns true, even for a null value. A value of the wrong runtime type
    // throws ClassCastException at the cast instead of returning false.
    if (propertyName.equals(PROPERTY_REPOSITORY_LOG_ID))
    {
      setRepositoryLogId((ID<POType.RepositoryLog>)propertyValue);
      return true;
    }
    else
    if (propertyName.equals(PROPERTY_PROJECT_ID))
    {
      setProjectId((ID<POType.Project>)propertyValue);
      return true;
    }
    else
    if (propertyName.equals(PROPERTY_ACTION_TYPE))
    {
      // The value must already be an Integer. For example, a Long 5L is not converted and fails
      // the cast.
      setActionType((Integer)propertyValue);
      return true;
    }
    else
    if (propertyName.equals(PROPERTY_TARGET_ITEM_NAME))
    {
      setTargetItemName((String)propertyValue);
      return true;
    }
    else
    if (propertyName.equals(PROPERTY_REPOSITORY_UUID))
    {
      setRepositoryUuid((String)propertyValue);
      return true;
    }
    else
    if (propertyName.equals(PROPERTY_CREATED_BY_USER))
    {
      setCreatedByUser((String)propertyValue);
      return true;
    }
    else
    if (propertyName.equals(PROPERTY_CREATED))
    {
      setCreated((Timestamp)propertyValue);
      return true;
    }
    else
    if (propertyName.equals(PROPERTY_PROPERTIES))
    {
      setProperties((String)propertyValue);
      return true;
    }
    else
      return super.setPropertyValue(propertyName, propertyValue);
  }

  @Override
  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    // Replaces the set with a new empty one, so isPropertyModified reports false for every
    // property until a setter runs again.
    changedProperties = CollectionsFactory.newHashSet();
  }

  @Override
  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    // The superclass is notified first, even when the value did not change; only the modified mark
    // below is skipped.
    super.firePropertyChange(propName,oldValue,newValue);

    // The skip applies only when both values are non-null and equal. For example, setActionType(3)
    // over an existing 3 is not marked, but setTargetItemName(null) over an existing null is
    // marked.
    if (oldValue != null && newValue != null && oldValue.equals(newValue))
    {
      // Not *really* an update.
      return;
    }

    setPropertyModified(propName, true);
  }

  protected void setPropertyModified(String property, boolean modified)
  {
    // Created on demand because the field has no initializer and may still be null before
    // clearLocalModificationState first runs.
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
      // Removing a name that was never added leaves the set unchanged.
      changedProperties.remove(property);
    }
  }

  public boolean isPropertyModified(String property)
  {
    // A null set means nothing has been recorded yet, so it is reported as unmodified.
    return changedProperties != null && changedProperties.contains(property);
  }

  @Override
  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
  }
  // ==========================================
  // property getters and setters
  //
  
  public ID<POType.RepositoryLog> getRepositoryLogId()
  {
    return repositoryLogId;
  }
  
  public void setRepositoryLogId(ID<POType.RepositoryLog> newValue)
  {
    // The old value is captured before the assignment so firePropertyChange can compare it; every
    // setter in this class follows this order.
    ID<POType.RepositoryLog> oldValue = this.repositoryLogId;
    this.repositoryLogId = newValue;
    firePropertyChange(PROPERTY_REPOSITORY_LOG_ID,oldValue,newValue);
  }
  
  public ID<POType.Project> getProjectId()
  {
    return projectId;
  }
  
  public void setProjectId(ID<POType.Project> newValue)
  {
    ID<POType.Project> oldValue = this.projectId;
    this.projectId = newValue;
    firePropertyChange(PROPERTY_PROJECT_ID,oldValue,newValue);
  }
  
  public Integer getActionType()
  {
    return actionType;
  }
  
  public void setActionType(Integer newValue)
  {
    Integer oldValue = this.actionType;
    this.actionType = newValue;
    firePropertyChange(PROPERTY_ACTION_TYPE,oldValue,newValue);
  }
  
  public String getTargetItemName()
  {
    return targetItemName;
  }
  
  public void setTargetItemName(String newValue)
  {
    String oldValue = this.targetItemName;
    this.targetItemName = newValue;
    firePropertyChange(PROPERTY_TARGET_ITEM_NAME,oldValue,newValue);
  }
  
  public String getRepositoryUuid()
  {
    return repositoryUuid;
  }
  
  public void setRepositoryUuid(String newValue)
  {
    String oldValue = this.repositoryUuid;
    this.repositoryUuid = newValue;
    firePropertyChange(PROPERTY_REPOSITORY_UUID,oldValue,newValue);
  }
  
  public String getCreatedByUser()
  {
    return createdByUser;
  }
  
  public void setCreatedByUser(String newValue)
  {
    String oldValue = this.createdByUser;
    this.createdByUser = newValue;
    firePropertyChange(PROPERTY_CREATED_BY_USER,oldValue,newValue);
  }
  
  public Timestamp getCreated()
  {
    return created;
  }
  
  public void setCreated(Timestamp newValue)
  {
    Timestamp oldValue = this.created;
    this.created = newValue;
    firePropertyChange(PROPERTY_CREATED,oldValue,newValue);
  }
  
  public String getProperties()
  {
    return properties;
  }
  
  public void setProperties(String newValue)
  {
    String oldValue = this.properties;
    this.properties = newValue;
    firePropertyChange(PROPERTY_PROPERTIES,oldValue,newValue);
  }
  
  // export/import
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      // Writes every field, the id included, in a fixed order, passing null values to
      // exportToElement as they are.
      element.addContent(ExportImportUtil.exportToElement(RepositoryLog.TAG_REPOSITORY_LOG_ID, getRepositoryLogId()));
      element.addContent(ExportImportUtil.exportToElement(RepositoryLog.TAG_PROJECT_ID, getProjectId()));
      element.addContent(ExportImportUtil.exportToElement(RepositoryLog.TAG_ACTION_TYPE, getActionType()));
      element.addContent(ExportImportUtil.exportToElement(RepositoryLog.TAG_TARGET_ITEM_NAME, getTargetItemName()));
      element.addContent(ExportImportUtil.exportToElement(RepositoryLog.TAG_REPOSITORY_UUID, getRepositoryUuid()));
      element.addContent(ExportImportUtil.exportToElement(RepositoryLog.TAG_CREATED_BY_USER, getCreatedByUser()));
      element.addContent(ExportImportUtil.exportToElement(RepositoryLog.TAG_CREATED, getCreated()));
      element.addContent(ExportImportUtil.exportToElement(RepositoryLog.TAG_PROPERTIES, getProperties()));
    }
    catch (Exception e)
    {
      // Any exception, runtime ones included, is wrapped as an ExportImportException; children
      // added before the failure stay on the element.
      throw ExportImportException.asExportImportException(e);
    }
  }

  // export/import
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      // NOT IMPORT: repositoryLogId
      setProjectId(ExportImportUtil.getID(POType.Project, element, RepositoryLog.TAG_PROJECT_ID));
      // Values are applied through the setters, so each overlaid field is marked modified unless
      // it equals a non-null current value.
      setActionType(ExportImportUtil.getInteger(element, RepositoryLog.TAG_ACTION_TYPE));
      setTargetItemName(ExportImportUtil.getString(element, RepositoryLog.TAG_TARGET_ITEM_NAME));
      setRepositoryUuid(ExportImportUtil.getString(element, RepositoryLog.TAG_REPOSITORY_UUID));
      setCreatedByUser(ExportImportUtil.getString(element, RepositoryLog.TAG_CREATED_BY_USER));
      setCreated(ExportImportUtil.getTimestamp(element, RepositoryLog.TAG_CREATED));
      setProperties(ExportImportUtil.getString(element, RepositoryLog.TAG_PROPERTIES));
    }
    catch (Exception e)
    {
      // Setters that ran before the failure have already changed this object, and they are not
      // rolled back.
      throw ExportImportException.asExportImportException(e);
    }
  }

  @Override
  public String toString()
  {
    StringBuilder buf = new StringBuilder();

    // Each entry reads name(modifiedFlag) = value, for example "actionType(true) = 3", with the
    // superclass text appended last.
    buf.append(RepositoryLog.PROPERTY_REPOSITORY_LOG_ID + "(" + isPropertyModified(RepositoryLog.PROPERTY_REPOSITORY_LOG_ID) + ") = " + repositoryLogId + "");
    buf.append(", " + RepositoryLog.PROPERTY_PROJECT_ID + "(" + isPropertyModified(RepositoryLog.PROPERTY_PROJECT_ID) + ") = " + projectId + "");
    buf.append(", " + RepositoryLog.PROPERTY_ACTION_TYPE + "(" + isPropertyModified(RepositoryLog.PROPERTY_ACTION_TYPE) + ") = " + actionType + "");
    buf.append(", " + RepositoryLog.PROPERTY_TARGET_ITEM_NAME + "(" + isPropertyModified(RepositoryLog.PROPERTY_TARGET_ITEM_NAME) + ") = " + targetItemName + "");
    buf.append(", " + RepositoryLog.PROPERTY_REPOSITORY_UUID + "(" + isPropertyModified(RepositoryLog.PROPERTY_REPOSITORY_UUID) + ") = " + repositoryUuid + "");
    buf.append(", " + RepositoryLog.PROPERTY_CREATED_BY_USER + "(" + isPropertyModified(RepositoryLog.PROPERTY_CREATED_BY_USER) + ") = " + createdByUser + "");
    buf.append(", " + RepositoryLog.PROPERTY_CREATED + "(" + isPropertyModified(RepositoryLog.PROPERTY_CREATED) + ") = " + created + "");
    buf.append(", " + RepositoryLog.PROPERTY_PROPERTIES + "(" + isPropertyModified(RepositoryLog.PROPERTY_PROPERTIES) + ") = " + properties + "");
    buf.append(", " + super.toString());

    return buf.toString();
  }

  @Override
  public void toXML(Element root)
  {
    // Unlike export, this uses the property keys directly and appends the superclass content after
    // these eight elements.
    root.addContent(createElementWithContent(PROPERTY_REPOSITORY_LOG_ID, repositoryLogId));
    root.addContent(createElementWithContent(PROPERTY_PROJECT_ID, projectId));
    root.addContent(createElementWithContent(PROPERTY_ACTION_TYPE, actionType));
    root.addContent(createElementWithContent(PROPERTY_TARGET_ITEM_NAME, targetItemName));
    root.addContent(createElementWithContent(PROPERTY_REPOSITORY_UUID, repositoryUuid));
    root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER, createdByUser));
    root.addContent(createElementWithContent(PROPERTY_CREATED, created));
    root.addContent(createElementWithContent(PROPERTY_PROPERTIES, properties));
    super.toXML(root);
  }

  // ==========================================
  // Cloning
  //

  /**
   * Copies all properties except the id into a new RepositoryLog.
   * @return clone copy of the POType.RepositoryLog
   */
  public AbstractPO clonePO() throws AlraNoException
  {
    RepositoryLog cloning = new RepositoryLog();
    // The versioning context is set before any property setter runs on the clone, and the clone
    // receives the same context this object returns.
    cloning.setVersioningContext(getVersioningContext());
    // Values are copied by reference, so the clone and this object share the same Timestamp
    // instance, which is mutable.
    cloning.setProjectId(this.projectId);
    cloning.setActionType(this.actionType);
    cloning.setTargetItemName(this.targetItemName);
    cloning.setRepositoryUuid(this.repositoryUuid);
    cloning.setCreatedByUser(this.createdByUser);
    cloning.setCreated(this.created);
    cloning.setProperties(this.properties);
    // Set last so the clone is marked new whatever record state this object has.
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }
}
