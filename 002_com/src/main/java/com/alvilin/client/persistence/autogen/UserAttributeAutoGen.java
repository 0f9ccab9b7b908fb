/*
 * Keeps five fields on top of AbstractRootPO: an own id, a user id, a definition id, a definition
 * value id and a text value. They are reachable through typed accessors and through name-keyed
 * property access. Each setter stores the value and calls firePropertyChange, which notifies the
 * superclass and adds the property name to changedProperties; isPropertyModified reads that set
 * and clearLocalModificationState replaces it. toXML writes all five fields ahead of the inherited
 * ones, and clonePO builds a new UserAttribute from the four fields other than the id.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.UserAttribute;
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
 * Generated persistent base for UserAttribute: the value a user has for a user attribute, given as text or as one of the predefined values of the attribute definition.
 */
public abstract class UserAttributeAutoGen extends AbstractRootPO<POType.UserAttribute> implements Serializable, UnversionedPO {

    /**
     * Keys for name-keyed property access, element names in toXML and entries of
     * changedProperties.
     */
    public static final String PROPERTY_USER_ATTRIBUTE_ID = "userAttributeId";
    public static final String PROPERTY_USER_ID = "userId";
    public static final String PROPERTY_USER_ATTR_DEF_ID = "userAttrDefId";
    public static final String PROPERTY_USER_ATTR_DEF_VALUE_ID = "userAttrDefValueId";
    public static final String PROPERTY_ATTR_VALUE = "attrValue";

    protected ID<POType.UserAttribute> userAttributeId;
    protected ID<POType.User> userId;
    protected ID<POType.UserAttributeDefinition> userAttrDefId;
    protected ID<POType.UserAttributeDefinitionValue> userAttrDefValueId;
    protected String attrValue;

    /**
     * Null until the first recorded change or clear; isPropertyModified treats null as nothing
     * modified.
     */
    protected Set<String> changedProperties;

    public ID<POType.UserAttribute> getId() {
        return getUserAttributeId();
    }

    /**
     * Routing through setUserAttributeId makes an id change tracked like any other property.
     */
    public void setId(ID<POType.UserAttribute> newValue) {
        setUserAttributeId(newValue);
    }

    public final POType getPOType() {
        return POType.UserAttribute;
    }

    public Collection<String> getPropertyNames() {
        // Extends the superclass collection in place, so that collection must be mutable; the five
        // names follow the inherited ones.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_USER_ATTRIBUTE_ID);
        result.add(PROPERTY_USER_ID);
        result.add(PROPERTY_USER_ATTR_DEF_ID);
        result.add(PROPERTY_USER_ATTR_DEF_VALUE_ID);
        result.add(PROPERTY_ATTR_VALUE);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // A null propertyName throws NullPointerException at equals; unknown names fall through to
        // the superclass.
        if (propertyName.equals(PROPERTY_USER_ATTRIBUTE_ID)) {
            return userAttributeId;
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            return userId;
        } else if (propertyName.equals(PROPERTY_USER_ATTR_DEF_ID)) {
            return userAttrDefId;
        } else if (propertyName.equals(PROPERTY_USER_ATTR_DEF_VALUE_ID)) {
            return userAttrDefValueId;
        } else if (propertyName.equals(PROPERTY_ATTR_VALUE)) {
            return attrValue;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Returns true for the five names handled here, otherwise the superclass result. Each ID cast
     * is unchecked, so an ID of another type passes here and fails only where it is later used as
     * the declared type; a non-ID value throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_USER_ATTRIBUTE_ID)) {
            setUserAttributeId((ID<POType.UserAttribute>) propertyValue);
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            setUserId((ID<POType.User>) propertyValue);
        } else if (propertyName.equals(PROPERTY_USER_ATTR_DEF_ID)) {
            setUserAttrDefId((ID<POType.UserAttributeDefinition>) propertyValue);
        } else if (propertyName.equals(PROPERTY_USER_ATTR_DEF_VALUE_ID)) {
            setUserAttrDefValueId((ID<POType.UserAttributeDefinitionValue>) propertyValue);
        } else if (propertyName.equals(PROPERTY_ATTR_VALUE)) {
            setAttrValue((String) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces rather than clears the set, so a reference to the old set is left untouched.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass hears every call; only the local record is skipped for equal values. A
        // null old value is always recorded, so setting attrValue from null to null marks it
        // modified, while setting it from "x" to "x" does not.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    /**
     * A property reads as modified from its first recorded change until the next
     * clearLocalModificationState.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.UserAttribute> getUserAttributeId() {
        return userAttributeId;
    }

    public void setUserAttributeId(ID<POType.UserAttribute> newValue) {
        ID<POType.UserAttribute> oldValue = userAttributeId;
        userAttributeId = newValue;
        firePropertyChange(PROPERTY_USER_ATTRIBUTE_ID, oldValue, newValue);
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    public void setUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = userId;
        userId = newValue;
        firePropertyChange(PROPERTY_USER_ID, oldValue, newValue);
    }

    public ID<POType.UserAttributeDefinition> getUserAttrDefId() {
        return userAttrDefId;
    }

    public void setUserAttrDefId(ID<POType.UserAttributeDefinition> newValue) {
        ID<POType.UserAttributeDefinition> oldValue = userAttrDefId;
        userAttrDefId = newValue;
        firePropertyChange(PROPERTY_USER_ATTR_DEF_ID, oldValue, newValue);
    }

    public ID<POType.UserAttributeDefinitionValue> getUserAttrDefValueId() {
        return userAttrDefValueId;
    }

    public void setUserAttrDefValueId(ID<POType.UserAttributeDefinitionValue> newValue) {
        ID<POType.UserAttributeDefinitionValue> oldValue = userAttrDefValueId;
        userAttrDefValueId = newValue;
        firePropertyChange(PROPERTY_USER_ATTR_DEF_VALUE_ID, oldValue, newValue);
    }

    public String getAttrValue() {
        return attrValue;
    }

    /**
     * Setting attrValue does not touch userAttrDefValueId; the two are tracked independently.
     */
    public void setAttrValue(String newValue) {
        String oldValue = attrValue;
        attrValue = newValue;
        firePropertyChange(PROPERTY_ATTR_VALUE, oldValue, newValue);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_USER_ATTRIBUTE_ID, userAttributeId));
        root.addContent(createElementWithContent(PROPERTY_USER_ID, userId));
        root.addContent(createElementWithContent(PROPERTY_USER_ATTR_DEF_ID, userAttrDefId));
        root.addContent(createElementWithContent(PROPERTY_USER_ATTR_DEF_VALUE_ID, userAttrDefValueId));
        root.addContent(createElementWithContent(PROPERTY_ATTR_VALUE, attrValue));
        // Inherited elements are appended after these five.
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        UserAttribute cloning = new UserAttribute();
        // userAttributeId is left unset; each copied setter records its property on the clone
        // unless the clone already held an equal non-null value.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setUserId(userId);
        cloning.setUserAttrDefId(userAttrDefId);
        cloning.setUserAttrDefValueId(userAttrDefValueId);
        cloning.setAttrValue(attrValue);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
