/*
 * Base persistent object for a tracking group. It holds scalar properties: its own ID, system,
 * table and snapshot IDs, name, description, archive time, version and last-modified stamps. It
 * also owns a list of TrackedField children. Reads and writes by property name go through string
 * comparisons into typed setters, and each setter records the changed property name in
 * changedProperties through firePropertyChange. Operations that span the object tree (validation,
 * versioning context, dependencies, dirty checks, save preparation, server sync, XML output and
 * cloning) run the superclass step and then repeat it on each current child. Removing a child is
 * deferred: removeTrackedField keeps it pending until syncWithServer marks it removed and drops
 * the pending list.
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
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.client.persistence.tracking.TrackingGroup;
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

/**
 * Persistent Object for TrackingGroup
 */
public abstract class TrackingGroupAutoGen extends AbstractRootPO<POType.Perf.TrackingGroup>
                                           implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, UnversionedPO, VersionNumberedPO
{
    /**
     * These names match the literal strings used in the by-name dispatch methods below. Those
     * methods compare against literals, not these constants, so renaming a property means changing
     * both places.
     */
    public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";
    public static final String PROPERTY_SYSTEM_ID = "systemId";
    public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_ARCHIVED = "archived";
    public static final String PROPERTY_VERSION = "version";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_TABLE_ID = "tableId";
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    
    
    /**
     * Names the child collection, kept apart from the scalar property names that getPropertyNames
     * returns; the children themselves are reached through getTrackedFields.
     */
    public static final String COLLECTION_TRACKED_FIELDS = "trackedFields";
    
    /**
     * the ID of this Tracking Group
     */
    protected ID<POType.Perf.TrackingGroup> trackingGroupId;
    /**
     * Validator fields are transient and built lazily in getPropertyValidator. After Java
     * deserialization they are null, and each is recreated the next time its property's validator
     * is requested.
     */
    protected transient BigDecimalPropertyValidator trackingGroupIdValidator;

    /**
     * the ID of the System Definition this Tracking Group is for
     */
    protected ID<POType.Perf.SystemDefinition> systemId;
    protected transient BigDecimalPropertyValidator systemIdValidator;

    /**
     * the external unique ID of the object
     *  maximum length: 64
     */
    protected String externalUniqueId;
    /**
     * getPropertyValidator gives this validator a length limit of 64, matching the documented
     * maximum.
     */
    protected transient StringPropertyValidator externalUniqueIdValidator;

    /**
     * the name of the object
     *  maximum length: 64
     */
    protected String name;
    /**
     * Also limited to length 64 when getPropertyValidator creates it.
     */
    protected transient StringPropertyValidator nameValidator;

    /**
     * the description of the object
     */
    protected String description;
    /**
     * No length limit is set on this validator when it is created.
     */
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * date and time when the Tracking Group was archived
     */
    protected Timestamp archived;
    protected transient DatePropertyValidator archivedValidator;

    /**
     * the version number
     */
    protected BigDecimal version;
    /**
     * The version is a BigDecimal, so it shares the BigDecimal validator type with the ID
     * properties.
     */
    protected transient BigDecimalPropertyValidator versionValidator;

    /**
     * the User Account ID of the user who last changed this object
     */
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * date and time when this object was last modified
     */
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

    /**
     * the ID of the performance table
     */
    protected ID<POType.Perf.Table> tableId;
    /**
     * There is no validator field for snapshotId, so a request for that name falls through to the
     * superclass in getPropertyValidator.
     */
    protected transient BigDecimalPropertyValidator tableIdValidator;

    /**
     * the ID of the snapshot
     */
    protected ID<POType.Snapshot> snapshotId;

    
    /**
     * Null until getTrackedFields or one of the addTrackedField methods creates it; those are the
     * usual way to reach the list.
     */
    protected java.util.List<TrackedField> trackedFields;
    /**
     * Holds children detached by removeTrackedField until syncWithServer marks them removed; it is
     * null whenever nothing is pending.
     */
    protected java.util.List<TrackedField> removed_trackedFields;
    

