package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.TWProcessDetails;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Generated base class for EpvProcessLink persistent objects.
 */
public abstract class EpvProcessLinkAutoGen extends AbstractPO<POType.EpvProcessLink> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {

    /**
     * Constant identifying epvProcessLinkId property.
     */
    public static final String PROPERTY_EPV_PROCESS_LINK_ID = "epvProcessLinkId";

    /**
     * Constant identifying epvId property.
     */
    public static final String PROPERTY_EPV_ID = "epvId";

    /**
     * Constant identifying processId property.
     */
    public static final String PROPERTY_PROCESS_ID = "processId";

    /**
     * Constant identifying guid property.
     */
    public static final String PROPERTY_GUID = "guid";

    /**
     * Constant identifying versionId property.
     */
    public static final String PROPERTY_VERSION_ID = "versionId";

    /**
     * Constant identifying lastModified property.
     */
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    /**
     * Constant identifying lastModifiedByUserId property.
     */
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Constant identifying originalVersionId property.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

    /**
     * Constant identifying originalLastModified property.
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

    /**
     * Constant identifying originalLastModifiedByUser property.
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Tag used for exporting lastModifiedBy
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * Tag used for exporting epvProcessLinkId
     */
    public static final String TAG_EPV_PROCESS_LINK_ID = "epvProcessLinkId";

    /**
     * Tag used for exporting epvId
     */
    public static final String TAG_EPV_ID = "epvId";

    /**
     * Tag used for exporting processId
     */
    public static final String TAG_PROCESS_ID = "processId";

    /**
     * Tag used for exporting guid
     */
    public static final String TAG_GUID = "guid";

    /**
     * Tag used for exporting versionId
     */
    public static final String TAG_VERSION_ID = "versionId";

    /**
     * Tag used for exporting lastModified
     */
    public static final String TAG_LAST_MODIFIED = "lastModified";

    /**
     * Tag used for exporting lastModifiedByUserId
     */
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Instance field for persisting the original last modified by user
     */
    protected String originalLastModifiedByUser;

    /**
     * Instance field for persisting the validator of the originalLastModifiedByUser property.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     * Instance field for persisting the original last modified time
     */
    protected Timestamp originalLastModified;

    /**
     * Instance field for persisting the validator of the originalLastModified property.
     */
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Instance field for persistence of epvProcessLinkId property.
     */
    protected ID<POType.EpvProcessLink> epvProcessLinkId;

    /**
     * Instance field for persisting the epvId property.
     */
    protected Reference<POType.Epv> epvId;

    /**
     * Instance field for persisting the processId property.
     */
    protected ID<POType.TWProcess> processId;

    /**
     * Instance field for persisting the guid property.
     */
    protected String guid = TWUUID.newUUID().toString();

    /**
     * Instance field for persisting the validator of the guid property.
     */
    protected transient StringPropertyValidator guidValidator;

    /**
     * Instance field for persisting the versionId property.
     */
    protected TWUUID versionId;

    /**
     * Instance field for persisting the lastModified property.
     */
    protected Timestamp lastModified;

    /**
     * Instance field for persisting the validator of the lastModified property.
     */
    protected transient DatePropertyValidator lastModifiedValidator;

    /**
     * Instance field for persisting the lastModifiedByUserId property.
     */
    protected ID<POType.User> lastModifiedByUserId;

    /**
     * Instance field for persisting the validator of the lastModifiedByUserId property.
     */
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Instance field with the version summary id that this record is associated with
     */
    TWUUID versionSummaryId;

    /**
     * Instance field for persisting the original version id
     */
    protected TWUUID originalVersionId;

    /**
     * Set of all properties that has been modified since last save.
     */
    protected Set<String> changedProperties;

    /**
     * The parent POJO of this autogen.
     */
    protected TWProcessDetails parent;

    /**
     * Instance of the constant function object returning the parent id of this object.
     */
    public static final UnaryFunction<EpvProcessLinkAutoGen, ID<POType.TWProcess>, RuntimeException> getParentIdFunction = new UnaryFunction<EpvProcessLinkAutoGen, ID<POType.TWProcess>, RuntimeException>() {
        @Override
        public ID<POType.TWProcess> execute(EpvProcessLinkAutoGen po) {
            // Shared, stateless function that yields the same value as getParentId for any
            // instance.
            return po.getParentId();
        }
    };

