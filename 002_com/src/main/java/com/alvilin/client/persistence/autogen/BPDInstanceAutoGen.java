/*
 * Holds the persisted fields of a process instance record and exposes them both through typed
 * getters and setters and through string-keyed property access for generic persistence code. Every
 * setter captures the old value, assigns the new one and calls firePropertyChange, which forwards
 * to the inherited notification and then adds the property name to changedProperties unless both
 * values are non-null and equal. The name-based methods getPropertyValue, setPropertyValue,
 * getPropertyValidator, getPropertyNames, toString and toXML each handle this class's own
 * properties and hand anything else to the superclass. bpdRef is the only value reported as an
 * external dependency here, and it can be rewritten from a reference map. clonePO builds a new
 * BPDInstance from the current values but without the identifier.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class BPDInstanceAutoGen extends AbstractRootPO<POType.BPDInstance> implements Serializable,
        UnversionedPO {
    /**
     * Property-name keys. The name-based methods below compare against matching string literals
     * rather than these constants, so a constant and its literal must be kept equal by hand.
     */
    public static final String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
    public static final String PROPERTY_INSTANCE_NAME = "instanceName";
    public static final String PROPERTY_BPD_REF = "bpdRef";
    public static final String PROPERTY_CACHED_BPD_VERSION_ID = "cachedBpdVersionId";
    public static final String PROPERTY_CREATE_DATETIME = "createDatetime";
    public static final String PROPERTY_DUE_DATE = "dueDate";
    public static final String PROPERTY_LAST_MODIFIED_DATETIME = "lastModifiedDatetime";
    public static final String PROPERTY_SAVE_SEQ = "saveSeq";
    public static final String PROPERTY_EXECUTION_STATUS = "executionStatus";
    public static final String PROPERTY_ERROR = "error";
    public static final String PROPERTY_ERROR_STACK_TRACE = "errorStackTrace";
    public static final String PROPERTY_SHAREPOINT_SITE_URL = "sharepointSiteUrl";
    public static final String PROPERTY_TIP = "tip";
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    public static final String PROPERTY_AT_RISK_DATE = "atRiskDate";
    public static final String PROPERTY_ATTACHMENT_STORE = "attachmentStore";
    public static final String PROPERTY_CLOSE_DATETIME = "closeDatetime";
    public static final String PROPERTY_GROUP_ID = "groupId";
    
    /**
     * The record's identity is the bpdInstanceId field. getId and setId only delegate to its
     * accessors, so setId also fires a change for bpdInstanceId and marks it modified.
     */
    @Override
    public ID<POType.BPDInstance> getId() {
        return getBpdInstanceId();
    }
    
    public void setId(ID<POType.BPDInstance> newValue) {
        setBpdInstanceId(newValue);
    }
    
    /**
     * Adds no checks of its own for the fields declared here and only runs the inherited
     * validation.
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }
    
    /**
     * Adds no behaviour of its own. clonePO reads the context back through getVersioningContext
     * and hands it to the copy.
     */
    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }
    
    /**
     * Collects dependencies with this record's bpdInstanceId as the source and an empty location
     * prefix. The list is empty when bpdRef is null; otherwise it holds one entry whose location
     * is exactly "bpdRef".
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(bpdInstanceId, "", ret);
        return ret;
    }
    
    /**
     * Final, so a subclass cannot report a different type; the value matches the type parameter
     * given to AbstractRootPO.
     */
    public final POType getPOType() {
        return POType.BPDInstance;
    }
    
    /**
     * Appends at most one dependency to the caller's list and builds the location by plain
     * concatenation. A prefix of "" gives "bpdRef" and a prefix of "x." gives "x.bpdRef", so the
     * caller must put any separator in the prefix. A null bpdRef adds nothing.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (bpdRef != null) {
            PODependency dependency =
                    new PODependency(sourceId, location + "bpdRef", bpdRef);
            l.add(dependency);
        }
    }
    
    /**
     * Replaces bpdRef when the map has an entry keyed by the current reference, with lookup based
     * on Reference equals and hashCode. Returns true only when a replacement happened; a null
     * bpdRef or a missing key leaves the record untouched and returns false.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (bpdRef != null) {
            // The raw cast turns the BPD-typed reference into the plain Reference type that the
            // map is keyed by.
            Reference key = (Reference)bpdRef;
            if (dependencyUpdates.containsKey(key)) {
                // The map value is a plain Reference, so it goes through POType.BPD.cast to get
                // the BPD-typed reference the setter takes. Going through setBpdRef also records
                // the change in changedProperties unless old and new are equal.
                setBpdRef(POType.BPD.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        return rc;
    }
    
    /**
     * Validators are transient and built lazily by getPropertyValidator. After deserialization
     * they are null and get rebuilt on first request instead of being written out.
     */
    protected transient BigDecimalPropertyValidator bpdInstanceIdValidator;
    protected transient StringPropertyValidator instanceNameValidator;
    protected transient BigDecimalPropertyValidator bpdRefValidator;
    protected transient DatePropertyValidator createDatetimeValidator;
    protected transient DatePropertyValidator dueDateValidator;
    protected transient DatePropertyValidator lastModifiedDatetimeValidator;
    protected transient BigDecimalPropertyValidator saveSeqValidator;
    protected transient BigDecimalPropertyValidator executionStatusValidator;
    protected transient StringPropertyValidator errorValidator;
    protected transient StringPropertyValidator errorStackTraceValidator;
    protected transient StringPropertyValidator sharepointSiteUrlValidator;
    protected transient BooleanPropertyValidator tipValidator;
    protected transient DatePropertyValidator atRiskDateValidator;
    protected transient BigDecimalPropertyValidator attachmentStoreValidator;
    protected transient DatePropertyValidator closeDatetimeValidator;
    protected transient BigDecimalPropertyValidator groupIdValidator;
    
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("bpdInstanceId")) {
            if (bpdInstanceIdValidator == null) {
                bpdInstanceIdValidator = new BigDecimalPropertyValidator();
                bpdInstanceIdValidator.setPropertyName(propertyName);
                bpdInstanceIdValidator.setModelObject(this);
            }
            return bpdInstanceIdValidator;
        }
        if (propertyName.equals("instanceName")) {
            if (instanceNameValidator == null) {
                instanceNameValidator = new StringPropertyValidator();
                instanceNameValidator.setPropertyName(propertyName);
                instanceNameValidator.setModelObject(this);
                // Only instanceName and sharepointSiteUrl get a length limit, 512 in both cases.
                // The other string validators are created without one.
                instanceNameValidator.setLength(512);
            }
            return instanceNameValidator;
        }
        if (propertyName.equals("bpdRef")) {
            if (bpdRefValidator == null) {
                bpdRefValidator = new BigDecimalPropertyValidator();
                bpdRefValidator.setPropertyName(propertyName);
                bpdRefValidator.setModelObject(this);
            }
            return bpdRefValidator;
        }
        if (propertyName.equals("createDatetime")) {
            if (createDatetimeValidator == null) {
                createDatetimeValidator = new DatePropertyValidator();
                createDatetimeValidator.setPropertyName(propertyName);
                createDatetimeValidator.setModelObject(this);
            }
            return createDatetimeValidator;
        }
        if (propertyName.equals("dueDate")) {
            if (dueDateValidator == null) {
                dueDateValidator = new DatePropertyValidator();
                dueDateValidator.setPropertyName(propertyName);
                dueDateValidator.setModelObject(this);
            }
            return dueDateValidator;
        }
        if (propertyName.equals("lastModifiedDatetime")) {
            if (lastModifiedDatetimeValidator == null) {
                lastModifiedDatetimeValidator = new DatePropertyValidator();
                lastModifiedDatetimeValidator.setPropertyName(propertyName);
                lastModifiedDatetimeValidator.setModelObject(this);
            }
            return lastModifiedDatetimeValidator;
        }
        if (propertyName.equals("saveSeq")) {
            if (saveSeqValidator == null) {
                saveSeqValidator = new BigDecimalPropertyValidator();
                saveSeqValidator.setPropertyName(propertyName);
                saveSeqValidator.setModelObject(this);
            }
            return saveSeqValidator;
        }
        if (propertyName.equals("executionStatus")) {
            if (executionStatusValidator == null) {
                executionStatusValidator = new BigDecimalPropertyValidator();
                executionStatusValidator.setPropertyName(propertyName);
                executionStatusValidator.setModelObject(this);
            }
            return executionStatusValidator;
        }
        if (propertyName.equals("error")) {
            if (errorValidator == null) {
                errorValidator = new StringPropertyValidator();
                errorValidator.setPropertyName(propertyName);
                errorValidator.setModelObject(this);
            }
            return errorValidator;
        }
        if (propertyName.equals("errorStackTrace")) {
            if (errorStackTraceValidator == null) {
                errorStackTraceValidator = new StringPropertyValidator();
                errorStackTraceValidator.setPropertyName(propertyName);
                errorStackTraceValidator.setModelObject(this);
            }
            return errorStackTraceValidator;
        }
        if (propertyName.equals("sharepointSiteUrl")) {
            if (sharepointSiteUrlValidator == null) {
                sharepointSiteUrlValidator = new StringPropertyValidator();
                sharepointSiteUrlValidator.setPropertyName(propertyName);
                sharepointSiteUrlValidator.setModelObject(this);
                sharepointSiteUrlValidator.setLength(512);
            }
            return sharepointSiteUrlValidator;
        }
        if (propertyName.equals("tip")) {
            if (tipValidator == null) {
                tipValidator = new BooleanPropertyValidator();
                tipValidator.setPropertyName(propertyName);
                tipValidator.setModelObject(this);
            }
            return tipValidator;
        }
        if (propertyName.equals("atRiskDate")) {
            if (atRiskDateValidator == null) {
                atRiskDateValidator = new DatePropertyValidator();
                atRiskDateValidator.setPropertyName(propertyName);
                atRiskDateValidator.setModelObject(this);
            }
            return atRiskDateValidator;
        }
        if (propertyName.equals("attachmentStore")) {
            if (attachmentStoreValidator == null) {
                attachmentStoreValidator = new BigDecimalPropertyValidator();
                attachmentStoreValidator.setPropertyName(propertyName);
                attachmentStoreValidator.setModelObject(this);
            }
            return attachmentStoreValidator;
        }
        if (propertyName.equals("closeDatetime")) {
            if (closeDatetimeValidator == null) {
                closeDatetimeValidator = new DatePropertyValidator();
                closeDatetimeValidator.setPropertyName(propertyName);
                closeDatetimeValidator.setModelObject(this);
            }
            return closeDatetimeValidator;
        }
        if (propertyName.equals("groupId")) {
            if (groupIdValidator == null) {
                groupIdValidator = new BigDecimalPropertyValidator();
                groupIdValidator.setPropertyName(propertyName);
                groupIdValidator.setModelObject(this);
            }
            return groupIdValidator;
        }
        // Any name without a branch above, including a different casing of a known one, is decided
        // by the superclass.
        return super.getPropertyValidator(propertyName);
    }
    
    @Override
    public Collection<String> getPropertyNames() {
        // Starts from the superclass's collection and appends the 18 names of this class,
        // including cachedBpdVersionId and snapshotId, which have no validator here. This list
        // must stay in step with the branches of getPropertyValue and setPropertyValue.
        Collection<String> result = super.getPropertyNames();
        result.add("bpdInstanceId");
        result.add("instanceName");
        result.add("bpdRef");
        result.add("cachedBpdVersionId");
        result.add("createDatetime");
        result.add("dueDate");
        result.add("lastModifiedDatetime");
        result.add("saveSeq");
        result.add("executionStatus");
        result.add("error");
        result.add("errorStackTrace");
        result.add("sharepointSiteUrl");
        result.add("tip");
        result.add("snapshotId");
        result.add("atRiskDate");
        result.add("attachmentStore");
        result.add("closeDatetime");
        result.add("groupId");
        return result;
    }
    
    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("bpdInstanceId")) {
            return (Object)bpdInstanceId;
        }
        if (propertyName.equals("instanceName")) {
            return (Object)instanceName;
        }
        if (propertyName.equals("bpdRef")) {
            return (Object)bpdRef;
        }
        if (propertyName.equals("cachedBpdVersionId")) {
            return (Object)cachedBpdVersionId;
        }
        if (propertyName.equals("createDatetime")) {
            return (Object)createDatetime;
        }
        if (propertyName.equals("dueDate")) {
            return (Object)dueDate;
        }
        if (propertyName.equals("lastModifiedDatetime")) {
            return (Object)lastModifiedDatetime;
        }
        if (propertyName.equals("saveSeq")) {
            return (Object)saveSeq;
        }
        if (propertyName.equals("executionStatus")) {
            return (Object)executionStatus;
        }
        if (propertyName.equals("error")) {
            return (Object)error;
        }
        if (propertyName.equals("errorStackTrace")) {
            return (Object)errorStackTrace;
        }
        if (propertyName.equals("sharepointSiteUrl")) {
            return (Object)sharepointSiteUrl;
        }
        if (propertyName.equals("tip")) {
            // The primitive tip is boxed, so it comes back as Boolean.TRUE or Boolean.FALSE and
            // never as null.
            return Boolean.valueOf(tip);
        }
        if (propertyName.equals("snapshotId")) {
            return (Object)snapshotId;
        }
        if (propertyName.equals("atRiskDate")) {
            return (Object)atRiskDate;
        }
        if (propertyName.equals("attachmentStore")) {
            return (Object)attachmentStore;
        }
        if (propertyName.equals("closeDatetime")) {
            return (Object)closeDatetime;
        }
        if (propertyName.equals("groupId")) {
            return (Object)groupId;
        }
        return super.getPropertyValue(propertyName);
    }
    
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("bpdInstanceId")) {
            setBpdInstanceId((ID)propertyValue);
            return true;
        }
        if (propertyName.equals("instanceName")) {
            setInstanceName((String)propertyValue);
            return true;
        }
        if (propertyName.equals("bpdRef")) {
            setBpdRef((Reference)propertyValue);
            return true;
        }
        if (propertyName.equals("cachedBpdVersionId")) {
            setCachedBpdVersionId((TWUUID)propertyValue);
            return true;
        }
        if (propertyName.equals("createDatetime")) {
            setCreateDatetime((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("dueDate")) {
            setDueDate((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("lastModifiedDatetime")) {
            setLastModifiedDatetime((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("saveSeq")) {
            setSaveSeq((BigDecimal)propertyValue);
            return true;
        }
        if (propertyName.equals("executionStatus")) {
            setExecutionStatus((BigDecimal)propertyValue);
            return true;
        }
        if (propertyName.equals("error")) {
            setError((String)propertyValue);
            return true;
        }
        if (propertyName.equals("errorStackTrace")) {
            setErrorStackTrace((String)propertyValue);
            return true;
        }
        if (propertyName.equals("sharepointSiteUrl")) {
            setSharepointSiteUrl((String)propertyValue);
            return true;
        }
        if (propertyName.equals("tip")) {
            // A null value for tip throws NullPointerException when it is unboxed, because the
            // field cannot hold null.
            setTip(((Boolean)propertyValue).booleanValue());
            return true;
        }
        if (propertyName.equals("snapshotId")) {
            setSnapshotId((ID)propertyValue);
            return true;
        }
        if (propertyName.equals("atRiskDate")) {
            setAtRiskDate((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("attachmentStore")) {
            // attachmentStore must be passed as an Integer to match its field type.
            setAttachmentStore((Integer)propertyValue);
            return true;
        }
        if (propertyName.equals("closeDatetime")) {
            setCloseDatetime((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("groupId")) {
            setGroupId((ID)propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }
    
    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }
    
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }
    
    /**
     * Creates the set on first use, so changedProperties may be null until some property is
     * marked. Passing false removes the name and does nothing when the name was never present.
     */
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
    
    /**
     * Null-safe read of the flag set: a record whose setters were never called answers false for
     * every name.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }
    
    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }
    
    /**
     * Backing fields for the properties. They are protected, so a subclass that writes them
     * directly bypasses firePropertyChange and the modified flags; the setters below are the path
     * that records changes.
     */
    protected ID<POType.BPDInstance> bpdInstanceId;
    protected String instanceName;
    protected Reference<POType.BPD> bpdRef;
    protected TWUUID cachedBpdVersionId;
    protected Timestamp createDatetime;
    protected Timestamp dueDate;
    protected Timestamp lastModifiedDatetime;
    protected BigDecimal saveSeq;
    protected BigDecimal executionStatus;
    protected String error;
    protected String errorStackTrace;
    protected String sharepointSiteUrl;
    /**
     * A primitive, so unlike the other properties it defaults to false and cannot hold null.
     */
    protected boolean tip;
    protected ID<POType.Snapshot> snapshotId;
    protected Timestamp atRiskDate;
    protected Integer attachmentStore;
    protected Timestamp closeDatetime;
    protected ID<POType.UserGroup> groupId;
    /**
     * Names of properties changed since the last clearLocalModificationState. Unlike the
     * validators it is not transient, so it is part of the serialized state.
     */
    protected Set<String> changedProperties;
    
    public ID<POType.BPDInstance> getBpdInstanceId() {
        return bpdInstanceId;
    }
    
    /**
     * Like every setter below, this captures the old value before assignment so that
     * firePropertyChange can compare old and new.
     */
    public void setBpdInstanceId(ID<POType.BPDInstance> newValue) {
        ID oldValue = (ID)bpdInstanceId;
        bpdInstanceId = newValue;
        firePropertyChange("bpdInstanceId", oldValue, newValue);
    }
    
    public String getInstanceName() {
        return instanceName;
    }
    
    public void setInstanceName(String newValue) {
        String oldValue = instanceName;
        instanceName = newValue;
        firePropertyChange("instanceName", oldValue, newValue);
    }
    
    public Reference<POType.BPD> getBpdRef() {
        return bpdRef;
    }
    
    public void setBpdRef(Reference<POType.BPD> newValue) {
        Reference oldValue = (Reference)bpdRef;
        bpdRef = newValue;
        firePropertyChange("bpdRef", oldValue, newValue);
    }
    
    public TWUUID getCachedBpdVersionId() {
        return cachedBpdVersionId;
    }
    
    public void setCachedBpdVersionId(TWUUID newValue) {
        TWUUID oldValue = cachedBpdVersionId;
        cachedBpdVersionId = newValue;
        firePropertyChange("cachedBpdVersionId", oldValue, newValue);
    }
    
    public Timestamp getCreateDatetime() {
        return createDatetime;
    }
    
    public void setCreateDatetime(Timestamp newValue) {
        Timestamp oldValue = createDatetime;
        createDatetime = newValue;
        firePropertyChange("createDatetime", oldValue, newValue);
    }
    
    public Timestamp getDueDate() {
        return dueDate;
    }
    
    public void setDueDate(Timestamp newValue) {
        Timestamp oldValue = dueDate;
        dueDate = newValue;
        firePropertyChange("dueDate", oldValue, newValue);
    }
    
    public Timestamp getLastModifiedDatetime() {
        return lastModifiedDatetime;
    }
    
    public void setLastModifiedDatetime(Timestamp newValue) {
        Timestamp oldValue = lastModifiedDatetime;
        lastModifiedDatetime = newValue;
        firePropertyChange("lastModifiedDatetime", oldValue, newValue);
    }
    
    public BigDecimal getSaveSeq() {
        return saveSeq;
    }
    
    public void setSaveSeq(BigDecimal newValue) {
        BigDecimal oldValue = saveSeq;
        saveSeq = newValue;
        firePropertyChange("saveSeq", oldValue, newValue);
    }
    
    public BigDecimal getExecutionStatus() {
        return executionStatus;
    }
    
    public void setExecutionStatus(BigDecimal newValue) {
        BigDecimal oldValue = executionStatus;
        executionStatus = newValue;
        firePropertyChange("executionStatus", oldValue, newValue);
    }
    
    public String getError() {
        return error;
    }
    
    public void setError(String newValue) {
        String oldValue = error;
        error = newValue;
        firePropertyChange("error", oldValue, newValue);
    }
    
    public String getErrorStackTrace() {
        return errorStackTrace;
    }
    
    public void setErrorStackTrace(String newValue) {
        String oldValue = errorStackTrace;
        errorStackTrace = newValue;
        firePropertyChange("errorStackTrace", oldValue, newValue);
    }
    
    public String getSharepointSiteUrl() {
        return sharepointSiteUrl;
    }
    
    public void setSharepointSiteUrl(String newValue) {
        String oldValue = sharepointSiteUrl;
        sharepointSiteUrl = newValue;
        firePropertyChange("sharepointSiteUrl", oldValue, newValue);
    }
    
    public boolean getTip() {
        return tip;
    }
    
    /**
     * Old and new values are boxed before the change is fired, so both are always non-null and
     * setting tip to its current value never marks it. For example, setTip(false) on a fresh
     * record leaves the flag clear, while setTip(true) sets it.
     */
    public void setTip(boolean newValue) {
        Boolean oldValue = Boolean.valueOf(tip);
        tip = newValue;
        firePropertyChange("tip", oldValue, Boolean.valueOf(tip));
    }
    
    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }
    
    public void setSnapshotId(ID<POType.Snapshot> newValue) {
        ID oldValue = (ID)snapshotId;
        snapshotId = newValue;
        firePropertyChange("snapshotId", oldValue, newValue);
    }
    
    public Timestamp getAtRiskDate() {
        return atRiskDate;
    }
    
    public void setAtRiskDate(Timestamp newValue) {
        Timestamp oldValue = atRiskDate;
        atRiskDate = newValue;
        firePropertyChange("atRiskDate", oldValue, newValue);
    }
    
    public Integer getAttachmentStore() {
        return attachmentStore;
    }
    
    public void setAttachmentStore(Integer newValue) {
        Integer oldValue = attachmentStore;
        attachmentStore = newValue;
        firePropertyChange("attachmentStore", oldValue, newValue);
    }
    
    public Timestamp getCloseDatetime() {
        return closeDatetime;
    }
    
    public void setCloseDatetime(Timestamp newValue) {
        Timestamp oldValue = closeDatetime;
        closeDatetime = newValue;
        firePropertyChange("closeDatetime", oldValue, newValue);
    }
    
    public ID<POType.UserGroup> getGroupId() {
        return groupId;
    }
    
    public void setGroupId(ID<POType.UserGroup> newValue) {
        ID oldValue = (ID)groupId;
        groupId = newValue;
        firePropertyChange("groupId", oldValue, newValue);
    }
    
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("bpdInstanceId(" + isPropertyModified("bpdInstanceId") +
                ") = " + bpdInstanceId);
        buf.append(", instanceName(" + isPropertyModified("instanceName") +
                ") = " + instanceName);
        buf.append(", bpdRef(" + isPropertyModified("bpdRef") + ") = " +
                bpdRef);
        buf.append(", cachedBpdVersionId(" +
                isPropertyModified("cachedBpdVersionId") + ") = " +
                cachedBpdVersionId);
        buf.append(", createDatetime(" + isPropertyModified("createDatetime") +
                ") = " + createDatetime);
        buf.append(", dueDate(" + isPropertyModified("dueDate") + ") = " +
                dueDate);
        buf.append(", lastModifiedDatetime(" +
                isPropertyModified("lastModifiedDatetime") + ") = " +
                lastModifiedDatetime);
        buf.append(", saveSeq(" + isPropertyModified("saveSeq") + ") = " +
                saveSeq);
        buf.append(", executionStatus(" +
                isPropertyModified("executionStatus") + ") = " +
                executionStatus);
        buf.append(", error(" + isPropertyModified("error") + ") = " + error);
        buf.append(", errorStackTrace(" +
                isPropertyModified("errorStackTrace") + ") = " +
                errorStackTrace);
        buf.append(", sharepointSiteUrl(" +
                isPropertyModified("sharepointSiteUrl") + ") = " +
                sharepointSiteUrl);
        buf.append(", tip(" + isPropertyModified("tip") + ") = " + tip);
        buf.append(", snapshotId(" + isPropertyModified("snapshotId") +
                ") = " + snapshotId);
        buf.append(", atRiskDate(" + isPropertyModified("atRiskDate") +
                ") = " + atRiskDate);
        buf.append(", attachmentStore(" +
                isPropertyModified("attachmentStore") + ") = " +
                attachmentStore);
        buf.append(", closeDatetime(" +
                isPropertyModified("closeDatetime") + ") = " + closeDatetime);
        buf.append(", groupId(" + isPropertyModified("groupId") + ") = " +
                groupId);
        buf.append(", " + super.toString());
        return buf.toString();
    }
    
    @Override
    public void toXML(Element root) {
        root.addContent(createElementWithContent("bpdInstanceId", bpdInstanceId));
        root.addContent(createElementWithContent("instanceName", instanceName));
        root.addContent(createElementWithContent("bpdRef", bpdRef));
        root.addContent(createElementWithContent("cachedBpdVersionId", cachedBpdVersionId));
        root.addContent(createElementWithContent("createDatetime", createDatetime));
        root.addContent(createElementWithContent("dueDate", dueDate));
        root.addContent(createElementWithContent("lastModifiedDatetime", lastModifiedDatetime));
        root.addContent(createElementWithContent("saveSeq", saveSeq));
        root.addContent(createElementWithContent("executionStatus", executionStatus));
        root.addContent(createElementWithContent("error", error));
        root.addContent(createElementWithContent("errorStackTrace", errorStackTrace));
        root.addContent(createElementWithContent("sharepointSiteUrl", sharepointSiteUrl));
        root.addContent(createElementWithContent("tip", tip));
        root.addContent(createElementWithContent("snapshotId", snapshotId));
        root.addContent(createElementWithContent("atRiskDate", atRiskDate));
        root.addContent(createElementWithContent("attachmentStore", attachmentStore));
        root.addContent(createElementWithContent("closeDatetime", closeDatetime));
        root.addContent(createElementWithContent("groupId", groupId));
        super.toXML(root);
    }
    
    /**
     * Builds a new BPDInstance that shares the versioning context and current field values but
     * leaves bpdInstanceId unset, so the copy does not take this record's identity. Values are
     * passed by reference, so mutable objects such as Timestamp are shared between the two
     * records. Each setter fires on the fresh copy, so every copied non-null property is marked
     * modified there. tip is marked only when it is true, because a false value equals the boxed
     * false default.
     */
    public AbstractPO clonePO() throws AlraNoException {
        BPDInstance cloning = new BPDInstance();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setInstanceName(instanceName);
        cloning.setBpdRef(bpdRef);
        cloning.setCachedBpdVersionId(cachedBpdVersionId);
        cloning.setCreateDatetime(createDatetime);
        cloning.setDueDate(dueDate);
        cloning.setLastModifiedDatetime(lastModifiedDatetime);
        cloning.setSaveSeq(saveSeq);
        cloning.setExecutionStatus(executionStatus);
        cloning.setError(error);
        cloning.setErrorStackTrace(errorStackTrace);
        cloning.setSharepointSiteUrl(sharepointSiteUrl);
        cloning.setTip(tip);
        cloning.setSnapshotId(snapshotId);
        cloning.setAtRiskDate(atRiskDate);
        cloning.setAttachmentStore(attachmentStore);
        cloning.setCloseDatetime(closeDatetime);
        cloning.setGroupId(groupId);
        // Tags the copy as a new record regardless of this record's own record state.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
