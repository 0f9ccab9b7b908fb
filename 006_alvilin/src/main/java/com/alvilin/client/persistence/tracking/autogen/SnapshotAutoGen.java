/*
 * Holds a snapshot's id, name, description, short name and archived timestamp, reached through
 * typed getters and setters or through string-keyed property access. Each setter assigns the field
 * and calls firePropertyChange, which adds the property to changedProperties unless the old and
 * new values are equal and non-null; clearLocalModificationState resets that set.
 * getPropertyValue, setPropertyValue, toString and toXML cover all five names, while
 * getPropertyValidator covers every name but snapshotId; each passes other names to the
 * superclass. setName also calls the superclass setName before updating its own field.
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
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.Snapshot;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract, yet clonePO instantiates Snapshot with no arguments, so that subclass must keep a
 * no-argument constructor.
 */
public abstract class SnapshotAutoGen extends AbstractRootPO<POType.Perf.Snapshot> implements Serializable, NamedPO, DescribedPO, UnversionedPO {
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_SHORT_NAME = "shortName";
    public static final String PROPERTY_ARCHIVED = "archived";

    /**
     * The id has no validator field; getPropertyValidator passes snapshotId on to the superclass.
     */
    protected ID<POType.Perf.Snapshot> snapshotId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected String shortName;
    protected transient StringPropertyValidator shortNameValidator;
    protected Timestamp archived;
    protected transient DatePropertyValidator archivedValidator;

    /**
     * Null until the first tracked change, and not transient, unlike the validators.
     * isPropertyModified reads a null set as nothing modified.
     */
    protected Set<String> changedProperties;

    /**
     * setId delegates to setSnapshotId, so it fires a change and marks snapshotId modified.
     */
    public ID<POType.Perf.Snapshot> getId() {
        return getSnapshotId();
    }

    public void setId(ID<POType.Perf.Snapshot> newValue) {
        setSnapshotId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Fills a fresh list through internalFindDependencies with the id and an empty location. That
     * method adds nothing here, so the result is empty unless a subclass overrides it.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(snapshotId,"",ret);
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public final POType getPOType() {
        return (POType) POType.Perf.Snapshot;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * See AbstractPO doc
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        // Returns false without reading the map; no field here holds a Reference.
        return false;
    }

    /**
     * Builds and caches validators on first request for name, description, shortName and archived.
     * name and shortName are limited to 64 characters, while description gets no length.
     * snapshotId and unknown names go to the superclass, and a null name throws
     * NullPointerException.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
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

        if (propertyName.equals(PROPERTY_SHORT_NAME)) {
            if (shortNameValidator == null) {
                shortNameValidator = new StringPropertyValidator();
                shortNameValidator.setPropertyName(propertyName);
                shortNameValidator.setModelObject(this);
                shortNameValidator.setLength(64);
            }

            return shortNameValidator;
        }

        if (propertyName.equals(PROPERTY_ARCHIVED)) {
            if (archivedValidator == null) {
                archivedValidator = new DatePropertyValidator();
                archivedValidator.setPropertyName(propertyName);
                archivedValidator.setModelObject(this);
            }

            return archivedValidator;
        }

        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends the five names after the superclass's names, in declaration order.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_SNAPSHOT_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_SHORT_NAME);
        result.add(PROPERTY_ARCHIVED);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
            return snapshotId;
        }

        if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return description;
        }

        if (propertyName.equals(PROPERTY_SHORT_NAME)) {
            return shortName;
        }

        if (propertyName.equals(PROPERTY_ARCHIVED)) {
            return archived;
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Known names go through the typed setters so change tracking runs, returning true. A value of
     * the wrong type throws ClassCastException, and the ID cast is unchecked.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
            setSnapshotId((ID<POType.Perf.Snapshot>) propertyValue);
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

        if (propertyName.equals(PROPERTY_SHORT_NAME)) {
            setShortName((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_ARCHIVED)) {
            setArchived((Timestamp) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * After the superclass clears its state, a new empty set makes every property read as
     * unmodified.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified on every call, then the name is marked unless both values are
     * non-null and equal. Setting name from "a" to "a" leaves it unmarked; "a" to "b", "a" to null
     * or null to null marks it.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }

        setPropertyModified(propName, true);
    }

    /**
     * Creates the set lazily; false removes the name, and removing an absent name does nothing.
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

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);

    }
    public ID<POType.Perf.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Perf.Snapshot> newValue) {
        Object oldValue = this.snapshotId;
        this.snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
    }

    /**
     * Reads this class's own field, overriding the superclass getName.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * The superclass setName runs before the old value is captured, this field is updated and the
     * change is fired.
     */
    public void setName(String newValue) {
        super.setName(newValue);
        Object oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newValue) {
        Object oldValue = this.description;
        this.description = newValue;
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, newValue);
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String newValue) {
        Object oldValue = this.shortName;
        this.shortName = newValue;
        firePropertyChange(PROPERTY_SHORT_NAME, oldValue, newValue);
    }

    public Timestamp getArchived() {
        return archived;
    }

    public void setArchived(Timestamp newValue) {
        Object oldValue = this.archived;
        this.archived = newValue;
        firePropertyChange(PROPERTY_ARCHIVED, oldValue, newValue);
    }

    /**
     * Each entry reads name(modified) = value, for example snapshotId(false) = null, and the
     * superclass's text follows the last entry.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_SNAPSHOT_ID).append("(").append(isPropertyModified(PROPERTY_SNAPSHOT_ID)).append(") = ").append(snapshotId);
        buf.append(", ").append(PROPERTY_NAME).append("(").append(isPropertyModified(PROPERTY_NAME)).append(") = ").append(name);
        buf.append(", ").append(PROPERTY_DESCRIPTION).append("(").append(isPropertyModified(PROPERTY_DESCRIPTION)).append(") = ").append(description);
        buf.append(", ").append(PROPERTY_SHORT_NAME).append("(").append(isPropertyModified(PROPERTY_SHORT_NAME)).append(") = ").append(shortName);
        buf.append(", ").append(PROPERTY_ARCHIVED).append("(").append(isPropertyModified(PROPERTY_ARCHIVED)).append(") = ").append(archived);
        buf.append(", ").append(super.toString());
        return buf.toString();
    }

    /**
     * One child element per property in declaration order, then the superclass's elements.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, snapshotId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_SHORT_NAME, shortName));
        root.addContent(createElementWithContent(PROPERTY_ARCHIVED, archived));
        super.toXML(root);
    }

    /**
     * Copies the versioning context, name, description, shortName and archived, but not
     * snapshotId. Because name goes through setName, the superclass setName also runs on the
     * clone. The clone ends in RECORD_STATE_NEW, set after the property setters.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Snapshot cloning = new Snapshot();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setDescription(description);
        cloning.setShortName(shortName);
        cloning.setArchived(archived);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
