/*
 * Holds one persisted timing-interval record: typed ids pointing at a system definition, a timing
 * interval, a functional task, start and end tasks, tracking groups, tracking points and tracking
 * point values, plus start and end timestamps and a duration. Each property can be reached through
 * its typed getter and setter or by name through getPropertyValue, setPropertyValue and
 * getPropertyValidator; names this class does not know are passed on to the superclass. All
 * fifteen setters go through firePropertyChange, which records changed names in changedProperties
 * until clearLocalModificationState replaces that set with an empty one. toString, toXML and
 * clonePO each walk the same property list in one fixed order.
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
import com.alvilin.client.persistence.tracking.TimingIntervalValue;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Base class for persistent object TimingIntervalValue.
 * <p><b>DO NOT CHANGE THIS FILE.</b> <!--NOI18N-->
 * If you need to modify this class, create a subclass TimingIntervalValue
 * with the desired changes.</p>
 */
public abstract class TimingIntervalValueAutoGen extends AbstractRootPO<POType.Perf.TimingIntervalValue>
        implements Serializable, UnversionedPO
{
    /** Property name constant for timingIntervalValueId. */
    public static final String PROPERTY_TIMING_INTERVAL_VALUE_ID = "timingIntervalValueId";
    /** Property name constant for systemId. */
    public static final String PROPERTY_SYSTEM_ID = "systemId";
    /** Property name constant for timingIntervalId. */
    public static final String PROPERTY_TIMING_INTERVAL_ID = "timingIntervalId";
    /** Property name constant for functionalTaskId. */
    public static final String PROPERTY_FUNCTIONAL_TASK_ID = "functionalTaskId";
    /** Property name constant for startTaskId. */
    public static final String PROPERTY_START_TASK_ID = "startTaskId";
    /** Property name constant for startTrackingGroupId. */
    public static final String PROPERTY_START_TRACKING_GROUP_ID = "startTrackingGroupId";
    /** Property name constant for startTrackingPointId. */
    public static final String PROPERTY_START_TRACKING_POINT_ID = "startTrackingPointId";
    /** Property name constant for startTrackingPointValueId. */
    public static final String PROPERTY_START_TRACKING_POINT_VALUE_ID = "startTrackingPointValueId";
    /** Property name constant for startTime. */
    public static final String PROPERTY_START_TIME = "startTime";
    /** Property name constant for endTaskId. */
    public static final String PROPERTY_END_TASK_ID = "endTaskId";
    /** Property name constant for endTrackingGroupId. */
    public static final String PROPERTY_END_TRACKING_GROUP_ID = "endTrackingGroupId";
    /** Property name constant for endTrackingPointId. */
    public static final String PROPERTY_END_TRACKING_POINT_ID = "endTrackingPointId";
    /** Property name constant for endTrackingPointValueId. */
    public static final String PROPERTY_END_TRACKING_POINT_VALUE_ID = "endTrackingPointValueId";
    /** Property name constant for endTime. */
    public static final String PROPERTY_END_TIME = "endTime";
    /** Property name constant for duration. */
    public static final String PROPERTY_DURATION = "duration";

    /* fields for object attributes. use the matching getters and setters to access! */
    protected ID<POType.Perf.TimingIntervalValue> timingIntervalValueId;
    /**
     * Validator fields are transient, so serialization skips them. Each stays null until
     * getPropertyValidator first asks for its property, then is created once and cached for later
     * calls. After deserialization they start out null again and are rebuilt on demand.
     */
    protected transient BigDecimalPropertyValidator timingIntervalValueIdValidator;
    /**
     * The type argument of each ID names the persistent type it refers to, so the compiler
     * rejects, for example, a Task id passed where a SystemDefinition id is expected.
     */
    protected ID<POType.Perf.SystemDefinition> systemId;
    protected transient BigDecimalPropertyValidator systemIdValidator;
    protected ID<POType.Perf.TimingInterval> timingIntervalId;
    protected transient BigDecimalPropertyValidator timingIntervalIdValidator;
    protected ID<POType.Perf.Task> functionalTaskId;
    protected transient BigDecimalPropertyValidator functionalTaskIdValidator;
    protected ID<POType.Perf.Task> startTaskId;
    protected transient BigDecimalPropertyValidator startTaskIdValidator;
    protected ID<POType.Perf.TrackingGroup> startTrackingGroupId;
    protected transient BigDecimalPropertyValidator startTrackingGroupIdValidator;
    protected ID<POType.Perf.TrackingPoint> startTrackingPointId;
    protected transient BigDecimalPropertyValidator startTrackingPointIdValidator;
    protected ID<POType.Perf.TrackingPointValue> startTrackingPointValueId;
    protected transient BigDecimalPropertyValidator startTrackingPointValueIdValidator;
    /**
     * The start and end times are stored as java.sql.Timestamp and get a DatePropertyValidator;
     * every id property and duration get a BigDecimalPropertyValidator instead.
     */
    protected Timestamp startTime;
    protected transient DatePropertyValidator startTimeValidator;
    protected ID<POType.Perf.Task> endTaskId;
    protected transient BigDecimalPropertyValidator endTaskIdValidator;
    protected ID<POType.Perf.TrackingGroup> endTrackingGroupId;
    protected transient BigDecimalPropertyValidator endTrackingGroupIdValidator;
    protected ID<POType.Perf.TrackingPoint> endTrackingPointId;
    protected transient BigDecimalPropertyValidator endTrackingPointIdValidator;
    protected ID<POType.Perf.TrackingPointValue> endTrackingPointValueId;
    protected transient BigDecimalPropertyValidator endTrackingPointValueIdValidator;
    protected Timestamp endTime;
    protected transient DatePropertyValidator endTimeValidator;
    /**
     * Boxed Long, so null stands for "not set"; firePropertyChange compares it with equals rather
     * than ==.
     */
    protected Long duration;
    protected transient BigDecimalPropertyValidator durationValidator;

    /** Set of names of changed properties. */
    protected Set<String> changedProperties;

    /**
     * Retrieve the id of this persistent object.
     * @return the id
     */
    public ID<POType.Perf.TimingIntervalValue> getId()
    {
        // The object's identity is the timingIntervalValueId property; no separate id field
        // exists.
        return getTimingIntervalValueId();
    }

    /**
     * Set the id of this persistent object.
     */
    public void setId(ID<POType.Perf.TimingIntervalValue> newValue)
    {
        // Goes through the typed setter, so changing the id fires a change event and marks
        // timingIntervalValueId as modified, just as a direct setter call does.
        setTimingIntervalValueId(newValue);
    }

    /**
     * Adds no checks of its own; any ValidationError entries come from the superclass.
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    /**
     * Only delegates; clonePO relies on this setter to pass the source's context on to the clone.
     */
    @Override
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Collects the PODependency entries reachable from this object, starting at its own id with an
     * empty location string.
     */
    public List<PODependency> getExternalDependencies()
    {
        // A fresh list is built on every call, so callers may keep or change the result without
        // affecting later calls.
        List<PODependency> ret = CollectionsFactory.newArrayList();

        // timingIntervalValueId
        internalFindDependencies(timingIntervalValueId, "", ret);

        // In this class internalFindDependencies adds nothing, so the list comes back empty unless
        // a subclass overrides that helper.
        return ret;
    }

    /**
     * Final, so a subclass cannot report a different type; the value matches the type argument
     * given to AbstractRootPO.
     */
    public final POType getPOType()
    {
        return POType.Perf.TimingIntervalValue;
    }

    /**
     * Internal helper for getExternalDependencies().
     * @param sourceId the id of this persistent object
     * @param location the property of this persistent object where dependent references are reachable
     * @param l list to append PODependencies to
     */
    public void internalFindDependencies(final ID sourceId, final String location, final List<PODependency> l)
    {
    }

    /**
     * Ignores the map and reports false, meaning that no reference held by this object was
     * rewritten.
     */
    public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates)
    {
        return false;
    }

    /**
     * Maps a property name to its validator through a chain of equals checks, one per property.
     * propertyName must not be null, because each test calls propertyName.equals.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Example: "timingIntervalValueId" matches here; the first call builds and caches a
        // BigDecimalPropertyValidator, and a second call returns that same instance.
        if (propertyName.equals(PROPERTY_TIMING_INTERVAL_VALUE_ID)) {
            // Lazy creation: the validator is built and given its property name and model object
            // only the first time it is requested, then kept in the transient field.
            if (timingIntervalValueIdValidator == null) {
                timingIntervalValueIdValidator = new BigDecimalPropertyValidator();
                timingIntervalValueIdValidator.setPropertyName(propertyName);
                // Binding the validator to this object lets it read the current value of the
                // property it checks.
                timingIntervalValueIdValidator.setModelObject(this);
            }
            return timingIntervalValueIdValidator;
        } 
        if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            if (systemIdValidator == null) {
                systemIdValidator = new BigDecimalPropertyValidator();
                systemIdValidator.setPropertyName(propertyName);
                systemIdValidator.setModelObject(this);
            }
            return systemIdValidator;
        } 
        if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
            if (timingIntervalIdValidator == null) {
                timingIntervalIdValidator = new BigDecimalPropertyValidator();
                timingIntervalIdValidator.setPropertyName(propertyName);
                timingIntervalIdValidator.setModelObject(this);
            }
            return timingIntervalIdValidator;
        } 
        if (propertyName.equals(PROPERTY_FUNCTIONAL_TASK_ID)) {
            if (functionalTaskIdValidator == null) {
                functionalTaskIdValidator = new BigDecimalPropertyValidator();
                functionalTaskIdValidator.setPropertyName(propertyName);
                functionalTaskIdValidator.setModelObject(this);
            }
            return functionalTaskIdValidator;
        } 
        if (propertyName.equals(PROPERTY_START_TASK_ID)) {
            if (startTaskIdValidator == null) {
                startTaskIdValidator = new BigDecimalPropertyValidator();
                startTaskIdValidator.setPropertyName(propertyName);
                startTaskIdValidator.setModelObject(this);
            }
            return startTaskIdValidator;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_GROUP_ID)) {
            if (startTrackingGroupIdValidator == null) {
                startTrackingGroupIdValidator = new BigDecimalPropertyValidator();
                startTrackingGroupIdValidator.setPropertyName(propertyName);
                startTrackingGroupIdValidator.setModelObject(this);
            }
            return startTrackingGroupIdValidator;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_POINT_ID)) {
            if (startTrackingPointIdValidator == null) {
                startTrackingPointIdValidator = new BigDecimalPropertyValidator();
                startTrackingPointIdValidator.setPropertyName(propertyName);
                startTrackingPointIdValidator.setModelObject(this);
            }
            return startTrackingPointIdValidator;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_POINT_VALUE_ID)) {
            if (startTrackingPointValueIdValidator == null) {
                startTrackingPointValueIdValidator = new BigDecimalPropertyValidator();
                startTrackingPointValueIdValidator.setPropertyName(propertyName);
                startTrackingPointValueIdValidator.setModelObject(this);
            }
            return startTrackingPointValueIdValidator;
        } 
        // Timestamp properties are the only ones here that use a DatePropertyValidator.
        if (propertyName.equals(PROPERTY_START_TIME)) {
            if (startTimeValidator == null) {
                startTimeValidator = new DatePropertyValidator();
                startTimeValidator.setPropertyName(propertyName);
                startTimeValidator.setModelObject(this);
            }
            return startTimeValidator;
        } 
        if (propertyName.equals(PROPERTY_END_TASK_ID)) {
            if (endTaskIdValidator == null) {
                endTaskIdValidator = new BigDecimalPropertyValidator();
                endTaskIdValidator.setPropertyName(propertyName);
                endTaskIdValidator.setModelObject(this);
            }
            return endTaskIdValidator;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_GROUP_ID)) {
            if (endTrackingGroupIdValidator == null) {
                endTrackingGroupIdValidator = new BigDecimalPropertyValidator();
                endTrackingGroupIdValidator.setPropertyName(propertyName);
                endTrackingGroupIdValidator.setModelObject(this);
            }
            return endTrackingGroupIdValidator;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_POINT_ID)) {
            if (endTrackingPointIdValidator == null) {
                endTrackingPointIdValidator = new BigDecimalPropertyValidator();
                endTrackingPointIdValidator.setPropertyName(propertyName);
                endTrackingPointIdValidator.setModelObject(this);
            }
            return endTrackingPointIdValidator;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_POINT_VALUE_ID)) {
            if (endTrackingPointValueIdValidator == null) {
                endTrackingPointValueIdValidator = new BigDecimalPropertyValidator();
                endTrackingPointValueIdValidator.setPropertyName(propertyName);
                endTrackingPointValueIdValidator.setModelObject(this);
            }
            return endTrackingPointValueIdValidator;
        } 
        if (propertyName.equals(PROPERTY_END_TIME)) {
            if (endTimeValidator == null) {
                endTimeValidator = new DatePropertyValidator();
                endTimeValidator.setPropertyName(propertyName);
                endTimeValidator.setModelObject(this);
            }
            return endTimeValidator;
        } 
        // duration holds a Long but shares the BigDecimal-based validator type used by the id
        // properties.
        if (propertyName.equals(PROPERTY_DURATION)) {
            if (durationValidator == null) {
                durationValidator = new BigDecimalPropertyValidator();
                durationValidator.setPropertyName(propertyName);
                durationValidator.setModelObject(this);
            }
            return durationValidator;
        } 
        // Unknown names, such as properties defined by a superclass, go to the superclass, which
        // decides what an unmatched name yields.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Returns the superclass's names followed by this class's fifteen names, in declaration order.
     */
    public Collection<String> getPropertyNames()
    {
        // The collection from the superclass has to accept add, because the names are appended to
        // it in place instead of to a copy.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TIMING_INTERVAL_VALUE_ID);
        result.add(PROPERTY_SYSTEM_ID);
        result.add(PROPERTY_TIMING_INTERVAL_ID);
        result.add(PROPERTY_FUNCTIONAL_TASK_ID);
        result.add(PROPERTY_START_TASK_ID);
        result.add(PROPERTY_START_TRACKING_GROUP_ID);
        result.add(PROPERTY_START_TRACKING_POINT_ID);
        result.add(PROPERTY_START_TRACKING_POINT_VALUE_ID);
        result.add(PROPERTY_START_TIME);
        result.add(PROPERTY_END_TASK_ID);
        result.add(PROPERTY_END_TRACKING_GROUP_ID);
        result.add(PROPERTY_END_TRACKING_POINT_ID);
        result.add(PROPERTY_END_TRACKING_POINT_VALUE_ID);
        result.add(PROPERTY_END_TIME);
        result.add(PROPERTY_DURATION);
        return result;
    }

    /**
     * Returns the raw field, bypassing the getters; the same name constants are used as in
     * setPropertyValue and getPropertyValidator, so all three stay in step.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_TIMING_INTERVAL_VALUE_ID)) {
            return timingIntervalValueId;
        } 
        if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            return systemId;
        } 
        if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
            return timingIntervalId;
        } 
        if (propertyName.equals(PROPERTY_FUNCTIONAL_TASK_ID)) {
            return functionalTaskId;
        } 
        if (propertyName.equals(PROPERTY_START_TASK_ID)) {
            return startTaskId;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_GROUP_ID)) {
            return startTrackingGroupId;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_POINT_ID)) {
            return startTrackingPointId;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_POINT_VALUE_ID)) {
            return startTrackingPointValueId;
        } 
        if (propertyName.equals(PROPERTY_START_TIME)) {
            return startTime;
        } 
        if (propertyName.equals(PROPERTY_END_TASK_ID)) {
            return endTaskId;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_GROUP_ID)) {
            return endTrackingGroupId;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_POINT_ID)) {
            return endTrackingPointId;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_POINT_VALUE_ID)) {
            return endTrackingPointValueId;
        } 
        if (propertyName.equals(PROPERTY_END_TIME)) {
            return endTime;
        } 
        if (propertyName.equals(PROPERTY_DURATION)) {
            return duration;
        } 
        // Names not matched here are resolved by the superclass.
        return super.getPropertyValue(propertyName);
    }

    /**
     * Set property value.
     * @param propertyName property to set value for.
     * @param propertyValue value to set.
     * @return whether property name was valid
     */
    public boolean setPropertyValue(final String propertyName, final Object propertyValue)
    {
        // Untyped entry point: each branch casts the value and calls the typed setter, so change
        // events and modified flags behave exactly as with a direct setter call.
        if (propertyName.equals(PROPERTY_TIMING_INTERVAL_VALUE_ID)) {
            // The ID type argument is erased at runtime: any ID passes this cast, and only a value
            // that is not an ID at all throws ClassCastException. null passes and clears the
            // property.
            setTimingIntervalValueId((ID<POType.Perf.TimingIntervalValue>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            setSystemId((ID<POType.Perf.SystemDefinition>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
            setTimingIntervalId((ID<POType.Perf.TimingInterval>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_FUNCTIONAL_TASK_ID)) {
            setFunctionalTaskId((ID<POType.Perf.Task>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_START_TASK_ID)) {
            setStartTaskId((ID<POType.Perf.Task>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_GROUP_ID)) {
            setStartTrackingGroupId((ID<POType.Perf.TrackingGroup>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_POINT_ID)) {
            setStartTrackingPointId((ID<POType.Perf.TrackingPoint>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_START_TRACKING_POINT_VALUE_ID)) {
            setStartTrackingPointValueId((ID<POType.Perf.TrackingPointValue>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_START_TIME)) {
            // A value of any other class, such as a java.util.Date that is not a Timestamp, throws
            // ClassCastException here.
            setStartTime((Timestamp) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_END_TASK_ID)) {
            setEndTaskId((ID<POType.Perf.Task>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_GROUP_ID)) {
            setEndTrackingGroupId((ID<POType.Perf.TrackingGroup>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_POINT_ID)) {
            setEndTrackingPointId((ID<POType.Perf.TrackingPoint>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_END_TRACKING_POINT_VALUE_ID)) {
            setEndTrackingPointValueId((ID<POType.Perf.TrackingPointValue>) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_END_TIME)) {
            setEndTime((Timestamp) propertyValue);
            return true;
        } 
        if (propertyName.equals(PROPERTY_DURATION)) {
            // An Integer value is not converted; it fails this Long cast with a
            // ClassCastException.
            setDuration((Long) propertyValue);
            return true;
        } 
        // true is returned for each of the fifteen names handled above; for any other name the
        // superclass's answer is returned.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Resets the changed-name tracking after the superclass resets its own state, for example once
     * the object matches what is stored.
     */
    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // A new empty set replaces the old one, so a Set reference obtained before this call no
        // longer reflects later changes.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Fires a property change for the given property and marks the property
     * as modified unless the old and new values are equal.
     */
    @Override
    protected void firePropertyChange(final String propName,
                                      final Object oldValue,
                                      final Object newValue)
    {
        // The event goes out before the name is marked, so listeners that run during the event
        // still see the previous modified flag.
        super.firePropertyChange(propName, oldValue, newValue);
        // Example: old 5L and new 5L are equal, so nothing is marked; old null and new null take
        // the first test and the property is marked even though nothing changed.
        if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
            setPropertyModified(propName, true);
        }
    }

    /**
     * Set modified state of named property.
     * @param property the name of the property.
     * @param modified whether the property should be modified.
     */
    protected void setPropertyModified(final String property, final boolean modified)
    {
        // changedProperties can still be null when no clear has run yet, so it is created on first
        // use.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        // Passing false removes the name; this class itself only ever passes true.
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    /**
     * Query if the property has been modified locally.
     * @param property name of property to query.
     * @return true if the property has been modified locally.
     */
    public boolean isPropertyModified(final String property)
    {
        // null-safe: before any change or clear, every property reports false.
        return (changedProperties != null) && changedProperties.contains(property);
    }

    /**
     * Only delegates; this class keeps no child objects of its own that would need the state
     * passed down.
     */
    @Override
    public void setRecordStateRecursively(final int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Getter.
     * @return the id
     */
    public ID<POType.Perf.TimingIntervalValue> getTimingIntervalValueId()
    {
        return timingIntervalValueId;
    }

    /**
     * Setter.
     * @param newValue the new id
     */
    public void setTimingIntervalValueId(ID<POType.Perf.TimingIntervalValue> newValue)
    {
        // Each setter saves the old value before assigning, so the event carries both values and
        // firePropertyChange can decide whether to mark the name.
        ID<POType.Perf.TimingIntervalValue> oldValue = this.timingIntervalValueId;
        this.timingIntervalValueId = newValue;
        firePropertyChange(PROPERTY_TIMING_INTERVAL_VALUE_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the systemId
     */
    public ID<POType.Perf.SystemDefinition> getSystemId()
    {
        return systemId;
    }

    /**
     * Setter.
     * @param newValue the new systemId
     */
    public void setSystemId(ID<POType.Perf.SystemDefinition> newValue)
    {
        // Stores the reference as given; no check is made here that it points to an existing
        // system definition.
        ID<POType.Perf.SystemDefinition> oldValue = this.systemId;
        this.systemId = newValue;
        firePropertyChange(PROPERTY_SYSTEM_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the timingIntervalId
     */
    public ID<POType.Perf.TimingInterval> getTimingIntervalId()
    {
        return timingIntervalId;
    }

    /**
     * Setter.
     * @param newValue the new timingIntervalId
     */
    public void setTimingIntervalId(ID<POType.Perf.TimingInterval> newValue)
    {
        ID<POType.Perf.TimingInterval> oldValue = this.timingIntervalId;
        this.timingIntervalId = newValue;
        firePropertyChange(PROPERTY_TIMING_INTERVAL_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the functionalTaskId
     */
    public ID<POType.Perf.Task> getFunctionalTaskId()
    {
        return functionalTaskId;
    }

    /**
     * Setter.
     * @param newValue the new functionalTaskId
     */
    public void setFunctionalTaskId(ID<POType.Perf.Task> newValue)
    {
        ID<POType.Perf.Task> oldValue = this.functionalTaskId;
        this.functionalTaskId = newValue;
        firePropertyChange(PROPERTY_FUNCTIONAL_TASK_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the startTaskId
     */
    public ID<POType.Perf.Task> getStartTaskId()
    {
        return startTaskId;
    }

    /**
     * Setter.
     * @param newValue the new startTaskId
     */
    public void setStartTaskId(ID<POType.Perf.Task> newValue)
    {
        ID<POType.Perf.Task> oldValue = this.startTaskId;
        this.startTaskId = newValue;
        firePropertyChange(PROPERTY_START_TASK_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the startTrackingGroupId
     */
    public ID<POType.Perf.TrackingGroup> getStartTrackingGroupId()
    {
        return startTrackingGroupId;
    }

    /**
     * Setter.
     * @param newValue the new startTrackingGroupId
     */
    public void setStartTrackingGroupId(ID<POType.Perf.TrackingGroup> newValue)
    {
        ID<POType.Perf.TrackingGroup> oldValue = this.startTrackingGroupId;
        this.startTrackingGroupId = newValue;
        firePropertyChange(PROPERTY_START_TRACKING_GROUP_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the startTrackingPointId
     */
    public ID<POType.Perf.TrackingPoint> getStartTrackingPointId()
    {
        return startTrackingPointId;
    }

    /**
     * Setter.
     * @param newValue the new startTrackingPointId
     */
    public void setStartTrackingPointId(ID<POType.Perf.TrackingPoint> newValue)
    {
        ID<POType.Perf.TrackingPoint> oldValue = this.startTrackingPointId;
        this.startTrackingPointId = newValue;
        firePropertyChange(PROPERTY_START_TRACKING_POINT_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the startTrackingPointValueId
     */
    public ID<POType.Perf.TrackingPointValue> getStartTrackingPointValueId()
    {
        return startTrackingPointValueId;
    }

    /**
     * Setter.
     * @param newValue the new startTrackingPointValueId
     */
    public void setStartTrackingPointValueId(ID<POType.Perf.TrackingPointValue> newValue)
    {
        ID<POType.Perf.TrackingPointValue> oldValue = this.startTrackingPointValueId;
        this.startTrackingPointValueId = newValue;
        firePropertyChange(PROPERTY_START_TRACKING_POINT_VALUE_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the startTime
     */
    public Timestamp getStartTime()
    {
        return startTime;
    }

    /**
     * Setter.
     * @param newValue the new startTime
     */
    public void setStartTime(Timestamp newValue)
    {
        // Nothing relates startTime to endTime or duration here; each of the three is set on its
        // own.
        Timestamp oldValue = this.startTime;
        this.startTime = newValue;
        firePropertyChange(PROPERTY_START_TIME, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the endTaskId
     */
    public ID<POType.Perf.Task> getEndTaskId()
    {
        return endTaskId;
    }

    /**
     * Setter.
     * @param newValue the new endTaskId
     */
    public void setEndTaskId(ID<POType.Perf.Task> newValue)
    {
        ID<POType.Perf.Task> oldValue = this.endTaskId;
        this.endTaskId = newValue;
        firePropertyChange(PROPERTY_END_TASK_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the endTrackingGroupId
     */
    public ID<POType.Perf.TrackingGroup> getEndTrackingGroupId()
    {
        return endTrackingGroupId;
    }

    /**
     * Setter.
     * @param newValue the new endTrackingGroupId
     */
    public void setEndTrackingGroupId(ID<POType.Perf.TrackingGroup> newValue)
    {
        ID<POType.Perf.TrackingGroup> oldValue = this.endTrackingGroupId;
        this.endTrackingGroupId = newValue;
        firePropertyChange(PROPERTY_END_TRACKING_GROUP_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the endTrackingPointId
     */
    public ID<POType.Perf.TrackingPoint> getEndTrackingPointId()
    {
        return endTrackingPointId;
    }

    /**
     * Setter.
     * @param newValue the new endTrackingPointId
     */
    public void setEndTrackingPointId(ID<POType.Perf.TrackingPoint> newValue)
    {
        ID<POType.Perf.TrackingPoint> oldValue = this.endTrackingPointId;
        this.endTrackingPointId = newValue;
        firePropertyChange(PROPERTY_END_TRACKING_POINT_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the endTrackingPointValueId
     */
    public ID<POType.Perf.TrackingPointValue> getEndTrackingPointValueId()
    {
        return endTrackingPointValueId;
    }

    /**
     * Setter.
     * @param newValue the new endTrackingPointValueId
     */
    public void setEndTrackingPointValueId(ID<POType.Perf.TrackingPointValue> newValue)
    {
        ID<POType.Perf.TrackingPointValue> oldValue = this.endTrackingPointValueId;
        this.endTrackingPointValueId = newValue;
        firePropertyChange(PROPERTY_END_TRACKING_POINT_VALUE_ID, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the endTime
     */
    public Timestamp getEndTime()
    {
        return endTime;
    }

    /**
     * Setter.
     * @param newValue the new endTime
     */
    public void setEndTime(Timestamp newValue)
    {
        Timestamp oldValue = this.endTime;
        this.endTime = newValue;
        firePropertyChange(PROPERTY_END_TIME, oldValue, newValue);
    }

    /**
     * Getter.
     * @return the duration
     */
    public Long getDuration()
    {
        return duration;
    }

    /**
     * Setter.
     * @param newValue the new duration
     */
    public void setDuration(Long newValue)
    {
        // Example: setDuration(1500L) on a record whose duration is null fires a change from null
        // to 1500 and marks duration as modified.
        Long oldValue = this.duration;
        this.duration = newValue;
        firePropertyChange(PROPERTY_DURATION, oldValue, newValue);
    }

    /**
     * Gets a description of this persistent object.
     * @return a description
     */
    public String toString()
    {
        // Builds "name(modified) = value" entries separated by ", ", for example "systemId(true) =
        // …", with the superclass's description appended last.
        StringBuilder buf = new StringBuilder();
        // isPropertyModified is null-safe, so this works even on an object whose changedProperties
        // set was never created.
        buf.append(PROPERTY_TIMING_INTERVAL_VALUE_ID + "(" + isPropertyModified(PROPERTY_TIMING_INTERVAL_VALUE_ID) + ") = " + timingIntervalValueId);
        buf.append(", " + PROPERTY_SYSTEM_ID + "(" + isPropertyModified(PROPERTY_SYSTEM_ID) + ") = " + systemId);
        buf.append(", " + PROPERTY_TIMING_INTERVAL_ID + "(" + isPropertyModified(PROPERTY_TIMING_INTERVAL_ID) + ") = " + timingIntervalId);
        buf.append(", " + PROPERTY_FUNCTIONAL_TASK_ID + "(" + isPropertyModified(PROPERTY_FUNCTIONAL_TASK_ID) + ") = " + functionalTaskId);
        buf.append(", " + PROPERTY_START_TASK_ID + "(" + isPropertyModified(PROPERTY_START_TASK_ID) + ") = " + startTaskId);
        buf.append(", " + PROPERTY_START_TRACKING_GROUP_ID + "(" + isPropertyModified(PROPERTY_START_TRACKING_GROUP_ID) + ") = " + startTrackingGroupId);
        buf.append(", " + PROPERTY_START_TRACKING_POINT_ID + "(" + isPropertyModified(PROPERTY_START_TRACKING_POINT_ID) + ") = " + startTrackingPointId);
        buf.append(", " + PROPERTY_START_TRACKING_POINT_VALUE_ID + "(" + isPropertyModified(PROPERTY_START_TRACKING_POINT_VALUE_ID) + ") = " + startTrackingPointValueId);
        buf.append(", " + PROPERTY_START_TIME + "(" + isPropertyModified(PROPERTY_START_TIME) + ") = " + startTime);
        buf.append(", " + PROPERTY_END_TASK_ID + "(" + isPropertyModified(PROPERTY_END_TASK_ID) + ") = " + endTaskId);
        buf.append(", " + PROPERTY_END_TRACKING_GROUP_ID + "(" + isPropertyModified(PROPERTY_END_TRACKING_GROUP_ID) + ") = " + endTrackingGroupId);
        buf.append(", " + PROPERTY_END_TRACKING_POINT_ID + "(" + isPropertyModified(PROPERTY_END_TRACKING_POINT_ID) + ") = " + endTrackingPointId);
        buf.append(", " + PROPERTY_END_TRACKING_POINT_VALUE_ID + "(" + isPropertyModified(PROPERTY_END_TRACKING_POINT_VALUE_ID) + ") = " + endTrackingPointValueId);
        buf.append(", " + PROPERTY_END_TIME + "(" + isPropertyModified(PROPERTY_END_TIME) + ") = " + endTime);
        buf.append(", " + PROPERTY_DURATION + "(" + isPropertyModified(PROPERTY_DURATION) + ") = " + duration);
        // The superclass text comes after this class's properties, separated by the same ", ".
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Appends one child element per property to root, in the same order as getPropertyNames, then
     * the superclass's common elements.
     */
    public void toXML(Element root)
    {
        // Each element is named after the property constant, so a reader of the XML has to use the
        // same names as getPropertyValue.
        root.addContent(createElementWithContent(PROPERTY_TIMING_INTERVAL_VALUE_ID, timingIntervalValueId));
        root.addContent(createElementWithContent(PROPERTY_SYSTEM_ID, systemId));
        root.addContent(createElementWithContent(PROPERTY_TIMING_INTERVAL_ID, timingIntervalId));
        root.addContent(createElementWithContent(PROPERTY_FUNCTIONAL_TASK_ID, functionalTaskId));
        root.addContent(createElementWithContent(PROPERTY_START_TASK_ID, startTaskId));
        root.addContent(createElementWithContent(PROPERTY_START_TRACKING_GROUP_ID, startTrackingGroupId));
        root.addContent(createElementWithContent(PROPERTY_START_TRACKING_POINT_ID, startTrackingPointId));
        root.addContent(createElementWithContent(PROPERTY_START_TRACKING_POINT_VALUE_ID, startTrackingPointValueId));
        root.addContent(createElementWithContent(PROPERTY_START_TIME, startTime));
        root.addContent(createElementWithContent(PROPERTY_END_TASK_ID, endTaskId));
        root.addContent(createElementWithContent(PROPERTY_END_TRACKING_GROUP_ID, endTrackingGroupId));
        root.addContent(createElementWithContent(PROPERTY_END_TRACKING_POINT_ID, endTrackingPointId));
        root.addContent(createElementWithContent(PROPERTY_END_TRACKING_POINT_VALUE_ID, endTrackingPointValueId));
        root.addContent(createElementWithContent(PROPERTY_END_TIME, endTime));
        root.addContent(createElementWithContent(PROPERTY_DURATION, duration));
        // Common elements
        super.toXML(root);
    }

    /**
     * Clone this persistent object.
     * @return the clone
     * @throws AlraNoException if cloning fails.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy is built as the concrete subclass TimingIntervalValue, so subclass behaviour
        // applies to the clone.
        TimingIntervalValue cloning = new TimingIntervalValue();
        // Set before the properties so the clone carries the source's versioning context while its
        // setters run.
        cloning.setVersioningContext(this.getVersioningContext());

        // timingIntervalValueId is not passed to the clone; only the fourteen other properties are
        // set, each through its setter, so each fires a change event and may be marked modified on
        // the clone.
        cloning.setSystemId(systemId);
        cloning.setTimingIntervalId(timingIntervalId);
        cloning.setFunctionalTaskId(functionalTaskId);
        cloning.setStartTaskId(startTaskId);
        cloning.setStartTrackingGroupId(startTrackingGroupId);
        cloning.setStartTrackingPointId(startTrackingPointId);
        cloning.setStartTrackingPointValueId(startTrackingPointValueId);
        cloning.setStartTime(startTime);
        cloning.setEndTaskId(endTaskId);
        cloning.setEndTrackingGroupId(endTrackingGroupId);
        cloning.setEndTrackingPointId(endTrackingPointId);
        cloning.setEndTrackingPointValueId(endTrackingPointValueId);
        cloning.setEndTime(endTime);
        cloning.setDuration(duration);
        // Set last, after all setters, so the clone ends up in the new record state no matter what
        // the setters did to that state.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
