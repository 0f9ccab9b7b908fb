/*
 * Persistent record for a snapshot status, holding three properties: statusId (which is also the
 * object's id), a status string and an isSystem flag. Each typed setter stores the new value and
 * then calls firePropertyChange, which records the property name in changedProperties unless the
 * old and new values are both non-null and equal. Generic callers reach the same fields by
 * property name through getPropertyValue and setPropertyValue, and they get per-property
 * validators that are built on first request. The same fields feed toString, toXML and clonePO,
 * which builds a new BPMSnapshotStatus that has no id.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPMSnapshotStatus;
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

public abstract class BPMSnapshotStatusAutoGen extends AbstractRootPO<POType.BPMSnapshotStatus>
                                               implements Serializable, UnversionedPO
{
    public static final String PROPERTY_STATUS_ID = "statusId";
    public static final String PROPERTY_STATUS = "status";
    public static final String PROPERTY_IS_SYSTEM = "isSystem";

    /**
     * Acts as this object's id through getId and setId; it has no validator of its own here, so
     * validator lookups for it go to the superclass.
     */
    protected ID<POType.BPMSnapshotStatus> statusId;

    protected String status;
    /**
     * Validators are transient, so after deserialization they are null and getPropertyValidator
     * builds them again on the next request.
     */
    protected transient StringPropertyValidator statusValidator;

    protected boolean isSystem;
    protected transient BooleanPropertyValidator isSystemValidator;

    /**
     * Names of properties changed since the last clearLocalModificationState; null is read as no
     * changes, and setPropertyModified creates the set on first use.
     */
    protected Set<String> changedProperties;

    /**
     * Returns the statusId.
     * @return the id
     */
    public ID<POType.BPMSnapshotStatus> getId()
    {
        // Id reads and writes go through statusId, so a call to setId is tracked as a change to
        // statusId.
        return getStatusId();
    }

    /**
     * Sets the id of this object.
     * @param newValue the new id value
     */
    public void setId(ID<POType.BPMSnapshotStatus> newValue)
    {
        setStatusId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // Uses statusId as the source and an empty location; the internalFindDependencies below
        // adds nothing, so the list is empty unless a subclass overrides that method.
        internalFindDependencies(statusId, "", ret);
        return ret;
    }

    public final POType getPOType()
    {
        return POType.BPMSnapshotStatus;
    }

    /**
     * No property of this record refers to another object, so there is nothing to collect.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // With no outgoing references there is nothing to rewrite, so this reports that nothing
        // changed.
        return false;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
            // Only status and isSystem get a local validator; statusId and any unknown name fall
            // through to the superclass.
            if (propertyName.equals(PROPERTY_STATUS))
        {
            if (statusValidator == null)
            {
                statusValidator = new StringPropertyValidator();
                statusValidator.setPropertyName(propertyName);
                statusValidator.setModelObject(this);
                                    // Caps status at 64; the cap is set once, when the validator
                                    // is first created.
                                    statusValidator.setLength(64);
                            }
            return statusValidator;
        }
        else if (propertyName.equals(PROPERTY_IS_SYSTEM))
        {
            if (isSystemValidator == null)
            {
                isSystemValidator = new BooleanPropertyValidator();
                isSystemValidator.setPropertyName(propertyName);
                isSystemValidator.setModelObject(this);
                            }
            return isSystemValidator;
        }
        else
        {
            return super.getPropertyValidator(propertyName);
        }
    }

    public Collection<String> getPropertyNames()
    {
        // Adds this class's three names to the collection the superclass returns, in the order id,
        // status, isSystem.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_STATUS_ID);
        result.add(PROPERTY_STATUS);
        result.add(PROPERTY_IS_SYSTEM);
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_STATUS_ID))
        {
            return statusId;
        }
        else if (propertyName.equals(PROPERTY_STATUS))
        {
            return status;
        }
        else if (propertyName.equals(PROPERTY_IS_SYSTEM))
        {
            // Boxes the primitive flag so callers always get a Boolean object, never null.
            return (isSystem ? Boolean.TRUE : Boolean.FALSE);
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_STATUS_ID))
        {
            // Unchecked cast: a value of the wrong type fails with ClassCastException here, before
            // any field changes.
            setStatusId((ID<POType.BPMSnapshotStatus>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_STATUS))
        {
            setStatus((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_SYSTEM))
        {
            // The cast Boolean is unboxed for setIsSystem, so a null value throws
            // NullPointerException and leaves the flag unchanged.
            setIsSystem((Boolean)propertyValue);
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Runs after the superclass reset and swaps in a fresh empty set, so isPropertyModified
        // returns false for every property until the next change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);

        // Only a pair of equal non-null values counts as no change; null to null or null to a
        // value is still marked modified.
        if (oldValue != null && newValue != null)
        {
            if (oldValue.equals(newValue))
            {
                return;
            }
         }

        // Always marks, never clears; only setPropertyModified with false or
        // clearLocalModificationState removes a name.
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified)
    {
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

    public boolean isPropertyModified(String property)
    {
        // A set that has never been created means nothing is modified yet.
        return (changedProperties == null ? false : changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }


    /**
     * Retrieve the value for statusId.
     * @return the current value
     */
    public ID<POType.BPMSnapshotStatus> getStatusId()
    {
        return statusId;
    }

    /**
     * Set a value for statusId.
     * @param newValue the new value.
     */
    public void setStatusId(ID<POType.BPMSnapshotStatus> newValue)
    {
        // The old value is read before the assignment so the change event can carry both values;
        // listeners called from firePropertyChange already see the new field value.
        ID<POType.BPMSnapshotStatus> oldValue = statusId;
        statusId = newValue;
        firePropertyChange(PROPERTY_STATUS_ID, oldValue, newValue);
    }

    /**
     * Retrieve the value for status.
     * @return the current value
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * Set a value for status.
     * @param newValue the new value.
     */
    public void setStatus(String newValue)
    {
        String oldValue = status;
        status = newValue;
        firePropertyChange(PROPERTY_STATUS, oldValue, newValue);
    }

    /**
     * Retrieve the value for isSystem.
     * @return the current value
     */
    public boolean getIsSystem()
    {
        return this.isSystem;
    }

    /**
     * Set a value for isSystem.
     * @param newValue the new value.
     */
    public void setIsSystem(boolean newValue)
    {
        // Boxing both values lets the equality check in firePropertyChange apply, so setting false
        // over false records no change.
        Boolean oldValue = isSystem;
        isSystem = newValue;
        firePropertyChange(PROPERTY_IS_SYSTEM, oldValue, isSystem);
    }

    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each entry reads name(modified) = value, for example statusId(false) = null on a fresh
        // object, followed by the superclass text.
        buf.append("statusId(" + isPropertyModified(PROPERTY_STATUS_ID) + ") = " + statusId);
        buf.append(", status(" + isPropertyModified(PROPERTY_STATUS) + ") = " + status);
        buf.append(", isSystem(" + isPropertyModified(PROPERTY_IS_SYSTEM) + ") = " + isSystem);

        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root)
    {
        // Writes the three child elements in a fixed order before the superclass adds its own.
        root.addContent(createElementWithContent(PROPERTY_STATUS_ID, statusId));
        root.addContent(createElementWithContent(PROPERTY_STATUS, status));
        root.addContent(createElementWithContent(PROPERTY_IS_SYSTEM, isSystem));

        super.toXML(root);
    }

    /**
     * create a copy of the object's properties, without its id
     * @return - the cloned object
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy gets the same versioning context, status and isSystem; statusId is left unset,
        // so the clone has no id.
        BPMSnapshotStatus cloning = new BPMSnapshotStatus();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setStatus(status);
        cloning.setIsSystem(isSystem);
        // Setting the record state last marks the copy as a new record, whatever the setters above
        // did to its state.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
