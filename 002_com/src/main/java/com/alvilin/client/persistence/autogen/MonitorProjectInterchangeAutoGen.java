package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.MonitorProjectInterchange;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.NamedPO;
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

public abstract class MonitorProjectInterchangeAutoGen extends AbstractRootPO<POType.MonitorProjectInterchange> implements Serializable, NamedPO, UnversionedPO {

    public MonitorProjectInterchangeAutoGen() {
    }

    // Property name constants

    public static final String PROPERTY_MM_ID = "mmId";

    public static final String PROPERTY_NAME = "name";

    public static final String PROPERTY_DATA = "data";

    public static final String PROPERTY_IS_DIRTY = "isDirty";

    // Property id accessors

    @Override
    public ID<POType.MonitorProjectInterchange> getId() {
        return getMmId();
    }

    public void setId(ID<POType.MonitorProjectInterchange> newValue) {
        setMmId(newValue);
    }

    // Non-inverse, Non-collection properties

    /**
     * Database ID of this record.
     *
     * @generated
    */
    protected ID<POType.MonitorProjectInterchange> mmId;

    /**
     * Name of this object.
     *
     * @generated
    */
    protected String name;

    /**
     *  Restricts name to length 128.
     */
    protected transient StringPropertyValidator nameValidator;

    /**
     * Serialized bytes comprising the saved project interchange data.
     *
     * @generated
    */
    protected byte[] data;

    /**
     * Indicates whether the project interchange has been modified (is dirty).
     *
     * @generated
    */
    protected boolean isDirty;

    /**
     *  No special validation.
     */
    protected transient BooleanPropertyValidator isDirtyValidator;

    // Tracking modified properties

    /**
     * Set of modified property names.
    */
    protected Set<String> changedProperties;

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(mmId, "", ret);
        return ret;
    }

    public final POType getPOType() {
        return POType.MonitorProjectInterchange;
    }

    /**
     * @generated
     */
    @SuppressWarnings({"unchecked"})
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {

        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(128);
            }
            return nameValidator;
        }

        if (propertyName.equals("isDirty")) {
            if (isDirtyValidator == null) {
                isDirtyValidator = new BooleanPropertyValidator();
                isDirtyValidator.setPropertyName(propertyName);
                isDirtyValidator.setModelObject(this);
            }
            return isDirtyValidator;
        }

        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_MM_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_IS_DIRTY);
        return result;
    }

    public Object getPropertyValue(String propertyName) {

        if (propertyName.equals(PROPERTY_MM_ID)) {
            return mmId;
        }

        if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        }

        if (propertyName.equals(PROPERTY_DATA)) {
            return data;
        }

        if (propertyName.equals(PROPERTY_IS_DIRTY)) {
            return isDirty?Boolean.TRUE:Boolean.FALSE;
        }


        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {

        if (propertyName.equals(PROPERTY_MM_ID)) {
            setMmId((ID<POType.MonitorProjectInterchange>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_DATA)) {
            setData((byte[]) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_IS_DIRTY)) {
            setIsDirty((Boolean) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);

        // Don't record a change if old and new are equals
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else
            changedProperties.remove(property);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.MonitorProjectInterchange> getMmId() {
        return mmId;
    }

    public void setMmId(ID<POType.MonitorProjectInterchange> newValue) {
        ID<POType.MonitorProjectInterchange> oldValue = mmId;
        this.mmId = newValue;
        firePropertyChange("mmId", oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] newValue) {
        byte[] oldValue = this.data;
        this.data = newValue;
        firePropertyChange("data", oldValue, newValue);
    }

    public boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(boolean newValue) {  
         Boolean oldValue = this.isDirty;
        this.isDirty = newValue; 
         firePropertyChange("isDirty", oldValue, this.isDirty);
    }


    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("mmId("+isPropertyModified("mmId")+") = " + mmId);
        buf.append(", name("+isPropertyModified("name")+") = " + name);
        buf.append(", data("+isPropertyModified("data")+") = " + data);
        buf.append(", isDirty("+isPropertyModified("isDirty")+") = " + isDirty);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("mmId", mmId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("data", data));
        root.addContent(createElementWithContent("isDirty", isDirty));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        MonitorProjectInterchange cloning = new MonitorProjectInterchange();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setData(data);
        cloning.setIsDirty(isDirty);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
