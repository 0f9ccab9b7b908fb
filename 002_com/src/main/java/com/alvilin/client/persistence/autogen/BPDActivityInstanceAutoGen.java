/*
 * Holds the stored state of one activity instance as a fixed set of named properties. The class
 * offers typed getters and setters, get and set by property name, validators built on demand, and
 * string, XML and copy routines. Every setter goes through firePropertyChange, which passes the
 * change to the superclass and then records the property name in changedProperties, unless the old
 * and new values are both non-null and equal. The PROPERTY_ strings are the shared keys for all of
 * these paths, so a new property has to be added to each one. A new instance starts with every
 * property marked as changed, and clearLocalModificationState empties that record.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPDActivityInstance;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for the concrete BPDActivityInstance, which clonePO instantiates. Its identity is
 * the instanceId property, and its name is kept both here and in the superclass through setName.
 */
public abstract class BPDActivityInstanceAutoGen extends AbstractRootPO<POType.BPDActivityInstance> implements Serializable, NamedPO, UnversionedPO {
    /**
     * These constants are the only keys used by changedProperties, getPropertyValue,
     * setPropertyValue, getPropertyValidator, getPropertyNames, toString and toXML, where they
     * also become the child element names. Renaming one changes every one of those outputs,
     * including the XML shape.
     */
    public final static String PROPERTY_INSTANCE_ID = "instanceId";
    public final static String PROPERTY_BPD_FLOW_OBJECT_ID = "bpdFlowObjectId";
    public final static String PROPERTY_PARENT_NODE_ID = "parentNodeId";
    public final static String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
    public final static String PROPERTY_NAME = "name";
    public final static String PROPERTY_EXECUTION_STATE = "executionState";
    public final static String PROPERTY_TASK_TYPE = "taskType";
    public final static String PROPERTY_TASK_ID = "taskId";
    public final static String PROPERTY_REQUIRED = "required";
    public final static String PROPERTY_REPEATABLE = "repeatable";
    public final static String PROPERTY_HIDDEN = "hidden";
    public final static String PROPERTY_EXECUTION_TYPE = "executionType";
    public final static String PROPERTY_OPTION_TYPE = "optionType";
    public final static String PROPERTY_PRECONDITION_TYPE = "preconditionType";
    public final static String PROPERTY_OWNER_GROUP_ID = "ownerGroupId";
    public final static String PROPERTY_START_DATE = "startDate";
    public final static String PROPERTY_END_DATE = "endDate";
    public final static String PROPERTY_LAST_MODIFIED_DATETIME = "lastModifiedDatetime";
    public final static String PROPERTY_ENABLING_DOCUMENT_ID = "enablingDocumentId";
    public final static String PROPERTY_EVALUATED_NARRATIVES = "evaluatedNarratives";
    public final static String PROPERTY_ERRORS = "errors";
    /**
     * Key for the only string property whose validator is limited to 64 characters; the other
     * three string properties with validators allow 128.
     */
    public final static String PROPERTY_ENABLDOC_SERVER_NAME = "enabldocServerName";


    // Fields
    protected ID<POType.BPDActivityInstance> instanceId;
    /**
     * Checked against a maximum length of 128 by the validator that getPropertyValidator builds
     * for it.
     */
    protected String bpdFlowObjectId;
    /**
     * Each validator field is transient, so it is null on a new or deserialized instance.
     * getPropertyValidator builds it on the first request and reuses it after that.
     */
    transient protected StringPropertyValidator bpdFlowObjectIdValidator;
    /**
     * Held as a plain BigDecimal rather than a typed ID, so setPropertyValue expects a BigDecimal
     * for this key.
     */
    protected BigDecimal parentNodeId;
    transient protected BigDecimalPropertyValidator parentNodeIdValidator;
    /**
     * Typed reference to the owning instance; like taskId and ownerGroupId, it is checked by a
     * BigDecimalPropertyValidator.
     */
    protected ID<POType.BPDInstance> bpdInstanceId;
    transient protected BigDecimalPropertyValidator bpdInstanceIdValidator;
    protected String name;
    transient protected StringPropertyValidator nameValidator;
    /**
     * The Integer properties (this one, taskType, executionType, optionType, preconditionType) are
     * checked by BigDecimalPropertyValidator as well.
     */
    protected Integer executionState;
    transient protected BigDecimalPropertyValidator executionStateValidator;
    protected Integer taskType;
    transient protected BigDecimalPropertyValidator taskTypeValidator;
    protected ID<POType.Task> taskId;
    transient protected BigDecimalPropertyValidator taskIdValidator;
    /**
     * Kept as primitive booleans, as are repeatable and hidden, so they default to false and can
     * never be null. The generic getter boxes them and the generic setter unboxes them.
     */
    protected boolean required;
    transient protected BooleanPropertyValidator requiredValidator;
    protected boolean repeatable;
    transient protected BooleanPropertyValidator repeatableValidator;
    protected boolean hidden;
    transient protected BooleanPropertyValidator hiddenValidator;
    protected Integer executionType;
    transient protected BigDecimalPropertyValidator executionTypeValidator;
    protected Integer optionType;
    transient protected BigDecimalPropertyValidator optionTypeValidator;
    protected Integer preconditionType;
    transient protected BigDecimalPropertyValidator preconditionTypeValidator;
    protected ID<POType.UserGroup> ownerGroupId;
    transient protected BigDecimalPropertyValidator ownerGroupIdValidator;
    /**
     * The three Timestamp properties share their mutable instances with callers and clones,
     * because the setters and getters store and return the same reference.
     */
    protected Timestamp startDate;
    transient protected DatePropertyValidator startDateValidator;
    protected Timestamp endDate;
    transient protected DatePropertyValidator endDateValidator;
    protected Timestamp lastModifiedDatetime;
    transient protected DatePropertyValidator lastModifiedDatetimeValidator;
    protected String enablingDocumentId;
    transient protected StringPropertyValidator enablingDocumentIdValidator;
    /**
     * Has no validator field, so getPropertyValidator passes this key to the superclass. The array
     * is stored by reference, so a caller that later changes its contents alters this object
     * without the change being recorded.
     */
    protected byte[] evaluatedNarratives;
    /**
     * Handled like evaluatedNarratives: no validator of its own, stored and returned by reference.
     */
    protected byte[] errors;
    protected String enabldocServerName;
    transient protected StringPropertyValidator enabldocServerNameValidator;

