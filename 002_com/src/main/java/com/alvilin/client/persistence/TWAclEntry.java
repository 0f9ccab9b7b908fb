/*
 * Holds one access control row: its own id, the id of the object it covers, a user id, a group id
 * and an Integer permission value. Setters store each value and call firePropertyChange, which
 * notifies the superclass and records the name in changedProperties until
 * clearLocalModificationState empties it. The same fields are reached by name through
 * getPropertyValue and setPropertyValue, written in order by toXML, and copied without the id by
 * clonePO.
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
 * An entry of the access control list of an object: the permissions that a user or a group has on it.
 */
public class TWAclEntry extends AbstractRootPO<POType.TWAclEntry> implements Serializable, UnversionedPO {

    public static final String PROPERTY_ACL_ENTRY_ID = "aclEntryId";
    public static final String PROPERTY_OBJECT_ID = "objectId";
    public static final String PROPERTY_USER_ID = "userId";
    public static final String PROPERTY_GROUP_ID = "groupId";
    public static final String PROPERTY_PERMISSIONS = "permissions";

    protected ID<POType.TWAclEntry> aclEntryId;
    /**
     * Untyped ID, so it can hold the id of an object of any PO type; the user and group ids keep
     * their types.
     */
    protected ID objectId;
    protected ID<POType.User> userId;
    protected ID<POType.UserGroup> groupId;
    /**
     * Boxed, so it may be null; setPropertyValue only accepts an Integer here, and a Long or other
     * Number throws ClassCastException.
     */
    protected Integer permissions;

    /**
     * Names set since the last clearLocalModificationState; stays null until the first recorded
     * change, and isPropertyModified treats null as no change.
     */
    protected Set<String> changedProperties;

    public ID<POType.TWAclEntry> getId() {
        return getAclEntryId();
    }

    public void setId(ID<POType.TWAclEntry> newValue) {
        setAclEntryId(newValue);
    }

    public final POType getPOType() {
        return POType.TWAclEntry;
    }

    public Collection<String> getPropertyNames() {
        // Appends the five names after the superclass's, so the collection the superclass returns
        // must accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_ACL_ENTRY_ID);
        result.add(PROPERTY_OBJECT_ID);
        result.add(PROPERTY_USER_ID);
        result.add(PROPERTY_GROUP_ID);
        result.add(PROPERTY_PERMISSIONS);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // Names are compared by equals on propertyName, so a null name throws
        // NullPointerException; other names go to the superclass.
        if (propertyName.equals(PROPERTY_ACL_ENTRY_ID)) {
            return aclEntryId;
        } else if (propertyName.equals(PROPERTY_OBJECT_ID)) {
            return objectId;
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            return userId;
        } else if (propertyName.equals(PROPERTY_GROUP_ID)) {
            return groupId;
        } else if (propertyName.equals(PROPERTY_PERMISSIONS)) {
            return permissions;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_ACL_ENTRY_ID)) {
            setAclEntryId((ID<POType.TWAclEntry>) propertyValue);
        } else if (propertyName.equals(PROPERTY_OBJECT_ID)) {
            setObjectId((ID) propertyValue);
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            setUserId((ID<POType.User>) propertyValue);
        } else if (propertyName.equals(PROPERTY_GROUP_ID)) {
            setGroupId((ID<POType.UserGroup>) propertyValue);
        } else if (propertyName.equals(PROPERTY_PERMISSIONS)) {
            setPermissions((Integer) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        // Runs after the superclass reset, and a new empty set makes isPropertyModified false for
        // all five names until the next setter call.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Every set reaches the superclass, even one with an equal value; only the record is
        // filtered. A set from a null old value is always recorded, so setting permissions from
        // null to null still marks it modified, while 7 to 7 does not.
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.TWAclEntry> getAclEntryId() {
        return aclEntryId;
    }

    public void setAclEntryId(ID<POType.TWAclEntry> newValue) {
        ID<POType.TWAclEntry> oldValue = aclEntryId;
        aclEntryId = newValue;
        firePropertyChange(PROPERTY_ACL_ENTRY_ID, oldValue, newValue);
    }

    public ID getObjectId() {
        return objectId;
    }

    public void setObjectId(ID newValue) {
        ID oldValue = objectId;
        objectId = newValue;
        firePropertyChange(PROPERTY_OBJECT_ID, oldValue, newValue);
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    public void setUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = userId;
        userId = newValue;
        firePropertyChange(PROPERTY_USER_ID, oldValue, newValue);
    }

    public ID<POType.UserGroup> getGroupId() {
        return groupId;
    }

    public void setGroupId(ID<POType.UserGroup> newValue) {
        ID<POType.UserGroup> oldValue = groupId;
        groupId = newValue;
        firePropertyChange(PROPERTY_GROUP_ID, oldValue, newValue);
    }

    public Integer getPermissions() {
        return permissions;
    }

    public void setPermissions(Integer newValue) {
        Integer oldValue = permissions;
        permissions = newValue;
        firePropertyChange(PROPERTY_PERMISSIONS, oldValue, newValue);
    }

    public void toXML(Element root) {
        // Own elements go first in the order aclEntryId, objectId, userId, groupId, permissions,
        // followed by whatever the superclass writes.
        root.addContent(createElementWithContent(PROPERTY_ACL_ENTRY_ID, aclEntryId));
        root.addContent(createElementWithContent(PROPERTY_OBJECT_ID, objectId));
        root.addContent(createElementWithContent(PROPERTY_USER_ID, userId));
        root.addContent(createElementWithContent(PROPERTY_GROUP_ID, groupId));
        root.addContent(createElementWithContent(PROPERTY_PERMISSIONS, permissions));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        TWAclEntry cloning = new TWAclEntry();
        cloning.setVersioningContext(getVersioningContext());
        // The copies go through the setters, so the clone's changedProperties holds objectId,
        // userId, groupId and permissions, each recorded because the clone's fields start null;
        // the versioning context is set before them.
        cloning.setObjectId(objectId);
        cloning.setUserId(userId);
        cloning.setGroupId(groupId);
        cloning.setPermissions(permissions);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