    /**
     * Constructs an instance of the class EpvProcessLinkAutoGen.
     */
    public EpvProcessLinkAutoGen() {
    }
    /**
     * Constructs an instance of the class EpvProcessLinkAutoGen with a parent.
     */
    public EpvProcessLinkAutoGen(TWProcessDetails parent) {
        this();
        // The no-argument constructor runs first, so the guid field already holds a fresh value
        // before the parent is set.
        setParent(parent);
    }

    /**
     * @return Returns the parent.
     */
    public TWProcessDetails getParent() {
        return parent;
    }

    /**
     * Sets the parent of this object.
     */
    public void setParent(TWProcessDetails parent) {
        this.parent = parent;
        // A null parent also clears processId. The change goes through the setter, so processId is
        // marked modified. This includes the parent constructor, which calls here.
        this.setProcessId(parent == null ? null : parent.getId());
    }
    public ID<POType.TWProcess> getParentId() {
        // Without a parent, the stored processId is the fallback. This covers detached clones and
        // objects built without a parent.
        return parent == null ? this.getProcessId() : parent.getId();
    }

    /**
     * Gets the unique identifier as a generic ID object.
     * @return the generic ID object
     */
    @Override
    public ID<POType.EpvProcessLink> getId() {
        // The generic id is the epvProcessLinkId. setId therefore fires its change under
        // "epvProcessLinkId".
        return (this.getEpvProcessLinkId());
    }

    /**
     * Sets a new ID value.
     *
     * @param newValue the POJO's new instance ID value
     */
    public void setId(ID<POType.EpvProcessLink> newValue) {
        this.setEpvProcessLinkId(newValue);
    }


    /**
     * Validates the instance variables of this object.
     *
     * @param validationErrors validation errors collection
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    /**
     * @see com.alvilin.client.persistence.common.AbstractPO#setVersioningContext(com.alvilin.client.persistence.common.versioning.VersioningContext)
     */
    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Gets the persistable object type for this POJO.
     *
     * @return the persistable object type
     */
    public final POType getPOType() {
        return POType.EpvProcessLink;
    }

    /**
     * Gets the version summary id for this PO.
     *
     * @return the version summary id for this PO.
     */
    public final TWUUID getVersionSummaryId() {
        // versionSummaryId is not in getPropertyNames, is not exported or imported, and fires no
        // change event.
        return versionSummaryId;
    }

    /**
     * Sets the version summary id for this PO.
     *
     * @param versionSummaryId the version summary id for this PO.
     */
    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * @see com.alvilin.client.persistence.common.mixin.VersionedPO#getOriginalVersionId()
     */
    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    /**
     * @see com.alvilin.client.persistence.common.mixin.VersionedPO#setOriginalVersionId(TWUUID)
     */
    public void setOriginalVersionId(TWUUID originalVersionId) {
        // The original* setters assign the field directly and fire no change event. These
        // properties therefore never show as modified, even when set through setPropertyValue.
        this.originalVersionId = originalVersionId;
    }

