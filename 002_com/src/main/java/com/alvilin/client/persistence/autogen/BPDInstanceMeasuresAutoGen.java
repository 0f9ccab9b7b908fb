/*
 * Persistent model object holding an average time to completion, a completion count and a loop
 * flag for one flow object, keyed by measuresId and linked to a snapshot id and a BPD reference.
 * Each typed setter stores the new value and then calls firePropertyChange, which notifies through
 * the superclass and records the property name in changedProperties; isPropertyModified and
 * toString read that set, and clearLocalModificationState empties it. The name-based accessors
 * (getPropertyValue, setPropertyValue, getPropertyValidator, getPropertyNames) dispatch on the
 * PROPERTY_ constants and hand any other name to the superclass. bpdRef is the only value reported
 * as an outgoing dependency and the only one updateExternalDependencies rewrites.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPDInstanceMeasures;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Generated class for BPDInstanceMeasures model object.
 * 
 */

@SuppressWarnings("all")
public abstract class BPDInstanceMeasuresAutoGen extends AbstractRootPO<POType.BPDInstanceMeasures> implements Serializable, UnversionedPO
{
    /**
     * Property names
     */

    public static final String PROPERTY_MEASURES_ID = "measuresId";
    /**
     * These strings are the keys for the name-based accessors, the entries stored in
     * changedProperties, the labels in toString and the element names written by toXML, so
     * changing one changes all of these together.
     */
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    public static final String PROPERTY_BPD_REF = "bpdRef";
    public static final String PROPERTY_BPD_FLOW_OBJECT_ID = "bpdFlowObjectId";
    public static final String PROPERTY_AVG_TIME_TO_COMPLETION = "avgTimeToCompletion";
    public static final String PROPERTY_COMPLETION_COUNT = "completionCount";
    public static final String PROPERTY_IS_POTENTIALLY_IN_LOOP = "isPotentiallyInLoop";

    /**
     * ID field.
     */

    protected ID<POType.BPDInstanceMeasures> measuresId;

    /**
     * Properties.
     */

    protected ID<POType.Snapshot> snapshotId;
    /**
     * Only field reported by internalFindDependencies and replaced by updateExternalDependencies;
     * null means no dependency is reported.
     */
    protected Reference<POType.BPD> bpdRef;
    /**
     * Validators are transient and created lazily by getPropertyValidator, so they are not
     * serialized and are rebuilt on the first request after deserialization.
     */
    protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator bpdRefValidator;
    protected String bpdFlowObjectId;
    /**
     * Built with a length limit of 128 in getPropertyValidator.
     */
    protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator bpdFlowObjectIdValidator;
    protected Long avgTimeToCompletion;
    protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator avgTimeToCompletionValidator;
    protected Integer completionCount;
    protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator completionCountValidator;
    /**
     * Primitive, so it is never null and starts as false; getPropertyValue and the setter box it
     * to Boolean.
     */
    protected boolean isPotentiallyInLoop;
    protected transient com.alvilin.client.persistence.common.validator.BooleanPropertyValidator isPotentiallyInLoopValidator;

    /**
     * Modification tracking.
     */

    protected java.util.Set<String> changedProperties;

    /**
     * Getter of ID field.
     */
    @Override
    public ID<POType.BPDInstanceMeasures> getId()
    {
        // The id is the measuresId field, so setId goes through setMeasuresId and is tracked as a
        // change to measuresId.
        return getMeasuresId();
    }

    /**
     * Setter of ID field.
     */

    public void setId(final ID<POType.BPDInstanceMeasures> newValue)
    {
        setMeasuresId(newValue);
    }

