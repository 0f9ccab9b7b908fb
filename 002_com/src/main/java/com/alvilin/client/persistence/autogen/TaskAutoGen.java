/*
 * Holds the columns of one task record as typed fields and exposes each of them in three ways:
 * typed getters and setters, name-keyed access through getPropertyValue and setPropertyValue, and
 * XML output through toXML. Every setter goes through firePropertyChange, which adds the property
 * name to changedProperties unless the old and new values are non-null and equal.
 * clearLocalModificationState empties that set again, and toString prints each flag next to its
 * value. Five Reference fields are the record's outward links: internalFindDependencies reports
 * the non-null ones and updateExternalDependencies swaps them for replacements. Validators are
 * built lazily for each property name and cached in transient fields, and clonePO builds a Task
 * copy marked as a new record.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Task;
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

/**
 * Bound to POType.Task both through its generic argument and through the final getPOType. clonePO
 * always instantiates Task, whatever the runtime class of the object being copied, and returns it
 * as an AbstractPO.
 */
public abstract class TaskAutoGen extends AbstractRootPO<POType.Task> implements Serializable, UnversionedPO {

    /**
     * These name keys drive getPropertyValidator, getPropertyNames, getPropertyValue,
     * setPropertyValue, the modification flags and toString. toXML writes the same text as
     * literals instead, so changing a constant's value changes the name-keyed access and the flags
     * but leaves the XML element names as they are.
     */
    public static final String PROPERTY_TASK_ID = "taskId";
    public static final String PROPERTY_TIP = "tip";
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    public static final String PROPERTY_USER_ID = "userId";
    public static final String PROPERTY_GROUP_ID = "groupId";
    public static final String PROPERTY_PARTICIPANT_ID = "participantId";
    public static final String PROPERTY_MANAGERS_GROUP_ID = "managersGroupId";
    public static final String PROPERTY_EXPERT_PARTICIPANT_REF = "expertParticipantRef";
    public static final String PROPERTY_STATUS = "status";
    public static final String PROPERTY_PRIORITY_ID = "priorityId";
    public static final String PROPERTY_DUE_DATE = "dueDate";
    public static final String PROPERTY_DUE_TIME = "dueTime";
    public static final String PROPERTY_AT_RISK_DATE = "atRiskDate";
    public static final String PROPERTY_SUBJECT = "subject";
    public static final String PROPERTY_RCVD_DATETIME = "rcvdDatetime";
    public static final String PROPERTY_RCVD_FROM = "rcvdFrom";
    public static final String PROPERTY_RCVD_TASK_ID = "rcvdTaskId";
    public static final String PROPERTY_COLLABORATION = "collaboration";
    public static final String PROPERTY_SENT_DATETIME = "sentDatetime";
    public static final String PROPERTY_READ_DATETIME = "readDatetime";
    public static final String PROPERTY_CLOSE_DATETIME = "closeDatetime";
    public static final String PROPERTY_CLOSE_BY = "closeBy";
    public static final String PROPERTY_ORIG_TASK_ID = "origTaskId";
    public static final String PROPERTY_START_PROCESS_REF = "startProcessRef";
    public static final String PROPERTY_CACHED_PROCESS_VERSION_ID = "cachedProcessVersionId";
    public static final String PROPERTY_GROUP_ID_TYPE = "groupIdType";
    public static final String PROPERTY_EXECUTION_STATUS = "executionStatus";
    public static final String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
    public static final String PROPERTY_CREATED_BY_BPD_REF = "createdByBpdRef";
    public static final String PROPERTY_CACHED_CBB_VERSION_ID = "cachedCbbVersionId";
    public static final String PROPERTY_CREATED_BY_BPD_FLOW_OBJECT_ID = "createdByBpdFlowObjectId";
    public static final String PROPERTY_ASSUMER_ID = "assumerId";
    public static final String PROPERTY_ATTACHED_FORM_REF = "attachedFormRef";
    public static final String PROPERTY_CACHED_FORM_VERSION_ID = "cachedFormVersionId";
    public static final String PROPERTY_ATTACHED_EXT_ACTIVITY_REF = "attachedExtActivityRef";
    public static final String PROPERTY_CACHED_EXTACT_VERSION_ID = "cachedExtactVersionId";
    public static final String PROPERTY_SHAREPOINT_DISCUSSION_URL = "sharepointDiscussionUrl";
    public static final String PROPERTY_ACTIVITY_NAME = "activityName";
    public static final String PROPERTY_ACTIVITY_TASK_TYPE = "activityTaskType";

    /**
     * Primary key of the record. getId and setId go through its accessors, and
     * getExternalDependencies passes it as the source of every dependency it reports. clonePO does
     * not copy it.
     */
    protected ID<POType.Task> taskId;
    /**
     * Each validator field is transient and starts null, so it is never serialized.
     * getPropertyValidator builds it on the first request for its property and reuses it after
     * that, and after deserialization it is rebuilt the same way on demand.
     */
    protected transient BigDecimalPropertyValidator taskIdValidator;
    /**
     * Primitive, so it is never null. getPropertyValue returns it as a boxed Boolean, and
     * setPropertyValue unboxes the incoming value, which throws NullPointerException when that
     * value is null. The same holds for collaboration.
     */
    protected boolean tip;
    protected transient BooleanPropertyValidator tipValidator;
    /**
     * No validator field exists for this property, so getPropertyValidator hands its name to the
     * superclass. The same holds for participantId and for the four TWUUID cached version ids.
     */
    protected ID<POType.Snapshot> snapshotId;
    protected ID<POType.User> userId;
    protected transient BigDecimalPropertyValidator userIdValidator;
    protected ID<POType.UserGroup> groupId;
    protected transient BigDecimalPropertyValidator groupIdValidator;
    protected ID<POType.Participant> participantId;
    protected ID<POType.UserGroup> managersGroupId;
    protected transient BigDecimalPropertyValidator managersGroupIdValidator;
    /**
     * One of the five Reference fields, together with startProcessRef, createdByBpdRef,
     * attachedFormRef and attachedExtActivityRef, that internalFindDependencies reports and
     * updateExternalDependencies can replace. The ID-typed fields take no part in either method.
     */
    protected Reference<POType.Participant> expertParticipantRef;
    protected transient BigDecimalPropertyValidator expertParticipantRefValidator;
    /**
     * getPropertyValidator attaches a StringPropertyValidator with length 2 to this field. The
     * setter itself does not check the length.
     */
    protected String status;
    protected transient StringPropertyValidator statusValidator;
    protected ID<POType.Priority> priorityId;
    protected transient BigDecimalPropertyValidator priorityIdValidator;
    protected Timestamp dueDate;
    protected transient DatePropertyValidator dueDateValidator;
    protected Timestamp dueTime;
    protected transient DatePropertyValidator dueTimeValidator;
    protected Timestamp atRiskDate;
    protected transient DatePropertyValidator atRiskDateValidator;
    /**
     * Its validator is built with length 255.
     */
    protected String subject;
    protected transient StringPropertyValidator subjectValidator;
    protected Timestamp rcvdDatetime;
    protected transient DatePropertyValidator rcvdDatetimeValidator;
    protected ID<POType.User> rcvdFrom;
    protected transient BigDecimalPropertyValidator rcvdFromValidator;
    protected ID<POType.Task> rcvdTaskId;
    protected transient BigDecimalPropertyValidator rcvdTaskIdValidator;
    protected boolean collaboration;
    protected transient BooleanPropertyValidator collaborationValidator;
    protected Timestamp sentDatetime;
    protected transient DatePropertyValidator sentDatetimeValidator;
    protected Timestamp readDatetime;
    protected transient DatePropertyValidator readDatetimeValidator;
    protected Timestamp closeDatetime;
    protected transient DatePropertyValidator closeDatetimeValidator;
    protected ID<POType.User> closeBy;
    protected transient BigDecimalPropertyValidator closeByValidator;
    protected ID<POType.Task> origTaskId;
    protected transient BigDecimalPropertyValidator origTaskIdValidator;
    protected Reference<POType.TWProcess> startProcessRef;
    protected transient BigDecimalPropertyValidator startProcessRefValidator;
    /**
     * Stored, exposed by name, written to XML and copied by clonePO like the other properties. It
     * has no validator here, and neither dependency method reads or updates it, even when
     * startProcessRef changes.
     */
    protected TWUUID cachedProcessVersionId;
    protected BigDecimal groupIdType;
    protected transient BigDecimalPropertyValidator groupIdTypeValidator;
    protected BigDecimal executionStatus;
    protected transient BigDecimalPropertyValidator executionStatusValidator;
    protected ID<POType.BPDInstance> bpdInstanceId;
    protected transient BigDecimalPropertyValidator bpdInstanceIdValidator;
    protected Reference<POType.BPD> createdByBpdRef;
    protected transient BigDecimalPropertyValidator createdByBpdRefValidator;
    protected TWUUID cachedCbbVersionId;
    protected String createdByBpdFlowObjectId;
    protected transient StringPropertyValidator createdByBpdFlowObjectIdValidator;
    protected ID<POType.User> assumerId;
    protected transient BigDecimalPropertyValidator assumerIdValidator;
    protected Reference<POType.InfoPathForm> attachedFormRef;
    protected transient BigDecimalPropertyValidator attachedFormRefValidator;
    protected TWUUID cachedFormVersionId;
    protected Reference<POType.ExternalActivity> attachedExtActivityRef;
    protected transient BigDecimalPropertyValidator attachedExtActivityRefValidator;
    protected TWUUID cachedExtactVersionId;
    protected String sharepointDiscussionUrl;
    protected transient StringPropertyValidator sharepointDiscussionUrlValidator;
    protected String activityName;
    protected transient StringPropertyValidator activityNameValidator;
    /**
     * A boxed Integer, so unlike tip and collaboration it can be null. setPropertyValue casts the
     * incoming value to Integer, so a Long or a BigDecimal passed under this name throws
     * ClassCastException.
     */
    protected Integer activityTaskType;
    protected transient BigDecimalPropertyValidator activityTaskTypeValidator;
    /**
     * Names of the properties set to a differing value since the last clearLocalModificationState.
     * It stays null until setPropertyModified or clearLocalModificationState first creates it, and
     * isPropertyModified treats null as empty. Unlike the validators, it is not transient.
     */
    protected Set<String> changedProperties;

