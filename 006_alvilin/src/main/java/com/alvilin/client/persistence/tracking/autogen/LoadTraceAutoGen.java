/*
 * Holds the fields of a load trace: an id, a synchronization euid, a load type, five timestamps
 * and a status. Each field can be reached through typed getters and setters or through
 * string-keyed property access. Every typed setter stores the value and then calls
 * firePropertyChange, which adds the property name to changedProperties unless the old and new
 * values are equal and non-null; clearLocalModificationState empties that set. getPropertyValue,
 * setPropertyValue, getPropertyValidator, toString and toXML each handle this class's nine
 * property names and pass any other name to the superclass. Validators are built on first request
 * and cached in transient fields.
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
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract, yet clonePO instantiates LoadTrace with no arguments, so that concrete subclass must
 * keep a no-argument constructor.
 */
public abstract class LoadTraceAutoGen extends AbstractRootPO<POType.Perf.LoadTrace> implements Serializable, UnversionedPO {
    /**
     * These names are the keys for getPropertyValue, setPropertyValue, getPropertyValidator and
     * isPropertyModified, and the element names in toXML and labels in toString. Renaming one
     * changes all of these together.
     */
    public static final String PROPERTY_LOAD_TRACE_ID = "loadTraceId";
    public static final String PROPERTY_SYNCHRONIZATION_EUID = "synchronizationEuid";
    public static final String PROPERTY_LOAD_TYPE = "loadType";
    public static final String PROPERTY_TIME_RECEIVED = "timeReceived";
    public static final String PROPERTY_TIME_VALIDATED = "timeValidated";
    public static final String PROPERTY_TIME_LOADED = "timeLoaded";
    public static final String PROPERTY_TIME_DELETED = "timeDeleted";
    public static final String PROPERTY_TIME_REQUEUED = "timeRequeued";
    public static final String PROPERTY_STATUS = "status";

    /**
     * Returned by getId and passed as the source id to internalFindDependencies.
     */
    protected ID<POType.Perf.LoadTrace> loadTraceId;
    /**
     * Validator fields are transient and start null; getPropertyValidator creates each on its
     * first request, so after deserialization they are rebuilt on demand. The id, loadType and
     * status use BigDecimalPropertyValidator; the five timestamps use DatePropertyValidator.
     */
    protected transient BigDecimalPropertyValidator loadTraceIdValidator;
    protected String synchronizationEuid;
    protected transient StringPropertyValidator synchronizationEuidValidator;
    /**
     * loadType and status are stored as Integer, so setPropertyValue accepts only Integer values
     * for them.
     */
    protected Integer loadType;
    protected transient BigDecimalPropertyValidator loadTypeValidator;
    protected Timestamp timeReceived;
    protected transient DatePropertyValidator timeReceivedValidator;
    protected Timestamp timeValidated;
    protected transient DatePropertyValidator timeValidatedValidator;
    protected Timestamp timeLoaded;
    protected transient DatePropertyValidator timeLoadedValidator;
    protected Timestamp timeDeleted;
    protected transient DatePropertyValidator timeDeletedValidator;
    protected Timestamp timeRequeued;
    protected transient DatePropertyValidator timeRequeuedValidator;
    protected Integer status;
    protected transient BigDecimalPropertyValidator statusValidator;

    /**
     * Names of properties changed since creation or since the last clearLocalModificationState. It
     * is null until the first change, which isPropertyModified treats as nothing modified. Unlike
     * the validators, it is not transient and so is serialized with the object.
     */
    protected Set<String> changedProperties;

    /**
     * The generic id accessors delegate to the loadTraceId ones, so setId also fires a change for
     * loadTraceId and marks it modified.
     */
    public ID<POType.Perf.LoadTrace> getId() {
        return getLoadTraceId();
    }

    public void setId(ID<POType.Perf.LoadTrace> newValue) {
        setLoadTraceId(newValue);
    }

