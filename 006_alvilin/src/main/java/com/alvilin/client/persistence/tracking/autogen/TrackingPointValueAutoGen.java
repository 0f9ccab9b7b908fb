/*
 * Base persistent object for one tracking point value: its own id, ids linking it to a system
 * definition, a tracking group, a tracking point, two tasks and a snapshot, plus a timestamp and a
 * step number. Callers can reach each property by name through getPropertyValue and
 * setPropertyValue, which dispatch to the typed getters and setters. Every setter captures the old
 * value, assigns the new one and calls firePropertyChange, which records the property name in
 * changedProperties. isPropertyModified and toString read that set, and
 * clearLocalModificationState resets it. Validators are built lazily per property, and clonePO
 * copies every property except the own id into a new record marked new.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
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
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.TrackingPointValue;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Root persistent object typed to the tracking point value kind. For the by-name methods, any
 * property name not matched here falls through to the AbstractRootPO implementation, so inherited
 * properties keep working.
 */
@SuppressWarnings("cast")
public abstract class TrackingPointValueAutoGen extends AbstractRootPO<POType.Perf.TrackingPointValue> implements Serializable, UnversionedPO
{
    /**
     * These names are the keys for by-name dispatch, the entries stored in changedProperties, the
     * labels in toString and the element names written by toXML, so renaming one changes all four.
     */
    public static final String PROPERTY_TRACKING_POINT_VALUE_ID = "trackingPointValueId";
    public static final String PROPERTY_SYSTEM_ID = "systemId";
    public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";
    public static final String PROPERTY_TRACKING_POINT_ID = "trackingPointId";
    public static final String PROPERTY_TASK_ID = "taskId";
    public static final String PROPERTY_FUNCTIONAL_TASK_ID = "functionalTaskId";
    public static final String PROPERTY_TIME_STAMP = "timeStamp";
    public static final String PROPERTY_STEP_NUMBER = "stepNumber";
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    protected ID<POType.Perf.TrackingPointValue> trackingPointValueId;
    /**
     * Validator fields are transient, so they are not serialized; after deserialization they are
     * null and getPropertyValidator rebuilds them on first use.
     */
    protected transient BigDecimalPropertyValidator trackingPointValueIdValidator;
    protected ID<POType.Perf.SystemDefinition> systemId;
    protected transient BigDecimalPropertyValidator systemIdValidator;
    protected ID<POType.Perf.TrackingGroup> trackingGroupId;
    protected transient BigDecimalPropertyValidator trackingGroupIdValidator;
    protected ID<POType.Perf.TrackingPoint> trackingPointId;
    protected transient BigDecimalPropertyValidator trackingPointIdValidator;
    protected ID<POType.Perf.Task> taskId;
    protected transient BigDecimalPropertyValidator taskIdValidator;
    protected ID<POType.Perf.Task> functionalTaskId;
    protected transient BigDecimalPropertyValidator functionalTaskIdValidator;
    protected Timestamp timeStamp;
    protected transient DatePropertyValidator timeStampValidator;
    protected BigDecimal stepNumber;
    protected transient BigDecimalPropertyValidator stepNumberValidator;
    /**
     * No validator field exists for snapshotId, so getPropertyValidator hands that name to the
     * superclass.
     */
    protected ID<POType.Snapshot> snapshotId;
    /**
     * Holds the names of properties changed since the last clearLocalModificationState. It is
     * created lazily, so null means nothing has been recorded yet. It is not transient and travels
     * with serialization.
     */
    protected Set<String> changedProperties;
    /**
     * The primary id is the trackingPointValueId property, so setId goes through the normal setter
     * and is tracked as a change to "trackingPointValueId".
     */
    public ID<POType.Perf.TrackingPointValue> getId ()
    {
        return getTrackingPointValueId();
    }

    public void setId (ID<POType.Perf.TrackingPointValue> newValue)
    {
        setTrackingPointValueId( (ID<POType.Perf.TrackingPointValue>) newValue);
    }

