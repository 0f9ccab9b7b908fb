/*
 * Holds one persisted tracking-point record: fourteen scalar or ID properties plus an owned list
 * of TrackedFieldUse children, reachable both through typed getters and setters and through
 * name-keyed lookups for values and validators. Every typed setter stores the field and then calls
 * firePropertyChange, which records the property name in changedProperties, so the modified flags
 * shown by toString and isPropertyModified follow the setters. Lifecycle calls such as validate,
 * prepareSave, syncWithServer, clearLocalModificationState, setRecordStateRecursively and
 * setVersioningContext run the superclass step first and then repeat it on each child. Children
 * removed with removeTrackedFieldUse wait in a side list until syncWithServer marks them removed,
 * while clonePO and toXML copy or export the whole tree.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.mixin.VersionNumberedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.TrackedFieldUse;
import com.alvilin.client.persistence.tracking.TrackingPoint;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class TrackingPointAutoGen extends AbstractRootPO<POType.Perf.TrackingPoint> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, UnversionedPO, VersionNumberedPO{

    /**
     * These constants are the keys that getPropertyValue, setPropertyValue, getPropertyValidator,
     * getPropertyNames, toString and toXML all match with equals, so the same string must be used
     * everywhere a property is looked up by name.
     */
    public static final String PROPERTY_TRACKING_POINT_ID = "trackingPointId";

    public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";

    public static final String PROPERTY_SYSTEM_ID = "systemId";

    public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";

    public static final String PROPERTY_NAME = "name";

    public static final String PROPERTY_DESCRIPTION = "description";

    public static final String PROPERTY_ARCHIVED = "archived";

    public static final String PROPERTY_VERSION = "version";

    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    public static final String PROPERTY_TYPE = "type";

    public static final String PROPERTY_LOCAL_PROCESS_GUID = "localProcessGuid";

    public static final String PROPERTY_PROCESS_ITEM_ID = "processItemId";

    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";

    public static final String COLLECTION_TRACKED_FIELD_USES = "trackedFieldUses";

    // Member properties
    protected ID<POType.Perf.TrackingPoint> trackingPointId;

    /**
     * Each validator field is transient and is built only on its first request in
     * getPropertyValidator, so after deserialization it is null again and is simply rebuilt on the
     * next lookup.
     */
    protected transient BigDecimalPropertyValidator trackingPointIdValidator;

    protected ID<POType.Perf.TrackingGroup> trackingGroupId;

    protected transient BigDecimalPropertyValidator trackingGroupIdValidator;

    protected ID<POType.Perf.SystemDefinition> systemId;

    protected transient BigDecimalPropertyValidator systemIdValidator;

    protected String externalUniqueId;

    protected transient StringPropertyValidator externalUniqueIdValidator;

    protected String name;

    protected transient StringPropertyValidator nameValidator;

    protected String description;

    protected transient StringPropertyValidator descriptionValidator;

    protected Timestamp archived;

    protected transient DatePropertyValidator archivedValidator;

    protected BigDecimal version;

    protected transient BigDecimalPropertyValidator versionValidator;

    protected ID<POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    protected Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;

    protected String type;

    protected transient StringPropertyValidator typeValidator;

    protected String localProcessGuid;

    protected transient StringPropertyValidator localProcessGuidValidator;

    protected String processItemId;

    protected transient StringPropertyValidator processItemIdValidator;

    /**
     * snapshotId has no validator field here, so getPropertyValidator hands this name to the
     * superclass.
     */
    protected ID<POType.Snapshot> snapshotId;

    // Collections
    protected List<TrackedFieldUse> trackedFieldUses;

    /**
     * Children taken out through removeTrackedFieldUse wait here until syncWithServer marks them
     * removed; the field is null before the first removal and again after each sync.
     */
    protected List<TrackedFieldUse> removed_trackedFieldUses;

    // Change tracking 
    protected Set<String> changedProperties;

    /**
     * Set and read only through the synchronized accessors below, which keep this 64-bit value
     * from being read half-written across threads.
     */
    private long timeLoadedFromServer;

    /**
     * The generic id is the trackingPointId property, so setId also fires a change event for that
     * property and marks it modified.
     */
    public ID<POType.Perf.TrackingPoint> getId() {
        return getTrackingPointId();
    }

    public void setId(ID<POType.Perf.TrackingPoint> newValue) {
        setTrackingPointId(newValue);
    }

    /**
     * Runs the superclass checks first, then lets each child add its own errors to the same
     * collection, so one call gathers the problems of the whole tree.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getTrackedFieldUses() != null) {
            Iterator i = getTrackedFieldUses().iterator();
            while (i.hasNext()) {
                TWModelObject child = (TrackedFieldUse) i.next();
                child.validate(validationErrors);
            }
        }
    }

    /**
     * The context is pushed down to every child that is already in the list; a child added later
     * through addTrackedFieldUse() with no argument picks it up there.
     */
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
        if (getTrackedFieldUses() != null) {
            Iterator i = getTrackedFieldUses().iterator();
            while (i.hasNext()) {
                TrackedFieldUse child = (TrackedFieldUse) i.next();
                child.setVersioningContext(context);
            }
        }
    }

    /**
     * Starts the dependency walk with this record's own id as the source and an empty location
     * path; only the children add entries, because internalFindDependencies here contributes
     * nothing for the record's own fields.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.<PODependency>newArrayList();
        internalFindDependencies(this.trackingPointId, "", ret);
        return ret;
    }

    public final POType getPOType() {
        return POType.Perf.TrackingPoint;
    }

    /**
     * Extends location with one path segment per child before recursing, so nested entries carry
     * their full path, for example location "" and one child give "trackedFieldUse:" plus that
     * child's external id string plus "/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (getTrackedFieldUses() != null) {
            Iterator i = getTrackedFieldUses().iterator();
            while (i.hasNext()) {
                TrackedFieldUse child = (TrackedFieldUse) i.next();
                String newlocation = location + "trackedFieldUse:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, l);
            }
        }
    }

    /**
     * Uses the non-short-circuit |= so every child gets the updates even after one has already
     * reported a change; the result is true if any child reported true.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (getTrackedFieldUses() != null) {
            Iterator i = getTrackedFieldUses().iterator();
            while (i.hasNext()) {
                TrackedFieldUse child = (TrackedFieldUse) i.next();
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        return rc;
    }

    /**
     * Retrieves the PropertyValidator in charge of validating the value for the
     * property.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each branch builds its validator at most once, binds it to this object and the property
        // name, and returns the same instance on later calls; names not matched here go to the
        // superclass, and a null name throws NullPointerException at the first equals.
        if (propertyName.equals(PROPERTY_TRACKING_POINT_ID)) {
            if (trackingPointIdValidator == null) {
                trackingPointIdValidator = new BigDecimalPropertyValidator();
                trackingPointIdValidator.setPropertyName(propertyName);
                trackingPointIdValidator.setModelObject(this);
            }
            return trackingPointIdValidator;
        } else if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
            if (trackingGroupIdValidator == null) {
                trackingGroupIdValidator = new BigDecimalPropertyValidator();
                trackingGroupIdValidator.setPropertyName(propertyName);
                trackingGroupIdValidator.setModelObject(this);
            }
            return trackingGroupIdValidator;
        } else if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            if (systemIdValidator == null) {
                systemIdValidator = new BigDecimalPropertyValidator();
                systemIdValidator.setPropertyName(propertyName);
                systemIdValidator.setModelObject(this);
            }
            return systemIdValidator;
        } else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            if (externalUniqueIdValidator == null) {
                externalUniqueIdValidator = new StringPropertyValidator();
                externalUniqueIdValidator.setPropertyName(propertyName);
                externalUniqueIdValidator.setModelObject(this);
                // externalUniqueId and localProcessGuid validators get length 64, name 600, type
                // 50 and processItemId 100, while description, the date fields and the ID fields
                // get no length setting.
                externalUniqueIdValidator.setLength(64);
            }
            return externalUniqueIdValidator;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(600);
            }
            return nameValidator;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                // The description validator is the only string validator here without a setLength
                // call.
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        } else if (propertyName.equals(PROPERTY_ARCHIVED)) {
            if (archivedValidator == null) {
                archivedValidator = new DatePropertyValidator();
                archivedValidator.setPropertyName(propertyName);
                archivedValidator.setModelObject(this);
            }
            return archivedValidator;
        } else if (propertyName.equals(PROPERTY_VERSION)) {
            if (versionValidator == null) {
                versionValidator = new BigDecimalPropertyValidator();
                versionValidator.setPropertyName(propertyName);
                versionValidator.setModelObject(this);
            }
            return versionValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_TYPE)) {
            if (typeValidator == null) {
                typeValidator = new StringPropertyValidator();
                typeValidator.setPropertyName(propertyName);
                typeValidator.setModelObject(this);
                typeValidator.setLength(50);
            }
            return typeValidator;
        } else if (propertyName.equals(PROPERTY_LOCAL_PROCESS_GUID)) {
            if (localProcessGuidValidator == null) {
                localProcessGuidValidator = new StringPropertyValidator();
                localProcessGuidValidator.setPropertyName(propertyName);
                localProcessGuidValidator.setModelObject(this);
                localProcessGuidValidator.setLength(64);
            }
            return localProcessGuidValidator;
        } else if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID)) {
            if (processItemIdValidator == null) {
                processItemIdValidator = new StringPropertyValidator();
                processItemIdValidator.setPropertyName(propertyName);
                processItemIdValidator.setModelObject(this);
                processItemIdValidator.setLength(100);
            }
            return processItemIdValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Appends this class's fourteen names to whatever collection the superclass returns, so
        // the result holds both levels, including snapshotId.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TRACKING_POINT_ID);
        result.add(PROPERTY_TRACKING_GROUP_ID);
        result.add(PROPERTY_SYSTEM_ID);
        result.add(PROPERTY_EXTERNAL_UNIQUE_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_ARCHIVED);
        result.add(PROPERTY_VERSION);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_TYPE);
        result.add(PROPERTY_LOCAL_PROCESS_GUID);
        result.add(PROPERTY_PROCESS_ITEM_ID);
        result.add(PROPERTY_SNAPSHOT_ID);
        return result;
    }

    /**
     * Retrieves value of a property.
     */
    public Object getPropertyValue(String propertyName) {
        // Returns the raw field without going through the getter; any name not listed here is
        // answered by the superclass.
        if (propertyName.equals(PROPERTY_TRACKING_POINT_ID)) {
            return this.trackingPointId;
        } else if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
            return this.trackingGroupId;
        } else if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            return this.systemId;
        } else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            return this.externalUniqueId;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            return this.name;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return this.description;
        } else if (propertyName.equals(PROPERTY_ARCHIVED)) {
            return this.archived;
        } else if (propertyName.equals(PROPERTY_VERSION)) {
            return this.version;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return this.lastModifiedByUserId;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return this.lastModified;
        } else if (propertyName.equals(PROPERTY_TYPE)) {
            return this.type;
        } else if (propertyName.equals(PROPERTY_LOCAL_PROCESS_GUID)) {
            return this.localProcessGuid;
        } else if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID)) {
            return this.processItemId;
        } else if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
            return this.snapshotId;
        }
        return super.getPropertyValue(propertyName);
    }


    /**
     * Sets value of a property.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Each branch casts the value to the field's type and goes through the matching setter, so
        // the change is recorded; a value of the wrong type throws ClassCastException, and a name
        // not matched here is passed on to the superclass, whose result is returned.
        if (propertyName.equals(PROPERTY_TRACKING_POINT_ID)) {
            setTrackingPointId((ID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
            setTrackingGroupId((ID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            setSystemId((ID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            setExternalUniqueId((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ARCHIVED)) {
            setArchived((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_VERSION)) {
            setVersion((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_TYPE)) {
            setType((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LOCAL_PROCESS_GUID)) {
            setLocalProcessGuid((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID)) {
            setProcessItemId((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
            setSnapshotId((ID) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Returns on the first modified item, the record itself being checked before any child; the
     * list is never null here because getTrackedFieldUses creates it on demand.
     */
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        }
        for (Iterator i = getTrackedFieldUses().iterator(); i.hasNext();) {
            TrackedFieldUse current = (TrackedFieldUse) i.next();
            if (current.isLocallyModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The record is prepared before its children, in list order.
     */
    public void prepareSave() {
        super.prepareSave();
        for (Iterator i = getTrackedFieldUses().iterator(); i.hasNext();) {
            TrackedFieldUse current = (TrackedFieldUse) i.next();
            current.prepareSave();
        }
    }

    /**
     * Clears the superclass and child state, then replaces changedProperties with a new empty set
     * so every isPropertyModified call returns false until the next setter runs.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        for (Iterator i = getTrackedFieldUses().iterator(); i.hasNext();) {
            TrackedFieldUse current = (TrackedFieldUse) i.next();
            current.clearLocalModificationState();
        }
        this.changedProperties = CollectionsFactory.<String>newHashSet();
    }

    /**
     * The modified flag is set when either value is null, even when both are null, so
     * setName(null) on a record whose name is already null still marks "name" as modified, while
     * setting "a" over an equal "a" does not.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
            setPropertyModified(propName, true);
        }
    }

    /**
     * Creates the set on demand, so this works on a freshly built or deserialized object; passing
     * false removes the name and is a no-op when it was not present.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (this.changedProperties == null) {
            this.changedProperties = CollectionsFactory.<String>newHashSet();
        }
        if (modified) {
            this.changedProperties.add(property);
        } else {
            this.changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return (changedProperties != null && changedProperties.contains(property));
    }

    /**
     * The new state goes to the record first and then to every child through the child's own
     * recursive call, so grandchildren are covered too.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        if (getTrackedFieldUses() != null) {
            Iterator i = getTrackedFieldUses().iterator();
            while (i.hasNext()) {
                TrackedFieldUse po = (TrackedFieldUse) i.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    public synchronized long getTimeLoadedFromServer() {
        return this.timeLoadedFromServer;
    }

    public synchronized void setTimeLoadedFromServer(long timeLoadedFromServer) {
        this.timeLoadedFromServer = timeLoadedFromServer;
    }

    /**
     * Writes the field directly without firePropertyChange, so unlike setVersion it leaves
     * "version" out of changedProperties and fires no change event.
     */
    public void setVersionNoDirtyState(BigDecimal version) {
        this.version = version;
    }


    /**
     * Syncs the children with the server and marks removed children for deletion.
     */
    public void syncWithServer(Map updates) {
        // Children still in the list are synced first; only after that does every queued removal
        // get RECORD_STATE_REMOVED, and clearing the queue means a second sync does not mark them
        // again.
        super.syncWithServer(updates);
        for (Iterator i = getTrackedFieldUses().iterator(); i.hasNext();) {
            TrackedFieldUse current = (TrackedFieldUse) i.next();
            current.syncWithServer(updates);
        }
        if (removed_trackedFieldUses != null) {
            for (Iterator i = removed_trackedFieldUses.iterator(); i.hasNext();) {
                TrackedFieldUse toRemove = (TrackedFieldUse) i.next();
                toRemove.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_trackedFieldUses = null;
        }
    }

    public ID<POType.Perf.TrackingPoint> getTrackingPointId() {
        return this.trackingPointId;
    }

    public void setTrackingPointId(ID<POType.Perf.TrackingPoint> newValue) {
        // All setters follow the same pattern: keep the old value, store the new one, then fire
        // the change so listeners and changedProperties see both values.
        ID oldValue = this.trackingPointId;
        this.trackingPointId = newValue;
        firePropertyChange(PROPERTY_TRACKING_POINT_ID, oldValue, newValue);
    }

    public ID<POType.Perf.TrackingGroup> getTrackingGroupId() {
        return this.trackingGroupId;
    }

    public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> newValue) {
        ID oldValue = this.trackingGroupId;
        this.trackingGroupId = newValue;
        firePropertyChange(PROPERTY_TRACKING_GROUP_ID, oldValue, newValue);
    }

    public ID<POType.Perf.SystemDefinition> getSystemId() {
        return this.systemId;
    }

    public void setSystemId(ID<POType.Perf.SystemDefinition> newValue) {
        ID oldValue = this.systemId;
        this.systemId = newValue;
        firePropertyChange(PROPERTY_SYSTEM_ID, oldValue, newValue);
    }

    public String getExternalUniqueId() {
        return this.externalUniqueId;
    }

    public void setExternalUniqueId(String newValue) {
        String oldValue = this.externalUniqueId;
        this.externalUniqueId = newValue;
        firePropertyChange(PROPERTY_EXTERNAL_UNIQUE_ID, oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // Unlike the other setters, this one passes the value to the superclass before updating
        // its own field and firing the change.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, newValue);
    }

    public Timestamp getArchived() {
        return this.archived;
    }

    public void setArchived(Timestamp newValue) {
        Timestamp oldValue = this.archived;
        this.archived = newValue;
        firePropertyChange(PROPERTY_ARCHIVED, oldValue, newValue);
    }

    public BigDecimal getVersion() {
        return this.version;
    }

    public void setVersion(BigDecimal newValue) {
        BigDecimal oldValue = this.version;
        this.version = newValue;
        firePropertyChange(PROPERTY_VERSION, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public String getType() {
        return this.type;
    }

    public void setType(String newValue) {
        String oldValue = this.type;
        this.type = newValue;
        firePropertyChange(PROPERTY_TYPE, oldValue, newValue);
    }

    public String getLocalProcessGuid() {
        return this.localProcessGuid;
    }

    public void setLocalProcessGuid(String newValue) {
        String oldValue = this.localProcessGuid;
        this.localProcessGuid = newValue;
        firePropertyChange(PROPERTY_LOCAL_PROCESS_GUID, oldValue, newValue);
    }

    public String getProcessItemId() {
        return this.processItemId;
    }

    public void setProcessItemId(String newValue) {
        String oldValue = this.processItemId;
        this.processItemId = newValue;
        firePropertyChange(PROPERTY_PROCESS_ITEM_ID, oldValue, newValue);
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return this.snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> newValue) {
        ID oldValue = this.snapshotId;
        this.snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
    }

    /**
     * Retrieves all instances of TrackedFieldUse contained in
     * trackedFieldUses.
     */
    public List<TrackedFieldUse> getTrackedFieldUses() {
        // Creating the list on first access is what lets the loops elsewhere iterate without a
        // null check; callers get the live list, so changes made through it skip the add and
        // remove bookkeeping and events.
        if (this.trackedFieldUses == null) {
            this.trackedFieldUses = CollectionsFactory.<TrackedFieldUse>newArrayList();
        }
        return this.trackedFieldUses;
    }

    /**
     * Returns the live pending-removal list, or null when nothing is queued.
     */
    public List<TrackedFieldUse> getRemovedTrackedFieldUses() {
        return this.removed_trackedFieldUses;
    }

    /**
     * Creates a new instance of TrackedFieldUse and adds it to
     * trackedFieldUses.
     */
    public TrackedFieldUse addTrackedFieldUse() {
        // The new child gets this record as its constructor argument and its parent, inherits the
        // current versioning context, and is announced with fireObjectAdded only after it is
        // already in the list.
        TrackedFieldUse result = new TrackedFieldUse((TrackingPoint) this);
        if (this.trackedFieldUses == null) {
            this.trackedFieldUses = CollectionsFactory.<TrackedFieldUse>newArrayList();
        }
        this.trackedFieldUses.add(result);
        result.setParent((TrackingPoint) this);
        result.setVersioningContext(((TrackingPoint) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Adds an existing instance of TrackedFieldUse to trackedFieldUses.
     */
    public TrackedFieldUse addTrackedFieldUse(TrackedFieldUse result) {
        if (this.trackedFieldUses == null) {
            this.trackedFieldUses = CollectionsFactory.<TrackedFieldUse>newArrayList();
        }
        // A child taken back from the pending-removal list is dropped from that list and set to
        // RECORD_STATE_MODIFIED, so syncWithServer will no longer mark it removed.
        if (this.removed_trackedFieldUses != null) {
            if (this.removed_trackedFieldUses.remove(result)) {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        // This runs after the queue check, so a child rescued from the queue is already MODIFIED
        // and skips this branch; only a child marked REMOVED by an earlier sync is reset, together
        // with its descendants, to RECORD_STATE_NEW.
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        // The child is appended with no duplicate check, and unlike the no-argument overload this
        // one does not set its versioning context.
        this.trackedFieldUses.add(result);
        result.setParent((TrackingPoint) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Removes an instance of TrackedFieldUse from trackedFieldUses only.
     */
    public void unlistTrackedFieldUse(TrackedFieldUse obj) {
        // Takes the child out of the list and fires the removal event without queuing it, so
        // syncWithServer never marks it RECORD_STATE_REMOVED.
        if (this.trackedFieldUses != null) {
            this.trackedFieldUses.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Removes an instance of TrackedFieldUse from trackedFieldUses.
     */
    public void removeTrackedFieldUse(TrackedFieldUse obj) {
        // The child is queued for removal whether or not it was found in the list, and the removal
        // event fires after the queue is updated.
        if (this.trackedFieldUses != null) {
            this.trackedFieldUses.remove(obj);
            if (this.removed_trackedFieldUses == null) {
                this.removed_trackedFieldUses = new ArrayList<TrackedFieldUse>();
            }
            this.removed_trackedFieldUses.add(obj);
            fireObjectRemoved(obj);
        }
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Each entry has the form name(modifiedFlag) = value, for example "name(true) = Sales",
        // followed at the end by the superclass text.
        buf.append(PROPERTY_TRACKING_POINT_ID + "(" + isPropertyModified(PROPERTY_TRACKING_POINT_ID) + ") = " + this.trackingPointId);
        buf.append(", " + PROPERTY_TRACKING_GROUP_ID + "(" + isPropertyModified(PROPERTY_TRACKING_GROUP_ID) + ") = " + this.trackingGroupId);
        buf.append(", " + PROPERTY_SYSTEM_ID + "(" + isPropertyModified(PROPERTY_SYSTEM_ID) + ") = " + this.systemId);
        buf.append(", " + PROPERTY_EXTERNAL_UNIQUE_ID + "(" + isPropertyModified(PROPERTY_EXTERNAL_UNIQUE_ID) + ") = " + this.externalUniqueId);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
        buf.append(", " + PROPERTY_ARCHIVED + "(" + isPropertyModified(PROPERTY_ARCHIVED) + ") = " + this.archived);
        buf.append(", " + PROPERTY_VERSION + "(" + isPropertyModified(PROPERTY_VERSION) + ") = " + this.version);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
        buf.append(", " + PROPERTY_TYPE + "(" + isPropertyModified(PROPERTY_TYPE) + ") = " + this.type);
        buf.append(", " + PROPERTY_LOCAL_PROCESS_GUID + "(" + isPropertyModified(PROPERTY_LOCAL_PROCESS_GUID) + ") = " + this.localProcessGuid);
        buf.append(", " + PROPERTY_PROCESS_ITEM_ID + "(" + isPropertyModified(PROPERTY_PROCESS_ITEM_ID) + ") = " + this.processItemId);
        buf.append(", " + PROPERTY_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + this.snapshotId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes one element per property in a fixed order, then one "trackedFieldUse" element per
     * child, each attached to the root before the child fills it, and finally the superclass
     * content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_TRACKING_POINT_ID, this.trackingPointId));
        root.addContent(createElementWithContent(PROPERTY_TRACKING_GROUP_ID, this.trackingGroupId));
        root.addContent(createElementWithContent(PROPERTY_SYSTEM_ID, this.systemId));
        root.addContent(createElementWithContent(PROPERTY_EXTERNAL_UNIQUE_ID, this.externalUniqueId));
        root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, this.description));
        root.addContent(createElementWithContent(PROPERTY_ARCHIVED, this.archived));
        root.addContent(createElementWithContent(PROPERTY_VERSION, this.version));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
        root.addContent(createElementWithContent(PROPERTY_TYPE, this.type));
        root.addContent(createElementWithContent(PROPERTY_LOCAL_PROCESS_GUID, this.localProcessGuid));
        root.addContent(createElementWithContent(PROPERTY_PROCESS_ITEM_ID, this.processItemId));
        root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, this.snapshotId));
        for (Iterator i = getTrackedFieldUses().iterator(); i.hasNext();) {
            TrackedFieldUse current = (TrackedFieldUse) i.next();
            Element newElement = new Element("trackedFieldUse");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // All properties except trackingPointId are copied through the setters, so each goes
        // through firePropertyChange; the clone shares this record's versioning context.
        TrackingPoint cloning = new TrackingPoint();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setTrackingGroupId(this.trackingGroupId);
        cloning.setSystemId(this.systemId);
        cloning.setExternalUniqueId(this.externalUniqueId);
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setArchived(this.archived);
        cloning.setVersion(this.version);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        cloning.setLastModified(this.lastModified);
        cloning.setType(this.type);
        cloning.setLocalProcessGuid(this.localProcessGuid);
        cloning.setProcessItemId(this.processItemId);
        cloning.setSnapshotId(this.snapshotId);
        // Children are deep-copied with their own clonePO and attached by setting parent directly,
        // so no fireObjectAdded event is raised for them.
        cloning.trackedFieldUses = CollectionsFactory.<TrackedFieldUse>newArrayList();
        for (Iterator i = getTrackedFieldUses().iterator(); i.hasNext();) {
            TrackedFieldUse current = (TrackedFieldUse) i.next();
            TrackedFieldUse currentCloning = (TrackedFieldUse) current.clonePO();
            currentCloning.parent = cloning;
            cloning.trackedFieldUses.add(currentCloning);
        }
        // The record state is set last, after every property and child has been copied, so the
        // copy ends up as RECORD_STATE_NEW whatever the setters did along the way.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
