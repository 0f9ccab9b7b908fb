/*
 * Root persistent object with three properties: its own id, the installed snapshot's id and an
 * Integer status code. Each setter stores the value and then calls firePropertyChange. That call
 * notifies the base class and records the property name in changedProperties, which
 * isPropertyModified reads and clearLocalModificationState empties. The generic name-based
 * accessors and toXML route the three names to these fields and pass any other name to
 * AbstractRootPO. The status code converts to and from InstallationStatus.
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
 * The installation of a snapshot on this server and how far it got (see InstallationStatus).
 */
public class Installation extends AbstractRootPO<POType.Installation> implements Serializable, UnversionedPO {

    public static final String PROPERTY_INSTALLATION_ID = "installationId";
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    public static final String PROPERTY_STATUS = "status";

    protected ID<POType.Installation> installationId;
    protected ID<POType.Snapshot> snapshotId;
    protected Integer status;

    /**
     * Null until the first recorded change or the first clearLocalModificationState, and it is
     * read as "nothing modified" in that state.
     */
    protected Set<String> changedProperties;

    public ID<POType.Installation> getId() {
        return getInstallationId();
    }

    public void setId(ID<POType.Installation> newValue) {
        setInstallationId(newValue);
    }

    public final POType getPOType() {
        return POType.Installation;
    }

    public Collection<String> getPropertyNames() {
        // Appends to the collection the superclass returns, so that collection must be modifiable.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_INSTALLATION_ID);
        result.add(PROPERTY_SNAPSHOT_ID);
        result.add(PROPERTY_STATUS);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_INSTALLATION_ID)) {
            return installationId;
        } else if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
            return snapshotId;
        } else if (propertyName.equals(PROPERTY_STATUS)) {
            return status;
        } else {
            // Names that are not one of the three go to the superclass.
            return super.getPropertyValue(propertyName);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_INSTALLATION_ID)) {
            setInstallationId((ID<POType.Installation>) propertyValue);
        } else if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
            setSnapshotId((ID<POType.Snapshot>) propertyValue);
        } else if (propertyName.equals(PROPERTY_STATUS)) {
            setStatus((Integer) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Starts a new empty set instead of clearing the old one.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Listeners are notified before the equality check, so they also hear of a setter call
        // that changed nothing.
        super.firePropertyChange(propName, oldValue, newValue);
        // A null old value always counts as a change, even null to null; for example, setStatus(5)
        // on status 5 records nothing, but setStatus(null) on null records "status".
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.Installation> getInstallationId() {
        return installationId;
    }

    public void setInstallationId(ID<POType.Installation> newValue) {
        ID<POType.Installation> oldValue = installationId;
        installationId = newValue;
        firePropertyChange(PROPERTY_INSTALLATION_ID, oldValue, newValue);
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> newValue) {
        ID<POType.Snapshot> oldValue = snapshotId;
        snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer newValue) {
        Integer oldValue = status;
        status = newValue;
        firePropertyChange(PROPERTY_STATUS, oldValue, newValue);
    }

    public void toXML(Element root) {
        // Own fields are written first, then the superclass adds its content to the same root.
        root.addContent(createElementWithContent(PROPERTY_INSTALLATION_ID, installationId));
        root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, snapshotId));
        root.addContent(createElementWithContent(PROPERTY_STATUS, status));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        // The clone copies context, snapshot id and status but not installationId.
        Installation cloning = new Installation();
        cloning.setVersioningContext(getVersioningContext());
        // These setters fire changes on the clone. Because its old values are null, both
        // "snapshotId" and "status" end up recorded as modified.
        cloning.setSnapshotId(snapshotId);
        cloning.setStatus(status);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /** @return the step the installation reached, or null if none is recorded */
    public InstallationStatus getInstallationStatus() {
        // Widens the Integer code to long for the lookup in InstallationStatus.
        return status == null ? null : InstallationStatus.valueOf(status.longValue());
    }

    public void setInstallationStatus(InstallationStatus installationStatus) {
        // A null status clears the stored code; otherwise the status code is boxed and goes
        // through setStatus, so the change is recorded as "status".
        setStatus(installationStatus == null ? null : Integer.valueOf(installationStatus.getStatusCode()));
    }
}
