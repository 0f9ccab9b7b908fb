/*
 * Holds a sync-queue record with an id and a rich-text description, and tracks which of these two
 * properties changed through firePropertyChange and changedProperties. setDescription converts
 * text to the storage format once the object is loaded, and the description getters format the
 * stored text for output. DescriptionDependencyResolver scans the description for managed-asset
 * attachment links. internalFindDependencies turns each link into a PODependency, and
 * updateExternalDependencies rewrites links when managed-asset references are remapped. The
 * generic accessors dispatch on the two name constants and fall back to the superclass.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class SyncQueueAutoGen extends AbstractPO<POType.SyncQueue>
        implements Serializable, DescribedPO, UnversionedPO {


    public static final String PROPERTY_SYNC_QUEUE_ID = "syncQueueId";

    public static final String PROPERTY_DESCRIPTION = "description";

    protected ID<POType.SyncQueue> syncQueueId;
    protected transient BigDecimalPropertyValidator syncQueueIdValidator;

    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Names of the properties changed since the last clearLocalModificationState; null means
     * nothing is recorded yet.
     */
    protected Set<String> changedProperties;


    public ID<POType.SyncQueue> getId() {
        return getSyncQueueId();
    }

    public void setId(ID<POType.SyncQueue> newValue) {
        setSyncQueueId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // Uses this queue's own id as the source and an empty location for every dependency found
        // in its description.
        internalFindDependencies(syncQueueId, "", ret);
        return ret;
    }

    /**
     * Renders the stored description through the HTML formatter; the plain getDescription uses the
     * plain-text formatter, so neither getter returns the stored text unchanged.
     */
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    public final POType getPOType() {
        return POType.SyncQueue;
    }

    /**
     * Adds one PODependency per attachment link in the description. When the resolver maps an
     * asset to a branch, the reference includes that branch; otherwise it has the asset id alone.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        String temp = description;

        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp
        );


        // A null or empty resolver result adds no dependencies.
        if (attachments != null && attachments.size() > 0) {

            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {

                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                // For an asset whose external string is X, the location becomes
                // "managedAsset:X/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
            }
        }
    }

    /**
     * First keeps only managed-asset keys whose mapped value is not that same instance. The
     * resolver and the link rewrite run only if some such updates remain and the description has
     * attachment links. Returns true only when the rewritten text is non-null and differs from the
     * old text.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;

        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference &&
                (POType.ManagedAsset.equals(((Reference) thisKey).getType())) &&
                 !(thisKey == dependencyUpdates.get(thisKey))
               ) {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {

                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }


        // The field is assigned directly, not through setDescription, so no change event fires,
        // the property is not marked modified, and no storage formatting is applied.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_SYNC_QUEUE_ID)) {
            if (syncQueueIdValidator == null) {
                syncQueueIdValidator = new BigDecimalPropertyValidator();
                syncQueueIdValidator.setPropertyName(propertyName);
                syncQueueIdValidator.setModelObject(this);
            }
            return syncQueueIdValidator;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                // description is optional, unlike a required property, and is given a length of
                // 450.
                descriptionValidator.setLength(450);
            }
            return descriptionValidator;
        } else {
            return super.getPropertyValidator(propertyName);
        }
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_SYNC_QUEUE_ID);
        result.add(PROPERTY_DESCRIPTION);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_SYNC_QUEUE_ID)) {
            return syncQueueId;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return description;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Branches go through the typed setters, so the description gets storage formatting and change
     * tracking; a wrong type throws ClassCastException. Returns true for both names handled here.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_SYNC_QUEUE_ID)) {
            setSyncQueueId((ID<POType.SyncQueue>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
            return true;
        }
        else {
            return super.setPropertyValue(propertyName, propertyValue);
        }

    }

    /**
     * Resets the superclass state first, then starts an empty change set.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is always notified; the change is recorded unless both values are non-null
     * and equal, so a change from null to null still counts as modified.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);

        if (oldValue != null && newValue != null) {
            /*
             * Equal old and new values are not recorded as a modification.
             */

            if (oldValue.equals(newValue)) {
                return;
            }
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }


    public ID<POType.SyncQueue> getSyncQueueId() {
        return syncQueueId;
    }

    public void setSyncQueueId(ID<POType.SyncQueue> newValue) {
        ID oldValue = this.syncQueueId;
        this.syncQueueId = newValue;
        firePropertyChange(PROPERTY_SYNC_QUEUE_ID, oldValue, newValue);
    }


    public String getDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        // Once the inherited loaded flag is set, the input is stored in storage format; before
        // that, the value is kept as given.
        if (loaded) {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            this.description = newValue;
        }
        // The event carries the stored text, so the equality check compares the old stored text
        // with the new stored text, not with the caller's raw input.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }


    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("syncQueueId(" + isPropertyModified("syncQueueId") + ") = " + syncQueueId);
        buf.append(", description(" + isPropertyModified("description") + ") = " + description);
        buf.append(", " + super.toString());
        return buf.toString();
    }


    /**
     * Writes the raw stored description, not a formatted one, then appends the superclass
     * elements.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_SYNC_QUEUE_ID, syncQueueId));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        super.toXML(root);
    }

    /**
     * Copies only the description; the id is left unset, and the clone is marked as a new record.
     */
    public AbstractPO clonePO() throws AlraNoException {
        SyncQueue cloning = new SyncQueue();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setDescription(description);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