    /**
     * Adds no checks of its own; every validation error here comes from the superclass.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Builds a fresh list and passes it, with the id and an empty location, to
     * internalFindDependencies. That method adds nothing in this class, so the list returned is
     * empty unless a subclass overrides it.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(loadTraceId,"",ret);
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public final POType getPOType() {
        return (POType) POType.Perf.LoadTrace;
    }

    /**
     * Adds nothing to l; none of this class's fields is a reference to another object.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * See AbstractPO doc
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        // Returns false without reading the map; no field of this class holds a Reference to
        // update.
        return false;
    }

    /**
     * Returns the cached validator for one of the nine names, creating and configuring it on the
     * first call; repeated calls for the same name return the same instance. Names not listed go
     * to the superclass. A null propertyName throws NullPointerException at the first equals call.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_LOAD_TRACE_ID)) {
            if (loadTraceIdValidator == null) {
                loadTraceIdValidator = new BigDecimalPropertyValidator();
                loadTraceIdValidator.setPropertyName(propertyName);
                loadTraceIdValidator.setModelObject(this);
            }

            return loadTraceIdValidator;
        }

        if (propertyName.equals(PROPERTY_SYNCHRONIZATION_EUID)) {
            if (synchronizationEuidValidator == null) {
                synchronizationEuidValidator = new StringPropertyValidator();
                synchronizationEuidValidator.setPropertyName(propertyName);
                synchronizationEuidValidator.setModelObject(this);
                // Caps the euid at 64 characters; no other validator in this class sets a length.
                synchronizationEuidValidator.setLength(64);
            }

            return synchronizationEuidValidator;
        }

        if (propertyName.equals(PROPERTY_LOAD_TYPE)) {
            if (loadTypeValidator == null) {
                loadTypeValidator = new BigDecimalPropertyValidator();
                loadTypeValidator.setPropertyName(propertyName);
                loadTypeValidator.setModelObject(this);
            }

            return loadTypeValidator;
        }

        if (propertyName.equals(PROPERTY_TIME_RECEIVED)) {
            if (timeReceivedValidator == null) {
                timeReceivedValidator = new DatePropertyValidator();
                timeReceivedValidator.setPropertyName(propertyName);
                timeReceivedValidator.setModelObject(this);
            }

            return timeReceivedValidator;
        }

        if (propertyName.equals(PROPERTY_TIME_VALIDATED)) {
            if (timeValidatedValidator == null) {
                timeValidatedValidator = new DatePropertyValidator();
                timeValidatedValidator.setPropertyName(propertyName);
                timeValidatedValidator.setModelObject(this);
            }

            return timeValidatedValidator;
        }

        if (propertyName.equals(PROPERTY_TIME_LOADED)) {
            if (timeLoadedValidator == null) {
                timeLoadedValidator = new DatePropertyValidator();
                timeLoadedValidator.setPropertyName(propertyName);
                timeLoadedValidator.setModelObject(this);
            }

            return timeLoadedValidator;
        }

        if (propertyName.equals(PROPERTY_TIME_DELETED)) {
            if (timeDeletedValidator == null) {
                timeDeletedValidator = new DatePropertyValidator();
                timeDeletedValidator.setPropertyName(propertyName);
                timeDeletedValidator.setModelObject(this);
            }

            return timeDeletedValidator;
        }

        if (propertyName.equals(PROPERTY_TIME_REQUEUED)) {
            if (timeRequeuedValidator == null) {
                timeRequeuedValidator = new DatePropertyValidator();
                timeRequeuedValidator.setPropertyName(propertyName);
                timeRequeuedValidator.setModelObject(this);
            }

            return timeRequeuedValidator;
        }

        if (propertyName.equals(PROPERTY_STATUS)) {
            if (statusValidator == null) {
                statusValidator = new BigDecimalPropertyValidator();
                statusValidator.setPropertyName(propertyName);
                statusValidator.setModelObject(this);
            }

            return statusValidator;
        }

        return super.getPropertyValidator(propertyName);
    }

    /**
     * Starts from the superclass's names and appends this class's nine in declaration order, so
     * inherited names come first in the result.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_LOAD_TRACE_ID);
        result.add(PROPERTY_SYNCHRONIZATION_EUID);
        result.add(PROPERTY_LOAD_TYPE);
        result.add(PROPERTY_TIME_RECEIVED);
        result.add(PROPERTY_TIME_VALIDATED);
        result.add(PROPERTY_TIME_LOADED);
        result.add(PROPERTY_TIME_DELETED);
        result.add(PROPERTY_TIME_REQUEUED);
        result.add(PROPERTY_STATUS);
        return result;
    }

    /**
     * Returns the raw field for each known name. Any other name, including a misspelled one, falls
     * through to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_LOAD_TRACE_ID)) {
            return loadTraceId;
        }

        if (propertyName.equals(PROPERTY_SYNCHRONIZATION_EUID)) {
            return synchronizationEuid;
        }

        if (propertyName.equals(PROPERTY_LOAD_TYPE)) {
            return loadType;
        }

        if (propertyName.equals(PROPERTY_TIME_RECEIVED)) {
            return timeReceived;
        }

        if (propertyName.equals(PROPERTY_TIME_VALIDATED)) {
            return timeValidated;
        }

        if (propertyName.equals(PROPERTY_TIME_LOADED)) {
            return timeLoaded;
        }

        if (propertyName.equals(PROPERTY_TIME_DELETED)) {
            return timeDeleted;
        }

        if (propertyName.equals(PROPERTY_TIME_REQUEUED)) {
            return timeRequeued;
        }

        if (propertyName.equals(PROPERTY_STATUS)) {
            return status;
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Routes each known name through its typed setter so change tracking runs, then returns true.
     * The cast throws ClassCastException on a value of the wrong type, for example a Long given
     * for loadType or status. The ID cast is unchecked, so its type parameter is not verified at
     * runtime.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_LOAD_TRACE_ID)) {
            setLoadTraceId((ID<POType.Perf.LoadTrace>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_SYNCHRONIZATION_EUID)) {
            setSynchronizationEuid((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_LOAD_TYPE)) {
            setLoadType((Integer) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_TIME_RECEIVED)) {
            setTimeReceived((Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_TIME_VALIDATED)) {
            setTimeValidated((Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_TIME_LOADED)) {
            setTimeLoaded((Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_TIME_DELETED)) {
            setTimeDeleted((Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_TIME_REQUEUED)) {
            setTimeRequeued((Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_STATUS)) {
            setStatus((Integer) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces changedProperties with a new empty set after the superclass clears its own state.
     * Every isPropertyModified call then returns false until the next change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified on every call, even when the value is unchanged. Only after that
     * is the name marked modified, unless both values are non-null and equal. For example, setting
     * status from 3 to 3 leaves it unmarked, while 3 to 4, 3 to null or null to null marks it.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }

        setPropertyModified(propName, true);
    }

    /**
     * Creates the set lazily, so this works before clearLocalModificationState has ever run.
     * Passing false removes the name, and removing a name that is absent does nothing.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified) {
            changedProperties.add(property);
        }
        else {
            changedProperties.remove(property);
        }
    }

    /**
     * Returns false when no change has been tracked yet and the set is still null.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);

    }
    public ID<POType.Perf.LoadTrace> getLoadTraceId() {
        return loadTraceId;
    }

    /**
     * Each setter captures the old value before assigning, so firePropertyChange can compare the
     * two. The field already holds the new value when firePropertyChange runs.
     */
    public void setLoadTraceId(ID<POType.Perf.LoadTrace> newValue) {
        Object oldValue = this.loadTraceId;
        this.loadTraceId = newValue;
        firePropertyChange(PROPERTY_LOAD_TRACE_ID, oldValue, newValue);
    }

