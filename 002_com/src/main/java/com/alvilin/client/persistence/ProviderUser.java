/*
 * Represents a user kept by the local provider as an unversioned root persistent object with an ID
 * and a name, available through typed accessors and the name-keyed property interface. The
 * override of firePropertyChange records in changedProperties each property whose value actually
 * changed. isPropertyModified reads that record and clearLocalModificationState resets it, so
 * callers can ask which fields changed since the last reset. toXML writes the two fields before
 * the superclass content, and clonePO builds a new record with the same name and context but no
 * ID.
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
 * A user kept by the server's own user provider (rather than an external directory).
 */
public class ProviderUser extends AbstractRootPO<POType.ProviderUser> implements Serializable, UnversionedPO {

    public static final String PROPERTY_PROVIDER_USER_ID = "providerUserId";
    public static final String PROPERTY_NAME = "name";

    protected ID<POType.ProviderUser> providerUserId;
    protected String name;

    /**
     * Null until the first recorded change or reset, and isPropertyModified treats null as no
     * property modified.
     */
    protected Set<String> changedProperties;

    /**
     * The generic ID accessors delegate to providerUserId, so setId fires and records a change
     * under the providerUserId name.
     */
    public ID<POType.ProviderUser> getId() {
        return getProviderUserId();
    }

    public void setId(ID<POType.ProviderUser> newValue) {
        setProviderUserId(newValue);
    }

    public final POType getPOType() {
        return POType.ProviderUser;
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_PROVIDER_USER_ID);
        result.add(PROPERTY_NAME);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_PROVIDER_USER_ID)) {
            return providerUserId;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_PROVIDER_USER_ID)) {
            setProviderUserId((ID<POType.ProviderUser>) propertyValue);
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // After the reset, no property counts as modified until a setter fires a change to a
        // different value.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The event always fires first, and only the recording is skipped for equal values. The
        // check needs a non-null old value, so a change from null is always recorded: setting a
        // null name to null marks name as modified.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.ProviderUser> getProviderUserId() {
        return providerUserId;
    }

    public void setProviderUserId(ID<POType.ProviderUser> newValue) {
        ID<POType.ProviderUser> oldValue = providerUserId;
        providerUserId = newValue;
        firePropertyChange(PROPERTY_PROVIDER_USER_ID, oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        // The name goes to the superclass as well as into this class's own field. The local change
        // event fires after the superclass call.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public void toXML(Element root) {
        // Both fields are passed even when null. The ID goes first, then the name, then whatever
        // the superclass adds.
        root.addContent(createElementWithContent(PROPERTY_PROVIDER_USER_ID, providerUserId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        // Only the versioning context and name carry over, and the ID stays null. Because the new
        // object's name starts as null, setName always records name as modified on the clone. The
        // state is then set to RECORD_STATE_NEW, the value 1 named in the method comment.
        ProviderUser cloning = new ProviderUser();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