    /**
     * transient set for easy reference to modified (dirty) properties
     */
    protected Set<String> changedProperties;

    /**
     * time this PO was loaded from the server
     */
    private long timeLoadedFromServer;


    /**
     *  return the object's ID, but typed.
     */
    public ID<POType.Perf.TrackingGroup> getId()
    {
        // The typed ID is the trackingGroupId property itself, so this getter and
        // getTrackingGroupId always agree.
        return getTrackingGroupId();
    }

    /**
     * sets the object's ID.
     */
    public void setId(ID<POType.Perf.TrackingGroup> newValue)
    {
        // Goes through the property setter, so setting the ID fires a change event and marks
        // trackingGroupId as modified.
        setTrackingGroupId(newValue);
    }

    /**
     * Errors accumulate in the caller's collection: the superclass checks run first, then each
     * child appends its own, with no early stop.
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        
        super.validate(validationErrors);
        
        // getTrackedFields creates an empty list when none exists, so a group without children
        // simply skips the loop.
        if (getTrackedFields() != null) {
            for (Iterator iterator = getTrackedFields().iterator(); iterator.hasNext();) {
                TWModelObject child = (TWModelObject)iterator.next();
                child.validate(validationErrors);
            }
        }
        
    }
    
    /**
     * Gives every current child the same context as the group. addTrackedField() also passes the
     * group's context to new children, but addTrackedField(TrackedField) does not set it.
     */
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
        
