/*
 * Persistent model object storing a raw byte array under the id bpdInstanceId, with no outgoing
 * dependencies. Setters store the value and call firePropertyChange, which notifies through the
 * superclass and records the property name in changedProperties; isPropertyModified and toString
 * read that set and clearLocalModificationState empties it. The name-based accessors dispatch on
 * the two PROPERTY_ constants and pass any other name to the superclass.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPDSoapHeader;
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
 * Generated class for BPDSoapHeader model object.
 * 
 */

@SuppressWarnings("all")
public abstract class BPDSoapHeaderAutoGen extends AbstractRootPO<POType.BPDSoapHeader> implements Serializable, UnversionedPO
{
    /**
     * Property names
     */

    public static final String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
    /**
     * Used as the name-based key, the change-tracking entry, the toString label and the XML
     * element name for the byte array.
     */
    public static final String PROPERTY_DATA = "data";

    /**
     * ID field.
     */

    protected ID<POType.BPDSoapHeader> bpdInstanceId;

    /**
     * Properties.
     */

    protected byte[] data;

    /**
     * Modification tracking.
     */

    protected java.util.Set<String> changedProperties;

    /**
     * Getter of ID field.
     */
    @Override
    public ID<POType.BPDSoapHeader> getId()
    {
        return getBpdInstanceId();
    }

    /**
     * Setter of ID field.
     */

    public void setId(final ID<POType.BPDSoapHeader> newValue)
    {
        setBpdInstanceId(newValue);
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

        // Always empty, because internalFindDependencies adds nothing.
        internalFindDependencies(bpdInstanceId, "", ret);

        return ret;
    }

    public final POType getPOType()
    {
        return POType.BPDSoapHeader;
    }

    /**
     * No field here refers to another object, so nothing is appended.
     */
    public void internalFindDependencies(final com.alvilin.client.persistence.common.ID sourceId, final String location, final List<PODependency> dependencies)
    {
    }

    public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates)
    {
        boolean changed = false;

        // Always false; the map is not consulted.
        return changed;
    }

    /**
     * Returns validator for the property.
     */
    @SuppressWarnings("null")
    @Override
    public TWPropertyValidator getPropertyValidator(final String propertyName)
    {
        // A null name throws NullPointerException; data has no validator here and goes to the
        // superclass.
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
        {
            if (bpdInstanceIdValidator == null)
            {
                bpdInstanceIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
                bpdInstanceIdValidator.setPropertyName(propertyName);
                bpdInstanceIdValidator.setModelObject(this);
            }
            return bpdInstanceIdValidator;
        }
        else
        {
            return super.getPropertyValidator(propertyName);
        }
    }
    /**
     * Transient and lazily built in getPropertyValidator, so it is recreated after
     * deserialization.
     */
    protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator bpdInstanceIdValidator;

    /**
     * Returns names of the properties.
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        final Collection<String> result = super.getPropertyNames();

        result.add(PROPERTY_BPD_INSTANCE_ID);
        result.add(PROPERTY_DATA);

        return result;
    }

    /**
     * Returns value of the property.
     */
    @Override
    public Object getPropertyValue(final String propertyName)
    {
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
        {
            return bpdInstanceId;
        }
        else if (propertyName.equals(PROPERTY_DATA))
        {
            // Returns the stored array object itself, so a caller that changes its contents
            // changes this object's data without any change event.
            return data;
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
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
        {
            setBpdInstanceId(((ID<POType.BPDSoapHeader>) (propertyValue)));
            return true;
        }
        else if (propertyName.equals(PROPERTY_DATA))
        {
            // A value that is not a byte array fails with ClassCastException.
            setData(((byte [])propertyValue));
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
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);

        // Arrays compare by identity, so a different array with the same bytes is marked modified,
        // while passing the same array again is not.
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }

        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(final String property, final boolean modified)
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

    public boolean isPropertyModified(final String property)
    {
        // Null check gives false before any setter has run.
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(final int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Getter of bpdInstanceId field.
     */

    public ID<POType.BPDSoapHeader> getBpdInstanceId()
    {
        return bpdInstanceId;
    }

    /**
     * Setter of bpdInstanceId field.
     */

    public void setBpdInstanceId(final ID<POType.BPDSoapHeader> newValue)
    {
        final ID oldValue = bpdInstanceId;
        bpdInstanceId = newValue;
        firePropertyChange(PROPERTY_BPD_INSTANCE_ID, oldValue, newValue);
    }

    /**
     * Getter of data field.
     */

    public byte [] getData()
    {
        return data;
    }

    /**
     * Setter of data field.
     */

    public void setData(final byte [] newValue)
    {
        // The old array is captured before assignment so both appear in the change event.
        final byte [] oldValue = data;
        data = newValue;
        firePropertyChange(PROPERTY_DATA, oldValue, newValue);
    }

    /**
     * Creates a description of the object.
     */
    @Override
    public String toString()
    {
        final StringBuilder buf = new StringBuilder();

        buf.append(PROPERTY_BPD_INSTANCE_ID).append("(").append(isPropertyModified(PROPERTY_BPD_INSTANCE_ID)).append(")").append(" = ").append(bpdInstanceId);
        // Appending a byte array prints its type and identity hash rather than its bytes.
        buf.append(", ").append(PROPERTY_DATA).append("(").append(isPropertyModified(PROPERTY_DATA)).append(")").append(" = ").append(data);
        buf.append(", ").append(super.toString());

        return buf.toString();
    }

    /**
     * Dumps content of the PO using XML as a format.
     */
    @Override
    public void toXML(final Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_BPD_INSTANCE_ID, bpdInstanceId));
        root.addContent(createElementWithContent(PROPERTY_DATA, data));

        // Superclass content follows the two local elements.
        super.toXML(root);
    }

    /**
     * Returns a copy of the object.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // Only data is copied; bpdInstanceId is left unset on the copy, and setData means the
        // copy's change tracking applies to it.
        final BPDSoapHeader cloning = new BPDSoapHeader();
        cloning.setVersioningContext(getVersioningContext());

        cloning.setData(data);

        // Marks the copy as new after its data is set.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }
}