    public String getSynchronizationEuid() {
        return synchronizationEuid;
    }

    public void setSynchronizationEuid(String newValue) {
        Object oldValue = this.synchronizationEuid;
        this.synchronizationEuid = newValue;
        firePropertyChange(PROPERTY_SYNCHRONIZATION_EUID, oldValue, newValue);
    }

    public Integer getLoadType() {
        return loadType;
    }

    public void setLoadType(Integer newValue) {
        Object oldValue = this.loadType;
        this.loadType = newValue;
        firePropertyChange(PROPERTY_LOAD_TYPE, oldValue, newValue);
    }

    public Timestamp getTimeReceived() {
        return timeReceived;
    }

    public void setTimeReceived(Timestamp newValue) {
        Object oldValue = this.timeReceived;
        this.timeReceived = newValue;
        firePropertyChange(PROPERTY_TIME_RECEIVED, oldValue, newValue);
    }

    public Timestamp getTimeValidated() {
        return timeValidated;
    }

    public void setTimeValidated(Timestamp newValue) {
        Object oldValue = this.timeValidated;
        this.timeValidated = newValue;
        firePropertyChange(PROPERTY_TIME_VALIDATED, oldValue, newValue);
    }

    public Timestamp getTimeLoaded() {
        return timeLoaded;
    }

    public void setTimeLoaded(Timestamp newValue) {
        Object oldValue = this.timeLoaded;
        this.timeLoaded = newValue;
        firePropertyChange(PROPERTY_TIME_LOADED, oldValue, newValue);
    }

    public Timestamp getTimeDeleted() {
        return timeDeleted;
    }

