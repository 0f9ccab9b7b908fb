/*
 * Holds the ten persistent properties of a tracked field and exposes them both through typed
 * getters and setters and through string-keyed generic access, with each property's name constant
 * as the shared key. Every setter funnels into firePropertyChange, which notifies the superclass
 * and records the property name in changedProperties. clearLocalModificationState resets that set,
 * and isPropertyModified and toString read it. A TrackingGroup parent, when present, supplies the
 * trackingGroupId and receives this object on remove. The same keys drive lazily cached
 * validators, XML output and cloning.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class TrackedFieldAutoGen extends AbstractPO<POType.Perf.TrackedField> implements Serializable, NamedPO, DescribedPO, UnversionedPO
{
  /**
   * These name strings are the single keys used by getPropertyValidator, getPropertyNames,
   * getPropertyValue, setPropertyValue, changedProperties, toString and the XML element names in
   * toXML, so renaming one changes all of those at once.
   */
  public static final String PROPERTY_TRACKED_FIELD_ID = "trackedFieldId";

  public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";

  public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";

  public static final String PROPERTY_NAME = "name";

  public static final String PROPERTY_DESCRIPTION = "description";

  public static final String PROPERTY_FIELD_TYPE = "fieldType";

  public static final String PROPERTY_ARCHIVED = "archived";

  public static final String PROPERTY_COLUMN_ID = "columnId";

  public static final String PROPERTY_ALLOCATED = "allocated";

  public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";

  protected ID<POType.Perf.TrackedField> trackedFieldId;

  /**
   * Validator fields are transient, so they are null again after deserialization;
   * getPropertyValidator rebuilds each one on first request.
   */
  protected transient BigDecimalPropertyValidator trackedFieldIdValidator;

  protected ID<POType.Perf.TrackingGroup> trackingGroupId;

  protected transient BigDecimalPropertyValidator trackingGroupIdValidator;

  protected String externalUniqueId;

  protected transient StringPropertyValidator externalUniqueIdValidator;

  protected String name;

  protected transient StringPropertyValidator nameValidator;

  protected String description;

  protected transient StringPropertyValidator descriptionValidator;

  protected Integer fieldType;

  protected transient BigDecimalPropertyValidator fieldTypeValidator;

  protected Timestamp archived;

  protected transient DatePropertyValidator archivedValidator;

  protected ID<POType.Perf.Column> columnId;

  protected transient BigDecimalPropertyValidator columnIdValidator;

  protected Timestamp allocated;

  protected transient DatePropertyValidator allocatedValidator;

  /**
   * snapshotId has no validator field, so getPropertyValidator hands this name to the superclass.
   */
  protected ID<POType.Snapshot> snapshotId;

  /**
   * Names of properties changed since the last clearLocalModificationState; null until the first
   * change or clear, and read as "nothing modified" while null.
   */
  protected Set<String> changedProperties;

  /**
   * When non-null, the parent's id takes precedence over the stored trackingGroupId in
   * getParentId.
   */
  protected TrackingGroup parent;

  public TrackedFieldAutoGen()
  {

  }


  /**
   * Going through setParent fires a change for trackingGroupId, so a new object starts with that
   * property marked modified, even when the parent is null (see firePropertyChange).
   */
  public TrackedFieldAutoGen(TrackingGroup parent)
  {
    this();
    setParent(parent);
  }


  public TrackingGroup getParent()
  {
    return parent;
  }

  /**
   * The parent's id is copied at this moment; if the parent's id changes later, trackingGroupId
   * stays stale until setParent or syncWithServer runs again.
   */
  public void setParent(TrackingGroup parent)
  {
    this.parent = parent;
    setTrackingGroupId(parent == null ? null : parent.getId());
  }

  /**
   * Falls back to the stored trackingGroupId when no parent object is attached, for example when
   * only the id was set through setPropertyValue.
   */
  public ID<POType.Perf.TrackingGroup> getParentId()
  {
    return parent == null ? getTrackingGroupId() : parent.getId();
  }


  /** {@inheritDoc} */
  @Override
  public ID<POType.Perf.TrackedField> getId()
  {
    return getTrackedFieldId();
  }

  /**
   * Delegates to setTrackedFieldId, so changing the id is tracked like any other property change.
   */
  public void setId(ID<POType.Perf.TrackedField> newValue)
  {
    setTrackedFieldId(newValue);
  }

  /**
   * Adds any validation errors of this object to the given collection.
   * @param validationErrors A collection of validation errors.  Any errors found will be inserted into this collection.
   */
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
    return (POType) POType.Perf.TrackedField;
  }

  /**
   * Adds nothing to the dependency list.
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
  {
  }

  /**
   * Always returns false and never inspects the map.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    return false;
  }

  /** {@inheritDoc} */
  @Override
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    // Each branch builds its validator once per instance, binds it to this object and the property
    // name, and then returns the cached one. Only externalUniqueId and name get a length limit of
    // 64; description has none. A null propertyName throws NullPointerException at the first
    // equals call.
    if (propertyName.equals(PROPERTY_TRACKED_FIELD_ID)) {
      if (trackedFieldIdValidator == null) {
        trackedFieldIdValidator = new BigDecimalPropertyValidator();
        trackedFieldIdValidator.setPropertyName(propertyName);
        trackedFieldIdValidator.setModelObject(this);
      }
      return trackedFieldIdValidator;
    }
    if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
      if (trackingGroupIdValidator == null) {
        trackingGroupIdValidator = new BigDecimalPropertyValidator();
        trackingGroupIdValidator.setPropertyName(propertyName);
        trackingGroupIdValidator.setModelObject(this);
      }
      return trackingGroupIdValidator;
    }
    if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
      if (externalUniqueIdValidator == null) {
        externalUniqueIdValidator = new StringPropertyValidator();
        externalUniqueIdValidator.setPropertyName(propertyName);
        externalUniqueIdValidator.setModelObject(this);
        externalUniqueIdValidator.setLength(64);
      }
      return externalUniqueIdValidator;
    }
    if (propertyName.equals(PROPERTY_NAME)) {
      if (nameValidator == null) {
        nameValidator = new StringPropertyValidator();
        nameValidator.setPropertyName(propertyName);
        nameValidator.setModelObject(this);
        nameValidator.setLength(64);
      }
      return nameValidator;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      if (descriptionValidator == null) {
        descriptionValidator = new StringPropertyValidator();
        descriptionValidator.setPropertyName(propertyName);
        descriptionValidator.setModelObject(this);
      }
      return descriptionValidator;
    }
    if (propertyName.equals(PROPERTY_FIELD_TYPE)) {
      if (fieldTypeValidator == null) {
        fieldTypeValidator = new BigDecimalPropertyValidator();
        fieldTypeValidator.setPropertyName(propertyName);
        fieldTypeValidator.setModelObject(this);
      }
      return fieldTypeValidator;
    }
    if (propertyName.equals(PROPERTY_ARCHIVED)) {
      if (archivedValidator == null) {
        archivedValidator = new DatePropertyValidator();
        archivedValidator.setPropertyName(propertyName);
        archivedValidator.setModelObject(this);
      }
      return archivedValidator;
    }
    if (propertyName.equals(PROPERTY_COLUMN_ID)) {
      if (columnIdValidator == null) {
        columnIdValidator = new BigDecimalPropertyValidator();
        columnIdValidator.setPropertyName(propertyName);
        columnIdValidator.setModelObject(this);
      }
      return columnIdValidator;
    }
    if (propertyName.equals(PROPERTY_ALLOCATED)) {
      if (allocatedValidator == null) {
        allocatedValidator = new DatePropertyValidator();
        allocatedValidator.setPropertyName(propertyName);
        allocatedValidator.setModelObject(this);
      }
      return allocatedValidator;
    }
    // Names not handled above, including snapshotId, are resolved by the superclass.
    return super.getPropertyValidator(propertyName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<String> getPropertyNames()
  {
    // The superclass collection is filled first and these ten names are appended after it in
    // declaration order.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_TRACKED_FIELD_ID);
    result.add(PROPERTY_TRACKING_GROUP_ID);
    result.add(PROPERTY_EXTERNAL_UNIQUE_ID);
    result.add(PROPERTY_NAME);
    result.add(PROPERTY_DESCRIPTION);
    result.add(PROPERTY_FIELD_TYPE);
    result.add(PROPERTY_ARCHIVED);
    result.add(PROPERTY_COLUMN_ID);
    result.add(PROPERTY_ALLOCATED);
    result.add(PROPERTY_SNAPSHOT_ID);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getPropertyValue(String propertyName)
  {
    // Reads the fields directly rather than through the getters.
    if (propertyName.equals(PROPERTY_TRACKED_FIELD_ID)) {
      return trackedFieldId;
    }
    if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
      return trackingGroupId;
    }
    if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
      return externalUniqueId;
    }
    if (propertyName.equals(PROPERTY_NAME)) {
      return name;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      return description;
    }
    if (propertyName.equals(PROPERTY_FIELD_TYPE)) {
      return fieldType;
    }
    if (propertyName.equals(PROPERTY_ARCHIVED)) {
      return archived;
    }
    if (propertyName.equals(PROPERTY_COLUMN_ID)) {
      return columnId;
    }
    if (propertyName.equals(PROPERTY_ALLOCATED)) {
      return allocated;
    }
    if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
      return snapshotId;
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * Sets the current value of the specified property through its setter.
   * @param propertyName The name of the property to set.
   * @param propertyValue The new value of the property.
   * @return true if the property was set.
   */
  @Override
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    // Values go through the setters, so each assignment fires a change and updates
    // changedProperties. A value of the wrong class throws ClassCastException for the String,
    // Integer and Timestamp properties. The ID casts check only the erased ID type. Returns true
    // for the ten names handled here; any other name is delegated to the superclass.
    if (propertyName.equals(PROPERTY_TRACKED_FIELD_ID)) {
      setTrackedFieldId((ID<POType.Perf.TrackedField>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
      setTrackingGroupId((ID<POType.Perf.TrackingGroup>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
      setExternalUniqueId((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NAME)) {
      setName((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      setDescription((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_FIELD_TYPE)) {
      setFieldType((Integer) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ARCHIVED)) {
      setArchived((Timestamp) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_COLUMN_ID)) {
      setColumnId((ID<POType.Perf.Column>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ALLOCATED)) {
      setAllocated((Timestamp) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
      setSnapshotId((ID<POType.Snapshot>) propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  /** {@inheritDoc} */
  @Override
  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();

    // Replaced with a new empty set rather than nulled, so after a clear isPropertyModified reads
    // an empty set.
    changedProperties = CollectionsFactory.newHashSet();
  }

  /** {@inheritDoc} */
  @Override
  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    // The superclass is notified first and unconditionally, so it still sees calls that change
    // nothing. Only the modified marking is skipped, and only when both values are non-null and
    // equal. Example: setName("a") while name is "a" leaves the flag alone, but setName(null)
    // while name is null still marks name as modified.
    super.firePropertyChange(propName, oldValue, newValue);

    if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
      return;
    }

    setPropertyModified(propName, true);
  }

  protected void setPropertyModified(String property, boolean modified)
  {
    // Created on demand because the no-argument constructor leaves the set null.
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
    return (changedProperties != null) && changedProperties.contains(property);
  }

  @Override
  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
  }

  public void remove()
  {
    // A record still in the new state is only unlisted from the parent. Any other record is first
    // marked removed and then handed to the parent's removeTrackedField. Both paths dereference
    // parent, so calling this with no parent throws NullPointerException, and the cast requires
    // the runtime class to be TrackedField.
    if (getRecordState() == RECORD_STATE_NEW) {
      parent.unlistTrackedField((TrackedField)this);
    } else {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeTrackedField((TrackedField)this);
    }

  }

  @Override
  public void syncWithServer(Map updates)
  {
    // The superclass applies the server updates first, so the parent id read afterwards is
    // whatever it holds once the sync has run. Without a parent nothing is copied and the record
    // state is left as the superclass set it.
    super.syncWithServer(updates);

    // Take the parent's id and mark this object as unmodified.
    if (parent != null) {
      setTrackingGroupId(parent.getId());
      // Set after setTrackingGroupId so the record ends up up to date even though that setter has
      // just marked trackingGroupId as modified in changedProperties.
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }

  public ID<POType.Perf.TrackedField> getTrackedFieldId()
  {
    return trackedFieldId;
  }

  public void setTrackedFieldId(ID<POType.Perf.TrackedField> newValue)
  {
    // Every setter follows this order: capture the old value, assign the new one, then fire, so
    // listeners and change tracking see both values and the field already holds the new one.
    ID<POType.Perf.TrackedField> oldValue = this.trackedFieldId;
    this.trackedFieldId = newValue;
    firePropertyChange(PROPERTY_TRACKED_FIELD_ID, oldValue, newValue);
  }

  public ID<POType.Perf.TrackingGroup> getTrackingGroupId()
  {
    return trackingGroupId;
  }

  public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> newValue)
  {
    ID<POType.Perf.TrackingGroup> oldValue = this.trackingGroupId;
    this.trackingGroupId = newValue;
    firePropertyChange(PROPERTY_TRACKING_GROUP_ID, oldValue, newValue);
  }

  public String getExternalUniqueId()
  {
    return externalUniqueId;
  }

  public void setExternalUniqueId(String newValue)
  {
    String oldValue = this.externalUniqueId;
    this.externalUniqueId = newValue;
    firePropertyChange(PROPERTY_EXTERNAL_UNIQUE_ID, oldValue, newValue);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newValue)
  {
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String newValue)
  {
    String oldValue = this.description;
    this.description = newValue;
    firePropertyChange(PROPERTY_DESCRIPTION, oldValue, newValue);
  }

  public Integer getFieldType()
  {
    return fieldType;
  }

  public void setFieldType(Integer newValue)
  {
    Integer oldValue = this.fieldType;
    this.fieldType = newValue;
    firePropertyChange(PROPERTY_FIELD_TYPE, oldValue, newValue);
  }

  public Timestamp getArchived()
  {
    return archived;
  }

  public void setArchived(Timestamp newValue)
  {
    Timestamp oldValue = this.archived;
    this.archived = newValue;
    firePropertyChange(PROPERTY_ARCHIVED, oldValue, newValue);
  }

  public ID<POType.Perf.Column> getColumnId()
  {
    return columnId;
  }

  public void setColumnId(ID<POType.Perf.Column> newValue)
  {
    ID<POType.Perf.Column> oldValue = this.columnId;
    this.columnId = newValue;
    firePropertyChange(PROPERTY_COLUMN_ID, oldValue, newValue);
  }

  public Timestamp getAllocated()
  {
    return allocated;
  }

  public void setAllocated(Timestamp newValue)
  {
    Timestamp oldValue = this.allocated;
    this.allocated = newValue;
    firePropertyChange(PROPERTY_ALLOCATED, oldValue, newValue);
  }

  public ID<POType.Snapshot> getSnapshotId()
  {
    return snapshotId;
  }

  public void setSnapshotId(ID<POType.Snapshot> newValue)
  {
    ID<POType.Snapshot> oldValue = this.snapshotId;
    this.snapshotId = newValue;
    firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
  }

  /** {@inheritDoc} */
  @Override
  public String toString()
  {
    // Each entry has the form name(modified) = value, for example "name(true) = Foo" after
    // setName("Foo"), followed by the superclass's own text.
    StringBuilder buf = new StringBuilder();
    buf.append(PROPERTY_TRACKED_FIELD_ID + "(" + isPropertyModified(PROPERTY_TRACKED_FIELD_ID) + ") = " + trackedFieldId); //$NON-NLS-1$
    buf.append(", " + PROPERTY_TRACKING_GROUP_ID + "(" + isPropertyModified(PROPERTY_TRACKING_GROUP_ID) + ") = " + trackingGroupId); //$NON-NLS-1$
    buf.append(", " + PROPERTY_EXTERNAL_UNIQUE_ID + "(" + isPropertyModified(PROPERTY_EXTERNAL_UNIQUE_ID) + ") = " + externalUniqueId); //$NON-NLS-1$
    buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name); //$NON-NLS-1$
    buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description); //$NON-NLS-1$
    buf.append(", " + PROPERTY_FIELD_TYPE + "(" + isPropertyModified(PROPERTY_FIELD_TYPE) + ") = " + fieldType); //$NON-NLS-1$
    buf.append(", " + PROPERTY_ARCHIVED + "(" + isPropertyModified(PROPERTY_ARCHIVED) + ") = " + archived); //$NON-NLS-1$
    buf.append(", " + PROPERTY_COLUMN_ID + "(" + isPropertyModified(PROPERTY_COLUMN_ID) + ") = " + columnId); //$NON-NLS-1$
    buf.append(", " + PROPERTY_ALLOCATED + "(" + isPropertyModified(PROPERTY_ALLOCATED) + ") = " + allocated); //$NON-NLS-1$
    buf.append(", " + PROPERTY_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + snapshotId); //$NON-NLS-1$
    buf.append(", " + super.toString()); //$NON-NLS-1$
    return buf.toString();
  }

  /** {@inheritDoc} */
  @Override
  public void toXML(Element root)
  {
    // Writes one child element per property in declaration order, snapshotId included, then lets
    // the superclass append its own content to the same root.
    root.addContent(createElementWithContent(PROPERTY_TRACKED_FIELD_ID, trackedFieldId));
    root.addContent(createElementWithContent(PROPERTY_TRACKING_GROUP_ID, trackingGroupId));
    root.addContent(createElementWithContent(PROPERTY_EXTERNAL_UNIQUE_ID, externalUniqueId));
    root.addContent(createElementWithContent(PROPERTY_NAME, name));
    root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
    root.addContent(createElementWithContent(PROPERTY_FIELD_TYPE, fieldType));
    root.addContent(createElementWithContent(PROPERTY_ARCHIVED, archived));
    root.addContent(createElementWithContent(PROPERTY_COLUMN_ID, columnId));
    root.addContent(createElementWithContent(PROPERTY_ALLOCATED, allocated));
    root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, snapshotId));
    super.toXML(root);
  }

  public AbstractPO clonePO() throws AlraNoException
  {
    TrackedField cloning;
    // A null parent means the clone gets a null trackingGroupId, and trackedFieldId is not copied,
    // so the clone has no id of its own until one is assigned.
    cloning = new TrackedField(null);
    // The versioning context is carried over before any property setter runs on the clone.
    cloning.setVersioningContext(getVersioningContext());
    // Copying through setters marks each of these properties as modified on the clone. The
    // Timestamp objects are assigned by reference, so the clone shares them with this object.
    cloning.setExternalUniqueId(externalUniqueId);
    cloning.setName(name);
    cloning.setDescription(description);
    cloning.setFieldType(fieldType);
    cloning.setArchived(archived);
    cloning.setColumnId(columnId);
    cloning.setAllocated(allocated);
    cloning.setSnapshotId(snapshotId);
    // Forced to new regardless of this object's record state, so the clone is treated as a fresh
    // record.
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }

  /**
   * Wraps getParentId as a UnaryFunction value so callers can pass it where a function is
   * expected; it declares only RuntimeException and so adds no checked exceptions.
   */
  public static final UnaryFunction<TrackedFieldAutoGen, ID<POType.Perf.TrackingGroup>, RuntimeException> getParentIdFunction = new UnaryFunction<TrackedFieldAutoGen, ID<POType.Perf.TrackingGroup>, RuntimeException>() {
    @Override
    public ID<POType.Perf.TrackingGroup> execute(TrackedFieldAutoGen po)  {
      return po.getParentId();
    }
  };

}
