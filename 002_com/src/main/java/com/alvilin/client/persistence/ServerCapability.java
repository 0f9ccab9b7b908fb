/*
 * Holds one capability row for a server: its own id, the server's id, the capability name and its
 * version string. Each setter stores the value and calls firePropertyChange, which notifies the
 * superclass and records the property name in changedProperties until clearLocalModificationState
 * empties it. getPropertyValue and setPropertyValue reach the same fields by name, toXML writes
 * them, and clonePO copies all but the id into a new record.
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
 * A capability that a server has (its database value, see com.ibm.bpm.pal.Capability), at a version.
 */
public class ServerCapability extends AbstractRootPO<POType.ServerCapability> implements Serializable, UnversionedPO {

    /**
     * These names are the keys for getPropertyValue, setPropertyValue and isPropertyModified and
     * the element names toXML writes, so renaming one changes all of these.
     */
    public static final String PROPERTY_SERVER_CAPABILITY_ID = "serverCapabilityId";
    public static final String PROPERTY_SERVER_ID = "serverId";
    public static final String PROPERTY_CAPABILITY = "capability";
    public static final String PROPERTY_CAPABILITY_VERSION = "capabilityVersion";

    protected ID<POType.ServerCapability> serverCapabilityId;
    protected ID<POType.Server> serverId;
    protected String capability;
    protected String capabilityVersion;

    /**
     * Names of properties set since the last clearLocalModificationState; null until the first
     * recorded change, which isPropertyModified reads as unmodified.
     */
    protected Set<String> changedProperties;

    public ID<POType.ServerCapability> getId() {
        return getServerCapabilityId();
    }

    /**
     * The id is stored as serverCapabilityId, so a change made through setId is recorded under
     * that property name.
     */
    public void setId(ID<POType.ServerCapability> newValue) {
        setServerCapabilityId(newValue);
    }

    public final POType getPOType() {
        return POType.ServerCapability;
    }

    public Collection<String> getPropertyNames() {
        // Adds to the collection the superclass returns, so that collection must accept additions;
        // the four names here follow the inherited ones.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_SERVER_CAPABILITY_ID);
        result.add(PROPERTY_SERVER_ID);
        result.add(PROPERTY_CAPABILITY);
        result.add(PROPERTY_CAPABILITY_VERSION);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // Names are compared with equals on propertyName, so it must not be null; any other name
        // goes to the superclass.
        if (propertyName.equals(PROPERTY_SERVER_CAPABILITY_ID)) {
            return serverCapabilityId;
        } else if (propertyName.equals(PROPERTY_SERVER_ID)) {
            return serverId;
        } else if (propertyName.equals(PROPERTY_CAPABILITY)) {
            return capability;
        } else if (propertyName.equals(PROPERTY_CAPABILITY_VERSION)) {
            return capabilityVersion;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Returns true for the four names handled here, each set through its setter so the change
        // is fired and tracked; a value that is not an ID or String throws ClassCastException,
        // while an ID of another type parameter passes the unchecked cast.
        if (propertyName.equals(PROPERTY_SERVER_CAPABILITY_ID)) {
            setServerCapabilityId((ID<POType.ServerCapability>) propertyValue);
        } else if (propertyName.equals(PROPERTY_SERVER_ID)) {
            setServerId((ID<POType.Server>) propertyValue);
        } else if (propertyName.equals(PROPERTY_CAPABILITY)) {
            setCapability((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_CAPABILITY_VERSION)) {
            setCapabilityVersion((String) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        // After the superclass resets its state, a fresh empty set makes isPropertyModified answer
        // false for every name until a setter runs again.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass hears every set, even an unchanged one; only the modification record is
        // filtered. A set from null is always recorded, even null to null, since equals is only
        // called on a non-null old value.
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

    public ID<POType.ServerCapability> getServerCapabilityId() {
        return serverCapabilityId;
    }

    public void setServerCapabilityId(ID<POType.ServerCapability> newValue) {
        ID<POType.ServerCapability> oldValue = serverCapabilityId;
        serverCapabilityId = newValue;
        firePropertyChange(PROPERTY_SERVER_CAPABILITY_ID, oldValue, newValue);
    }

    public ID<POType.Server> getServerId() {
        return serverId;
    }

    public void setServerId(ID<POType.Server> newValue) {
        ID<POType.Server> oldValue = serverId;
        serverId = newValue;
        firePropertyChange(PROPERTY_SERVER_ID, oldValue, newValue);
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String newValue) {
        String oldValue = capability;
        capability = newValue;
        firePropertyChange(PROPERTY_CAPABILITY, oldValue, newValue);
    }

    public String getCapabilityVersion() {
        return capabilityVersion;
    }

    public void setCapabilityVersion(String newValue) {
        String oldValue = capabilityVersion;
        capabilityVersion = newValue;
        firePropertyChange(PROPERTY_CAPABILITY_VERSION, oldValue, newValue);
    }

    public void toXML(Element root) {
        // Writes this class's four elements first and then the superclass's, so the child order is
        // serverCapabilityId, serverId, capability, capabilityVersion, then the inherited ones.
        root.addContent(createElementWithContent(PROPERTY_SERVER_CAPABILITY_ID, serverCapabilityId));
        root.addContent(createElementWithContent(PROPERTY_SERVER_ID, serverId));
        root.addContent(createElementWithContent(PROPERTY_CAPABILITY, capability));
        root.addContent(createElementWithContent(PROPERTY_CAPABILITY_VERSION, capabilityVersion));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        ServerCapability cloning = new ServerCapability();
        cloning.setVersioningContext(getVersioningContext());
        // Setters run on the clone, so its changedProperties lists serverId, capability and
        // capabilityVersion even when they are null, as each old value starts null.
        cloning.setServerId(serverId);
        cloning.setCapability(capability);
        cloning.setCapabilityVersion(capabilityVersion);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
