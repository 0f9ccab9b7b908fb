package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.SharedToolKitUsage;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 *         Project and SnapshotInfo that use the Shared ToolKit
 */
public abstract class SharedToolKitUsageAutoGen extends AbstractRootPO<POType.SharedToolKitUsage> implements Serializable, UnversionedPO {
  /**
   * Constant for the shared toolkit usage identifier field.
   */
  public static final String PROPERTY_SHARED_TK_USAGE_ID = "sharedTkUsageId";
  /**
   * Constant for the project identifier field.
   */
  public static final String PROPERTY_PROJECT_ID = "projectId";
  /**
   * Constant for the snapshot identifier field.
   */
  public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
  /**
   * Constant for the registration identifier field.
   */
  public static final String PROPERTY_REGISTRATION_ID = "registrationId";
  /**
   * Constant for the dependent project name field.
   */
  public static final String PROPERTY_DEPENDENT_PROJECT_NAME = "dependentProjectName";
  /**
   * Constant for the is toolkit field.
   */
  public static final String PROPERTY_IS_TOOLKIT = "isToolkit";
  /**
   * Server-side primary key for a SharedToolKitUsage object
   *
   * @noLabel true
   */
  protected ID<POType.SharedToolKitUsage> sharedTkUsageId;
  /**
   *
   * @noLabel true
   * @foreignKey Project.id for idType: Project
   */
  protected ID<POType.Project> projectId;
  /**
   *
   * @noLabel true
   * @foreignKey Snapshot.id for idType: Snapshot
   */
  protected ID<POType.Snapshot> snapshotId;
  /**
   *
   * @noLabel true
   * @nullable true
   */
  protected String registrationId;
  /**
   *
   * @maxLength max="128"
   */
  protected String dependentProjectName;
  /**
   *
   * @defaultValue "false"
   */
  protected boolean isToolkit;
  /**
   * Set of properties changed.
   */
  protected Set<String> changedProperties;

  /**
   * Returns the unique id of this persistent object.
   * @return this objects id
   */
  public ID<POType.SharedToolKitUsage> getId() {
    return getSharedTkUsageId();
  }

  /**
   * Sets the unique id of this persistent object.  Should only be used for temporary or new objects,
   *         not the current persistent ID assigned to an existing object.
   * @param newValue
   */
  public void setId(ID<POType.SharedToolKitUsage> newValue) {
    setSharedTkUsageId(newValue);
  }