    /**
     * Gets the lastModifiedBy of the original data model, as read on import and written on export.
     *
     * @return the last modified user
     */
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    /**
     * Sets the lastModifiedBy of the original data model, as read on import and written on export.
     *
     * @param originalLastModifiedByUser the last modified user
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    /**
     * Gets the lastModified of the original data model, as read on import and written on export.
     *
     * @return the last modified date/time
     */
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    /**
     * Sets the lastModified of the original data model, as read on import and written on export.
     *
     * @param orignalLastModified the last modified date/time
     */
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Collects the dependencies of this object on other objects.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        // this property is a non-primary key reference, so check it
        if (this.epvId != null) {
            // location is concatenated directly with the property name, so the caller supplies any
            // separator. For example, "links/" gives "links/epvId". Only epvId is reported;
            // processId points to the parent.
            PODependency dependency = new PODependency(sourceId, location + "epvId", this.epvId);
            dependencies.add(dependency);
        }
    }

    /**
     * Update the dependencies of this PO based on the map.
     *
     * @param dependencyUpdates
     * @return whether any updates were made to this object
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        // this property is a non-primary key reference, so check whether it has to be remapped.
        if (this.epvId != null) {
            // Lookup depends on the equality of Reference keys. The mapped value is narrowed to an
            // Epv reference before it is stored.
            Reference key = this.epvId;
            if (dependencyUpdates.containsKey(key)) {
                this.setEpvId(POType.Epv.cast(dependencyUpdates.get(key)));
                // true is returned whenever a mapping exists, even if the new reference equals the
                // old one. In that case the setter leaves the property unmarked.
                rc = true;
            }
        }
        return rc;
    }

    /**
     * @see com.alvilin.client.persistence.common.AbstractPO#getPropertyValidator(String)
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each validator is built on first request and cached. The fields are transient, so they
        // are rebuilt lazily after deserialization.
        if (propertyName.equals(EpvProcessLink.PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // guid values longer than 128 characters fail validation.
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                // originalLastModifiedByUser is limited to 50 characters.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        // Names not listed above, including epvId and processId, are answered by the superclass.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Returns a list of all properties names for an object of this class.
     *
     * @return the list of property names
     */
    @Override
    public Collection<String> getPropertyNames() {
        // This adds to the collection returned by the superclass, so that collection must accept
        // additions.
        Collection<String> result = super.getPropertyNames();
        result.add(EpvProcessLink.PROPERTY_EPV_PROCESS_LINK_ID);
        result.add(EpvProcessLink.PROPERTY_EPV_ID);
        result.add(EpvProcessLink.PROPERTY_PROCESS_ID);
        result.add(EpvProcessLink.PROPERTY_GUID);
        result.add(EpvProcessLink.PROPERTY_VERSION_ID);
        result.add(EpvProcessLink.PROPERTY_LAST_MODIFIED);
        result.add(EpvProcessLink.PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(EpvProcessLink.PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(EpvProcessLink.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Gets the value associated with the property propertyName.
     *
     * @param propertyName
     * @return value associated with the property propertyName
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(EpvProcessLink.PROPERTY_EPV_PROCESS_LINK_ID)) {
            return (this.epvProcessLinkId);
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_EPV_ID)) {
            return (this.epvId);
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_PROCESS_ID)) {
            return (this.processId);
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_GUID)) {
            return (this.guid);
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_VERSION_ID)) {
            return (this.versionId);
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_LAST_MODIFIED)) {
            return (this.lastModified);
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return (this.lastModifiedByUserId);
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return (this.originalLastModified);
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return (this.originalLastModifiedByUser);
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Sets the value associated with the property propertyName.
     *
     * @param propertyName
     * @param propertyValue
     * @return true if the property was handled, otherwise the result of the superclass.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(EpvProcessLink.PROPERTY_EPV_PROCESS_LINK_ID)) {
            // The casts to ID and Reference are unchecked past the raw type. A value of the wrong
            // kind throws ClassCastException here only when it is not an ID or Reference at all.
            // Every branch returns true so callers know the name was handled; other names fall
            // through to the superclass.
            this.setEpvProcessLinkId((ID<POType.EpvProcessLink>) propertyValue);
            return true;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_EPV_ID)) {
            this.setEpvId((Reference<POType.Epv>) propertyValue);
            return true;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_PROCESS_ID)) {
            this.setProcessId((ID<POType.TWProcess>) propertyValue);
            return true;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_GUID)) {
            this.setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_VERSION_ID)) {
            this.setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_LAST_MODIFIED)) {
            this.setLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            this.setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            this.setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(EpvProcessLink.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            this.setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Clears the local modification state.
     */
    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A fresh empty set means no property reports as modified after this call.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Fires a property change notification for the instance field associated with a property.
     * <p/>
     * If the old value and new value are not null and equal, the property is not marked as modified.
     *
     * @param propName the name of the property which is changing
     * @param oldValue the previous value of the property
     * @param newValue the new value of the property
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is notified on every call, but the property is marked modified only when
        // the value really changed. Because the skip needs both values non-null, setting null over
        // null still marks the property modified, as does any change to or from null.
        if (((oldValue != null) && (newValue != null)) && (oldValue.equals(newValue))) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Sets the modification state of a property.
     *
     * @param property the property whose modification state is to be set
     * @param modified if true, sets the property to be modified, else the property is unmodified.
     */
    protected void setPropertyModified(String property, boolean modified) {
        // The set is created on first use. Until then isPropertyModified reports false for every
        // property.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        }
        else {
            changedProperties.remove(property);
        }
    }

    /**
     * Checks if a property is modified or not.
     *
     * @param property the property to check
     * @return true if the property is modified, otherwise false.
     */
    public boolean isPropertyModified(String property) {
        // Null-safe because changedProperties stays null until the first change or clear.
        return ((changedProperties != null) && (changedProperties.contains(property)));
    }

    /**
     * @see ModificationAwarePO#setRecordStateRecursively(int)
     */
    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Delete this child object.
     */
    @Override
    public void remove() {
        // record state 1: new, not yet saved
        if (getRecordState() == RECORD_STATE_NEW) {
            // A record still in the new state was never saved, so it is only dropped from the
            // parent's list. Any other record is first flagged as removed and then handed to the
            // parent, so the parent can see the removed state. Both paths require a non-null
            // parent.
            parent.unlistEpvProcessLink((EpvProcessLink)this);
        }
        else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeEpvProcessLink((EpvProcessLink)this);
        }
    }

    /**
     * @see ModificationAwarePO#syncWithServer(Map)
     */
    @Override
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        // Only an attached object copies the parent's id into processId and becomes up to date. An
        // object without a parent keeps whatever record state the superclass sync left.
        if (parent != null) {
            setProcessId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    /**
     * Gets the value of the epvProcessLinkId property.
     */
    public ID<POType.EpvProcessLink> getEpvProcessLinkId() {
        return (this.epvProcessLinkId);
    }

    /**
     * Sets the value of the epvProcessLinkId property.
     *
     * @param newValue the value to assign
     */
    public void setEpvProcessLinkId(ID<POType.EpvProcessLink> newValue) {
        ID oldValue = this.epvProcessLinkId;
        this.epvProcessLinkId = newValue;
        firePropertyChange("epvProcessLinkId", (oldValue), (newValue));
    }

    /**
     * Gets the value of the epvId property.
     */
    public Reference<POType.Epv> getEpvId() {
        return (this.epvId);
    }

    /**
     * Sets the value of the epvId property.
     *
     * @param newValue the value to assign
     */
    public void setEpvId(Reference<POType.Epv> newValue) {
        Reference oldValue = this.epvId;
        this.epvId = newValue;
        firePropertyChange("epvId", (oldValue), (newValue));
    }

    /**
     * Gets the value of the processId property.
     */
    public ID<POType.TWProcess> getProcessId() {
        return (this.processId);
    }

    /**
     * Sets the value of the processId property.
     *
     * @param newValue the value to assign
     */
    public void setProcessId(ID<POType.TWProcess> newValue) {
        ID oldValue = this.processId;
        this.processId = newValue;
        firePropertyChange("processId", (oldValue), (newValue));
    }

    /**
     * Gets the value of the guid property.
     */
    public String getGuid() {
        return (this.guid);
    }

    /**
     * Sets the value of the guid property.
     *
     * @param newValue the value to assign
     */
    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", (oldValue), (newValue));
    }

    /**
     * Gets the value of the versionId property.
     */
    public TWUUID getVersionId() {
        return (this.versionId);
    }

    /**
     * Sets the value of the versionId property.
     *
     * @param newValue the value to assign
     */
    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", (oldValue), (newValue));
    }

    /**
     * Gets the value of the lastModified property.
     */
    public Timestamp getLastModified() {
        return (this.lastModified);
    }

    /**
     * Sets the value of the lastModified property.
     *
     * @param newValue the value to assign
     */
    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange("lastModified", (oldValue), (newValue));
    }

    /**
     * Gets the value of the lastModifiedByUserId property.
     */
    public ID<POType.User> getLastModifiedByUserId() {
        return (this.lastModifiedByUserId);
    }

    /**
     * Sets the value of the lastModifiedByUserId property.
     *
     * @param newValue the value to assign
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", (oldValue), (newValue));
    }

    /**
     * Exports the properties of this object as child elements of the given element.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The lastModified and lastModifiedBy tags carry the original* values kept from
            // import, not the live lastModified and lastModifiedByUserId. The live versionId is
            // written under the versionId tag, which overlay reads back into originalVersionId.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EPV_PROCESS_LINK_ID, getEpvProcessLinkId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EPV_ID, getEpvId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, getProcessId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        }
        catch (Exception e) {
            // Every failure, including runtime exceptions from the element calls, is rethrown as
            // an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads the properties of this object from the child elements of the given element.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The imported versionId, lastModified and lastModifiedBy values go into the original*
            // fields rather than the live ones. This keeps the values of the source model apart
            // from the local modification data.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            ID<POType.EpvProcessLink> subPOId =
                    ExportImportUtil.getID(POType.EpvProcessLink, element, TAG_EPV_PROCESS_LINK_ID);
            // An element without a link id leaves the current id in place instead of clearing it.
            if (subPOId != null) {
                setEpvProcessLinkId(subPOId);
            }
            setEpvId(ExportImportUtil.getReference(POType.Epv, ExportImportUtil.getChildElement(element, TAG_EPV_ID)));
            // A missing guid tag yields a fresh guid, replacing the one made at construction. A
            // tag that is present is used as read, even if its text is empty. processId is not
            // read back here; it is filled from the parent by setParent or syncWithServer.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            }
            else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Returns a string representation of this pojo.
     *
     * @return the string representation
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Each entry shows the modified flag in parentheses, for example "epvProcessLinkId(true) =
        // ...". The original* fields are left out.
        buf.append("epvProcessLinkId(" + isPropertyModified(EpvProcessLink.PROPERTY_EPV_PROCESS_LINK_ID) + ") = " + epvProcessLinkId);
        buf.append(", epvId(" + isPropertyModified(EpvProcessLink.PROPERTY_EPV_ID) + ") = " + epvId);
        buf.append(", processId(" + isPropertyModified(EpvProcessLink.PROPERTY_PROCESS_ID) + ") = " + processId);
        buf.append(", guid(" + isPropertyModified(EpvProcessLink.PROPERTY_GUID) + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified(EpvProcessLink.PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", lastModified(" + isPropertyModified(EpvProcessLink.PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified(EpvProcessLink.PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Returns an xml representation of this pojo.
     *
     * @param root a jdom Element to be used as the root of the xml
     */
    @Override
    public void toXML(Element root) {
        // Element names are the property names, and the values are the live fields. This differs
        // from export, which writes the original* values.
        root.addContent(createElementWithContent(EpvProcessLink.PROPERTY_EPV_PROCESS_LINK_ID, this.epvProcessLinkId));
        root.addContent(createElementWithContent(EpvProcessLink.PROPERTY_EPV_ID, this.epvId));
        root.addContent(createElementWithContent(EpvProcessLink.PROPERTY_PROCESS_ID, this.processId));
        root.addContent(createElementWithContent(EpvProcessLink.PROPERTY_GUID, this.guid));
        root.addContent(createElementWithContent(EpvProcessLink.PROPERTY_VERSION_ID, this.versionId));
        root.addContent(createElementWithContent(EpvProcessLink.PROPERTY_LAST_MODIFIED, this.lastModified));
        root.addContent(createElementWithContent(EpvProcessLink.PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Creates a clone of this PO with a new guid and marks the clone as new.
     *
     * @return the cloned PO
     * @throws AlraNoException if the clone cannot be created
     */
    public AbstractPO clonePO() throws AlraNoException {
        // The clone has no parent, so its processId stays unset until it is attached. It also has
        // no epvProcessLinkId and no original* values. It gets a new guid so it cannot share one
        // with its source.
        EpvProcessLink cloning = new EpvProcessLink((TWProcessDetails)null);
        cloning.setVersioningContext(getVersioningContext());
        cloning.setEpvId(epvId);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // The new state is set last, after the setters have run. Each of those setters has already
        // marked its property modified on the clone.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
