/*
 * Holds one tracking data point as a hand-written unversioned root PO: eight ids, a time stamp and
 * a map of named field values. Every setter routes through firePropertyChange, which both notifies
 * the base class and records the property name in changedProperties; clearLocalModificationState
 * resets that record, and isPropertyModified reads it. toXML writes the ids, time stamp and field
 * values as child elements, and clonePO copies the data into a new-state object.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jdom.Element;

/**
 * Unversioned PO that represents one tracking data point, holding its
 * identifying ids, a time stamp and a set of named field values.
 */
public class TrackedValue extends AbstractRootPO<POType.Perf.TrackedValue> implements UnversionedPO {

    /**
     * Backs getId and setId, so the PO's identity is this field.
     */
    private ID<POType.Perf.TrackedValue> trackedValueId;
    private ID<POType.Perf.TrackingPointValue> trackingPointValueId;
    private ID<POType.Perf.SystemDefinition> systemId;
    private ID<POType.Perf.TrackingGroup> trackingGroupId;
    private ID<POType.Perf.TrackingPoint> trackingPointId;
    private ID<POType.Perf.Task> taskId;
    private ID<POType.Perf.Task> functionalTaskId;
    /**
     * Not written by toXML and not copied by clonePO.
     */
    private ID<POType.Snapshot> snapshotId;
    
    private Timestamp timeStamp;

	/**
	 * A TreeMap, so getFieldNames and toXML list field names in sorted order; field names also
	 * serve as property names in the change record, sharing that space with names such as TASK_ID.
	 */
	private Map<String, Object> fieldValues = new TreeMap<String, Object>();

    /**
     * Keeps track of the properties that have been changed on this
     * object between creation and the last time
     * <code>clearLocalModificationState()</code> was called.
     */
    private Set<String> changedProperties;

    public ID<POType.Perf.TrackedValue> getId() {
        return getTrackedValueId();
    }

    public POType getPOType() {
        return POType.Perf.TrackedValue;
    }

    public void setId(ID<POType.Perf.TrackedValue> newId) {
        setTrackedValueId(newId);
    }

    /**
     * Clears out <code>changedProperties</code>, calling
     * <code>clearLocalModificationState()</code> in its super.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A new empty set rather than null, so after this call isPropertyModified answers false
        // until a setter records a change.
        changedProperties = new HashSet<String>();
    }

    /**
     * Fires a change event and updates the list of changed properties.
     *
     * @param propName the name of the property that changed.
     * @param oldValue the previous value of the property.
     * @param newValue the new value of the property.
     */
    protected void firePropertyChange(String propName,
                                      Object oldValue,
                                      Object newValue) {
        // The base call happens before the equality check, so it runs even for sets that are not
        // recorded below.
        super.firePropertyChange(propName, oldValue, newValue);
        // Only two equal non-null values count as no change; null to null, or null to anything, is
        // recorded. Example: on a new object, setTaskId(null) still adds TASK_ID.
        if (oldValue != null && newValue != null) {
            if (oldValue.equals(newValue)) {
                // not really a change
                return;
            }
        }
        // Created lazily because setters may run before clearLocalModificationState has ever been
        // called, for example on the fresh object in clonePO.
        if (changedProperties == null) {
            changedProperties = new HashSet<String>();
        }
        changedProperties.add(propName);
    }

    /**
     * Returns true if the specified property has been changed on this object
     * between creation and the most recent call to
     * <code>clearLocalModificationState()</code>.
     *
     * @param property the property.
     * @return true if the property has been modified.
     */
    public boolean isPropertyModified(String property) {
        // Returns false if nothing has changed and clearLocalModificationState was
        // never called, because changedProperties is still null.
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.Perf.TrackedValue> getTrackedValueId() {
        return trackedValueId;
    }

    public void setTrackedValueId(ID<POType.Perf.TrackedValue> trackedValueId) {
        // Each setter follows this pattern: keep the old value, store the new one, then fire with
        // the upper-case property name that isPropertyModified expects.
        ID<POType.Perf.TrackedValue> oldValue = this.trackedValueId;
        this.trackedValueId = trackedValueId;
        firePropertyChange("TRACKED_VALUE_ID", oldValue, trackedValueId);
    }

    public ID<POType.Perf.TrackingPointValue> getTrackingPointValueId() {
        return trackingPointValueId;
    }

    public void setTrackingPointValueId(ID<POType.Perf.TrackingPointValue> trackingPointValueId) {
        ID<POType.Perf.TrackingPointValue> oldValue = this.trackingPointValueId;
        this.trackingPointValueId = trackingPointValueId;
        firePropertyChange("TRACKING_POINT_VALUE_ID", oldValue, trackingPointValueId);
    }

    public ID<POType.Perf.SystemDefinition> getSystemId() {
        return systemId;
    }

    public void setSystemId(ID<POType.Perf.SystemDefinition> systemId) {
        ID<POType.Perf.SystemDefinition> oldValue = this.systemId;
        this.systemId = systemId;
        firePropertyChange("SYSTEM_ID", oldValue, systemId);
    }

    public ID<POType.Perf.TrackingGroup> getTrackingGroupId() {
        return trackingGroupId;
    }

    public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> trackingGroupId) {
        ID<POType.Perf.TrackingGroup> oldValue = this.trackingGroupId;
        this.trackingGroupId = trackingGroupId;
        firePropertyChange("TRACKING_GROUP_ID", oldValue, trackingGroupId);
    }