  /**
   * @noinspection RedundantMethodOverride
   */
  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
  }

  /**
   * @noinspection RedundantMethodOverride
   */
  public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
  }

  public List<PODependency> getExternalDependencies() {
    // The list is always empty, because internalFindDependencies adds nothing.
    List<PODependency> ret = CollectionsFactory.newArrayList();
    internalFindDependencies(sharedTkUsageId, "", ret);
    return ret;
  }

  public final POType getPOType() {
    return POType.SharedToolKitUsage;
  }

  /**
   * @clientOnly true
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    
  }

  /**
   * @noinspection RedundantMethodOverride,RedundantMethodOverride
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> i18nUpdates) {
    // Always false, since this type holds no references to rewrite.
    return false;
  }

  /**
   * Fetch the appropriate property validator object associated with this PO.
   * The property name must be one on the getPropertyNames() list.  For variable length
   * properties, the 'length' will be initialized.
   *
   * @return a Validator object
   * @param(propertyName) the names of a property for which you need a validator
   */
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    if (propertyName.equals(PROPERTY_DEPENDENT_PROJECT_NAME)) {
      if (dependentProjectNameValidator == null) {
        dependentProjectNameValidator = new StringPropertyValidator();
        dependentProjectNameValidator.setPropertyName(propertyName);
        dependentProjectNameValidator.setModelObject(this);
        // Built once and cached. The 128 limit matches the maxLength of dependentProjectName, and
        // the BooleanPropertyValidator below gets no length. Both fields are transient, so they
        // are rebuilt after deserialization.
        dependentProjectNameValidator.setLength(128);
      }
      return dependentProjectNameValidator;
    }
    if (propertyName.equals(PROPERTY_IS_TOOLKIT)) {
      if (isToolkitValidator == null) {
        isToolkitValidator = new BooleanPropertyValidator();
        isToolkitValidator.setPropertyName(propertyName);
        isToolkitValidator.setModelObject(this);
      }
      return isToolkitValidator;
    }
    return super.getPropertyValidator(propertyName);
  }

  /**
   * @return the names of all properties in given PO
   */
  public Collection<String> getPropertyNames() {
    // Appends to the superclass collection, which must be mutable.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_SHARED_TK_USAGE_ID);
    result.add(PROPERTY_PROJECT_ID);
    result.add(PROPERTY_SNAPSHOT_ID);
    result.add(PROPERTY_REGISTRATION_ID);
    result.add(PROPERTY_DEPENDENT_PROJECT_NAME);
    result.add(PROPERTY_IS_TOOLKIT);
    return result;
  }

  /**
   * Get the value of the given field/property.
   */
  public Object getPropertyValue(String propertyName) {
    if (propertyName.equals(PROPERTY_SHARED_TK_USAGE_ID)) {
      return sharedTkUsageId;
    }
    if (propertyName.equals(PROPERTY_PROJECT_ID)) {
      return projectId;
    }
    if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
      return snapshotId;
    }
    if (propertyName.equals(PROPERTY_REGISTRATION_ID)) {
      return registrationId;
    }
    if (propertyName.equals(PROPERTY_DEPENDENT_PROJECT_NAME)) {
      return dependentProjectName;
    }
    if (propertyName.equals(PROPERTY_IS_TOOLKIT)) {
      // Returns the shared Boolean constants, never a new instance.
      return isToolkit ? Boolean.TRUE : Boolean.FALSE;
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * Set the value of the given field/property.  No translation is done on the property values
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    // The casts throw on wrong types, and unknown names are passed to the superclass.
    if (propertyName.equals(PROPERTY_SHARED_TK_USAGE_ID)) {
      setSharedTkUsageId((ID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_PROJECT_ID)) {
      setProjectId((ID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
      setSnapshotId((ID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_REGISTRATION_ID)) {
      setRegistrationId((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DEPENDENT_PROJECT_NAME)) {
      setDependentProjectName((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_IS_TOOLKIT)) {
      // Unboxes the argument, so a null value or a non-Boolean value throws here.
      setIsToolkit((Boolean) propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  /**
   * Clears the local modification state, including the set of changed properties.
   */
  public void clearLocalModificationState() {
    super.clearLocalModificationState();
    // A new set replaces the old one rather than emptying it.
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Override this so we can track when the PO gets
   * modified from the client.
   */
  protected void firePropertyChange(String propName, Object oldValue,
                                    Object newValue) {
    super.firePropertyChange(propName, oldValue, newValue);
    // skip marking the property when the value hasn't changed
    if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
      return;
    }
    setPropertyModified(propName, true);
  }

  /**
   * Externally markup this one property as being modified (true) or not (false).
   */
  protected void setPropertyModified(String property, boolean modified) {
    // Created on first use for objects that never had their modification state cleared.
    if (changedProperties == null) {
      changedProperties = CollectionsFactory.newHashSet();
    }
    if (modified) {
      changedProperties.add(property);
    } else {
      changedProperties.remove(property);
    }
  }

  /**
   * True if the given property has been marked as changed
   */
  public boolean isPropertyModified(String property) {
    // A null set reads as nothing modified.
    return changedProperties != null && changedProperties.contains(property);
  }

  /**
   * Mark PO as deleted or synchronized, recursive reaching down into sub-objects.
   */
  public void setRecordStateRecursively(int newState) {
    super.setRecordStateRecursively(newState);
  }

  /**
   * Server-side primary key for a SharedToolKitUsage object
   *
   * @return the sharedTkUsageId
   */
  public ID<POType.SharedToolKitUsage> getSharedTkUsageId() {
    return sharedTkUsageId;
  }

  /**
   * Server-side primary key for a SharedToolKitUsage object
   *
   * @param newValue the shared toolkit usage id
   */
  public void setSharedTkUsageId(ID<POType.SharedToolKitUsage> newValue) {
    ID oldValue = sharedTkUsageId;
    sharedTkUsageId = newValue;
    firePropertyChange(PROPERTY_SHARED_TK_USAGE_ID, oldValue, newValue);
  }

  /**
   *
   * @foreignKey Project.id for idType: Project
   * @return the projectId
   */
  public ID<POType.Project> getProjectId() {
    return projectId;
  }

  /**
   *
   * @foreignKey Project.id for idType: Project
   * @param newValue the project id
   */
  public void setProjectId(ID<POType.Project> newValue) {
    ID oldValue = projectId;
    projectId = newValue;
    firePropertyChange(PROPERTY_PROJECT_ID, oldValue, newValue);
  }

  /**
   *
   * @foreignKey Snapshot.id for idType: Snapshot
   * @return the snapshotId
   */
  public ID<POType.Snapshot> getSnapshotId() {
    return snapshotId;
  }

  /**
   *
   * @foreignKey Snapshot.id for idType: Snapshot
   * @param newValue the snapshot id
   */
  public void setSnapshotId(ID<POType.Snapshot> newValue) {
    ID oldValue = snapshotId;
    snapshotId = newValue;
    firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
  }

  /**
   *
   * @nullable true
   * @return the registrationId
   */
  public String getRegistrationId() {
    return registrationId;
  }

  /**
   *
   * @nullable true
   * @param newValue the registration id
   */
  public void setRegistrationId(String newValue) {
    String oldValue = registrationId;
    registrationId = newValue;
    firePropertyChange(PROPERTY_REGISTRATION_ID, oldValue, newValue);
  }

  /**
   *
   * @maxLength max="128"
   * @return the dependentProjectName
   */
  public String getDependentProjectName() {
    return dependentProjectName;
  }

  /**
   *
   * @maxLength max="128"
   * @param newValue the dependent project name
   */
  public void setDependentProjectName(String newValue) {
    String oldValue = dependentProjectName;
    dependentProjectName = newValue;
    firePropertyChange(PROPERTY_DEPENDENT_PROJECT_NAME, oldValue, newValue);
  }

  /**
   *
   * @defaultValue "false"
   * @return the isToolkit
   */
  public boolean getIsToolkit() {
    return isToolkit;
  }

  /**
   *
   * @defaultValue "false"
   * @param newValue the is toolkit
   */
  public void setIsToolkit(boolean newValue) {
    // The old primitive value is boxed so the equality check in firePropertyChange can skip a
    // same-value set. A boolean is never null, so only a real change marks the property.
    Boolean oldValue = isToolkit;
    isToolkit = newValue;
    firePropertyChange(PROPERTY_IS_TOOLKIT, oldValue, Boolean.valueOf(isToolkit));
  }

  public String toString() {
    StringBuilder buf = new StringBuilder();
    // Prints each field with its modified flag, then the superclass text.
    buf.append("sharedTkUsageId(" + isPropertyModified(PROPERTY_SHARED_TK_USAGE_ID) + ") = " + sharedTkUsageId);
    buf.append(", projectId(" + isPropertyModified(PROPERTY_PROJECT_ID) + ") = " + projectId);
    buf.append(", snapshotId(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + snapshotId);
    buf.append(", registrationId(" + isPropertyModified(PROPERTY_REGISTRATION_ID) + ") = " + registrationId);
    buf.append(", dependentProjectName(" + isPropertyModified(PROPERTY_DEPENDENT_PROJECT_NAME) + ") = " + dependentProjectName);
    buf.append(", isToolkit(" + isPropertyModified(PROPERTY_IS_TOOLKIT) + ") = " + isToolkit);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  /**
   * Add the properties of this PO as XML content to the given root element.
   */
  public void toXML(Element root) {
    // Tag names are literals that match the property constants. This class has no TAG_ constants,
    // so renaming a property does not update these tags.
    root.addContent(createElementWithContent("sharedTkUsageId", sharedTkUsageId));
    root.addContent(createElementWithContent("projectId", projectId));
    root.addContent(createElementWithContent("snapshotId", snapshotId));
    root.addContent(createElementWithContent("registrationId", registrationId));
    root.addContent(createElementWithContent("dependentProjectName", dependentProjectName));
    root.addContent(createElementWithContent("isToolkit", isToolkit));
    super.toXML(root);
  }

  /**
   * Factory method for creating a clone of the current object.
   */
  public AbstractPO clonePO() throws AlraNoException {
    // The copy gets no sharedTkUsageId and record state 1. Because the setters fire, every copied
    // field counts as modified.
    SharedToolKitUsage cloning = new SharedToolKitUsage();
    cloning.setVersioningContext(getVersioningContext());
    cloning.setProjectId(projectId);
    cloning.setSnapshotId(snapshotId);
    cloning.setRegistrationId(registrationId);
    cloning.setDependentProjectName(dependentProjectName);
    cloning.setIsToolkit(isToolkit);
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }

  /**
   * Lazily created validator for the isToolkit property.
   */
  protected transient BooleanPropertyValidator isToolkitValidator;
  /**
   * Lazily created validator for the dependent project name.
   */
  protected transient StringPropertyValidator dependentProjectNameValidator;
}