    public void setTimeDeleted(Timestamp newValue) {
        Object oldValue = this.timeDeleted;
        this.timeDeleted = newValue;
        firePropertyChange(PROPERTY_TIME_DELETED, oldValue, newValue);
    }

    public Timestamp getTimeRequeued() {
        return timeRequeued;
    }

    public void setTimeRequeued(Timestamp newValue) {
        Object oldValue = this.timeRequeued;
        this.timeRequeued = newValue;
        firePropertyChange(PROPERTY_TIME_REQUEUED, oldValue, newValue);
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer newValue) {
        Object oldValue = this.status;
        this.status = newValue;
        firePropertyChange(PROPERTY_STATUS, oldValue, newValue);
    }

    /**
     * Lists every property as name(modified) = value, separated by commas and followed by the
     * superclass's text. For a fresh object with nothing changed, the first entry reads
     * loadTraceId(false) = null.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_LOAD_TRACE_ID).append("(").append(isPropertyModified(PROPERTY_LOAD_TRACE_ID)).append(") = ").append(loadTraceId);
        buf.append(", ").append(PROPERTY_SYNCHRONIZATION_EUID).append("(").append(isPropertyModified(PROPERTY_SYNCHRONIZATION_EUID)).append(") = ").append(synchronizationEuid);
        buf.append(", ").append(PROPERTY_LOAD_TYPE).append("(").append(isPropertyModified(PROPERTY_LOAD_TYPE)).append(") = ").append(loadType);
        buf.append(", ").append(PROPERTY_TIME_RECEIVED).append("(").append(isPropertyModified(PROPERTY_TIME_RECEIVED)).append(") = ").append(timeReceived);
        buf.append(", ").append(PROPERTY_TIME_VALIDATED).append("(").append(isPropertyModified(PROPERTY_TIME_VALIDATED)).append(") = ").append(timeValidated);
        buf.append(", ").append(PROPERTY_TIME_LOADED).append("(").append(isPropertyModified(PROPERTY_TIME_LOADED)).append(") = ").append(timeLoaded);
        buf.append(", ").append(PROPERTY_TIME_DELETED).append("(").append(isPropertyModified(PROPERTY_TIME_DELETED)).append(") = ").append(timeDeleted);
        buf.append(", ").append(PROPERTY_TIME_REQUEUED).append("(").append(isPropertyModified(PROPERTY_TIME_REQUEUED)).append(") = ").append(timeRequeued);
        buf.append(", ").append(PROPERTY_STATUS).append("(").append(isPropertyModified(PROPERTY_STATUS)).append(") = ").append(status);
        buf.append(", ").append(super.toString());
        return buf.toString();
    }

    /**
     * Adds one child element per property, named by its PROPERTY_ constant and in declaration
     * order, then lets the superclass append its own elements after them.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_LOAD_TRACE_ID, loadTraceId));
        root.addContent(createElementWithContent(PROPERTY_SYNCHRONIZATION_EUID, synchronizationEuid));
        root.addContent(createElementWithContent(PROPERTY_LOAD_TYPE, loadType));
        root.addContent(createElementWithContent(PROPERTY_TIME_RECEIVED, timeReceived));
        root.addContent(createElementWithContent(PROPERTY_TIME_VALIDATED, timeValidated));
        root.addContent(createElementWithContent(PROPERTY_TIME_LOADED, timeLoaded));
        root.addContent(createElementWithContent(PROPERTY_TIME_DELETED, timeDeleted));
        root.addContent(createElementWithContent(PROPERTY_TIME_REQUEUED, timeRequeued));
        root.addContent(createElementWithContent(PROPERTY_STATUS, status));
        super.toXML(root);
    }

    /**
     * Copies the versioning context and every field except loadTraceId into a new LoadTrace
     * through its setters. The same Timestamp objects are passed to the clone's setters rather
     * than copies.
     */
    public AbstractPO clonePO() throws AlraNoException {
        LoadTrace cloning = new LoadTrace();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setSynchronizationEuid(synchronizationEuid);
        cloning.setLoadType(loadType);
        cloning.setTimeReceived(timeReceived);
        cloning.setTimeValidated(timeValidated);
        cloning.setTimeLoaded(timeLoaded);
        cloning.setTimeDeleted(timeDeleted);
        cloning.setTimeRequeued(timeRequeued);
        cloning.setStatus(status);
        // The record state is set after all property setters have run, so the clone ends as
        // RECORD_STATE_NEW.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