        if (getTrackedFields() != null) {
            for (TrackedField child : getTrackedFields()) {
                child.setVersioningContext(context);
            }
        }
    }
    
    /**
     * Starts the search with this group's ID as the source and an empty location. In this class
     * only the children add entries to the result.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(trackingGroupId,"",ret);
        return ret;
    }

    public final com.alvilin.client.persistence.common.POType getPOType()
    {
        return POType.Perf.TrackingGroup;
    }

    /**
     * Builds a path for each child by appending a segment to the incoming location. For example,
     * location "" and a child whose external ID string is "7" give "trackedField:7/", which that
     * child passes on to its own dependencies.
     */
    public void internalFindDependencies(ID sourceId,String location,List<PODependency> dependencies)
    {
        
        if (getTrackedFields() != null) {
            for(TrackedField child:getTrackedFields()) {
                String newlocation=location+"trackedField:"+ID.toExternalString(child.getId())+"/";
                child.internalFindDependencies(sourceId,newlocation,dependencies);
            }
        }
        
    }

    /**
     * Returns true if any child reported an update. The non-short-circuit |= makes every child
     * process the map even after one has returned true.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
    {
        boolean rc=false;
        
        if (getTrackedFields() != null) {
            for(TrackedField child:getTrackedFields()) {
                rc|=child.updateExternalDependencies(dependencyUpdates);
            }
        }
        
        return rc;
    }

    /**
     * For each known name, a validator is created on first request, bound to this object and the
     * property name, and then cached in its field. Names not matched here, including snapshotId,
     * go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals("trackingGroupId")) {
            if (trackingGroupIdValidator==null) {
              trackingGroupIdValidator=new BigDecimalPropertyValidator();
              trackingGroupIdValidator.setPropertyName(propertyName);
              trackingGroupIdValidator.setModelObject(this);

            }
            return trackingGroupIdValidator;
        }
        else if (propertyName.equals("systemId")) {
            if (systemIdValidator==null) {
              systemIdValidator=new BigDecimalPropertyValidator();
              systemIdValidator.setPropertyName(propertyName);
              systemIdValidator.setModelObject(this);
            }
            return systemIdValidator;
        }
        else if (propertyName.equals("externalUniqueId")) {
            if (externalUniqueIdValidator==null) {
              externalUniqueIdValidator=new StringPropertyValidator();
              externalUniqueIdValidator.setPropertyName(propertyName);
              externalUniqueIdValidator.setModelObject(this);
              externalUniqueIdValidator.setLength(64);
              
            }
            return externalUniqueIdValidator;
        }
        else if (propertyName.equals("name")) {
            if (nameValidator==null) {
              nameValidator=new StringPropertyValidator();
              nameValidator.setPropertyName(propertyName);
              nameValidator.setModelObject(this);
              nameValidator.setLength(64);
              
            }
            return nameValidator;
        }
        else if (propertyName.equals("description")) {
            if (descriptionValidator==null) {
              descriptionValidator=new StringPropertyValidator();
              descriptionValidator.setPropertyName(propertyName);
              descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        }
        else if (propertyName.equals("archived")) {
            if (archivedValidator==null) {
              archivedValidator=new DatePropertyValidator();
              archivedValidator.setPropertyName(propertyName);
              archivedValidator.setModelObject(this);
            }
            return archivedValidator;
        }
        else if (propertyName.equals("version")) {
            if (versionValidator==null) {
              versionValidator=new BigDecimalPropertyValidator();
              versionValidator.setPropertyName(propertyName);
              versionValidator.setModelObject(this);
            }
            return versionValidator;
        }
        else if (propertyName.equals("lastModifiedByUserId")) {
            if (lastModifiedByUserIdValidator==null) {
              lastModifiedByUserIdValidator=new BigDecimalPropertyValidator();
              lastModifiedByUserIdValidator.setPropertyName(propertyName);
              lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        else if (propertyName.equals("lastModified")) {
            if (lastModifiedValidator==null) {
              lastModifiedValidator=new DatePropertyValidator();
              lastModifiedValidator.setPropertyName(propertyName);
              lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        else if (propertyName.equals("tableId")) {
            if (tableIdValidator==null) {
              tableIdValidator=new BigDecimalPropertyValidator();
              tableIdValidator.setPropertyName(propertyName);
              tableIdValidator.setModelObject(this);
            }
            return tableIdValidator;
        }
        else {
            // Any name not handled above, including snapshotId and misspelled names, gets whatever
            // the superclass provides.
            return super.getPropertyValidator(propertyName);
        }
    }

    public Collection<String> getPropertyNames()
    {
        // Relies on the superclass returning a collection that can be added to. The eleven names
        // are appended after its entries, and the child collection is not among them.
        Collection<String> result=super.getPropertyNames();
        result.add("trackingGroupId");
        result.add("systemId");
        result.add("externalUniqueId");
        result.add("name");
        result.add("description");
        result.add("archived");
        result.add("version");
        result.add("lastModifiedByUserId");
        result.add("lastModified");
        result.add("tableId");
        result.add("snapshotId");
        return result;
    }

    /**
     *  get the value of a property by name.
     *  @param propertyName the property name.
     */
    public Object getPropertyValue(String propertyName)
    {
        // Returns the raw field values rather than calling the getters. Unknown names are
        // delegated to the superclass.
        if (propertyName.equals("trackingGroupId")) {
            return trackingGroupId;
        }
        else if (propertyName.equals("systemId")) {
            return systemId;
        }
        else if (propertyName.equals("externalUniqueId")) {
            return externalUniqueId;
        }
        else if (propertyName.equals("name")) {
            return name;
        }
        else if (propertyName.equals("description")) {
            return description;
        }
        else if (propertyName.equals("archived")) {
            return archived;
        }
        else if (propertyName.equals("version")) {
            return version;
        }
        else if (propertyName.equals("lastModifiedByUserId")) {
            return lastModifiedByUserId;
        }
        else if (propertyName.equals("lastModified")) {
            return lastModified;
        }
        else if (propertyName.equals("tableId")) {
            return tableId;
        }
        else if (propertyName.equals("snapshotId")) {
            return snapshotId;
        }
        else {
            return super.getPropertyValue(propertyName);
        }

    }

    /**
     *  set the value of a property by name.
     *  @param propertyName the property name.
     */
    public boolean setPropertyValue(String propertyName,Object propertyValue)
    {
        // Each branch casts without checking, so a value of the wrong type throws
        // ClassCastException. Going through the setters fires change events and dirty marks.
        // Handled names return true; otherwise the superclass result is returned.
        if (propertyName.equals("trackingGroupId")) {
            setTrackingGroupId((ID<POType.Perf.TrackingGroup>)propertyValue);
            return true;
        }
        else if (propertyName.equals("systemId")) {
            setSystemId((ID<POType.Perf.SystemDefinition>)propertyValue);
            return true;
        }
        else if (propertyName.equals("externalUniqueId")) {
            setExternalUniqueId((String)propertyValue);
            return true;
        }
        else if (propertyName.equals("name")) {
            setName((String)propertyValue);
            return true;
        }
        else if (propertyName.equals("description")) {
            setDescription((String)propertyValue);
            return true;
        }
        else if (propertyName.equals("archived")) {
            setArchived((Timestamp)propertyValue);
            return true;
        }
        else if (propertyName.equals("version")) {
            setVersion((BigDecimal)propertyValue);
            return true;
        }
        else if (propertyName.equals("lastModifiedByUserId")) {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
        }
        else if (propertyName.equals("lastModified")) {
            setLastModified((Timestamp)propertyValue);
            return true;
        }
        else if (propertyName.equals("tableId")) {
            setTableId((ID<POType.Perf.Table>)propertyValue);
            return true;
        }
        else if (propertyName.equals("snapshotId")) {
            setSnapshotId((ID<POType.Snapshot>)propertyValue);
            return true;
        }
        else {
            return super.setPropertyValue(propertyName,propertyValue);
        }
    }

    /**
     *  query if the TrackingGroup is modified, recursing sub-objects.
     */
    public boolean isLocallyModified()
    {
        // Short-circuits: the superclass flag is checked first, then the loop returns at the first
        // modified child. Children waiting in removed_trackedFields are not examined.
        if (super.isLocallyModified())
            return true;
        
        for (TrackedField current : getTrackedFields()) {
            if (current.isLocallyModified())
                return true;
        }
        return false;
    }

    /**
     * The superclass preparation runs before any child's. Only children still in trackedFields are
     * prepared.
     */
    public void prepareSave()
    {
        super.prepareSave();
        for (TrackedField current : getTrackedFields()) {
            current.prepareSave();
        }
    }

    /**
     *  clears the dirty state.
     */
    public void clearLocalModificationState()
    {
        // After the superclass and each child are cleared, a fresh empty set replaces
        // changedProperties, so isPropertyModified reports false for every property.
        super.clearLocalModificationState();
        for (TrackedField current : getTrackedFields()) {
            current.clearLocalModificationState();
        }
        changedProperties=CollectionsFactory.newHashSet();
    }

    /**
     *  fires the property modified event to registered listeners.
     *  @param propName the name of this property
     *  @param oldValue the old value of this property
     *  @param newValue the new value of this property
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The event always reaches the superclass, even when nothing changed. Only then is the
        // dirty mark decided.
        super.firePropertyChange(propName, oldValue, newValue);

        // The early return needs both values to be non-null and equal. For example, "a" to "a" is
        // not marked, but null to null and null to "a" are both marked as modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
                return;
        
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use. Passing false removes the name, so a property can be made
     * clean again individually.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        if (changedProperties == null) {
            changedProperties=CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        }
        else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property)
    {
        // Null-safe: before any change has been recorded, every property reads as unmodified.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        // The superclass applies the state first, then the same state is pushed down to each
        // current child, which may recurse further.
        super.setRecordStateRecursively(newState);

        
        if (getTrackedFields() != null) {
            for (Iterator iterator = getTrackedFields().iterator(); iterator.hasNext();) {
                AbstractPO po = (AbstractPO)iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        
    }

    /**
     * get the time this PO was loaded from the server.
     */
    public synchronized long getTimeLoadedFromServer()
    {
        // The getter and setter are synchronized, so a long written by one thread is read whole by
        // another.
        return timeLoadedFromServer;
    }

    /**
     * set the time this PO was loaded from the server.
     */
    public synchronized void setTimeLoadedFromServer(long timeLoadedFromServer)
    {
        this.timeLoadedFromServer = timeLoadedFromServer;
    }

    /**
     * Sets the version number without making this instance dirty.
     *  @param version the version number.
     */
    public void setVersionNoDirtyState(BigDecimal version)
    {
        // Writes the field directly, so no change event fires and "version" is not added to
        // changedProperties.
        this.version = version;
    }

    /**
     *  Sync up this object and its tracked fields with the server.
     */
    public void syncWithServer(Map updates)
    {
        // Syncs the superclass state first, then each current child with the same updates map.
        super.syncWithServer(updates);
        
        for (TrackedField current : getTrackedFields()) {
            current.syncWithServer(updates);
        }
        // Pending removals are marked RECORD_STATE_REMOVED only here, after the sync. Clearing the
        // list afterwards means a later sync does not mark them again, and
        // addTrackedField(TrackedField) no longer finds them there.
        if (removed_trackedFields!=null) {
            for (TrackedField current : removed_trackedFields) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_trackedFields=null;
        }
    }

    /**
     *  returns the property "trackingGroupId"
     *  @return ID
     */
    public ID<POType.Perf.TrackingGroup> getTrackingGroupId()
    {
        return trackingGroupId;
    }

    /**
     *  sets the property "trackingGroupId"
     *  @param newValue ID
     */
    public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> newValue)
    {
        // The field is assigned before the event fires, so the object already holds the new value
        // when the change is reported. The other setters follow the same order.
        ID oldValue=this.trackingGroupId;
        this.trackingGroupId = newValue;
        firePropertyChange("trackingGroupId",oldValue,newValue);
        
    }

    /**
     * returns the property "the ID of the System Definition this Tracking Group is for"
     *  @return ID
     */
    public ID<POType.Perf.SystemDefinition> getSystemId()
    {
        return systemId;
    }

    /**
     * sets the property "the ID of the System Definition this Tracking Group is for"
     *  @param newValue ID
     */
    public void setSystemId(ID<POType.Perf.SystemDefinition> newValue)
    {
        ID oldValue=this.systemId;
        this.systemId = newValue;
        firePropertyChange("systemId",oldValue,newValue);
        
    }

    /**
     * returns the property "the external unique ID of the object"
     *  @return String
     */
    public String getExternalUniqueId()
    {
        return externalUniqueId;
    }

    /**
     * sets the property "the external unique ID of the object"
     *  @param newValue String
     */
    public void setExternalUniqueId(String newValue)
    {
        String oldValue=this.externalUniqueId;
        this.externalUniqueId = newValue;
        firePropertyChange("externalUniqueId",oldValue,newValue);
        
    }

    /**
     * returns the property "the name of the object"
     *  @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * sets the property "the name of the object"
     *  @param newValue String
     */
    public void setName(String newValue)
    {
        // Calls the superclass setter before updating this class's own field and firing the event.
        super.setName(newValue);
        String oldValue=this.name;
        this.name = newValue;
        firePropertyChange("name",oldValue,newValue);
        
    }

    /**
     * returns the property "the description of the object"
     *  @return String
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * sets the property "the description of the object"
     *  @param newValue String
     */
    public void setDescription(String newValue)
    {
        String oldValue=this.description;
        this.description = newValue;
        firePropertyChange("description",oldValue,newValue);
        
    }

    /**
     * returns the property "date and time when the Tracking Group was archived"
     *  @return Timestamp
     */
    public Timestamp getArchived()
    {
        return archived;
    }

    /**
     * sets the property "date and time when the Tracking Group was archived"
     *  @param newValue Timestamp
     */
    public void setArchived(Timestamp newValue)
    {
        Timestamp oldValue=this.archived;
        this.archived = newValue;
        firePropertyChange("archived",oldValue,newValue);
        
    }

    /**
     * returns the property "the version number"
     *  @return BigDecimal
     */
    public BigDecimal getVersion()
    {
        return version;
    }

    /**
     * sets the property "the version number"
     *  @param newValue BigDecimal
     */
    public void setVersion(BigDecimal newValue)
    {
        BigDecimal oldValue=this.version;
        this.version = newValue;
        firePropertyChange("version",oldValue,newValue);
        
    }

    /**
     * returns the property "the User Account ID of the user who last changed this object"
     *  @return ID
     */
    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    /**
     * sets the property "the User Account ID of the user who last changed this object"
     *  @param newValue ID
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID oldValue=this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId",oldValue,newValue);
        
    }

    /**
     * returns the property "date and time when this object was last modified"
     *  @return Timestamp
     */
    public Timestamp getLastModified()
    {
        return lastModified;
    }

    /**
     * sets the property "date and time when this object was last modified"
     *  @param newValue Timestamp
     */
    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue=this.lastModified;
        this.lastModified = newValue;
        firePropertyChange("lastModified",oldValue,newValue);
        
    }

    /**
     * returns the property "the ID of the performance table"
     *  @return ID
     */
    public ID<POType.Perf.Table> getTableId()
    {
        return tableId;
    }

    /**
     * sets the property "the ID of the performance table"
     *  @param newValue ID
     */
    public void setTableId(ID<POType.Perf.Table> newValue)
    {
        ID oldValue=this.tableId;
        this.tableId = newValue;
        firePropertyChange("tableId",oldValue,newValue);
        
    }

    /**
     * returns the property "the ID of the snapshot"
     *  @return ID
     */
    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    /**
     * sets the property "the ID of the snapshot"
     *  @param newValue ID
     */
    public void setSnapshotId(ID<POType.Snapshot> newValue)
    {
        ID oldValue=this.snapshotId;
        this.snapshotId = newValue;
        firePropertyChange("snapshotId",oldValue,newValue);
        
    }

    /**
     * returns the collection property "trackedFields"
     */
    public List<TrackedField> getTrackedFields()
        
    {
        // Returns the live list, never null. Adding to or removing from it directly skips parent
        // assignment, the added/removed events and the pending-removal bookkeeping.
        if (trackedFields==null) {
            trackedFields=CollectionsFactory.newArrayList();
        }
        return trackedFields;
    }

    public List<TrackedField> getRemovedTrackedFields()
    {
        
        // Can return null when no removal is pending.
        return removed_trackedFields;
    }

    /**
     * Creates a new child, appends it, links it to this group, gives it the group's versioning
     * context and fires the added event.
     */
    public TrackedField addTrackedField()
    {
        // The cast to TrackingGroup requires the runtime object to be that subclass; otherwise it
        // throws ClassCastException.
        TrackedField result=new TrackedField((TrackingGroup)this);
        if (trackedFields==null) {
            trackedFields=CollectionsFactory.newArrayList();
        }
        trackedFields.add(result);
        result.setParent((TrackingGroup)this);
        result.setVersioningContext(((TrackingGroup)this).getVersioningContext());
        
        fireObjectAdded(result);
        return result;
    }

    /**
     * Re-attaches an existing child. There is no duplicate check, so adding an object that is
     * already listed puts it in the list twice.
     */
    public TrackedField addTrackedField(TrackedField result)
    {
        
        if (trackedFields==null) {
            trackedFields=CollectionsFactory.newArrayList();
        }
        // If the child was removed but not yet synced, taking it off the pending list keeps
        // syncWithServer from marking it removed, and its state becomes RECORD_STATE_MODIFIED.
        if (removed_trackedFields!=null) {
            if (removed_trackedFields.remove(result)) {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        // A child whose removal was already synced is reset to RECORD_STATE_NEW, together with its
        // own sub-objects.
        if (result.getRecordState()==RECORD_STATE_REMOVED) {
            // we're adding an object whose delete is pending
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        
        trackedFields.add(result);
        result.setParent((TrackingGroup)this);
        
        fireObjectAdded(result);
        return result;
    }

    /**
     * Detaches a child without recording it for deletion, so syncWithServer never marks it
     * removed. The removed event fires whether or not the child was actually in the list.
     */
    public void unlistTrackedField(TrackedField obj) 
    {
        if (trackedFields!=null) {
            trackedFields.remove(obj);
            
            fireObjectRemoved(obj);
        }
    }

    /**
     * Detaches a child and queues it for deletion at the next syncWithServer. The object is queued
     * and the event fires even if it was not in the list, while a null trackedFields list makes
     * this do nothing at all.
     */
    public void removeTrackedField(TrackedField obj) 
    {
        if (trackedFields!=null) {
            trackedFields.remove(obj);
            if (removed_trackedFields==null) {
                removed_trackedFields=new ArrayList<TrackedField>();
            }
            removed_trackedFields.add(obj);
            fireObjectRemoved(obj);
        }
    }

    
    /**
     * Each property is shown with its dirty flag in parentheses, for example "name(true) = Sales".
     * Children are not listed, and the superclass text comes last.
     */
    public String toString()
    {
        StringBuilder buf=new StringBuilder();
        buf.append("trackingGroupId("+isPropertyModified("trackingGroupId")+") = "+trackingGroupId);
        buf.append(", systemId("+isPropertyModified("systemId")+") = "+systemId);
        buf.append(", externalUniqueId("+isPropertyModified("externalUniqueId")+") = "+externalUniqueId);
        buf.append(", name("+isPropertyModified("name")+") = "+name);
        buf.append(", description("+isPropertyModified("description")+") = "+description);
        buf.append(", archived("+isPropertyModified("archived")+") = "+archived);
        buf.append(", version("+isPropertyModified("version")+") = "+version);
        buf.append(", lastModifiedByUserId("+isPropertyModified("lastModifiedByUserId")+") = "+lastModifiedByUserId);
        buf.append(", lastModified("+isPropertyModified("lastModified")+") = "+lastModified);
        buf.append(", tableId("+isPropertyModified("tableId")+") = "+tableId);
        buf.append(", snapshotId("+isPropertyModified("snapshotId")+") = "+snapshotId);
        buf.append(", "+super.toString());
        return buf.toString();
    }

    /**
     * Element order is fixed: the eleven scalar properties, then one "trackedField" element per
     * current child, filled in by that child, and finally the superclass content.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent("trackingGroupId",trackingGroupId));
        root.addContent(createElementWithContent("systemId",systemId));
        root.addContent(createElementWithContent("externalUniqueId",externalUniqueId));
        root.addContent(createElementWithContent("name",name));
        root.addContent(createElementWithContent("description",description));
        root.addContent(createElementWithContent("archived",archived));
        root.addContent(createElementWithContent("version",version));
        root.addContent(createElementWithContent("lastModifiedByUserId",lastModifiedByUserId));
        root.addContent(createElementWithContent("lastModified",lastModified));
        root.addContent(createElementWithContent("tableId",tableId));
        root.addContent(createElementWithContent("snapshotId",snapshotId));
        for (TrackedField current:getTrackedFields()) {
            Element newElement=new Element("trackedField");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

    /**
     * Builds a new TrackingGroup with the same scalar values except trackingGroupId, which is not
     * copied. Each copy goes through a setter, so the clone's changedProperties records every
     * value that is null or differs from its initial one.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        TrackingGroup cloning=new TrackingGroup();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setSystemId(systemId);
        cloning.setExternalUniqueId(externalUniqueId);
        cloning.setName(name);
        cloning.setDescription(description);
        cloning.setArchived(archived);
        cloning.setVersion(version);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setLastModified(lastModified);
        cloning.setTableId(tableId);
        cloning.setSnapshotId(snapshotId);
        // A fresh list replaces whatever the clone started with. Pending removals are not copied
        // and stay with the original.
        cloning.trackedFields=CollectionsFactory.newArrayList();
        for (TrackedField current:getTrackedFields()) {
            // Each child is cloned by its own clonePO, so the copy is deep through the child
            // level.
            TrackedField currentCloning=(TrackedField)current.clonePO();
            // The parent field is assigned directly, without setParent, and no added event fires
            // for the cloned children.
            currentCloning.parent=cloning;
            cloning.trackedFields.add(currentCloning);
        }
        // Set last so the clone is treated as a new record, whatever state the setter calls left
        // behind.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