    /**
     * Adds no checks of its own; all validation comes from the superclass.
     */
    @Override
    public void validate (Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext (VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * The source id is this record's own id and the location is empty. Because
     * internalFindDependencies below adds nothing, the returned list is empty for this class.
     */
    public List<PODependency> getExternalDependencies ()
    {
         List<PODependency> ret = CollectionsFactory.newArrayList();
         internalFindDependencies(trackingPointValueId, "", ret);
         return ret;
    }

    @SuppressWarnings("unchecked")
    public final POType getPOType()
    {
        return POType.Perf.TrackingPointValue;
    }

    /**
     * Adds no entries, so this record declares no outgoing dependencies.
     */
    @SuppressWarnings("unchecked")
    public void internalFindDependencies (ID sourceId, String location, List<PODependency> l)
    {
    }

    /**
     * Always returns false, meaning no reference held here was rewritten by the supplied mapping.
     */
    public boolean updateExternalDependencies (Map<Reference,Reference> dependencyUpdates)
    {
        return false;
    }

    /**
     * Each matched name gets one validator, created on first request, bound to that property name
     * and this object, and then cached. For example, the first call for "stepNumber" builds a
     * BigDecimalPropertyValidator and later calls return the same instance. The id properties and
     * stepNumber use the BigDecimal validator, and timeStamp uses the date validator. A null name
     * throws NullPointerException at the first equals call.
     */
    @Override
    public TWPropertyValidator getPropertyValidator (String propertyName)
    {
        if (propertyName.equals(PROPERTY_TRACKING_POINT_VALUE_ID))
        {
            if(trackingPointValueIdValidator == null)
            {
                trackingPointValueIdValidator = new BigDecimalPropertyValidator();
                trackingPointValueIdValidator.setPropertyName(propertyName);
                trackingPointValueIdValidator.setModelObject(this);
            }
            return trackingPointValueIdValidator;
        }
        if (propertyName.equals(PROPERTY_SYSTEM_ID))
        {
            if(systemIdValidator == null)
            {
                systemIdValidator = new BigDecimalPropertyValidator();
                systemIdValidator.setPropertyName(propertyName);
                systemIdValidator.setModelObject(this);
            }
            return systemIdValidator;
        }
        if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID))
        {
            if(trackingGroupIdValidator == null)
            {
                trackingGroupIdValidator = new BigDecimalPropertyValidator();
                trackingGroupIdValidator.setPropertyName(propertyName);
                trackingGroupIdValidator.setModelObject(this);
            }
            return trackingGroupIdValidator;
        }
        if (propertyName.equals(PROPERTY_TRACKING_POINT_ID))
        {
            if(trackingPointIdValidator == null)
            {
                trackingPointIdValidator = new BigDecimalPropertyValidator();
                trackingPointIdValidator.setPropertyName(propertyName);
                trackingPointIdValidator.setModelObject(this);
            }
            return trackingPointIdValidator;
        }
        if (propertyName.equals(PROPERTY_TASK_ID))
        {
            if(taskIdValidator == null)
            {
                taskIdValidator = new BigDecimalPropertyValidator();
                taskIdValidator.setPropertyName(propertyName);
                taskIdValidator.setModelObject(this);
            }
            return taskIdValidator;
        }
        if (propertyName.equals(PROPERTY_FUNCTIONAL_TASK_ID))
        {
            if(functionalTaskIdValidator == null)
            {
                functionalTaskIdValidator = new BigDecimalPropertyValidator();
                functionalTaskIdValidator.setPropertyName(propertyName);
                functionalTaskIdValidator.setModelObject(this);
            }
            return functionalTaskIdValidator;
        }
        if (propertyName.equals(PROPERTY_TIME_STAMP))
        {
            if(timeStampValidator == null)
            {
                timeStampValidator = new DatePropertyValidator();
                timeStampValidator.setPropertyName(propertyName);
                timeStampValidator.setModelObject(this);
            }
            return timeStampValidator;
        }
        if (propertyName.equals(PROPERTY_STEP_NUMBER))
        {
            if(stepNumberValidator == null)
            {
                stepNumberValidator = new BigDecimalPropertyValidator();
                stepNumberValidator.setPropertyName(propertyName);
                stepNumberValidator.setModelObject(this);
            }
            return stepNumberValidator;
        }
        return super.getPropertyValidator(propertyName);
    }
    /**
     * Appends the nine names, including snapshotId, to the collection returned by the superclass,
     * so that collection must be modifiable.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TRACKING_POINT_VALUE_ID);
        result.add(PROPERTY_SYSTEM_ID);
        result.add(PROPERTY_TRACKING_GROUP_ID);
        result.add(PROPERTY_TRACKING_POINT_ID);
        result.add(PROPERTY_TASK_ID);
        result.add(PROPERTY_FUNCTIONAL_TASK_ID);
        result.add(PROPERTY_TIME_STAMP);
        result.add(PROPERTY_STEP_NUMBER);
        result.add(PROPERTY_SNAPSHOT_ID);
        return result;
    }
    /**
     * Returns the field reference itself, with no copy. Names not listed here are resolved by the
     * superclass.
     */
    @SuppressWarnings("unchecked")
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_TRACKING_POINT_VALUE_ID))
        {
            return trackingPointValueId;
        }
        if (propertyName.equals(PROPERTY_SYSTEM_ID))
        {
            return systemId;
        }
        if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID))
        {
            return trackingGroupId;
        }
        if (propertyName.equals(PROPERTY_TRACKING_POINT_ID))
        {
            return trackingPointId;
        }
        if (propertyName.equals(PROPERTY_TASK_ID))
        {
            return taskId;
        }
        if (propertyName.equals(PROPERTY_FUNCTIONAL_TASK_ID))
        {
            return functionalTaskId;
        }
        if (propertyName.equals(PROPERTY_TIME_STAMP))
        {
            return timeStamp;
        }
        if (propertyName.equals(PROPERTY_STEP_NUMBER))
        {
            return stepNumber;
        }
        if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
        {
            return snapshotId;
        }
        return super.getPropertyValue(propertyName);
    }
    /**
     * The cast happens before the setter runs, so a value of the wrong type throws
     * ClassCastException and leaves the field unchanged. Matched names go through the typed
     * setters, which keeps change tracking in effect. The method returns true for these nine names
     * and otherwise returns whatever the superclass returns.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_TRACKING_POINT_VALUE_ID))
        {
            setTrackingPointValueId((ID<POType.Perf.TrackingPointValue>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SYSTEM_ID))
        {
            setSystemId((ID<POType.Perf.SystemDefinition>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID))
        {
            setTrackingGroupId((ID<POType.Perf.TrackingGroup>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TRACKING_POINT_ID))
        {
            setTrackingPointId((ID<POType.Perf.TrackingPoint>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TASK_ID))
        {
            setTaskId((ID<POType.Perf.Task>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_FUNCTIONAL_TASK_ID))
        {
            setFunctionalTaskId((ID<POType.Perf.Task>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TIME_STAMP))
        {
            setTimeStamp((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_STEP_NUMBER))
        {
            setStepNumber((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
        {
            setSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }
    /**
     * The superclass state is cleared first, then an empty set replaces changedProperties, so
     * isPropertyModified is false for every property until the next setter call.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }
    /**
     * Listeners in the superclass are notified before the name is marked. A name is marked
     * whenever either value is null, so setting null over null still counts as a change.
     * BigDecimal.equals compares scale, so changing stepNumber from 1.00 to 1.0 is also recorded
     * as a modification.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if((oldValue == null || newValue == null) || ! oldValue.equals(newValue))
        {
            setPropertyModified(propName, true);
        }
    }

    /**
     * Creates the set on first use. Passing false removes the name, which lets a caller unmark a
     * single property without clearing the others.
     */
    protected void setPropertyModified ( String property, boolean modified )
    {
        if(changedProperties == null)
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
    /**
     * A set that was never created reports every property as unmodified.
     */
    public boolean isPropertyModified ( String property )
    {
        return (changedProperties != null && changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }
    public ID<POType.Perf.TrackingPointValue> getTrackingPointValueId()
    {
        return trackingPointValueId;
    }
    /**
     * The old value is read before assignment so the change event carries both values. The same
     * pattern applies to every setter below.
     */
    public void setTrackingPointValueId(ID<POType.Perf.TrackingPointValue> newValue)
    {
        ID<POType.Perf.TrackingPointValue> oldValue = this.trackingPointValueId;
        trackingPointValueId = newValue;
        firePropertyChange(PROPERTY_TRACKING_POINT_VALUE_ID, oldValue, newValue);
    }
    public ID<POType.Perf.SystemDefinition> getSystemId()
    {
        return systemId;
    }
    public void setSystemId(ID<POType.Perf.SystemDefinition> newValue)
    {
        ID<POType.Perf.SystemDefinition> oldValue = this.systemId;
        systemId = newValue;
        firePropertyChange(PROPERTY_SYSTEM_ID, oldValue, newValue);
    }
    public ID<POType.Perf.TrackingGroup> getTrackingGroupId()
    {
        return trackingGroupId;
    }
    public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> newValue)
    {
        ID<POType.Perf.TrackingGroup> oldValue = this.trackingGroupId;
        trackingGroupId = newValue;
        firePropertyChange(PROPERTY_TRACKING_GROUP_ID, oldValue, newValue);
    }
    public ID<POType.Perf.TrackingPoint> getTrackingPointId()
    {
        return trackingPointId;
    }
    public void setTrackingPointId(ID<POType.Perf.TrackingPoint> newValue)
    {
        ID<POType.Perf.TrackingPoint> oldValue = this.trackingPointId;
        trackingPointId = newValue;
        firePropertyChange(PROPERTY_TRACKING_POINT_ID, oldValue, newValue);
    }
    public ID<POType.Perf.Task> getTaskId()
    {
        return taskId;
    }
    public void setTaskId(ID<POType.Perf.Task> newValue)
    {
        ID<POType.Perf.Task> oldValue = this.taskId;
        taskId = newValue;
        firePropertyChange(PROPERTY_TASK_ID, oldValue, newValue);
    }
    public ID<POType.Perf.Task> getFunctionalTaskId()
    {
        return functionalTaskId;
    }
    public void setFunctionalTaskId(ID<POType.Perf.Task> newValue)
    {
        ID<POType.Perf.Task> oldValue = this.functionalTaskId;
        functionalTaskId = newValue;
        firePropertyChange(PROPERTY_FUNCTIONAL_TASK_ID, oldValue, newValue);
    }
    public Timestamp getTimeStamp()
    {
        return timeStamp;
    }
    public void setTimeStamp(Timestamp newValue)
    {
        Timestamp oldValue = this.timeStamp;
        timeStamp = newValue;
        firePropertyChange(PROPERTY_TIME_STAMP, oldValue, newValue);
    }
    public BigDecimal getStepNumber()
    {
        return stepNumber;
    }
    public void setStepNumber(BigDecimal newValue)
    {
        BigDecimal oldValue = this.stepNumber;
        stepNumber = newValue;
        firePropertyChange(PROPERTY_STEP_NUMBER, oldValue, newValue);
    }
    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }
    public void setSnapshotId(ID<POType.Snapshot> newValue)
    {
        ID<POType.Snapshot> oldValue = this.snapshotId;
        snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
    }
    /**
     * Output looks like "trackingPointValueId(false) = null, systemId(true) = …", where the flag
     * in parentheses comes from isPropertyModified, followed by the superclass string.
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_TRACKING_POINT_VALUE_ID + "(" + isPropertyModified(PROPERTY_TRACKING_POINT_VALUE_ID) + ") = " + trackingPointValueId);
        buf.append (", " + PROPERTY_SYSTEM_ID + "(" + isPropertyModified(PROPERTY_SYSTEM_ID) + ") = " + systemId);
        buf.append (", " + PROPERTY_TRACKING_GROUP_ID + "(" + isPropertyModified(PROPERTY_TRACKING_GROUP_ID) + ") = " + trackingGroupId);
        buf.append (", " + PROPERTY_TRACKING_POINT_ID + "(" + isPropertyModified(PROPERTY_TRACKING_POINT_ID) + ") = " + trackingPointId);
        buf.append (", " + PROPERTY_TASK_ID + "(" + isPropertyModified(PROPERTY_TASK_ID) + ") = " + taskId);
        buf.append (", " + PROPERTY_FUNCTIONAL_TASK_ID + "(" + isPropertyModified(PROPERTY_FUNCTIONAL_TASK_ID) + ") = " + functionalTaskId);
        buf.append (", " + PROPERTY_TIME_STAMP + "(" + isPropertyModified(PROPERTY_TIME_STAMP) + ") = " + timeStamp);
        buf.append (", " + PROPERTY_STEP_NUMBER + "(" + isPropertyModified(PROPERTY_STEP_NUMBER) + ") = " + stepNumber);
        buf.append (", " + PROPERTY_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + snapshotId);
        buf.append (", " + super.toString());
        return buf.toString();
    }
    /**
     * Adds one child element per property, in a fixed order, to the given root, then lets the
     * superclass append its own content to the same element.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_TRACKING_POINT_VALUE_ID, trackingPointValueId));
        root.addContent(createElementWithContent(PROPERTY_SYSTEM_ID, systemId));
        root.addContent(createElementWithContent(PROPERTY_TRACKING_GROUP_ID, trackingGroupId));
        root.addContent(createElementWithContent(PROPERTY_TRACKING_POINT_ID, trackingPointId));
        root.addContent(createElementWithContent(PROPERTY_TASK_ID, taskId));
        root.addContent(createElementWithContent(PROPERTY_FUNCTIONAL_TASK_ID, functionalTaskId));
        root.addContent(createElementWithContent(PROPERTY_TIME_STAMP, timeStamp));
        root.addContent(createElementWithContent(PROPERTY_STEP_NUMBER, stepNumber));
        root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, snapshotId));
        super.toXML(root);
    }
    /**
     * Builds a new TrackingPointValue that shares the versioning context and the same field
     * references, including the Timestamp object. trackingPointValueId is not copied, so the clone
     * starts without an id. Each copy goes through a setter, so change events fire on the clone.
     */
    public AbstractPO clonePO () throws AlraNoException
    {
        TrackingPointValue cloning = new TrackingPointValue();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setSystemId(systemId);
        cloning.setTrackingGroupId(trackingGroupId);
        cloning.setTrackingPointId(trackingPointId);
        cloning.setTaskId(taskId);
        cloning.setFunctionalTaskId(functionalTaskId);
        cloning.setTimeStamp(timeStamp);
        cloning.setStepNumber(stepNumber);
        cloning.setSnapshotId(snapshotId);
        // The record state is set after all properties are copied, so the clone ends up marked new
        // regardless of what the setters did.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