    // Names of the properties modified since the last clear
    protected Set<String> changedProperties = new HashSet<String>();

    /**
     * Marks all 22 properties as changed, so a brand-new object reports every property as
     * modified. isPropertyModified returns true for each one and hasPropertiesChanged returns true
     * until clearLocalModificationState runs.
     */
    public BPDActivityInstanceAutoGen() {
        // The changedProperties field initializer runs after this call returns and before the adds
        // below, so the set exists when they run.
        super();
        changedProperties.add(PROPERTY_INSTANCE_ID);
        changedProperties.add(PROPERTY_BPD_FLOW_OBJECT_ID);
        changedProperties.add(PROPERTY_PARENT_NODE_ID);
        changedProperties.add(PROPERTY_BPD_INSTANCE_ID);
        changedProperties.add(PROPERTY_NAME);
        changedProperties.add(PROPERTY_EXECUTION_STATE);
        changedProperties.add(PROPERTY_TASK_TYPE);
        changedProperties.add(PROPERTY_TASK_ID);
        changedProperties.add(PROPERTY_REQUIRED);
        changedProperties.add(PROPERTY_REPEATABLE);
        changedProperties.add(PROPERTY_HIDDEN);
        changedProperties.add(PROPERTY_EXECUTION_TYPE);
        changedProperties.add(PROPERTY_OPTION_TYPE);
        changedProperties.add(PROPERTY_PRECONDITION_TYPE);
        changedProperties.add(PROPERTY_OWNER_GROUP_ID);
        changedProperties.add(PROPERTY_START_DATE);
        changedProperties.add(PROPERTY_END_DATE);
        changedProperties.add(PROPERTY_LAST_MODIFIED_DATETIME);
        changedProperties.add(PROPERTY_ENABLING_DOCUMENT_ID);
        changedProperties.add(PROPERTY_EVALUATED_NARRATIVES);
        changedProperties.add(PROPERTY_ERRORS);
        changedProperties.add(PROPERTY_ENABLDOC_SERVER_NAME);
    }

    /**
     * Returns the key which uniquely identifies this object.
     *
     * @return the instance id
     */
    public ID<POType.BPDActivityInstance> getId() {
        // The object's key is simply the instanceId property, so getId and getInstanceId always
        // return the same value.
        return getInstanceId();
    }

    /**
     * Sets the key which uniquely identifies this object.
     *
     * @param newValue The id that should be set.
     */
    public void setId(ID<POType.BPDActivityInstance> newValue) {
        // Goes through setInstanceId so that changing the key is tracked in changedProperties like
        // any other property change.
        setInstanceId(newValue);
    }

    /**
     * Validates this object, adding any errors found to the collection
     * argument.
     *
     * @param validationErrors a collection of ValidationError objects.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        // Adds no checks of its own; only the superclass rules run. Per-property limits such as
        // string lengths live in the validators returned by getPropertyValidator.
        super.validate(validationErrors);

    }


    public void setVersioningContext(VersioningContext context) {
        // Only delegates. clonePO relies on this setter to give the copy the same context object
        // as the source.
        super.setVersioningContext(context);

    }

    /**
    * Returns the dependencies found in the properties of this object
    * instance.
    *
    * @return a list of PODependency objects.
    */
    public List<PODependency> getExternalDependencies() {
        // Collects into a fresh list filled by internalFindDependencies. With the empty body
        // defined in this class, the result is an empty list unless a subclass overrides that
        // method.
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // This object's own id is passed as the source of any dependency found, and the empty
        // string as the location at the top level.
        internalFindDependencies(this.instanceId, "", ret);

        return ret;
    }