    public ID<POType.Perf.TrackingPoint> getTrackingPointId() {
        return trackingPointId;
    }

    public void setTrackingPointId(ID<POType.Perf.TrackingPoint> trackingPointId) {
        ID<POType.Perf.TrackingPoint> oldValue = this.trackingPointId;
        this.trackingPointId = trackingPointId;
        firePropertyChange("TRACKING_POINT_ID", oldValue, trackingPointId);
    }

    public ID<POType.Perf.Task> getTaskId() {
        return taskId;
    }

    public void setTaskId(ID<POType.Perf.Task> taskId) {
        ID<POType.Perf.Task> oldValue = this.taskId;
        this.taskId = taskId;
        firePropertyChange("TASK_ID", oldValue, taskId);
    }

    public ID<POType.Perf.Task> getFunctionalTaskId() {
        return functionalTaskId;
    }

    public void setFunctionalTaskId(ID<POType.Perf.Task> functionalTaskId) {
        ID<POType.Perf.Task> oldValue = this.functionalTaskId;
        this.functionalTaskId = functionalTaskId;
        firePropertyChange("FUNCTIONAL_TASK_ID", oldValue, functionalTaskId);
    }

    public Timestamp getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Timestamp timeStamp) {
        Timestamp oldValue = this.timeStamp;
        this.timeStamp = timeStamp;
        firePropertyChange("TIME_STAMP", oldValue, timeStamp);
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId) {
        ID<POType.Snapshot> oldValue = this.snapshotId;
        this.snapshotId = snapshotId;
        firePropertyChange("SNAPSHOT_ID", oldValue, snapshotId);
    }

	public Object getFieldValue(String fieldName) {
		// Returns null both for an absent field and for one explicitly set to null.
		return fieldValues.get(fieldName);
	}

	public void setFieldValue(String fieldName, Object value) {
		Object oldValue = getFieldValue(fieldName);
		// The old value is read before the put so that the change event carries it.
		fieldValues.put(fieldName, value);
		firePropertyChange(fieldName, oldValue, value);
	}
	
	public Set<String> getFieldNames() {
		// The key set is a live view of the map, so removing a name through it drops the field
		// too.
		return fieldValues.keySet();
	}

    @Override
    public void toXML(Element root) {
        // The seven ids and the time stamp come first in a fixed order, followed by one element
        // per field.
        root.addContent(createElementWithContent("trackedValueId", trackedValueId));
        root.addContent(createElementWithContent("trackingPointValueId", trackingPointValueId));
        root.addContent(createElementWithContent("systemId", systemId));
        root.addContent(createElementWithContent("trackingGroupId", trackingGroupId));
        root.addContent(createElementWithContent("trackingPointId", trackingPointId));
        root.addContent(createElementWithContent("taskId", taskId));
        root.addContent(createElementWithContent("functionalTaskId", functionalTaskId));
        root.addContent(createElementWithContent("timeStamp", timeStamp));

    	Iterator names = fieldValues.entrySet().iterator();
    	while (names.hasNext()) {
    		Map.Entry value = (Map.Entry) names.next();
            // Each field name becomes the element name, in the sorted order of the map.
            root.addContent(createElementWithContent((String)value.getKey(), value.getValue()));
    	}
    	
    }

	/**
	 * Clones a TrackedValue.  Note that not all properties are
	 * cloned.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		// The clone gets no trackedValueId, so it has no identity until one is assigned.
		TrackedValue cloning = new TrackedValue();
		// Going through the setters marks each copied property as modified on the clone, even when
		// the copied value is null, because the clone's old values are all null.
		cloning.setTrackingPointValueId(trackingPointValueId);
		cloning.setSystemId(systemId);
		cloning.setTrackingGroupId(trackingGroupId);
		cloning.setTrackingPointId(trackingPointId);
		cloning.setTaskId(taskId);
		cloning.setFunctionalTaskId(functionalTaskId);
		cloning.setTimeStamp(timeStamp);
		// Fields are copied as a new map without firing events, so they are not marked modified;
		// the values themselves are shared, not copied.
		cloning.fieldValues = new TreeMap<String, Object>(fieldValues);
		// The record state is set to new regardless of this object's own state.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

}