    @Override
    public void validate(final java.util.Collection<com.alvilin.client.persistence.common.ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    /**
     * Called when versioning context is set.
     */
    @Override
    public void setVersioningContext(final com.alvilin.client.persistence.common.versioning.VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Returns list of outgoing dependencies.
     */

    public List<PODependency> getExternalDependencies()
    {
        final List<PODependency> ret = CollectionsFactory.newArrayList();

        // measuresId is the source of each dependency and the empty prefix makes the location
        // exactly "bpdRef".
        internalFindDependencies(measuresId, "", ret);

        return ret;
    }

    public final POType getPOType()
    {
        return POType.BPDInstanceMeasures;
    }

    /**
     * Appends to the caller's list without clearing it and adds at most one entry; location is
     * used as a prefix, so "parent." yields "parent.bpdRef".
     */
    public void internalFindDependencies(final com.alvilin.client.persistence.common.ID sourceId, final String location, final List<PODependency> dependencies)
    {
        if (bpdRef != null)
        {
            final PODependency dependency = new PODependency(sourceId, location + "bpdRef", bpdRef);
            dependencies.add(dependency);
        }
    }

    /**
     * Looks up the current bpdRef in the map and, if present, replaces it through setBpdRef so the
     * change is tracked; returns true whenever the key is present, even if the mapped reference
     * equals the current one.
     */
    public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates)
    {
        boolean changed = false;

        if (bpdRef != null)
        {
            final Reference key = bpdRef;

            if (dependencyUpdates.containsKey(key))
            {
                setBpdRef(POType.BPD.cast(dependencyUpdates.get(key)));
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Returns validator for the property.
     */
    @SuppressWarnings("null")
    @Override
    public TWPropertyValidator getPropertyValidator(final String propertyName)
    {
        // Calling equals on propertyName means a null name throws NullPointerException; measuresId
        // and snapshotId have no validator here and fall to the superclass.
        if (propertyName.equals(PROPERTY_BPD_REF))
        {
            if (bpdRefValidator == null)
            {
                bpdRefValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
                bpdRefValidator.setPropertyName(propertyName);
                bpdRefValidator.setModelObject(this);
            }
            return bpdRefValidator;
        }
        else if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID))
        {
            if (bpdFlowObjectIdValidator == null)
            {
                bpdFlowObjectIdValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                bpdFlowObjectIdValidator.setPropertyName(propertyName);
                bpdFlowObjectIdValidator.setModelObject(this);
                // Limit of 128 applies to bpdFlowObjectId.
                bpdFlowObjectIdValidator.setLength(128);
            }
            return bpdFlowObjectIdValidator;
        }
        else if (propertyName.equals(PROPERTY_AVG_TIME_TO_COMPLETION))
        {
            if (avgTimeToCompletionValidator == null)
            {
                avgTimeToCompletionValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
                avgTimeToCompletionValidator.setPropertyName(propertyName);
                avgTimeToCompletionValidator.setModelObject(this);
            }
            return avgTimeToCompletionValidator;
        }
        else if (propertyName.equals(PROPERTY_COMPLETION_COUNT))
        {
            if (completionCountValidator == null)
            {
                completionCountValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
                completionCountValidator.setPropertyName(propertyName);
                completionCountValidator.setModelObject(this);
            }
            return completionCountValidator;
        }
        else if (propertyName.equals(PROPERTY_IS_POTENTIALLY_IN_LOOP))
        {
            if (isPotentiallyInLoopValidator == null)
            {
                isPotentiallyInLoopValidator = new com.alvilin.client.persistence.common.validator.BooleanPropertyValidator();
                isPotentiallyInLoopValidator.setPropertyName(propertyName);
                isPotentiallyInLoopValidator.setModelObject(this);
            }
            return isPotentiallyInLoopValidator;
        }
        else
        {
            // Also reached for measuresId and snapshotId.
            return super.getPropertyValidator(propertyName);
        }
    }

    /**
     * Returns names of the properties.
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        // Adds to the collection returned by the superclass, so its names come first and these
        // seven follow.
        final Collection<String> result = super.getPropertyNames();

        result.add(PROPERTY_MEASURES_ID);
        result.add(PROPERTY_SNAPSHOT_ID);
        result.add(PROPERTY_BPD_REF);
        result.add(PROPERTY_BPD_FLOW_OBJECT_ID);
        result.add(PROPERTY_AVG_TIME_TO_COMPLETION);
        result.add(PROPERTY_COMPLETION_COUNT);
        result.add(PROPERTY_IS_POTENTIALLY_IN_LOOP);

        return result;
    }

    /**
     * Returns value of the property.
     */
    @Override
    public Object getPropertyValue(final String propertyName)
    {
        // A null propertyName throws NullPointerException here; names not listed go to the
        // superclass.
        if (propertyName.equals(PROPERTY_MEASURES_ID))
        {
            return measuresId;
        }
        else if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
        {
            return snapshotId;
        }
        else if (propertyName.equals(PROPERTY_BPD_REF))
        {
            return bpdRef;
        }
        else if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID))
        {
            return bpdFlowObjectId;
        }
        else if (propertyName.equals(PROPERTY_AVG_TIME_TO_COMPLETION))
        {
            return avgTimeToCompletion;
        }
        else if (propertyName.equals(PROPERTY_COMPLETION_COUNT))
        {
            return completionCount;
        }
        else if (propertyName.equals(PROPERTY_IS_POTENTIALLY_IN_LOOP))
        {
            // Boolean properties are represented by objects under the hood
            return isPotentiallyInLoop ? Boolean.TRUE : Boolean.FALSE;
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Sets value of the property.
     */
    @Override
    public boolean setPropertyValue(final String propertyName, final Object propertyValue)
    {
        // Casts are unchecked: a value of the wrong type fails with ClassCastException, and a null
        // value for isPotentiallyInLoop fails with NullPointerException when unboxed to the
        // boolean parameter; returns true for every name handled here.
        if (propertyName.equals(PROPERTY_MEASURES_ID))
        {
            setMeasuresId(((ID<POType.BPDInstanceMeasures>) (propertyValue)));
            return true;
        }
        else if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
        {
            setSnapshotId(((ID<POType.Snapshot>) (propertyValue)));
            return true;
        }
        else if (propertyName.equals(PROPERTY_BPD_REF))
        {
            setBpdRef(((Reference<POType.BPD>) (propertyValue)));
            return true;
        }
        else if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID))
        {
            setBpdFlowObjectId(((String) (propertyValue)));
            return true;
        }
        else if (propertyName.equals(PROPERTY_AVG_TIME_TO_COMPLETION))
        {
            setAvgTimeToCompletion(((Long) (propertyValue)));
            return true;
        }
        else if (propertyName.equals(PROPERTY_COMPLETION_COUNT))
        {
            setCompletionCount(((Integer) (propertyValue)));
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_POTENTIALLY_IN_LOOP))
        {
            // Boolean properties are represented by objects under the hood
            setIsPotentiallyInLoop(((Boolean) propertyValue));
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Replacing the set with an empty one makes isPropertyModified false for every property
        // until the next setter call.
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);

