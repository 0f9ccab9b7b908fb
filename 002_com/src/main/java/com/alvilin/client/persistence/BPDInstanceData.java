/*
 * Stores the execution state of a BPD instance as a byte array, keyed by an ID that getId and
 * setId forward to the bpdInstanceDataId property. Properties are reachable by name through
 * getPropertyNames, getPropertyValue and setPropertyValue, which pass names they do not know to
 * the superclass. Every setter goes through firePropertyChange, which also records the property
 * name in changedProperties until clearLocalModificationState empties that set.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import org.jdom.Element;

/**
 * The execution state of a BPD instance, serialized; it has the number of its instance as its ID.
 */
public class BPDInstanceData extends AbstractRootPO<POType.BPDInstanceData> implements Serializable, UnversionedPO {

    public static final String PROPERTY_BPD_INSTANCE_DATA_ID = "bpdInstanceDataId";
    public static final String PROPERTY_DATA = "data";

    protected ID<POType.BPDInstanceData> bpdInstanceDataId;
    protected byte[] data;

    /**
     * Names of the properties changed since the last clearLocalModificationState; null until the
     * first recorded change, and isPropertyModified reads null as no changes.
     */
    protected Set<String> changedProperties;

    public ID<POType.BPDInstanceData> getId() {
        return getBpdInstanceDataId();
    }

    public void setId(ID<POType.BPDInstanceData> newValue) {
        setBpdInstanceDataId(newValue);
    }

    public final POType getPOType() {
        return POType.BPDInstanceData;
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_BPD_INSTANCE_DATA_ID);
        result.add(PROPERTY_DATA);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_DATA_ID)) {
            return bpdInstanceDataId;
        } else if (propertyName.equals(PROPERTY_DATA)) {
            return data;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_DATA_ID)) {
            setBpdInstanceDataId((ID<POType.BPDInstanceData>) propertyValue);
        } else if (propertyName.equals(PROPERTY_DATA)) {
            setData((byte[]) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The comparison uses equals, so a byte array only matches itself: setting a different
        // array with the same bytes is recorded. A null old value is always recorded, even when
        // the new value is null too.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.BPDInstanceData> getBpdInstanceDataId() {
        return bpdInstanceDataId;
    }

    public void setBpdInstanceDataId(ID<POType.BPDInstanceData> newValue) {
        ID<POType.BPDInstanceData> oldValue = bpdInstanceDataId;
        bpdInstanceDataId = newValue;
        firePropertyChange(PROPERTY_BPD_INSTANCE_DATA_ID, oldValue, newValue);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] newValue) {
        byte[] oldValue = data;
        data = newValue;
        firePropertyChange(PROPERTY_DATA, oldValue, newValue);
    }

    public void toXML(Element root) {
        // Writes only the id element here, ahead of the superclass content.
        root.addContent(createElementWithContent(PROPERTY_BPD_INSTANCE_DATA_ID, bpdInstanceDataId));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        BPDInstanceData cloning = new BPDInstanceData();
        cloning.setVersioningContext(getVersioningContext());
        // The clone gets the same array object as this one, not a copy; because the clone's data
        // starts null, the change is recorded in its changedProperties.
        cloning.setData(data);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
