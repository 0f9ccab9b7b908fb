/*
 * Represents one file entry owned by a TaskSender as a persistent object, holding its own id, the
 * parent's id, a sequence number, a file name, a GUID, version and last-modified stamps, and
 * "original" stamps read during import. Typed setters route every change through
 * firePropertyChange, which records the property name in changedProperties so isPropertyModified
 * and toString can report it until clearLocalModificationState resets the set. Generic callers
 * reach the same fields through getPropertyValue, setPropertyValue and getPropertyValidator, keyed
 * by the PROPERTY_ constants. export and overlay move the fields to and from XML elements keyed by
 * the TAG_ constants, while remove, syncWithServer and clonePO tie the record's state to its
 * parent's list.
 */
package com.alvilin.component.tasksender.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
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
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.tasksender.persistence.TaskSenderFile;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract superclass with default behavior for {@link TaskSenderFile}.
 * This file is auto-generated.  Modify {@link TaskSenderFile} instead.
 *
 */
public abstract class TaskSenderFileAutoGen
        extends AbstractPO<POType.Component.TaskSenderFile>
        implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
    /**
     * Keys for getPropertyValue, setPropertyValue, getPropertyValidator and the changedProperties
     * set; the setters pass the same strings as literals to firePropertyChange, so renaming a
     * constant also means changing the matching literal or isPropertyModified stops finding it.
     */
    public static final String PROPERTY_TASK_SENDER_FILE_ID = "taskSenderFileId";
    public static final String PROPERTY_TASK_SENDER_ID = "taskSenderId";
    public static final String PROPERTY_SEQ = "seq";
    public static final String PROPERTY_FILE_NAME = "fileName";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Element names for export, overlay and toXML; lastModifiedBy carries the original user name
     * in export, while lastModifiedByUserId carries the user id in toXML, so the two tags hold
     * different kinds of value.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy"; //NOSONAR
    public static final String TAG_TASK_SENDER_FILE_ID = "taskSenderFileId"; //NOSONAR
    public static final String TAG_TASK_SENDER_ID = "taskSenderId"; //NOSONAR
    public static final String TAG_SEQ = "seq"; //NOSONAR
    public static final String TAG_FILE_NAME = "fileName"; //NOSONAR
    public static final String TAG_GUID = "guid"; //NOSONAR
    public static final String TAG_VERSION_ID = "versionId"; //NOSONAR
    /**
     * Shared by export, which writes originalLastModified under it, and toXML, which writes the
     * current lastModified under the same name.
     */
    public static final String TAG_LAST_MODIFIED = "lastModified"; //NOSONAR
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId"; //NOSONAR

    /**
     * Filled by overlay from an imported element and written back out by export; their setters
     * assign directly without firePropertyChange, so they never appear in changedProperties.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validator fields are transient and built lazily by getPropertyValidator, so after
     * deserialization they are null and get rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Backs getId and setId, so setting the id through either path fires a change for
     * taskSenderFileId.
     */
    protected ID<POType.Component.TaskSenderFile> taskSenderFileId;
    protected transient BigDecimalPropertyValidator taskSenderFileIdValidator;
    /** The id of the parent object. */
    protected ID<POType.Component.TaskSender> taskSenderId;
    protected transient BigDecimalPropertyValidator taskSenderIdValidator;
    protected BigDecimal seq;
    protected transient BigDecimalPropertyValidator seqValidator;
    protected String fileName;
    protected transient StringPropertyValidator fileNameValidator;
    /**
     * Every new instance starts with a fresh UUID string; clonePO, and overlay when the element
     * has no guid child, replace it with yet another new one.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    /**
     * Has no branch in getPropertyValidator, so a validator request for versionId falls through to
     * the superclass.
     */
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and outside the property and tag lists, so it is neither exported,
     * serialized to XML by toXML, nor tracked as modified.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Stays null until setPropertyModified or clearLocalModificationState creates it;
     * isPropertyModified treats null as "nothing modified".
     */
    protected Set<String> changedProperties;
    /**
     * When set, getParentId reads the id from here in preference to the stored taskSenderId.
     */
    protected TaskSender parent;

    /**
     * Shared function object that maps a record to getParentId, for callers that take a
     * UnaryFunction; it declares RuntimeException, so it adds no checked exception.
     */
    public static final UnaryFunction<TaskSenderFileAutoGen, ID<POType.Component.TaskSender>, RuntimeException> getParentIdFunction = new UnaryFunction<TaskSenderFileAutoGen, ID<POType.Component.TaskSender>, RuntimeException>() {
        public ID<POType.Component.TaskSender> execute(TaskSenderFileAutoGen po) {
            return po.getParentId();
        }
    };

    /**
     * Leaves parent and all ids null; only guid gets a value, from its field initializer.
     */
    public TaskSenderFileAutoGen() {
    }

    /**
     * Runs this() first so field initializers, including the new guid, are in place before
     * setParent copies the parent's id into taskSenderId.
     */
    public TaskSenderFileAutoGen(TaskSender parent) {
        this();
        setParent(parent);
    }

    public TaskSender getParent() {
        return parent;
    }

    /**
     * Sets the parent object.
     */
    public void setParent(TaskSender parent) {
        // The field is assigned before the id so getParentId already sees the new parent; passing
        // null clears taskSenderId, and that still counts as a modification because
        // firePropertyChange marks any change involving null.
        this.parent = parent;
        setTaskSenderId(parent == null ? null : parent.getId());
    }

    /**
     * Returns the parent id of this object.
     */
    public ID<POType.Component.TaskSender> getParentId() {
        // With a parent attached, its current id wins, so an id the parent receives after
        // setParent is seen here even though taskSenderId still holds the value copied earlier.
        return parent == null ? getTaskSenderId() : parent.getId();
    }

    public ID<POType.Component.TaskSenderFile> getId() {
        return getTaskSenderFileId();
    }

    public void setId(ID<POType.Component.TaskSenderFile> newValue) {
        setTaskSenderFileId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate( validationErrors );
    }

    /**
     * Sets the versioning context of this object.
     */
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }


    /**
     * Final, so subclasses cannot report a different type for this record.
     */
    public final POType getPOType() {
        return POType.Component.TaskSenderFile;
    }

    /**
     * Plain accessors that bypass firePropertyChange, so changing the summary id never marks the
     * record modified.
     */
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * These original-value accessors likewise assign directly and fire no change events.
     */
    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    public void setOriginalLastModified(Timestamp originalLastModified) {
        this.originalLastModified = originalLastModified;
    }

    /**
     * Adds no entries to l, so this record contributes no dependencies to the search.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * @param dependencyUpdates map of references that need to be updated on this po.
     * @return true if this PO was updated and needs to be updated during save.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Leaves dependencyUpdates untouched and returns false, so a save is never triggered by
        // reference updates on this record.
        return false;
    }

    /**
     * Returns the validator for the given property name.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each branch builds its validator once, binds it to this record and the property name,
        // then caches it in the matching transient field; a null propertyName throws
        // NullPointerException from equals before any branch runs.
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_TASK_SENDER_FILE_ID)) {
            if( taskSenderFileIdValidator == null ) {
                taskSenderFileIdValidator = new BigDecimalPropertyValidator();
                taskSenderFileIdValidator.setPropertyName(propertyName);
                taskSenderFileIdValidator.setModelObject(this);
            }
            return taskSenderFileIdValidator;
        } else
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_TASK_SENDER_ID)) {
            if( taskSenderIdValidator == null ) {
                taskSenderIdValidator = new BigDecimalPropertyValidator();
                taskSenderIdValidator.setPropertyName(propertyName);
                taskSenderIdValidator.setModelObject(this);
            }
            return taskSenderIdValidator;
        } else
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_SEQ)) {
            if( seqValidator == null ) {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName(propertyName);
                seqValidator.setModelObject(this);
            }
            return seqValidator;
        } else
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_FILE_NAME)) {
            if( fileNameValidator == null ) {
                fileNameValidator = new StringPropertyValidator();
                fileNameValidator.setPropertyName(propertyName);
                fileNameValidator.setModelObject(this);
                // Caps file names at 255 characters; the guid validator below allows 128 and the
                // original user name 50.
                fileNameValidator.setLength(255);
            }
            return fileNameValidator;
        } else
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_GUID)) {
            if( guidValidator == null ) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        } else
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_LAST_MODIFIED)) {
            if( lastModifiedValidator == null ) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if( lastModifiedByUserIdValidator == null ) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if( originalLastModifiedValidator == null ) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        } else
        if (propertyName.equals(TaskSenderFileAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if( originalLastModifiedByUserValidator == null ) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        } else
        {
            // Any name not matched here, including versionId, is answered by the superclass.
            return super.getPropertyValidator(propertyName);
        }
    }

    public Collection<String> getPropertyNames() {
        // Appends ten names to whatever collection the superclass returns, so that collection must
        // accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TASK_SENDER_FILE_ID);
        result.add(PROPERTY_TASK_SENDER_ID);
        result.add(PROPERTY_SEQ);
        result.add(PROPERTY_FILE_NAME);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Returns the raw fields rather than calling getters, so taskSenderId comes back as stored
     * even when an attached parent would give getParentId a different id.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_TASK_SENDER_FILE_ID)) {
            return taskSenderFileId;
        } else if (propertyName.equals(PROPERTY_TASK_SENDER_ID)) {
            return taskSenderId;
        } else if (propertyName.equals(PROPERTY_SEQ)) {
            return seq;
        } else if (propertyName.equals(PROPERTY_FILE_NAME)) {
            return fileName;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }


    /**
     * Each cast runs before its setter, so a value of the wrong type throws ClassCastException and
     * leaves the field unchanged; handled names return true and unknown names return whatever the
     * superclass reports.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {

        if (propertyName.equals(PROPERTY_TASK_SENDER_FILE_ID)) {
            setTaskSenderFileId((ID<POType.Component.TaskSenderFile>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_TASK_SENDER_ID)) {
            setTaskSenderId((ID<POType.Component.TaskSender>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SEQ)) {
            setSeq((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_FILE_NAME)) {
            setFileName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    public void clearLocalModificationState() {
        // The superclass is reset first, then a new empty set replaces the old one, so earlier
        // references to the old set keep their contents.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is notified for every call, even when the values are equal; only the
        // local modification flag is skipped.
        super.firePropertyChange(propName, oldValue, newValue);

        // Only two equal non-null values skip the flag; a null on either side, even null replaced
        // by null, marks the property modified. BigDecimal.equals compares scale, so setSeq(1.00)
        // over 1.0 is marked modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        // Created on demand so firePropertyChange works before clearLocalModificationState has
        // ever run.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        // Passing false removes the name, so callers can unmark one property without clearing the
        // rest.
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return (changedProperties != null && changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * A record still in RECORD_STATE_NEW is only unlisted from its parent; any other record is
     * marked RECORD_STATE_REMOVED and handed to removeTaskSenderFile. Both paths need a non-null
     * parent and cast this to TaskSenderFile.
     */
    public void remove() {
        // 1 = added, 2 = deleted
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistTaskSenderFile((TaskSenderFile) this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeTaskSenderFile((TaskSenderFile) this);
        }
    }

    public void syncWithServer(Map updates) {
        // Runs the superclass sync first; only when a parent is attached is the parent's id
        // re-copied and the state forced to up to date, otherwise the state stays as the
        // superclass left it.
        super.syncWithServer(updates);
        // we need to set our flag to say we're living in the list of our parent.
        if (parent != null) {
            setTaskSenderId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    /**
     * Accessor for Task Sender File ID.
     */
    public ID<POType.Component.TaskSenderFile> getTaskSenderFileId() {
        return taskSenderFileId;
    }

    /**
     * Mutator for Task Sender File ID.
     */
    public void setTaskSenderFileId(ID<POType.Component.TaskSenderFile> newValue) {
        // Each setter stores the new value before firing, so listeners reading the field during
        // the event see the new value.
        ID oldValue = taskSenderFileId;
        taskSenderFileId = newValue;
        firePropertyChange("taskSenderFileId", oldValue, newValue);
    }

    /**
     * Accessor for Task Sender ID.
     */
    public ID<POType.Component.TaskSender> getTaskSenderId() {
        return taskSenderId;
    }

    /**
     * Mutator for Task Sender ID.
     */
    public void setTaskSenderId(ID<POType.Component.TaskSender> newValue) {
        // Called by setParent and syncWithServer as well as directly, so any of them marks
        // taskSenderId modified when the id changes or either side is null.
        ID oldValue = taskSenderId;
        taskSenderId = newValue;
        firePropertyChange("taskSenderId", oldValue, newValue);
    }

    /**
     * Accessor for Sequence order.
     */
    public BigDecimal getSeq() {
        return seq;
    }

    /**
     * Mutator for Sequence order.
     */
    public void setSeq(BigDecimal newValue) {
        // A null seq replaced by null still counts as a modification under firePropertyChange's
        // null rule.
        BigDecimal oldValue = seq;
        seq = newValue;
        firePropertyChange("seq", oldValue, newValue);
    }

    /**
     * Accessor for File Name.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Mutator for File Name.
     */
    public void setFileName(String newValue) {
        String oldValue = fileName;
        fileName = newValue;
        firePropertyChange("fileName", oldValue, newValue);
    }

    /**
     * Accessor for GUID.
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Mutator for GUID.
     */
    public void setGuid(String newValue) {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    /**
     * Accessor for Version ID.
     */
    public TWUUID getVersionId() {
        return versionId;
    }

    /**
     * Mutator for Version ID.
     */
    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    /**
     * Accessor for Last Modified.
     */
    public Timestamp getLastModified() {
        return lastModified;
    }

    /**
     * Mutator for Last Modified.
     */
    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
    }

    /**
     * Accessor for Last Modified By User ID.
     */
    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    /**
     * Mutator for Last Modified By User ID.
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }

    /**
     * Writes eight child elements in a fixed order; the stamp tags carry originalLastModified and
     * originalLastModifiedByUser rather than the current lastModified and lastModifiedByUserId, so
     * a record filled by overlay exports the stamps it was imported with.
     */
    public void export(Element element, ExportImportContext exportImportContext)
            throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(
                    TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(
                    TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(
                    TAG_TASK_SENDER_FILE_ID, getTaskSenderFileId()));
            element.addContent(ExportImportUtil.exportToElement(
                    TAG_TASK_SENDER_ID, getTaskSenderId()));
            element.addContent(ExportImportUtil.exportToElement(
                    TAG_SEQ, getSeq()));
            element.addContent(ExportImportUtil.exportToElement(
                    TAG_FILE_NAME, getFileName()));
            element.addContent(ExportImportUtil.exportToElement(
                    TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(
                    TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            // Any failure while building elements, checked or unchecked, reaches callers as an
            // ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext)
            throws ExportImportException {
        try {
            // The version and stamp tags go into the original fields, not into versionId or
            // lastModified, so importing does not overwrite the record's own version stamps.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(
                    element, TAG_LAST_MODIFIED_BY_USER));
            // keep the current id when the element carries none
            ID<POType.Component.TaskSenderFile> subPOId =
                ExportImportUtil.getID(POType.Component.TaskSenderFile, element, TAG_TASK_SENDER_FILE_ID);
            if (subPOId != null) {
                setTaskSenderFileId(subPOId);
            }
            // Unlike the id, seq and fileName are always overwritten from the element;
            // taskSenderId is never read, so the record keeps the parent link it already has.
            setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
            setFileName(ExportImportUtil.getString(element, TAG_FILE_NAME));
            // Without a guid child the record gets a fresh UUID instead of keeping its current
            // one, so repeated overlays of such an element give a different guid each time.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Prints each field with its modified flag, for example "seq(true) = 3"; the
        // original-value fields are left out.
        buf.append("taskSenderFileId(" + isPropertyModified(PROPERTY_TASK_SENDER_FILE_ID) + ") = " + taskSenderFileId);
        buf.append(", taskSenderId(" + isPropertyModified(PROPERTY_TASK_SENDER_ID) + ") = " + taskSenderId);
        buf.append(", seq(" + isPropertyModified(PROPERTY_SEQ) + ") = " + seq);
        buf.append(", fileName(" + isPropertyModified(PROPERTY_FILE_NAME) + ") = " + fileName);
        buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root) {
        // Writes the current values, including lastModified and lastModifiedByUserId, then lets
        // the superclass append its own children after these.
        root.addContent(createElementWithContent(TAG_TASK_SENDER_FILE_ID, taskSenderFileId));
        root.addContent(createElementWithContent(TAG_TASK_SENDER_ID, taskSenderId));
        root.addContent(createElementWithContent(TAG_SEQ, seq));
        root.addContent(createElementWithContent(TAG_FILE_NAME, fileName));
        root.addContent(createElementWithContent(TAG_GUID, guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy starts with a null parent, so it has no taskSenderId and no taskSenderFileId
        // until it is attached and saved.
        TaskSenderFile cloning = new TaskSenderFile(null);
        // The versioning context is set before any field so the copy's setters run under the same
        // context as this record.
        cloning.setVersioningContext( this.getVersioningContext() );
        cloning.setSeq(seq);
        cloning.setFileName(fileName);
        // The copy gets a new guid rather than sharing this record's, while seq, fileName,
        // versionId and the last-modified values are copied as they are.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        // Every setter on the fresh copy compares against null or a different random guid, so
        // every copied property, including null ones, ends up marked modified.
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // 1 = added
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