    public final POType getPOType() {
        // Final, so every subclass reports the same type constant.
        return (POType) POType.BPDActivityInstance;
    }

    /**
     * Treats none of this class's properties as an external dependency, so getExternalDependencies
     * finds nothing through it.
     */
    public void internalFindDependencies(final ID sourceId, final String location, final List<PODependency> dependencies) {
    }

    /**
     * Replaces updated dependency references in the properties of this PO.
     *
     * @param dependencyUpdates A map of update at this level.
     * @return whether any property was updated
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Never changes a property and always returns false, whatever the map holds.
        boolean rc = false;

        return rc;
    }

    /**
     * Matches the name against each key in turn. On first use it creates a validator for that
     * property, binds it to this object and the name, and caches it in the matching transient
     * field. Later calls return the same instance. A null name throws NullPointerException at the
     * first equals call. Names with no branch here, including instanceId, evaluatedNarratives and
     * errors, go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID)) {
            if (bpdFlowObjectIdValidator == null) {
                bpdFlowObjectIdValidator = new StringPropertyValidator();
                bpdFlowObjectIdValidator.setPropertyName(propertyName);
                bpdFlowObjectIdValidator.setModelObject(this);
                // The 128-character limit is set only once, when the validator is created, because
                // the cached instance is returned on later calls.
                bpdFlowObjectIdValidator.setLength(128);
            }
            return bpdFlowObjectIdValidator;
        }
        // Numeric properties get no extra limit beyond what BigDecimalPropertyValidator applies by
        // default.
        if (propertyName.equals(PROPERTY_PARENT_NODE_ID)) {
            if (parentNodeIdValidator == null) {
                parentNodeIdValidator = new BigDecimalPropertyValidator();
                parentNodeIdValidator.setPropertyName(propertyName);
                parentNodeIdValidator.setModelObject(this);
            }
            return parentNodeIdValidator;
        }
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            if (bpdInstanceIdValidator == null) {
                bpdInstanceIdValidator = new BigDecimalPropertyValidator();
                bpdInstanceIdValidator.setPropertyName(propertyName);
                bpdInstanceIdValidator.setModelObject(this);
            }
            return bpdInstanceIdValidator;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(128);
            }
            return nameValidator;
        }
        if (propertyName.equals(PROPERTY_EXECUTION_STATE)) {
            if (executionStateValidator == null) {
                executionStateValidator = new BigDecimalPropertyValidator();
                executionStateValidator.setPropertyName(propertyName);
                executionStateValidator.setModelObject(this);
            }
            return executionStateValidator;
        }
        if (propertyName.equals(PROPERTY_TASK_TYPE)) {
            if (taskTypeValidator == null) {
                taskTypeValidator = new BigDecimalPropertyValidator();
                taskTypeValidator.setPropertyName(propertyName);
                taskTypeValidator.setModelObject(this);
            }
            return taskTypeValidator;
        }
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            if (taskIdValidator == null) {
                taskIdValidator = new BigDecimalPropertyValidator();
                taskIdValidator.setPropertyName(propertyName);
                taskIdValidator.setModelObject(this);
            }
            return taskIdValidator;
        }
        // The boolean properties get a BooleanPropertyValidator with only the name and model
        // object set.
        if (propertyName.equals(PROPERTY_REQUIRED)) {
            if (requiredValidator == null) {
                requiredValidator = new BooleanPropertyValidator();
                requiredValidator.setPropertyName(propertyName);
                requiredValidator.setModelObject(this);
            }
            return requiredValidator;
        }
        if (propertyName.equals(PROPERTY_REPEATABLE)) {
            if (repeatableValidator == null) {
                repeatableValidator = new BooleanPropertyValidator();
                repeatableValidator.setPropertyName(propertyName);
                repeatableValidator.setModelObject(this);
            }
            return repeatableValidator;
        }
        if (propertyName.equals(PROPERTY_HIDDEN)) {
            if (hiddenValidator == null) {
                hiddenValidator = new BooleanPropertyValidator();
                hiddenValidator.setPropertyName(propertyName);
                hiddenValidator.setModelObject(this);
            }
            return hiddenValidator;
        }
        if (propertyName.equals(PROPERTY_EXECUTION_TYPE)) {
            if (executionTypeValidator == null) {
                executionTypeValidator = new BigDecimalPropertyValidator();
                executionTypeValidator.setPropertyName(propertyName);
                executionTypeValidator.setModelObject(this);
            }
            return executionTypeValidator;
        }
        if (propertyName.equals(PROPERTY_OPTION_TYPE)) {
            if (optionTypeValidator == null) {
                optionTypeValidator = new BigDecimalPropertyValidator();
                optionTypeValidator.setPropertyName(propertyName);
                optionTypeValidator.setModelObject(this);
            }
            return optionTypeValidator;
        }
        if (propertyName.equals(PROPERTY_PRECONDITION_TYPE)) {
            if (preconditionTypeValidator == null) {
                preconditionTypeValidator = new BigDecimalPropertyValidator();
                preconditionTypeValidator.setPropertyName(propertyName);
                preconditionTypeValidator.setModelObject(this);
            }
            return preconditionTypeValidator;
        }
        if (propertyName.equals(PROPERTY_OWNER_GROUP_ID)) {
            if (ownerGroupIdValidator == null) {
                ownerGroupIdValidator = new BigDecimalPropertyValidator();
                ownerGroupIdValidator.setPropertyName(propertyName);
                ownerGroupIdValidator.setModelObject(this);
            }
            return ownerGroupIdValidator;
        }
        // The three Timestamp properties share DatePropertyValidator with no extra settings.
        if (propertyName.equals(PROPERTY_START_DATE)) {
            if (startDateValidator == null) {
                startDateValidator = new DatePropertyValidator();
                startDateValidator.setPropertyName(propertyName);
                startDateValidator.setModelObject(this);
            }
            return startDateValidator;
        }
        if (propertyName.equals(PROPERTY_END_DATE)) {
            if (endDateValidator == null) {
                endDateValidator = new DatePropertyValidator();
                endDateValidator.setPropertyName(propertyName);
                endDateValidator.setModelObject(this);
            }
            return endDateValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_DATETIME)) {
            if (lastModifiedDatetimeValidator == null) {
                lastModifiedDatetimeValidator = new DatePropertyValidator();
                lastModifiedDatetimeValidator.setPropertyName(propertyName);
                lastModifiedDatetimeValidator.setModelObject(this);
            }
            return lastModifiedDatetimeValidator;
        }
        if (propertyName.equals(PROPERTY_ENABLING_DOCUMENT_ID)) {
            if (enablingDocumentIdValidator == null) {
                enablingDocumentIdValidator = new StringPropertyValidator();
                enablingDocumentIdValidator.setPropertyName(propertyName);
                enablingDocumentIdValidator.setModelObject(this);
                enablingDocumentIdValidator.setLength(128);
            }
            return enablingDocumentIdValidator;
        }
        if (propertyName.equals(PROPERTY_ENABLDOC_SERVER_NAME)) {
            if (enabldocServerNameValidator == null) {
                enabldocServerNameValidator = new StringPropertyValidator();
                enabldocServerNameValidator.setPropertyName(propertyName);
                enabldocServerNameValidator.setModelObject(this);
                // This property alone has a 64-character limit.
                enabldocServerNameValidator.setLength(64);
            }
            return enabldocServerNameValidator;
        }
        // Reached for any name not matched above, so the superclass decides both known and unknown
        // names.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Starts from the superclass collection and appends all 22 names of this class after the
     * superclass entries, in declaration order.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_INSTANCE_ID);
        result.add(PROPERTY_BPD_FLOW_OBJECT_ID);
        result.add(PROPERTY_PARENT_NODE_ID);
        result.add(PROPERTY_BPD_INSTANCE_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_EXECUTION_STATE);
        result.add(PROPERTY_TASK_TYPE);
        result.add(PROPERTY_TASK_ID);
        result.add(PROPERTY_REQUIRED);
        result.add(PROPERTY_REPEATABLE);
        result.add(PROPERTY_HIDDEN);
        result.add(PROPERTY_EXECUTION_TYPE);
        result.add(PROPERTY_OPTION_TYPE);
        result.add(PROPERTY_PRECONDITION_TYPE);
        result.add(PROPERTY_OWNER_GROUP_ID);
        result.add(PROPERTY_START_DATE);
        result.add(PROPERTY_END_DATE);
        result.add(PROPERTY_LAST_MODIFIED_DATETIME);
        result.add(PROPERTY_ENABLING_DOCUMENT_ID);
        result.add(PROPERTY_EVALUATED_NARRATIVES);
        result.add(PROPERTY_ERRORS);
        result.add(PROPERTY_ENABLDOC_SERVER_NAME);
        return result;
    }


    /**
     * Returns the field itself, with no copy. IDs, Timestamps and byte arrays therefore come back
     * as the same references held by this object. An unknown name falls through to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_INSTANCE_ID)) {
            return this.instanceId;
        }
        if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID)) {
            return this.bpdFlowObjectId;
        }
        if (propertyName.equals(PROPERTY_PARENT_NODE_ID)) {
            return this.parentNodeId;
        }
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            return this.bpdInstanceId;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            return this.name;
        }
        if (propertyName.equals(PROPERTY_EXECUTION_STATE)) {
            return this.executionState;
        }
        if (propertyName.equals(PROPERTY_TASK_TYPE)) {
            return this.taskType;
        }
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            return this.taskId;
        }
        if (propertyName.equals(PROPERTY_REQUIRED)) {
            // Boxes the primitive into one of the shared Boolean constants, so callers always
            // receive Boolean.TRUE or Boolean.FALSE.
            return this.required ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_REPEATABLE)) {
            return this.repeatable ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_HIDDEN)) {
            return this.hidden ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_EXECUTION_TYPE)) {
            return this.executionType;
        }
        if (propertyName.equals(PROPERTY_OPTION_TYPE)) {
            return this.optionType;
        }
        if (propertyName.equals(PROPERTY_PRECONDITION_TYPE)) {
            return this.preconditionType;
        }
        if (propertyName.equals(PROPERTY_OWNER_GROUP_ID)) {
            return this.ownerGroupId;
        }
        if (propertyName.equals(PROPERTY_START_DATE)) {
            return this.startDate;
        }
        if (propertyName.equals(PROPERTY_END_DATE)) {
            return this.endDate;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_DATETIME)) {
            return this.lastModifiedDatetime;
        }
        if (propertyName.equals(PROPERTY_ENABLING_DOCUMENT_ID)) {
            return this.enablingDocumentId;
        }
        if (propertyName.equals(PROPERTY_EVALUATED_NARRATIVES)) {
            // Returns the stored array itself, so changing its contents changes this object.
            return this.evaluatedNarratives;
        }
        if (propertyName.equals(PROPERTY_ERRORS)) {
            return this.errors;
        }
        if (propertyName.equals(PROPERTY_ENABLDOC_SERVER_NAME)) {
            return this.enabldocServerName;
        }

        return super.getPropertyValue(propertyName);
    }


    /**
     * Casts the value to the property's type and calls the typed setter, so the change is tracked
     * the same way as a direct call. A value of the wrong type throws ClassCastException. Each
     * name handled here returns true. Other names return whatever the superclass returns.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_INSTANCE_ID)) {
            // Only the raw ID class is checked at runtime; the generic type argument is not
            // verified by the cast.
            this.setInstanceId( (com.alvilin.client.persistence.common.ID<POType.BPDActivityInstance>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID)) {
            this.setBpdFlowObjectId( (java.lang.String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PARENT_NODE_ID)) {
            this.setParentNodeId( (BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            this.setBpdInstanceId( (com.alvilin.client.persistence.common.ID<POType.BPDInstance>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            this.setName( (java.lang.String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_EXECUTION_STATE)) {
            this.setExecutionState( (Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TASK_TYPE)) {
            this.setTaskType( (Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            this.setTaskId( (com.alvilin.client.persistence.common.ID<POType.Task>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_REQUIRED)) {
            // The Boolean is unboxed to call setRequired(boolean), so a null value throws
            // NullPointerException for this key and for repeatable and hidden.
            this.setRequired( (java.lang.Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_REPEATABLE)) {
            this.setRepeatable( (java.lang.Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_HIDDEN)) {
            this.setHidden( (java.lang.Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_EXECUTION_TYPE)) {
            this.setExecutionType( (Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_OPTION_TYPE)) {
            this.setOptionType( (Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PRECONDITION_TYPE)) {
            this.setPreconditionType( (Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_OWNER_GROUP_ID)) {
            this.setOwnerGroupId( (com.alvilin.client.persistence.common.ID<POType.UserGroup>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_START_DATE)) {
            this.setStartDate( (java.sql.Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_END_DATE)) {
            this.setEndDate( (java.sql.Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_DATETIME)) {
            this.setLastModifiedDatetime( (java.sql.Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ENABLING_DOCUMENT_ID)) {
            this.setEnablingDocumentId( (java.lang.String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_EVALUATED_NARRATIVES)) {
            this.setEvaluatedNarratives( (byte[]) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ERRORS)) {
            this.setErrors( (byte[]) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ENABLDOC_SERVER_NAME)) {
            this.setEnabldocServerName( (java.lang.String) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set with a new empty one, so after this call hasPropertiesChanged is false
     * until a setter stores a value that counts as a change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified first, even when the value has not changed. The name is then
     * marked modified unless both values are non-null and equal. For example, "a" to "a" or 5 to 5
     * is skipped, while null to null or null to "a" is marked.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Arrays use identity for equals, so setting a different byte array with the same contents
        // counts as a change, while setting the same array instance again does not.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return; // no change for this property
        }
        setPropertyModified(propName, true);
    }

    /**
     * A null set is replaced before use, so this also works if it is reached before the field
     * initializer has run. Passing false removes the name, and removing a name that is not present
     * has no effect.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        // A null set answers false for every name.
        return changedProperties != null && (changedProperties.contains(property));
    }

    public boolean hasPropertiesChanged() {
        return changedProperties != null && !changedProperties.isEmpty();
    }

    public void setRecordStateRecursively(int newState) {
        // Only delegates; this class keeps no record state of its own.
        super.setRecordStateRecursively(newState);
    }

    // Accessors

    public  ID<POType.BPDActivityInstance> getInstanceId() {
        return this.instanceId;
    }

    public void setInstanceId( ID<POType.BPDActivityInstance> newValue) {
        // The old value is held as a raw ID just so it can be handed to firePropertyChange for the
        // equality check.
        ID oldValue = this.instanceId;
        this.instanceId = newValue;
        firePropertyChange(PROPERTY_INSTANCE_ID, oldValue, this.instanceId);

    }

    public  String getBpdFlowObjectId() {
        return this.bpdFlowObjectId;
    }

    public void setBpdFlowObjectId( String newValue) {
        String oldValue = this.bpdFlowObjectId;
        this.bpdFlowObjectId = newValue;
        firePropertyChange(PROPERTY_BPD_FLOW_OBJECT_ID, oldValue, this.bpdFlowObjectId);

    }

    public  BigDecimal getParentNodeId() {
        return this.parentNodeId;
    }

    public void setParentNodeId( BigDecimal newValue) {
        BigDecimal oldValue = this.parentNodeId;
        this.parentNodeId = newValue;
        firePropertyChange(PROPERTY_PARENT_NODE_ID, oldValue, this.parentNodeId);

    }

    public  ID<POType.BPDInstance> getBpdInstanceId() {
        return this.bpdInstanceId;
    }

    public void setBpdInstanceId( ID<POType.BPDInstance> newValue) {
        ID oldValue = this.bpdInstanceId;
        this.bpdInstanceId = newValue;
        firePropertyChange(PROPERTY_BPD_INSTANCE_ID, oldValue, this.bpdInstanceId);

    }

    public java.lang.String getName() {
        return this.name;
    }

    public void setName(java.lang.String newValue) {
        // The superclass setName receives the value before this class's own field changes. getName
        // returns the field of this class.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, this.name);

    }

    public  Integer getExecutionState() {
        return this.executionState;
    }

    public void setExecutionState( Integer newValue) {
        Integer oldValue = this.executionState;
        this.executionState = newValue;
        firePropertyChange(PROPERTY_EXECUTION_STATE, oldValue, this.executionState);

    }

    public  Integer getTaskType() {
        return this.taskType;
    }

    public void setTaskType( Integer newValue) {
        Integer oldValue = this.taskType;
        this.taskType = newValue;
        firePropertyChange(PROPERTY_TASK_TYPE, oldValue, this.taskType);

    }

    public  ID<POType.Task> getTaskId() {
        return this.taskId;
    }

    public void setTaskId( ID<POType.Task> newValue) {
        ID oldValue = this.taskId;
        this.taskId = newValue;
        firePropertyChange(PROPERTY_TASK_ID, oldValue, this.taskId);

    }

    public boolean getRequired() {
        return this.required;
    }

    public void setRequired(boolean newValue) {
        // The old and new primitives are boxed so firePropertyChange can compare them with equals;
        // setting true when the value is already true is not recorded as a change.
        Boolean oldValue = this.required;
        this.required = newValue;
        firePropertyChange(PROPERTY_REQUIRED, oldValue, this.required);

    }

    public boolean getRepeatable() {
        return this.repeatable;
    }

    public void setRepeatable(boolean newValue) {
        Boolean oldValue = this.repeatable;
        this.repeatable = newValue;
        firePropertyChange(PROPERTY_REPEATABLE, oldValue, this.repeatable);

    }

    public boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(boolean newValue) {
        Boolean oldValue = this.hidden;
        this.hidden = newValue;
        firePropertyChange(PROPERTY_HIDDEN, oldValue, this.hidden);

    }

    public  Integer getExecutionType() {
        return this.executionType;
    }

    public void setExecutionType( Integer newValue) {
        Integer oldValue = this.executionType;
        this.executionType = newValue;
        firePropertyChange(PROPERTY_EXECUTION_TYPE, oldValue, this.executionType);

    }

    public  Integer getOptionType() {
        return this.optionType;
    }

    public void setOptionType( Integer newValue) {
        Integer oldValue = this.optionType;
        this.optionType = newValue;
        firePropertyChange(PROPERTY_OPTION_TYPE, oldValue, this.optionType);

    }

    public  Integer getPreconditionType() {
        return this.preconditionType;
    }

    public void setPreconditionType( Integer newValue) {
        Integer oldValue = this.preconditionType;
        this.preconditionType = newValue;
        firePropertyChange(PROPERTY_PRECONDITION_TYPE, oldValue, this.preconditionType);

    }

    public  ID<POType.UserGroup> getOwnerGroupId() {
        return this.ownerGroupId;
    }

    public void setOwnerGroupId( ID<POType.UserGroup> newValue) {
        ID oldValue = this.ownerGroupId;
        this.ownerGroupId = newValue;
        firePropertyChange(PROPERTY_OWNER_GROUP_ID, oldValue, this.ownerGroupId);

    }

    public java.sql.Timestamp getStartDate() {
        return this.startDate;
    }

    public void setStartDate(java.sql.Timestamp newValue) {
        Timestamp oldValue = this.startDate;
        this.startDate = newValue;
        firePropertyChange(PROPERTY_START_DATE, oldValue, this.startDate);

    }

    public java.sql.Timestamp getEndDate() {
        return this.endDate;
    }

    public void setEndDate(java.sql.Timestamp newValue) {
        Timestamp oldValue = this.endDate;
        this.endDate = newValue;
        firePropertyChange(PROPERTY_END_DATE, oldValue, this.endDate);

    }

    public java.sql.Timestamp getLastModifiedDatetime() {
        return this.lastModifiedDatetime;
    }

    public void setLastModifiedDatetime(java.sql.Timestamp newValue) {
        Timestamp oldValue = this.lastModifiedDatetime;
        this.lastModifiedDatetime = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_DATETIME, oldValue, this.lastModifiedDatetime);

    }

    public  String getEnablingDocumentId() {
        return this.enablingDocumentId;
    }

    public void setEnablingDocumentId( String newValue) {
        String oldValue = this.enablingDocumentId;
        this.enablingDocumentId = newValue;
        firePropertyChange(PROPERTY_ENABLING_DOCUMENT_ID, oldValue, this.enablingDocumentId);

    }

    public byte[] getEvaluatedNarratives() {
        return this.evaluatedNarratives;
    }

    public void setEvaluatedNarratives(byte[] newValue) {
        // The new array is stored as given, not copied. Identity decides whether the change is
        // recorded, as explained in firePropertyChange.
        byte[] oldValue = this.evaluatedNarratives;
        this.evaluatedNarratives = newValue;
        firePropertyChange(PROPERTY_EVALUATED_NARRATIVES, oldValue, this.evaluatedNarratives);

    }

    public byte[] getErrors() {
        return this.errors;
    }

    public void setErrors(byte[] newValue) {
        byte[] oldValue = this.errors;
        this.errors = newValue;
        firePropertyChange(PROPERTY_ERRORS, oldValue, this.errors);

    }

    public  String getEnabldocServerName() {
        return this.enabldocServerName;
    }

    public void setEnabldocServerName( String newValue) {
        String oldValue = this.enabldocServerName;
        this.enabldocServerName = newValue;
        firePropertyChange(PROPERTY_ENABLDOC_SERVER_NAME, oldValue, this.enabldocServerName);

    }


    /**
     * Writes one "name(modified) = value" entry per property, separated by commas. For a new
     * object the first entry is "instanceId(true) = null", because the id is unset but marked
     * changed by the constructor. The byte arrays print through their default toString, which does
     * not show their contents.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_INSTANCE_ID + "(" + isPropertyModified(PROPERTY_INSTANCE_ID) + ") = " + getInstanceId());
        buf.append(", " + PROPERTY_BPD_FLOW_OBJECT_ID + "(" + isPropertyModified(PROPERTY_BPD_FLOW_OBJECT_ID) + ") = " + getBpdFlowObjectId());
        buf.append(", " + PROPERTY_PARENT_NODE_ID + "(" + isPropertyModified(PROPERTY_PARENT_NODE_ID) + ") = " + getParentNodeId());
        buf.append(", " + PROPERTY_BPD_INSTANCE_ID + "(" + isPropertyModified(PROPERTY_BPD_INSTANCE_ID) + ") = " + getBpdInstanceId());
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + getName());
        buf.append(", " + PROPERTY_EXECUTION_STATE + "(" + isPropertyModified(PROPERTY_EXECUTION_STATE) + ") = " + getExecutionState());
        buf.append(", " + PROPERTY_TASK_TYPE + "(" + isPropertyModified(PROPERTY_TASK_TYPE) + ") = " + getTaskType());
        buf.append(", " + PROPERTY_TASK_ID + "(" + isPropertyModified(PROPERTY_TASK_ID) + ") = " + getTaskId());
        buf.append(", " + PROPERTY_REQUIRED + "(" + isPropertyModified(PROPERTY_REQUIRED) + ") = " + getRequired());
        buf.append(", " + PROPERTY_REPEATABLE + "(" + isPropertyModified(PROPERTY_REPEATABLE) + ") = " + getRepeatable());
        buf.append(", " + PROPERTY_HIDDEN + "(" + isPropertyModified(PROPERTY_HIDDEN) + ") = " + getHidden());
        buf.append(", " + PROPERTY_EXECUTION_TYPE + "(" + isPropertyModified(PROPERTY_EXECUTION_TYPE) + ") = " + getExecutionType());
        buf.append(", " + PROPERTY_OPTION_TYPE + "(" + isPropertyModified(PROPERTY_OPTION_TYPE) + ") = " + getOptionType());
        buf.append(", " + PROPERTY_PRECONDITION_TYPE + "(" + isPropertyModified(PROPERTY_PRECONDITION_TYPE) + ") = " + getPreconditionType());
        buf.append(", " + PROPERTY_OWNER_GROUP_ID + "(" + isPropertyModified(PROPERTY_OWNER_GROUP_ID) + ") = " + getOwnerGroupId());
        buf.append(", " + PROPERTY_START_DATE + "(" + isPropertyModified(PROPERTY_START_DATE) + ") = " + getStartDate());
        buf.append(", " + PROPERTY_END_DATE + "(" + isPropertyModified(PROPERTY_END_DATE) + ") = " + getEndDate());
        buf.append(", " + PROPERTY_LAST_MODIFIED_DATETIME + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_DATETIME) + ") = " + getLastModifiedDatetime());
        buf.append(", " + PROPERTY_ENABLING_DOCUMENT_ID + "(" + isPropertyModified(PROPERTY_ENABLING_DOCUMENT_ID) + ") = " + getEnablingDocumentId());
        buf.append(", " + PROPERTY_EVALUATED_NARRATIVES + "(" + isPropertyModified(PROPERTY_EVALUATED_NARRATIVES) + ") = " + getEvaluatedNarratives());
        buf.append(", " + PROPERTY_ERRORS + "(" + isPropertyModified(PROPERTY_ERRORS) + ") = " + getErrors());
        buf.append(", " + PROPERTY_ENABLDOC_SERVER_NAME + "(" + isPropertyModified(PROPERTY_ENABLDOC_SERVER_NAME) + ") = " + getEnabldocServerName());
        // Superclass details come after this class's properties, followed by the raw set of
        // changed names.
        buf.append(", " + super.toString());
        buf.append(", changedProperties: ").append(changedProperties);
        return buf.toString();
    }


    /**
     * Adds one child element per property, named by its constant, in the same fixed order as
     * getPropertyNames. The superclass content is then appended after them under the same root.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_INSTANCE_ID, getInstanceId()));
        root.addContent(createElementWithContent(PROPERTY_BPD_FLOW_OBJECT_ID, getBpdFlowObjectId()));
        root.addContent(createElementWithContent(PROPERTY_PARENT_NODE_ID, getParentNodeId()));
        root.addContent(createElementWithContent(PROPERTY_BPD_INSTANCE_ID, getBpdInstanceId()));
        root.addContent(createElementWithContent(PROPERTY_NAME, getName()));
        root.addContent(createElementWithContent(PROPERTY_EXECUTION_STATE, getExecutionState()));
        root.addContent(createElementWithContent(PROPERTY_TASK_TYPE, getTaskType()));
        root.addContent(createElementWithContent(PROPERTY_TASK_ID, getTaskId()));
        root.addContent(createElementWithContent(PROPERTY_REQUIRED, getRequired()));
        root.addContent(createElementWithContent(PROPERTY_REPEATABLE, getRepeatable()));
        root.addContent(createElementWithContent(PROPERTY_HIDDEN, getHidden()));
        root.addContent(createElementWithContent(PROPERTY_EXECUTION_TYPE, getExecutionType()));
        root.addContent(createElementWithContent(PROPERTY_OPTION_TYPE, getOptionType()));
        root.addContent(createElementWithContent(PROPERTY_PRECONDITION_TYPE, getPreconditionType()));
        root.addContent(createElementWithContent(PROPERTY_OWNER_GROUP_ID, getOwnerGroupId()));
        root.addContent(createElementWithContent(PROPERTY_START_DATE, getStartDate()));
        root.addContent(createElementWithContent(PROPERTY_END_DATE, getEndDate()));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_DATETIME, getLastModifiedDatetime()));
        root.addContent(createElementWithContent(PROPERTY_ENABLING_DOCUMENT_ID, getEnablingDocumentId()));
        root.addContent(createElementWithContent(PROPERTY_EVALUATED_NARRATIVES, getEvaluatedNarratives()));
        root.addContent(createElementWithContent(PROPERTY_ERRORS, getErrors()));
        root.addContent(createElementWithContent(PROPERTY_ENABLDOC_SERVER_NAME, getEnabldocServerName()));
        super.toXML(root);
    }

    /**
     * Builds a new BPDActivityInstance that shares this object's versioning context and receives
     * every property except instanceId, so the copy has no id. Values are copied by reference, so
     * the Timestamps and byte arrays are shared with the source. Because the constructor marks
     * every property and nothing clears the marks, the copy reports all properties as modified.
     */
    public AbstractPO clonePO() throws AlraNoException {
        BPDActivityInstance cloning = new BPDActivityInstance();
        cloning.setVersioningContext(this.getVersioningContext());

        cloning.setBpdFlowObjectId(getBpdFlowObjectId());
        cloning.setParentNodeId(getParentNodeId());
        cloning.setBpdInstanceId(getBpdInstanceId());
        // Goes through setName, so the copy's superclass name is set too.
        cloning.setName(getName());
        cloning.setExecutionState(getExecutionState());
        cloning.setTaskType(getTaskType());
        cloning.setTaskId(getTaskId());
        cloning.setRequired(getRequired());
        cloning.setRepeatable(getRepeatable());
        cloning.setHidden(getHidden());
        cloning.setExecutionType(getExecutionType());
        cloning.setOptionType(getOptionType());
        cloning.setPreconditionType(getPreconditionType());
        cloning.setOwnerGroupId(getOwnerGroupId());
        cloning.setStartDate(getStartDate());
        cloning.setEndDate(getEndDate());
        cloning.setLastModifiedDatetime(getLastModifiedDatetime());
        cloning.setEnablingDocumentId(getEnablingDocumentId());
        cloning.setEvaluatedNarratives(getEvaluatedNarratives());
        cloning.setErrors(getErrors());
        cloning.setEnabldocServerName(getEnabldocServerName());
        // Done last, after all properties are copied, so the copy is left marked as a new record.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }


}