        // Listeners are notified before this check, but the property is marked modified only when
        // the value really differs; if either side is null it is always marked, so
        // setCompletionCount(5) over 5 is not recorded while setBpdFlowObjectId(null) over null
        // is.
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }

        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(final String property, final boolean modified)
    {
        // The set is created on first use because nothing initialises it at construction.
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
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(final String property)
    {
        // Null check lets this answer false before any property has been set.
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(final int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Getter of measuresId field.
     */

    public ID<POType.BPDInstanceMeasures> getMeasuresId()
    {
        return measuresId;
    }

    /**
     * Setter of measuresId field.
     */

    public void setMeasuresId(final ID<POType.BPDInstanceMeasures> newValue)
    {
        // The old value is captured before assignment so the change event carries both values.
        final ID oldValue = measuresId;
        measuresId = newValue;
        firePropertyChange(PROPERTY_MEASURES_ID, oldValue, newValue);
    }

    /**
     * Getter of snapshotId field.
     */

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    /**
     * Setter of snapshotId field.
     */

    public void setSnapshotId(final ID<POType.Snapshot> newValue)
    {
        final ID oldValue = snapshotId;
        snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
    }

    /**
     * Getter of bpdRef field.
     */

    public Reference<POType.BPD> getBpdRef()
    {
        return bpdRef;
    }

    /**
     * Setter of bpdRef field.
     */

    public void setBpdRef(final Reference<POType.BPD> newValue)
    {
        final Reference oldValue = bpdRef;
        bpdRef = newValue;
        firePropertyChange(PROPERTY_BPD_REF, oldValue, newValue);
    }

    /**
     * Getter of bpdFlowObjectId field.
     */

    public String getBpdFlowObjectId()
    {
        return bpdFlowObjectId;
    }

    /**
     * Setter of bpdFlowObjectId field.
     */

    public void setBpdFlowObjectId(final String newValue)
    {
        final String oldValue = bpdFlowObjectId;
        bpdFlowObjectId = newValue;
        firePropertyChange(PROPERTY_BPD_FLOW_OBJECT_ID, oldValue, newValue);
    }

    /**
     * Getter of avgTimeToCompletion field.
     */

    public Long getAvgTimeToCompletion()
    {
        return avgTimeToCompletion;
    }

    /**
     * Setter of avgTimeToCompletion field.
     */

    public void setAvgTimeToCompletion(final Long newValue)
    {
        final Long oldValue = avgTimeToCompletion;
        avgTimeToCompletion = newValue;
        firePropertyChange(PROPERTY_AVG_TIME_TO_COMPLETION, oldValue, newValue);
    }

    /**
     * Getter of completionCount field.
     */

    public Integer getCompletionCount()
    {
        return completionCount;
    }

    /**
     * Setter of completionCount field.
     */

    public void setCompletionCount(final Integer newValue)
    {
        final Integer oldValue = completionCount;
        completionCount = newValue;
        firePropertyChange(PROPERTY_COMPLETION_COUNT, oldValue, newValue);
    }

    /**
     * Getter of isPotentiallyInLoop field.
     */

    public boolean getIsPotentiallyInLoop()
    {
        return isPotentiallyInLoop;
    }

    /**
     * Setter of isPotentiallyInLoop field.
     */

    public void setIsPotentiallyInLoop(final boolean newValue)
    {
        // Both values are boxed, so the equality check in firePropertyChange applies and setting
        // the same flag again is not marked modified.
        final Boolean oldValue = isPotentiallyInLoop;
        isPotentiallyInLoop = newValue;
        // Boolean properties are represented by objects under the hood
        firePropertyChange(PROPERTY_IS_POTENTIALLY_IN_LOOP,
                           oldValue,
                           isPotentiallyInLoop);
    }

    /**
     * Creates a description of the object.
     */
    @Override
    public String toString()
    {
        final StringBuilder buf = new StringBuilder();

        // Each entry has the form name(modified) = value, e.g. "completionCount(true) = 5".
        buf.append(PROPERTY_MEASURES_ID).append("(").append(isPropertyModified(PROPERTY_MEASURES_ID)).append(")").append(" = ").append(measuresId);
        buf.append(", ").append(PROPERTY_SNAPSHOT_ID).append("(").append(isPropertyModified(PROPERTY_SNAPSHOT_ID)).append(")").append(" = ").append(snapshotId);
        buf.append(", ").append(PROPERTY_BPD_REF).append("(").append(isPropertyModified(PROPERTY_BPD_REF)).append(")").append(" = ").append(bpdRef);
        buf.append(", ").append(PROPERTY_BPD_FLOW_OBJECT_ID).append("(").append(isPropertyModified(PROPERTY_BPD_FLOW_OBJECT_ID)).append(")").append(" = ").append(bpdFlowObjectId);
        buf.append(", ").append(PROPERTY_AVG_TIME_TO_COMPLETION).append("(").append(isPropertyModified(PROPERTY_AVG_TIME_TO_COMPLETION)).append(")").append(" = ").append(avgTimeToCompletion);
        buf.append(", ").append(PROPERTY_COMPLETION_COUNT).append("(").append(isPropertyModified(PROPERTY_COMPLETION_COUNT)).append(")").append(" = ").append(completionCount);
        buf.append(", ").append(PROPERTY_IS_POTENTIALLY_IN_LOOP).append("(").append(isPropertyModified(PROPERTY_IS_POTENTIALLY_IN_LOOP)).append(")").append(" = ").append(isPotentiallyInLoop);
        // Superclass state is appended after all local properties.
        buf.append(", ").append(super.toString());

        return buf.toString();
    }

    /**
     * Dumps content of the PO using XML as a format.
     */
    @Override
    public void toXML(final Element root)
    {
        // Elements are added in property order, and the superclass content is appended after them.
        root.addContent(createElementWithContent(PROPERTY_MEASURES_ID, measuresId));
        root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, snapshotId));
        root.addContent(createElementWithContent(PROPERTY_BPD_REF, bpdRef));
        root.addContent(createElementWithContent(PROPERTY_BPD_FLOW_OBJECT_ID, bpdFlowObjectId));
        root.addContent(createElementWithContent(PROPERTY_AVG_TIME_TO_COMPLETION, avgTimeToCompletion));
        root.addContent(createElementWithContent(PROPERTY_COMPLETION_COUNT, completionCount));
        root.addContent(createElementWithContent(PROPERTY_IS_POTENTIALLY_IN_LOOP, isPotentiallyInLoop));

        super.toXML(root);
    }

    /**
     * Returns a copy of the object.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // Copies every property except measuresId, so the copy has no id until one is assigned;
        // values pass through the setters, so the copy's change tracking and events apply to them.
        final BPDInstanceMeasures cloning = new BPDInstanceMeasures();
        cloning.setVersioningContext(getVersioningContext());

        cloning.setSnapshotId(snapshotId);
        cloning.setBpdRef(bpdRef);
        cloning.setBpdFlowObjectId(bpdFlowObjectId);
        cloning.setAvgTimeToCompletion(avgTimeToCompletion);
        cloning.setCompletionCount(completionCount);
        cloning.setIsPotentiallyInLoop(isPotentiallyInLoop);

        // Set after the property setters so the copy ends in the new state regardless of what the
        // setters did.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }
}
