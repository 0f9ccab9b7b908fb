/*
 * Unversioned server user with three properties: user id, login name and full name. Each is set
 * through a setter that stores the value and then calls firePropertyChange. That override tells
 * listeners through the superclass and records the property name in changedProperties, which
 * isPropertyModified reads and clearLocalModificationState empties. The generic property methods
 * and toXML handle the three fields here and pass every other name to the superclass.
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
 * A user known to the server: the name the user logs in with and the full name shown.
 */
public class User extends AbstractRootPO<POType.User> implements Serializable, UnversionedPO {

    /**
     * These names serve as keys for the generic property methods, as entries in changedProperties
     * and as element names in toXML.
     */
    public static final String PROPERTY_USER_ID = "userId";
    public static final String PROPERTY_USER_NAME = "userName";
    public static final String PROPERTY_FULL_NAME = "fullName";

    protected ID<POType.User> userId;
    protected String userName;
    protected String fullName;

    /**
     * Holds the names of properties given a different value since the last
     * clearLocalModificationState. It stays null until the first recorded change, and
     * isPropertyModified reads null as no change.
     */
    protected Set<String> changedProperties;

    /**
     * The generic id is the user id, so setId goes through setUserId and its change is recorded
     * under userId.
     */
    public ID<POType.User> getId() {
        return getUserId();
    }

    public void setId(ID<POType.User> newValue) {
        setUserId(newValue);
    }

    public final POType getPOType() {
        return POType.User;
    }

    /**
     * Adds to the collection the superclass returns, so that collection must accept additions.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_USER_ID);
        result.add(PROPERTY_USER_NAME);
        result.add(PROPERTY_FULL_NAME);
        return result;
    }

    /**
     * Unknown names fall through to the superclass; a null name throws NullPointerException at the
     * first equals call.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_USER_ID)) {
            return userId;
        } else if (propertyName.equals(PROPERTY_USER_NAME)) {
            return userName;
        } else if (propertyName.equals(PROPERTY_FULL_NAME)) {
            return fullName;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * For the three user properties the setter runs, firing and recording the change, and true is
     * returned; other names return the superclass's answer. A value of the wrong class throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_USER_ID)) {
            setUserId((ID<POType.User>) propertyValue);
        } else if (propertyName.equals(PROPERTY_USER_NAME)) {
            setUserName((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_FULL_NAME)) {
            setFullName((String) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // An empty set and a null field both make isPropertyModified answer false until the next
        // recorded change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Listeners are told before the equality check, so they hear even a set that changes
        // nothing.
        super.firePropertyChange(propName, oldValue, newValue);
        // Only a non-null old value equal to the new one is skipped. Setting fullName from "A" to
        // "A" records nothing, while null to "A", "A" to null and null to null all record
        // fullName.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    public void setUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = userId;
        userId = newValue;
        firePropertyChange(PROPERTY_USER_ID, oldValue, newValue);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String newValue) {
        String oldValue = userName;
        userName = newValue;
        firePropertyChange(PROPERTY_USER_NAME, oldValue, newValue);
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String newValue) {
        String oldValue = fullName;
        fullName = newValue;
        firePropertyChange(PROPERTY_FULL_NAME, oldValue, newValue);
    }

    /**
     * Writes the three user elements before the superclass adds its own, so they come first under
     * root.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_USER_ID, userId));
        root.addContent(createElementWithContent(PROPERTY_USER_NAME, userName));
        root.addContent(createElementWithContent(PROPERTY_FULL_NAME, fullName));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        // The userId is not copied, so the clone is a new user. The name setters fire on the clone
        // with null as the old value, which records userName and fullName as modified there.
        User cloning = new User();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setUserName(userName);
        cloning.setFullName(fullName);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