    /**
     * taskId serves as the object's identity, so getId and setId are aliases for the taskId
     * accessors. A setId call therefore fires a change, and sets the modified flag, under the name
     * taskId.
     */
    @Override
    public ID<POType.Task> getId() {
        return getTaskId();
    }

    public void setId(ID<POType.Task> newValue) {
        setTaskId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Starts from an empty location prefix, so each reported location is the bare field name. For
     * example, a task with only startProcessRef and attachedFormRef set yields two entries,
     * located at startProcessRef and at attachedFormRef, and both use taskId as their source. Each
     * call returns a new list.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(this.taskId, "", ret);
        return ret;
    }

    /**
     * Declared final, so no subclass can report a type other than POType.Task.
     */
    public final POType getPOType() {
        return POType.Task;
    }

    /**
     * Appends one PODependency for each non-null Reference field, in the fixed order
     * expertParticipantRef, startProcessRef, createdByBpdRef, attachedFormRef,
     * attachedExtActivityRef, and leaves entries already in the list untouched. The location
     * argument is joined to the field name with no separator, so a caller nesting this object must
     * end its prefix with any separator it wants. sourceId is used exactly as passed in; taskId is
     * not read here.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        // A null reference means there is no link, so it is skipped. A task with all five fields
        // null adds nothing to the list.
        if (expertParticipantRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "expertParticipantRef", expertParticipantRef
            );
            dependencies.add(dependency);
        }
        if (startProcessRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "startProcessRef", startProcessRef);
            dependencies.add(dependency);
        }
        if (createdByBpdRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "createdByBpdRef", createdByBpdRef);
            dependencies.add(dependency);
        }
        if (attachedFormRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "attachedFormRef", attachedFormRef);
            dependencies.add(dependency);
        }
        if (attachedExtActivityRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "attachedExtActivityRef", attachedExtActivityRef
            );
            dependencies.add(dependency);
        }
    }

    /**
     * Uses each non-null Reference field as a key into dependencyUpdates, which relies on
     * Reference equals and hashCode. On a hit, the mapped value is stored through the typed
     * setter. Map entries whose key matches none of the five fields are ignored, and null fields
     * are never looked up.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (expertParticipantRef != null) {
            Reference key = expertParticipantRef;
            if (dependencyUpdates.containsKey(key)) {
                // The value is written through the setter, not the field, so firePropertyChange
                // records it. Before it is stored, the raw map value is passed through
                // POType.Participant.cast to get the field's type.
                setExpertParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
                // Set on every key hit, even when the mapped value equals the old reference. The
                // result therefore reports that at least one key matched, not that a stored value
                // actually changed.
                rc = true;
            }
        }
        // Each later block repeats the same lookup independently, so one call can replace several
        // fields. If two fields hold equal references, a single map entry replaces both of them.
        if (startProcessRef != null) {
            Reference key = startProcessRef;
            if (dependencyUpdates.containsKey(key)) {
                setStartProcessRef(POType.TWProcess.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        if (createdByBpdRef != null) {
            Reference key = createdByBpdRef;
            if (dependencyUpdates.containsKey(key)) {
                setCreatedByBpdRef(POType.BPD.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        if (attachedFormRef != null) {
            Reference key = attachedFormRef;
            if (dependencyUpdates.containsKey(key)) {
                setAttachedFormRef(POType.InfoPathForm.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        if (attachedExtActivityRef != null) {
            Reference key = attachedExtActivityRef;
            if (dependencyUpdates.containsKey(key)) {
                setAttachedExtActivityRef(POType.ExternalActivity.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Matches propertyName against the constants in a fixed chain and returns a validator bound to
     * this object and that name, building it on the first call. Example: the first call with
     * status creates a StringPropertyValidator, gives it length 2 and stores it in
     * statusValidator, and later calls return that same instance. A null propertyName throws
     * NullPointerException at the first equals call.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            if (taskIdValidator == null) {
                // Id, Reference, BigDecimal and Integer properties all get a
                // BigDecimalPropertyValidator, with no limits set here.
                taskIdValidator = new BigDecimalPropertyValidator();
                taskIdValidator.setPropertyName(propertyName);
                taskIdValidator.setModelObject(this);
            }
            return taskIdValidator;
        } else if (propertyName.equals(PROPERTY_TIP)) {
            if (tipValidator == null) {
                // The two boolean properties, tip and collaboration, are the only ones that get a
                // BooleanPropertyValidator.
                tipValidator = new BooleanPropertyValidator();
                tipValidator.setPropertyName(propertyName);
                tipValidator.setModelObject(this);
            }
            return tipValidator;
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            if (userIdValidator == null) {
                userIdValidator = new BigDecimalPropertyValidator();
                userIdValidator.setPropertyName(propertyName);
                userIdValidator.setModelObject(this);
            }
            return userIdValidator;
        } else if (propertyName.equals(PROPERTY_GROUP_ID)) {
            if (groupIdValidator == null) {
                groupIdValidator = new BigDecimalPropertyValidator();
                groupIdValidator.setPropertyName(propertyName);
                groupIdValidator.setModelObject(this);
            }
            return groupIdValidator;
        } else if (propertyName.equals(PROPERTY_MANAGERS_GROUP_ID)) {
            if (managersGroupIdValidator == null) {
                managersGroupIdValidator = new BigDecimalPropertyValidator();
                managersGroupIdValidator.setPropertyName(propertyName);
                managersGroupIdValidator.setModelObject(this);
            }
            return managersGroupIdValidator;
        } else if (propertyName.equals(PROPERTY_EXPERT_PARTICIPANT_REF)) {
            if (expertParticipantRefValidator == null) {
                expertParticipantRefValidator = new BigDecimalPropertyValidator();
                expertParticipantRefValidator.setPropertyName(propertyName);
                expertParticipantRefValidator.setModelObject(this);
            }
            return expertParticipantRefValidator;
        } else if (propertyName.equals(PROPERTY_STATUS)) {
            if (statusValidator == null) {
                statusValidator = new StringPropertyValidator();
                statusValidator.setPropertyName(propertyName);
                statusValidator.setModelObject(this);
                // setLength runs only inside the creation branch, so it is applied once to each
                // cached instance. Across the five string properties, the limits are 2 for status,
                // 255 for subject, 128 for createdByBpdFlowObjectId, 512 for
                // sharepointDiscussionUrl and 128 for activityName.
                statusValidator.setLength(2);
            }
            return statusValidator;
        } else if (propertyName.equals(PROPERTY_PRIORITY_ID)) {
            if (priorityIdValidator == null) {
                priorityIdValidator = new BigDecimalPropertyValidator();
                priorityIdValidator.setPropertyName(propertyName);
                priorityIdValidator.setModelObject(this);
            }
            return priorityIdValidator;
        } else if (propertyName.equals(PROPERTY_DUE_DATE)) {
            if (dueDateValidator == null) {
                // Each Timestamp property gets a DatePropertyValidator, with no limits set here.
                dueDateValidator = new DatePropertyValidator();
                dueDateValidator.setPropertyName(propertyName);
                dueDateValidator.setModelObject(this);
            }
            return dueDateValidator;
        } else if (propertyName.equals(PROPERTY_DUE_TIME)) {
            if (dueTimeValidator == null) {
                dueTimeValidator = new DatePropertyValidator();
                dueTimeValidator.setPropertyName(propertyName);
                dueTimeValidator.setModelObject(this);
            }
            return dueTimeValidator;
        } else if (propertyName.equals(PROPERTY_AT_RISK_DATE)) {
            if (atRiskDateValidator == null) {
                atRiskDateValidator = new DatePropertyValidator();
                atRiskDateValidator.setPropertyName(propertyName);
                atRiskDateValidator.setModelObject(this);
            }
            return atRiskDateValidator;
        } else if (propertyName.equals(PROPERTY_SUBJECT)) {
            if (subjectValidator == null) {
                subjectValidator = new StringPropertyValidator();
                subjectValidator.setPropertyName(propertyName);
                subjectValidator.setModelObject(this);
                subjectValidator.setLength(255);
            }
            return subjectValidator;
        } else if (propertyName.equals(PROPERTY_RCVD_DATETIME)) {
            if (rcvdDatetimeValidator == null) {
                rcvdDatetimeValidator = new DatePropertyValidator();
                rcvdDatetimeValidator.setPropertyName(propertyName);
                rcvdDatetimeValidator.setModelObject(this);
            }
            return rcvdDatetimeValidator;
        } else if (propertyName.equals(PROPERTY_RCVD_FROM)) {
            if (rcvdFromValidator == null) {
                rcvdFromValidator = new BigDecimalPropertyValidator();
                rcvdFromValidator.setPropertyName(propertyName);
                rcvdFromValidator.setModelObject(this);
            }
            return rcvdFromValidator;
        } else if (propertyName.equals(PROPERTY_RCVD_TASK_ID)) {
            if (rcvdTaskIdValidator == null) {
                rcvdTaskIdValidator = new BigDecimalPropertyValidator();
                rcvdTaskIdValidator.setPropertyName(propertyName);
                rcvdTaskIdValidator.setModelObject(this);
            }
            return rcvdTaskIdValidator;
        } else if (propertyName.equals(PROPERTY_COLLABORATION)) {
            if (collaborationValidator == null) {
                collaborationValidator = new BooleanPropertyValidator();
                collaborationValidator.setPropertyName(propertyName);
                collaborationValidator.setModelObject(this);
            }
            return collaborationValidator;
        } else if (propertyName.equals(PROPERTY_SENT_DATETIME)) {
            if (sentDatetimeValidator == null) {
                sentDatetimeValidator = new DatePropertyValidator();
                sentDatetimeValidator.setPropertyName(propertyName);
                sentDatetimeValidator.setModelObject(this);
            }
            return sentDatetimeValidator;
        } else if (propertyName.equals(PROPERTY_READ_DATETIME)) {
            if (readDatetimeValidator == null) {
                readDatetimeValidator = new DatePropertyValidator();
                readDatetimeValidator.setPropertyName(propertyName);
                readDatetimeValidator.setModelObject(this);
            }
            return readDatetimeValidator;
        } else if (propertyName.equals(PROPERTY_CLOSE_DATETIME)) {
            if (closeDatetimeValidator == null) {
                closeDatetimeValidator = new DatePropertyValidator();
                closeDatetimeValidator.setPropertyName(propertyName);
                closeDatetimeValidator.setModelObject(this);
            }
            return closeDatetimeValidator;
        } else if (propertyName.equals(PROPERTY_CLOSE_BY)) {
            if (closeByValidator == null) {
                closeByValidator = new BigDecimalPropertyValidator();
                closeByValidator.setPropertyName(propertyName);
                closeByValidator.setModelObject(this);
            }
            return closeByValidator;
        } else if (propertyName.equals(PROPERTY_ORIG_TASK_ID)) {
            if (origTaskIdValidator == null) {
                origTaskIdValidator = new BigDecimalPropertyValidator();
                origTaskIdValidator.setPropertyName(propertyName);
                origTaskIdValidator.setModelObject(this);
            }
            return origTaskIdValidator;
        } else if (propertyName.equals(PROPERTY_START_PROCESS_REF)) {
            if (startProcessRefValidator == null) {
                startProcessRefValidator = new BigDecimalPropertyValidator();
                startProcessRefValidator.setPropertyName(propertyName);
                startProcessRefValidator.setModelObject(this);
            }
            return startProcessRefValidator;
        } else if (propertyName.equals(PROPERTY_GROUP_ID_TYPE)) {
            if (groupIdTypeValidator == null) {
                groupIdTypeValidator = new BigDecimalPropertyValidator();
                groupIdTypeValidator.setPropertyName(propertyName);
                groupIdTypeValidator.setModelObject(this);
            }
            return groupIdTypeValidator;
        } else if (propertyName.equals(PROPERTY_EXECUTION_STATUS)) {
            if (executionStatusValidator == null) {
                executionStatusValidator = new BigDecimalPropertyValidator();
                executionStatusValidator.setPropertyName(propertyName);
                executionStatusValidator.setModelObject(this);
            }
            return executionStatusValidator;
        } else if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            if (bpdInstanceIdValidator == null) {
                bpdInstanceIdValidator = new BigDecimalPropertyValidator();
                bpdInstanceIdValidator.setPropertyName(propertyName);
                bpdInstanceIdValidator.setModelObject(this);
            }
            return bpdInstanceIdValidator;
        } else if (propertyName.equals(PROPERTY_CREATED_BY_BPD_REF)) {
            if (createdByBpdRefValidator == null) {
                createdByBpdRefValidator = new BigDecimalPropertyValidator();
                createdByBpdRefValidator.setPropertyName(propertyName);
                createdByBpdRefValidator.setModelObject(this);
            }
            return createdByBpdRefValidator;
        } else if (propertyName.equals(PROPERTY_CREATED_BY_BPD_FLOW_OBJECT_ID)) {
            if (createdByBpdFlowObjectIdValidator == null) {
                createdByBpdFlowObjectIdValidator = new StringPropertyValidator();
                createdByBpdFlowObjectIdValidator.setPropertyName(propertyName);
                createdByBpdFlowObjectIdValidator.setModelObject(this);
                createdByBpdFlowObjectIdValidator.setLength(128);
            }
            return createdByBpdFlowObjectIdValidator;
        } else if (propertyName.equals(PROPERTY_ASSUMER_ID)) {
            if (assumerIdValidator == null) {
                assumerIdValidator = new BigDecimalPropertyValidator();
                assumerIdValidator.setPropertyName(propertyName);
                assumerIdValidator.setModelObject(this);
            }
            return assumerIdValidator;
        } else if (propertyName.equals(PROPERTY_ATTACHED_FORM_REF)) {
            if (attachedFormRefValidator == null) {
                attachedFormRefValidator = new BigDecimalPropertyValidator();
                attachedFormRefValidator.setPropertyName(propertyName);
                attachedFormRefValidator.setModelObject(this);
            }
            return attachedFormRefValidator;
        } else if (propertyName.equals(PROPERTY_ATTACHED_EXT_ACTIVITY_REF)) {
            if (attachedExtActivityRefValidator == null) {
                attachedExtActivityRefValidator = new BigDecimalPropertyValidator();
                attachedExtActivityRefValidator.setPropertyName(propertyName);
                attachedExtActivityRefValidator.setModelObject(this);
            }
            return attachedExtActivityRefValidator;
        } else if (propertyName.equals(PROPERTY_SHAREPOINT_DISCUSSION_URL)) {
            if (sharepointDiscussionUrlValidator == null) {
                sharepointDiscussionUrlValidator = new StringPropertyValidator();
                sharepointDiscussionUrlValidator.setPropertyName(propertyName);
                sharepointDiscussionUrlValidator.setModelObject(this);
                sharepointDiscussionUrlValidator.setLength(512);
            }
            return sharepointDiscussionUrlValidator;
        } else if (propertyName.equals(PROPERTY_ACTIVITY_NAME)) {
            if (activityNameValidator == null) {
                activityNameValidator = new StringPropertyValidator();
                activityNameValidator.setPropertyName(propertyName);
                activityNameValidator.setModelObject(this);
                activityNameValidator.setLength(128);
            }
            return activityNameValidator;
        } else if (propertyName.equals(PROPERTY_ACTIVITY_TASK_TYPE)) {
            if (activityTaskTypeValidator == null) {
                activityTaskTypeValidator = new BigDecimalPropertyValidator();
                activityTaskTypeValidator.setPropertyName(propertyName);
                activityTaskTypeValidator.setModelObject(this);
            }
            return activityTaskTypeValidator;
        } else {
            // Names that match no branch here, including the six properties of this class that
            // have no validator field, are resolved by the superclass.
            return super.getPropertyValidator(propertyName);
        }
    }

    /**
     * Appends all 39 property names of this class, in declaration order, to the collection the
     * superclass returned, and returns that same collection, so it must be modifiable. Each name
     * added here has a branch in getPropertyValue and in setPropertyValue, but six of them have no
     * branch in getPropertyValidator.
     */
    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TASK_ID);
        result.add(PROPERTY_TIP);
        result.add(PROPERTY_SNAPSHOT_ID);
        result.add(PROPERTY_USER_ID);
        result.add(PROPERTY_GROUP_ID);
        result.add(PROPERTY_PARTICIPANT_ID);
        result.add(PROPERTY_MANAGERS_GROUP_ID);
        result.add(PROPERTY_EXPERT_PARTICIPANT_REF);
        result.add(PROPERTY_STATUS);
        result.add(PROPERTY_PRIORITY_ID);
        result.add(PROPERTY_DUE_DATE);
        result.add(PROPERTY_DUE_TIME);
        result.add(PROPERTY_AT_RISK_DATE);
        result.add(PROPERTY_SUBJECT);
        result.add(PROPERTY_RCVD_DATETIME);
        result.add(PROPERTY_RCVD_FROM);
        result.add(PROPERTY_RCVD_TASK_ID);
        result.add(PROPERTY_COLLABORATION);
        result.add(PROPERTY_SENT_DATETIME);
        result.add(PROPERTY_READ_DATETIME);
        result.add(PROPERTY_CLOSE_DATETIME);
        result.add(PROPERTY_CLOSE_BY);
        result.add(PROPERTY_ORIG_TASK_ID);
        result.add(PROPERTY_START_PROCESS_REF);
        result.add(PROPERTY_CACHED_PROCESS_VERSION_ID);
        result.add(PROPERTY_GROUP_ID_TYPE);
        result.add(PROPERTY_EXECUTION_STATUS);
        result.add(PROPERTY_BPD_INSTANCE_ID);
        result.add(PROPERTY_CREATED_BY_BPD_REF);
        result.add(PROPERTY_CACHED_CBB_VERSION_ID);
        result.add(PROPERTY_CREATED_BY_BPD_FLOW_OBJECT_ID);
        result.add(PROPERTY_ASSUMER_ID);
        result.add(PROPERTY_ATTACHED_FORM_REF);
        result.add(PROPERTY_CACHED_FORM_VERSION_ID);
        result.add(PROPERTY_ATTACHED_EXT_ACTIVITY_REF);
        result.add(PROPERTY_CACHED_EXTACT_VERSION_ID);
        result.add(PROPERTY_SHAREPOINT_DISCUSSION_URL);
        result.add(PROPERTY_ACTIVITY_NAME);
        result.add(PROPERTY_ACTIVITY_TASK_TYPE);
        return result;
    }

    /**
     * Returns the field itself, not a copy, so callers receive the same ID, Reference and
     * Timestamp instances the object holds. The two primitive booleans are boxed to the shared
     * Boolean.TRUE and Boolean.FALSE constants. Any other name is answered by the superclass.
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            return taskId;
        } else if (propertyName.equals(PROPERTY_TIP)) {
            return tip ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
            return snapshotId;
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            return userId;
        } else if (propertyName.equals(PROPERTY_GROUP_ID)) {
            return groupId;
        } else if (propertyName.equals(PROPERTY_PARTICIPANT_ID)) {
            return participantId;
        } else if (propertyName.equals(PROPERTY_MANAGERS_GROUP_ID)) {
            return managersGroupId;
        } else if (propertyName.equals(PROPERTY_EXPERT_PARTICIPANT_REF)) {
            return expertParticipantRef;
        } else if (propertyName.equals(PROPERTY_STATUS)) {
            return status;
        } else if (propertyName.equals(PROPERTY_PRIORITY_ID)) {
            return priorityId;
        } else if (propertyName.equals(PROPERTY_DUE_DATE)) {
            return dueDate;
        } else if (propertyName.equals(PROPERTY_DUE_TIME)) {
            return dueTime;
        } else if (propertyName.equals(PROPERTY_AT_RISK_DATE)) {
            return atRiskDate;
        } else if (propertyName.equals(PROPERTY_SUBJECT)) {
            return subject;
        } else if (propertyName.equals(PROPERTY_RCVD_DATETIME)) {
            return rcvdDatetime;
        } else if (propertyName.equals(PROPERTY_RCVD_FROM)) {
            return rcvdFrom;
        } else if (propertyName.equals(PROPERTY_RCVD_TASK_ID)) {
            return rcvdTaskId;
        } else if (propertyName.equals(PROPERTY_COLLABORATION)) {
            return collaboration ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals(PROPERTY_SENT_DATETIME)) {
            return sentDatetime;
        } else if (propertyName.equals(PROPERTY_READ_DATETIME)) {
            return readDatetime;
        } else if (propertyName.equals(PROPERTY_CLOSE_DATETIME)) {
            return closeDatetime;
        } else if (propertyName.equals(PROPERTY_CLOSE_BY)) {
            return closeBy;
        } else if (propertyName.equals(PROPERTY_ORIG_TASK_ID)) {
            return origTaskId;
        } else if (propertyName.equals(PROPERTY_START_PROCESS_REF)) {
            return startProcessRef;
        } else if (propertyName.equals(PROPERTY_CACHED_PROCESS_VERSION_ID)) {
            return cachedProcessVersionId;
        } else if (propertyName.equals(PROPERTY_GROUP_ID_TYPE)) {
            return groupIdType;
        } else if (propertyName.equals(PROPERTY_EXECUTION_STATUS)) {
            return executionStatus;
        } else if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            return bpdInstanceId;
        } else if (propertyName.equals(PROPERTY_CREATED_BY_BPD_REF)) {
            return createdByBpdRef;
        } else if (propertyName.equals(PROPERTY_CACHED_CBB_VERSION_ID)) {
            return cachedCbbVersionId;
        } else if (propertyName.equals(PROPERTY_CREATED_BY_BPD_FLOW_OBJECT_ID)) {
            return createdByBpdFlowObjectId;
        } else if (propertyName.equals(PROPERTY_ASSUMER_ID)) {
            return assumerId;
        } else if (propertyName.equals(PROPERTY_ATTACHED_FORM_REF)) {
            return attachedFormRef;
        } else if (propertyName.equals(PROPERTY_CACHED_FORM_VERSION_ID)) {
            return cachedFormVersionId;
        } else if (propertyName.equals(PROPERTY_ATTACHED_EXT_ACTIVITY_REF)) {
            return attachedExtActivityRef;
        } else if (propertyName.equals(PROPERTY_CACHED_EXTACT_VERSION_ID)) {
            return cachedExtactVersionId;
        } else if (propertyName.equals(PROPERTY_SHAREPOINT_DISCUSSION_URL)) {
            return sharepointDiscussionUrl;
        } else if (propertyName.equals(PROPERTY_ACTIVITY_NAME)) {
            return activityName;
        } else if (propertyName.equals(PROPERTY_ACTIVITY_TASK_TYPE)) {
            return activityTaskType;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Casts the untyped value to the property's type, stores it through the typed setter and
     * returns true, so the change is tracked exactly as a direct setter call would be. For names
     * with no branch here, it returns whatever the superclass returns. A value of the wrong class
     * throws ClassCastException at the cast. The generic part of an ID or Reference cast is erased
     * at runtime, so an ID of a different POType passes the cast.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            setTaskId((ID<POType.Task>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_TIP)) {
            // Unboxing to boolean makes a null value throw NullPointerException here. The same
            // happens for collaboration.
            setTip((Boolean) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
            setSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            setUserId((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GROUP_ID)) {
            setGroupId((ID<POType.UserGroup>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_PARTICIPANT_ID)) {
            setParticipantId((ID<POType.Participant>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_MANAGERS_GROUP_ID)) {
            setManagersGroupId((ID<POType.UserGroup>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EXPERT_PARTICIPANT_REF)) {
            setExpertParticipantRef((Reference<POType.Participant>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_STATUS)) {
            setStatus((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_PRIORITY_ID)) {
            setPriorityId((ID<POType.Priority>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DUE_DATE)) {
            setDueDate((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DUE_TIME)) {
            setDueTime((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_AT_RISK_DATE)) {
            setAtRiskDate((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SUBJECT)) {
            setSubject((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_RCVD_DATETIME)) {
            setRcvdDatetime((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_RCVD_FROM)) {
            setRcvdFrom((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_RCVD_TASK_ID)) {
            setRcvdTaskId((ID<POType.Task>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_COLLABORATION)) {
            setCollaboration((Boolean) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SENT_DATETIME)) {
            setSentDatetime((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_READ_DATETIME)) {
            setReadDatetime((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CLOSE_DATETIME)) {
            setCloseDatetime((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CLOSE_BY)) {
            setCloseBy((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIG_TASK_ID)) {
            setOrigTaskId((ID<POType.Task>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_START_PROCESS_REF)) {
            setStartProcessRef((Reference<POType.TWProcess>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CACHED_PROCESS_VERSION_ID)) {
            setCachedProcessVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GROUP_ID_TYPE)) {
            setGroupIdType((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EXECUTION_STATUS)) {
            setExecutionStatus((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            setBpdInstanceId((ID<POType.BPDInstance>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CREATED_BY_BPD_REF)) {
            setCreatedByBpdRef((Reference<POType.BPD>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CACHED_CBB_VERSION_ID)) {
            setCachedCbbVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CREATED_BY_BPD_FLOW_OBJECT_ID)) {
            setCreatedByBpdFlowObjectId((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ASSUMER_ID)) {
            setAssumerId((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ATTACHED_FORM_REF)) {
            setAttachedFormRef((Reference<POType.InfoPathForm>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CACHED_FORM_VERSION_ID)) {
            setCachedFormVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ATTACHED_EXT_ACTIVITY_REF)) {
            setAttachedExtActivityRef((Reference<POType.ExternalActivity>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CACHED_EXTACT_VERSION_ID)) {
            setCachedExtactVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SHAREPOINT_DISCUSSION_URL)) {
            setSharepointDiscussionUrl((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ACTIVITY_NAME)) {
            setActivityName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ACTIVITY_TASK_TYPE)) {
            // Only an Integer is accepted here. A BigDecimal, which groupIdType and
            // executionStatus take, throws ClassCastException under this name.
            setActivityTaskType((Integer) propertyValue);
            return true;
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    /**
     * Replaces changedProperties with a new empty set once the superclass has cleared its own
     * state. After that, isPropertyModified reports false for every name until a setter next
     * stores a differing value.
     */
    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Calls the superclass on every change, then marks the property as modified unless both values
     * are non-null and equal. Worked cases for subject: abc to abc is not marked, abc to xyz is
     * marked, null to abc and abc to null are marked, and null to null is also marked, because the
     * equality test needs both sides to be non-null.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The early return comes after the superclass call, so this test decides only the modified
        // flag, not whether the superclass is called.
        if ((oldValue != null) && (newValue != null) && oldValue.equals(newValue)) return;
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use, so it works on an object whose set was never initialised.
     * Adding a name that is already present, or removing one that is absent, changes nothing.
     * Passing false clears the flag for that one name.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        if (modified)
            changedProperties.add(property);
        else
            changedProperties.remove(property);
    }

    /**
     * Reports false while changedProperties has never been created, so toString can call it on any
     * instance.
     */
    public boolean isPropertyModified(String property) {
        return (changedProperties != null) && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.Task> getTaskId() {
        return taskId;
    }


    /**
     * Reads the old value before assigning, because firePropertyChange needs both values to decide
     * whether to mark the property. Every setter below follows the same read, assign, fire order.
     */
    public void setTaskId(ID<POType.Task> newValue) {
        ID oldValue = this.taskId;
        this.taskId = newValue;
        firePropertyChange(PROPERTY_TASK_ID, oldValue, newValue);
    }

    public boolean getTip() {
        return tip;
    }


    /**
     * Both values passed on are boxed Booleans and never null, so setting tip to its current value
     * is not marked. Only an actual flip is recorded.
     */
    public void setTip(boolean newValue) {
        Boolean oldValue = this.tip;
        this.tip = newValue;
        firePropertyChange(PROPERTY_TIP, oldValue, this.tip);
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }


    /**
     * snapshotId has no validator, but its setter is tracked for modification like every other
     * property.
     */
    public void setSnapshotId(ID<POType.Snapshot> newValue) {
        ID oldValue = this.snapshotId;
        this.snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
    }

    public ID<POType.User> getUserId() {
        return userId;
    }


    public void setUserId(ID<POType.User> newValue) {
        ID oldValue = this.userId;
        this.userId = newValue;
        firePropertyChange(PROPERTY_USER_ID, oldValue, newValue);
    }

    public ID<POType.UserGroup> getGroupId() {
        return groupId;
    }


    public void setGroupId(ID<POType.UserGroup> newValue) {
        ID oldValue = this.groupId;
        this.groupId = newValue;
        firePropertyChange(PROPERTY_GROUP_ID, oldValue, newValue);
    }

    public ID<POType.Participant> getParticipantId() {
        return participantId;
    }


    public void setParticipantId(ID<POType.Participant> newValue) {
        ID oldValue = this.participantId;
        this.participantId = newValue;
        firePropertyChange(PROPERTY_PARTICIPANT_ID, oldValue, newValue);
    }

    public ID<POType.UserGroup> getManagersGroupId() {
        return managersGroupId;
    }


    public void setManagersGroupId(ID<POType.UserGroup> newValue) {
        ID oldValue = this.managersGroupId;
        this.managersGroupId = newValue;
        firePropertyChange(PROPERTY_MANAGERS_GROUP_ID, oldValue, newValue);
    }

    public Reference<POType.Participant> getExpertParticipantRef() {
        return expertParticipantRef;
    }


    /**
     * updateExternalDependencies writes through this setter and the other four Reference setters.
     * A swapped reference is therefore recorded in changedProperties whenever it differs from the
     * old one.
     */
    public void setExpertParticipantRef(Reference<POType.Participant> newValue) {
        Reference oldValue = this.expertParticipantRef;
        this.expertParticipantRef = newValue;
        firePropertyChange(PROPERTY_EXPERT_PARTICIPANT_REF, oldValue, newValue);
    }

    public String getStatus() {
        return status;
    }


    /**
     * The length 2 limit lives only in statusValidator. A longer string is still stored here and
     * marked as modified.
     */
    public void setStatus(String newValue) {
        String oldValue = this.status;
        this.status = newValue;
        firePropertyChange(PROPERTY_STATUS, oldValue, newValue);
    }

    public ID<POType.Priority> getPriorityId() {
        return priorityId;
    }


    public void setPriorityId(ID<POType.Priority> newValue) {
        ID oldValue = this.priorityId;
        this.priorityId = newValue;
        firePropertyChange(PROPERTY_PRIORITY_ID, oldValue, newValue);
    }

    public Timestamp getDueDate() {
        return dueDate;
    }


    /**
     * Timestamp.equals also compares nanoseconds, so two timestamps that differ only in their
     * nanos count as a change and mark the property. The same applies to every Timestamp setter.
     */
    public void setDueDate(Timestamp newValue) {
        Timestamp oldValue = this.dueDate;
        this.dueDate = newValue;
        firePropertyChange(PROPERTY_DUE_DATE, oldValue, newValue);
    }

    public Timestamp getDueTime() {
        return dueTime;
    }


    public void setDueTime(Timestamp newValue) {
        Timestamp oldValue = this.dueTime;
        this.dueTime = newValue;
        firePropertyChange(PROPERTY_DUE_TIME, oldValue, newValue);
    }

    public Timestamp getAtRiskDate() {
        return atRiskDate;
    }


    public void setAtRiskDate(Timestamp newValue) {
        Timestamp oldValue = this.atRiskDate;
        this.atRiskDate = newValue;
        firePropertyChange(PROPERTY_AT_RISK_DATE, oldValue, newValue);
    }

    public String getSubject() {
        return subject;
    }


    public void setSubject(String newValue) {
        String oldValue = this.subject;
        this.subject = newValue;
        firePropertyChange(PROPERTY_SUBJECT, oldValue, newValue);
    }

    public Timestamp getRcvdDatetime() {
        return rcvdDatetime;
    }


    public void setRcvdDatetime(Timestamp newValue) {
        Timestamp oldValue = this.rcvdDatetime;
        this.rcvdDatetime = newValue;
        firePropertyChange(PROPERTY_RCVD_DATETIME, oldValue, newValue);
    }

    public ID<POType.User> getRcvdFrom() {
        return rcvdFrom;
    }


    public void setRcvdFrom(ID<POType.User> newValue) {
        ID oldValue = this.rcvdFrom;
        this.rcvdFrom = newValue;
        firePropertyChange(PROPERTY_RCVD_FROM, oldValue, newValue);
    }

    public ID<POType.Task> getRcvdTaskId() {
        return rcvdTaskId;
    }


    public void setRcvdTaskId(ID<POType.Task> newValue) {
        ID oldValue = this.rcvdTaskId;
        this.rcvdTaskId = newValue;
        firePropertyChange(PROPERTY_RCVD_TASK_ID, oldValue, newValue);
    }

    public boolean getCollaboration() {
        return collaboration;
    }


    /**
     * As with setTip, both values are boxed and non-null, so only an actual flip of collaboration
     * is marked.
     */
    public void setCollaboration(boolean newValue) {
        Boolean oldValue = this.collaboration;
        this.collaboration = newValue;
        firePropertyChange(PROPERTY_COLLABORATION, oldValue, this.collaboration);
    }

    public Timestamp getSentDatetime() {
        return sentDatetime;
    }


    public void setSentDatetime(Timestamp newValue) {
        Timestamp oldValue = this.sentDatetime;
        this.sentDatetime = newValue;
        firePropertyChange(PROPERTY_SENT_DATETIME, oldValue, newValue);
    }

    public Timestamp getReadDatetime() {
        return readDatetime;
    }


    public void setReadDatetime(Timestamp newValue) {
        Timestamp oldValue = this.readDatetime;
        this.readDatetime = newValue;
        firePropertyChange(PROPERTY_READ_DATETIME, oldValue, newValue);
    }

    public Timestamp getCloseDatetime() {
        return closeDatetime;
    }


    public void setCloseDatetime(Timestamp newValue) {
        Timestamp oldValue = this.closeDatetime;
        this.closeDatetime = newValue;
        firePropertyChange(PROPERTY_CLOSE_DATETIME, oldValue, newValue);
    }

    public ID<POType.User> getCloseBy() {
        return closeBy;
    }


    public void setCloseBy(ID<POType.User> newValue) {
        ID oldValue = this.closeBy;
        this.closeBy = newValue;
        firePropertyChange(PROPERTY_CLOSE_BY, oldValue, newValue);
    }

    public ID<POType.Task> getOrigTaskId() {
        return origTaskId;
    }


    public void setOrigTaskId(ID<POType.Task> newValue) {
        ID oldValue = this.origTaskId;
        this.origTaskId = newValue;
        firePropertyChange(PROPERTY_ORIG_TASK_ID, oldValue, newValue);
    }

    public Reference<POType.TWProcess> getStartProcessRef() {
        return startProcessRef;
    }


    /**
     * Nothing in this class updates cachedProcessVersionId when startProcessRef changes, including
     * when the change comes from updateExternalDependencies.
     */
    public void setStartProcessRef(Reference<POType.TWProcess> newValue) {
        Reference oldValue = this.startProcessRef;
        this.startProcessRef = newValue;
        firePropertyChange(PROPERTY_START_PROCESS_REF, oldValue, newValue);
    }

    public TWUUID getCachedProcessVersionId() {
        return cachedProcessVersionId;
    }


    public void setCachedProcessVersionId(TWUUID newValue) {
        TWUUID oldValue = this.cachedProcessVersionId;
        this.cachedProcessVersionId = newValue;
        firePropertyChange(PROPERTY_CACHED_PROCESS_VERSION_ID, oldValue, newValue);
    }

    public BigDecimal getGroupIdType() {
        return groupIdType;
    }


    /**
     * BigDecimal.equals takes the scale into account, so replacing 1 with 1.0 counts as a change
     * and marks groupIdType as modified. setExecutionStatus behaves the same way.
     */
    public void setGroupIdType(BigDecimal newValue) {
        BigDecimal oldValue = this.groupIdType;
        this.groupIdType = newValue;
        firePropertyChange(PROPERTY_GROUP_ID_TYPE, oldValue, newValue);
    }

    public BigDecimal getExecutionStatus() {
        return executionStatus;
    }


    public void setExecutionStatus(BigDecimal newValue) {
        BigDecimal oldValue = this.executionStatus;
        this.executionStatus = newValue;
        firePropertyChange(PROPERTY_EXECUTION_STATUS, oldValue, newValue);
    }

    public ID<POType.BPDInstance> getBpdInstanceId() {
        return bpdInstanceId;
    }


    /**
     * An ID rather than a Reference, so neither dependency method ever reports or replaces it.
     */
    public void setBpdInstanceId(ID<POType.BPDInstance> newValue) {
        ID oldValue = this.bpdInstanceId;
        this.bpdInstanceId = newValue;
        firePropertyChange(PROPERTY_BPD_INSTANCE_ID, oldValue, newValue);
    }

    public Reference<POType.BPD> getCreatedByBpdRef() {
        return createdByBpdRef;
    }


    public void setCreatedByBpdRef(Reference<POType.BPD> newValue) {
        Reference oldValue = this.createdByBpdRef;
        this.createdByBpdRef = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_BPD_REF, oldValue, newValue);
    }

    public TWUUID getCachedCbbVersionId() {
        return cachedCbbVersionId;
    }


    public void setCachedCbbVersionId(TWUUID newValue) {
        TWUUID oldValue = this.cachedCbbVersionId;
        this.cachedCbbVersionId = newValue;
        firePropertyChange(PROPERTY_CACHED_CBB_VERSION_ID, oldValue, newValue);
    }

    public String getCreatedByBpdFlowObjectId() {
        return createdByBpdFlowObjectId;
    }


    public void setCreatedByBpdFlowObjectId(String newValue) {
        String oldValue = this.createdByBpdFlowObjectId;
        this.createdByBpdFlowObjectId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_BPD_FLOW_OBJECT_ID, oldValue, newValue);
    }

    public ID<POType.User> getAssumerId() {
        return assumerId;
    }


    public void setAssumerId(ID<POType.User> newValue) {
        ID oldValue = this.assumerId;
        this.assumerId = newValue;
        firePropertyChange(PROPERTY_ASSUMER_ID, oldValue, newValue);
    }

    public Reference<POType.InfoPathForm> getAttachedFormRef() {
        return attachedFormRef;
    }


    /**
     * cachedFormVersionId is left untouched when this changes, whether the change comes from a
     * caller or from updateExternalDependencies.
     */
    public void setAttachedFormRef(Reference<POType.InfoPathForm> newValue) {
        Reference oldValue = this.attachedFormRef;
        this.attachedFormRef = newValue;
        firePropertyChange(PROPERTY_ATTACHED_FORM_REF, oldValue, newValue);
    }

    public TWUUID getCachedFormVersionId() {
        return cachedFormVersionId;
    }


    public void setCachedFormVersionId(TWUUID newValue) {
        TWUUID oldValue = this.cachedFormVersionId;
        this.cachedFormVersionId = newValue;
        firePropertyChange(PROPERTY_CACHED_FORM_VERSION_ID, oldValue, newValue);
    }

    public Reference<POType.ExternalActivity> getAttachedExtActivityRef() {
        return attachedExtActivityRef;
    }


    public void setAttachedExtActivityRef(Reference<POType.ExternalActivity> newValue) {
        Reference oldValue = this.attachedExtActivityRef;
        this.attachedExtActivityRef = newValue;
        firePropertyChange(PROPERTY_ATTACHED_EXT_ACTIVITY_REF, oldValue, newValue);
    }

    public TWUUID getCachedExtactVersionId() {
        return cachedExtactVersionId;
    }


    public void setCachedExtactVersionId(TWUUID newValue) {
        TWUUID oldValue = this.cachedExtactVersionId;
        this.cachedExtactVersionId = newValue;
        firePropertyChange(PROPERTY_CACHED_EXTACT_VERSION_ID, oldValue, newValue);
    }

    public String getSharepointDiscussionUrl() {
        return sharepointDiscussionUrl;
    }


    public void setSharepointDiscussionUrl(String newValue) {
        String oldValue = this.sharepointDiscussionUrl;
        this.sharepointDiscussionUrl = newValue;
        firePropertyChange(PROPERTY_SHAREPOINT_DISCUSSION_URL, oldValue, newValue);
    }

    public String getActivityName() {
        return activityName;
    }


    public void setActivityName(String newValue) {
        String oldValue = this.activityName;
        this.activityName = newValue;
        firePropertyChange(PROPERTY_ACTIVITY_NAME, oldValue, newValue);
    }

    public Integer getActivityTaskType() {
        return activityTaskType;
    }


    /**
     * Integers are compared by value in firePropertyChange, so storing a distinct Integer instance
     * equal to the current one, for example 5 over 5, is not marked.
     */
    public void setActivityTaskType(Integer newValue) {
        Integer oldValue = this.activityTaskType;
        this.activityTaskType = newValue;
        firePropertyChange(PROPERTY_ACTIVITY_TASK_TYPE, oldValue, newValue);
    }

    /**
     * Lists all 39 properties in declaration order, each as name(modified) = value, separated by a
     * comma and a space, and appends the superclass text at the end. For example, right after
     * setSubject with abc, the output includes subject(true) = abc, and any null field prints as
     * null.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_TASK_ID + "(" + isPropertyModified(PROPERTY_TASK_ID) + ") = " + this.taskId);
        buf.append(", " + PROPERTY_TIP + "(" + isPropertyModified(PROPERTY_TIP) + ") = " + this.tip);
        buf.append(", " + PROPERTY_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + this.snapshotId);
        buf.append(", " + PROPERTY_USER_ID + "(" + isPropertyModified(PROPERTY_USER_ID) + ") = " + this.userId);
        buf.append(", " + PROPERTY_GROUP_ID + "(" + isPropertyModified(PROPERTY_GROUP_ID) + ") = " + this.groupId);
        buf.append(", " + PROPERTY_PARTICIPANT_ID + "(" + isPropertyModified(PROPERTY_PARTICIPANT_ID) + ") = " + this.participantId);
        buf.append(", " + PROPERTY_MANAGERS_GROUP_ID + "(" + isPropertyModified(PROPERTY_MANAGERS_GROUP_ID) + ") = " + this.managersGroupId);
        buf.append(", " + PROPERTY_EXPERT_PARTICIPANT_REF + "(" + isPropertyModified(PROPERTY_EXPERT_PARTICIPANT_REF) + ") = " + this.expertParticipantRef);
        buf.append(", " + PROPERTY_STATUS + "(" + isPropertyModified(PROPERTY_STATUS) + ") = " + this.status);
        buf.append(", " + PROPERTY_PRIORITY_ID + "(" + isPropertyModified(PROPERTY_PRIORITY_ID) + ") = " + this.priorityId);
        buf.append(", " + PROPERTY_DUE_DATE + "(" + isPropertyModified(PROPERTY_DUE_DATE) + ") = " + this.dueDate);
        buf.append(", " + PROPERTY_DUE_TIME + "(" + isPropertyModified(PROPERTY_DUE_TIME) + ") = " + this.dueTime);
        buf.append(", " + PROPERTY_AT_RISK_DATE + "(" + isPropertyModified(PROPERTY_AT_RISK_DATE) + ") = " + this.atRiskDate);
        buf.append(", " + PROPERTY_SUBJECT + "(" + isPropertyModified(PROPERTY_SUBJECT) + ") = " + this.subject);
        buf.append(", " + PROPERTY_RCVD_DATETIME + "(" + isPropertyModified(PROPERTY_RCVD_DATETIME) + ") = " + this.rcvdDatetime);
        buf.append(", " + PROPERTY_RCVD_FROM + "(" + isPropertyModified(PROPERTY_RCVD_FROM) + ") = " + this.rcvdFrom);
        buf.append(", " + PROPERTY_RCVD_TASK_ID + "(" + isPropertyModified(PROPERTY_RCVD_TASK_ID) + ") = " + this.rcvdTaskId);
        buf.append(", " + PROPERTY_COLLABORATION + "(" + isPropertyModified(PROPERTY_COLLABORATION) + ") = " + this.collaboration);
        buf.append(", " + PROPERTY_SENT_DATETIME + "(" + isPropertyModified(PROPERTY_SENT_DATETIME) + ") = " + this.sentDatetime);
        buf.append(", " + PROPERTY_READ_DATETIME + "(" + isPropertyModified(PROPERTY_READ_DATETIME) + ") = " + this.readDatetime);
        buf.append(", " + PROPERTY_CLOSE_DATETIME + "(" + isPropertyModified(PROPERTY_CLOSE_DATETIME) + ") = " + this.closeDatetime);
        buf.append(", " + PROPERTY_CLOSE_BY + "(" + isPropertyModified(PROPERTY_CLOSE_BY) + ") = " + this.closeBy);
        buf.append(", " + PROPERTY_ORIG_TASK_ID + "(" + isPropertyModified(PROPERTY_ORIG_TASK_ID) + ") = " + this.origTaskId);
        buf.append(", " + PROPERTY_START_PROCESS_REF + "(" + isPropertyModified(PROPERTY_START_PROCESS_REF) + ") = " + this.startProcessRef);
        buf.append(", " + PROPERTY_CACHED_PROCESS_VERSION_ID + "(" + isPropertyModified(PROPERTY_CACHED_PROCESS_VERSION_ID) + ") = " + this.cachedProcessVersionId);
        buf.append(", " + PROPERTY_GROUP_ID_TYPE + "(" + isPropertyModified(PROPERTY_GROUP_ID_TYPE) + ") = " + this.groupIdType);
        buf.append(", " + PROPERTY_EXECUTION_STATUS + "(" + isPropertyModified(PROPERTY_EXECUTION_STATUS) + ") = " + this.executionStatus);
        buf.append(", " + PROPERTY_BPD_INSTANCE_ID + "(" + isPropertyModified(PROPERTY_BPD_INSTANCE_ID) + ") = " + this.bpdInstanceId);
        buf.append(", " + PROPERTY_CREATED_BY_BPD_REF + "(" + isPropertyModified(PROPERTY_CREATED_BY_BPD_REF) + ") = " + this.createdByBpdRef);
        buf.append(", " + PROPERTY_CACHED_CBB_VERSION_ID + "(" + isPropertyModified(PROPERTY_CACHED_CBB_VERSION_ID) + ") = " + this.cachedCbbVersionId);
        buf.append(", " + PROPERTY_CREATED_BY_BPD_FLOW_OBJECT_ID + "(" + isPropertyModified(PROPERTY_CREATED_BY_BPD_FLOW_OBJECT_ID) + ") = " + this.createdByBpdFlowObjectId);
        buf.append(", " + PROPERTY_ASSUMER_ID + "(" + isPropertyModified(PROPERTY_ASSUMER_ID) + ") = " + this.assumerId);
        buf.append(", " + PROPERTY_ATTACHED_FORM_REF + "(" + isPropertyModified(PROPERTY_ATTACHED_FORM_REF) + ") = " + this.attachedFormRef);
        buf.append(", " + PROPERTY_CACHED_FORM_VERSION_ID + "(" + isPropertyModified(PROPERTY_CACHED_FORM_VERSION_ID) + ") = " + this.cachedFormVersionId);
        buf.append(", " + PROPERTY_ATTACHED_EXT_ACTIVITY_REF + "(" + isPropertyModified(PROPERTY_ATTACHED_EXT_ACTIVITY_REF) + ") = " + this.attachedExtActivityRef);
        buf.append(", " + PROPERTY_CACHED_EXTACT_VERSION_ID + "(" + isPropertyModified(PROPERTY_CACHED_EXTACT_VERSION_ID) + ") = " + this.cachedExtactVersionId);
        buf.append(", " + PROPERTY_SHAREPOINT_DISCUSSION_URL + "(" + isPropertyModified(PROPERTY_SHAREPOINT_DISCUSSION_URL) + ") = " + this.sharepointDiscussionUrl);
        buf.append(", " + PROPERTY_ACTIVITY_NAME + "(" + isPropertyModified(PROPERTY_ACTIVITY_NAME) + ") = " + this.activityName);
        buf.append(", " + PROPERTY_ACTIVITY_TASK_TYPE + "(" + isPropertyModified(PROPERTY_ACTIVITY_TASK_TYPE) + ") = " + this.activityTaskType);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Adds one child element per property to root, in declaration order, and only then lets the
     * superclass add its own elements, so this class's elements come first under root. Every
     * property is written whatever its modified flag, and null fields are still handed to
     * createElementWithContent.
     */
    @Override
    public void toXML(Element root) {
        // tip and collaboration are passed as primitives, and every other value is passed as an
        // object that may be null.
        root.addContent(createElementWithContent("taskId", this.taskId));
        root.addContent(createElementWithContent("tip", this.tip));
        root.addContent(createElementWithContent("snapshotId", this.snapshotId));
        root.addContent(createElementWithContent("userId", this.userId));
        root.addContent(createElementWithContent("groupId", this.groupId));
        root.addContent(createElementWithContent("participantId", this.participantId));
        root.addContent(createElementWithContent("managersGroupId", this.managersGroupId));
        root.addContent(createElementWithContent("expertParticipantRef", this.expertParticipantRef));
        root.addContent(createElementWithContent("status", this.status));
        root.addContent(createElementWithContent("priorityId", this.priorityId));
        root.addContent(createElementWithContent("dueDate", this.dueDate));
        root.addContent(createElementWithContent("dueTime", this.dueTime));
        root.addContent(createElementWithContent("atRiskDate", this.atRiskDate));
        root.addContent(createElementWithContent("subject", this.subject));
        root.addContent(createElementWithContent("rcvdDatetime", this.rcvdDatetime));
        root.addContent(createElementWithContent("rcvdFrom", this.rcvdFrom));
        root.addContent(createElementWithContent("rcvdTaskId", this.rcvdTaskId));
        root.addContent(createElementWithContent("collaboration", this.collaboration));
        root.addContent(createElementWithContent("sentDatetime", this.sentDatetime));
        root.addContent(createElementWithContent("readDatetime", this.readDatetime));
        root.addContent(createElementWithContent("closeDatetime", this.closeDatetime));
        root.addContent(createElementWithContent("closeBy", this.closeBy));
        root.addContent(createElementWithContent("origTaskId", this.origTaskId));
        root.addContent(createElementWithContent("startProcessRef", this.startProcessRef));
        root.addContent(createElementWithContent("cachedProcessVersionId", this.cachedProcessVersionId));
        root.addContent(createElementWithContent("groupIdType", this.groupIdType));
        root.addContent(createElementWithContent("executionStatus", this.executionStatus));
        root.addContent(createElementWithContent("bpdInstanceId", this.bpdInstanceId));
        root.addContent(createElementWithContent("createdByBpdRef", this.createdByBpdRef));
        root.addContent(createElementWithContent("cachedCbbVersionId", this.cachedCbbVersionId));
        root.addContent(createElementWithContent("createdByBpdFlowObjectId", this.createdByBpdFlowObjectId));
        root.addContent(createElementWithContent("assumerId", this.assumerId));
        root.addContent(createElementWithContent("attachedFormRef", this.attachedFormRef));
        root.addContent(createElementWithContent("cachedFormVersionId", this.cachedFormVersionId));
        root.addContent(createElementWithContent("attachedExtActivityRef", this.attachedExtActivityRef));
        root.addContent(createElementWithContent("cachedExtactVersionId", this.cachedExtactVersionId));
        root.addContent(createElementWithContent("sharepointDiscussionUrl", this.sharepointDiscussionUrl));
        root.addContent(createElementWithContent("activityName", this.activityName));
        root.addContent(createElementWithContent("activityTaskType", this.activityTaskType));
        super.toXML(root);
    }

    /**
     * Builds a new Task, copies every property except taskId through the setters, and finally
     * marks the copy as RECORD_STATE_NEW. The setters shown here assign their argument directly,
     * so the copy shares this object's ID, Reference, Timestamp, BigDecimal and TWUUID instances
     * rather than duplicates of them. Cached validators are not carried over.
     */
    public AbstractPO clonePO() throws AlraNoException {
        // Each setter on the copy fires a change, so the copy's changedProperties marks every
        // copied value that is null or that differs from what the new Task already held.
        Task cloning = new Task();
        cloning.setVersioningContext(this.getVersioningContext());
        // taskId is not among the copied values, so the copy keeps whatever id the construction of
        // Task gives it.
        cloning.setTip(this.tip);
        cloning.setSnapshotId(this.snapshotId);
        cloning.setUserId(this.userId);
        cloning.setGroupId(this.groupId);
        cloning.setParticipantId(this.participantId);
        cloning.setManagersGroupId(this.managersGroupId);
        cloning.setExpertParticipantRef(this.expertParticipantRef);
        cloning.setStatus(this.status);
        cloning.setPriorityId(this.priorityId);
        cloning.setDueDate(this.dueDate);
        cloning.setDueTime(this.dueTime);
        cloning.setAtRiskDate(this.atRiskDate);
        cloning.setSubject(this.subject);
        cloning.setRcvdDatetime(this.rcvdDatetime);
        cloning.setRcvdFrom(this.rcvdFrom);
        cloning.setRcvdTaskId(this.rcvdTaskId);
        cloning.setCollaboration(this.collaboration);
        cloning.setSentDatetime(this.sentDatetime);
        cloning.setReadDatetime(this.readDatetime);
        cloning.setCloseDatetime(this.closeDatetime);
        cloning.setCloseBy(this.closeBy);
        cloning.setOrigTaskId(this.origTaskId);
        cloning.setStartProcessRef(this.startProcessRef);
        cloning.setCachedProcessVersionId(this.cachedProcessVersionId);
        cloning.setGroupIdType(this.groupIdType);
        cloning.setExecutionStatus(this.executionStatus);
        cloning.setBpdInstanceId(this.bpdInstanceId);
        cloning.setCreatedByBpdRef(this.createdByBpdRef);
        cloning.setCachedCbbVersionId(this.cachedCbbVersionId);
        cloning.setCreatedByBpdFlowObjectId(this.createdByBpdFlowObjectId);
        cloning.setAssumerId(this.assumerId);
        cloning.setAttachedFormRef(this.attachedFormRef);
        cloning.setCachedFormVersionId(this.cachedFormVersionId);
        cloning.setAttachedExtActivityRef(this.attachedExtActivityRef);
        cloning.setCachedExtactVersionId(this.cachedExtactVersionId);
        cloning.setSharepointDiscussionUrl(this.sharepointDiscussionUrl);
        cloning.setActivityName(this.activityName);
        cloning.setActivityTaskType(this.activityTaskType);
        // Set after all the property copies. This object's own record state is never carried over,
        // whatever it is.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
