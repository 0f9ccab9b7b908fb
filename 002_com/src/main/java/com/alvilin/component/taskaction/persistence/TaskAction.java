/*
 * Persists the settings of a modify-task component. For the due date, priority, status, narrative,
 * subject and reassignment it holds an on/off flag plus either a chosen value or a script. Each
 * setter stores its field and then fires a property change with the old and new values. The
 * generic property methods and toXML walk the same fields by their PROPERTY_ names and pass any
 * other name to the base class. export and overlay form a separate text round trip that skips
 * nulls and leaves out the id, version and modification fields. clonePO copies the settings into a
 * new record, and getEndStates gives the single configured end state.
 */
package com.alvilin.component.taskaction.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.jdom.Element;

/**
 * The modify-task component of a service: changes the current task's due date, priority, status, narrative, subject or owner, each change switched on separately and given as a choice or a script.
 */
public class TaskAction extends TWComponentPOImpl<POType.Component.TaskAction>
    implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
    /**
     * Fixed at 1, so Java serialization does not derive a version from the class shape, and adding
     * or removing fields does not by itself reject older streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Codes for dueInOption. Nothing in this class checks a stored value against them.
     */
    public static final BigDecimal OPTION_DUE_IN_USER_TO_CHOOSE = BigDecimal.valueOf(1);
    public static final BigDecimal OPTION_DUE_IN_DAYS = BigDecimal.valueOf(2);
    public static final BigDecimal OPTION_DUE_IN_SPECIFIC_DATE = BigDecimal.valueOf(3);
    /**
     * Codes for priorityOption and newStatusOption. Both pairs reuse the numbers 1 and 2, so a
     * bare value does not tell which setting it belongs to.
     */
    public static final BigDecimal OPTION_NEW_PRIORITY_CHOICE = BigDecimal.valueOf(1);
    public static final BigDecimal OPTION_NEW_PRIORITY_SCRIPT = BigDecimal.valueOf(2);
    public static final BigDecimal OPTION_NEW_STATUS_CHOICE = BigDecimal.valueOf(1);
    public static final BigDecimal OPTION_NEW_STATUS_SCRIPT = BigDecimal.valueOf(2);

    /**
     * Keys shared by getPropertyNames, getPropertyValue, setPropertyValue and toXML. export and
     * overlay use them too, but only for the settings and the guid.
     */
    public static final String PROPERTY_TASK_ACTION_ID = "taskActionId";
    public static final String PROPERTY_CAN_CHANGE_DUE_DATE = "canChangeDueDate";
    public static final String PROPERTY_DUE_IN_OPTION = "dueInOption";
    public static final String PROPERTY_DUE_DATE_INCR_DATA = "dueDateIncrData";
    public static final String PROPERTY_DUE_DATE_INCR_TYPE = "dueDateIncrType";
    public static final String PROPERTY_DUE_DATE_FIXED_DATA = "dueDateFixedData";
    public static final String PROPERTY_DUE_DATE_SPECIFIC_DATE_JS = "dueDateSpecificDateJs";
    public static final String PROPERTY_IS_PRIORITY_ACTIVE = "isPriorityActive";
    public static final String PROPERTY_PRIORITY_OPTION = "priorityOption";
    public static final String PROPERTY_NEW_PRIORITY_ID = "newPriorityId";
    public static final String PROPERTY_NEW_PRIORITY_SCRIPT = "newPriorityScript";
    public static final String PROPERTY_IS_CHANGE_STATUS_ACTIVE = "isChangeStatusActive";
    public static final String PROPERTY_NEW_STATUS_OPTION = "newStatusOption";
    public static final String PROPERTY_NEW_STATUS = "newStatus";
    public static final String PROPERTY_IS_NARRATIVE_ACTIVE = "isNarrativeActive";
    public static final String PROPERTY_NARRATIVE_OPTION = "narrativeOption";
    public static final String PROPERTY_NARRATIVE_SCRIPT = "narrativeScript";
    public static final String PROPERTY_IS_SUBJECT_ACTIVE = "isSubjectActive";
    public static final String PROPERTY_SUBJECT_OPTION = "subjectOption";
    public static final String PROPERTY_SUBJECT_SCRIPT = "subjectScript";
    public static final String PROPERTY_IS_REASSIGN_ACTIVE = "isReassignActive";
    public static final String PROPERTY_REASSIGN_TO = "reassignTo";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * All settings are wrapper types, so each may be null. For the Boolean flags, null is a third
     * state beside true and false, and export keeps it apart by omitting the element.
     */
    protected ID<POType.Component.TaskAction> taskActionId;
    protected Boolean canChangeDueDate;
    protected BigDecimal dueInOption;
    protected String dueDateIncrData;
    protected BigDecimal dueDateIncrType;
    protected String dueDateFixedData;
    protected String dueDateSpecificDateJs;
    protected Boolean isPriorityActive;
    protected BigDecimal priorityOption;
    protected ID<POType.Priority> newPriorityId;
    protected String newPriorityScript;
    protected Boolean isChangeStatusActive;
    protected BigDecimal newStatusOption;
    protected String newStatus;
    protected Boolean isNarrativeActive;
    protected BigDecimal narrativeOption;
    protected String narrativeScript;
    protected Boolean isSubjectActive;
    protected BigDecimal subjectOption;
    protected String subjectScript;
    protected Boolean isReassignActive;
    protected String reassignTo;
    /**
     * Every new instance, clones included, starts with a freshly generated guid. Here, only
     * setGuid, setPropertyValue and overlay replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected ID<POType.User> lastModifiedByUserId;
    /**
     * Kept outside the property handling: it has no PROPERTY_ name and fires no change event.
     * toXML, export and clonePO do not carry it.
     */
    protected TWUUID versionSummaryId;

    /**
     * The base constructor runs first, then the guid initializer; every other field starts null.
     */
    public TaskAction() {
        super();
    }

    /**
     * getId and setId are the generic identity accessors over taskActionId. setId goes through the
     * setter, so a change event still fires.
     */
    public ID<POType.Component.TaskAction> getId() {
        return taskActionId;
    }

    public void setId(ID<POType.Component.TaskAction> id) {
        setTaskActionId(id);
    }

    public POType getPOType() {
        return POType.Component.TaskAction;
    }

    /**
     * Plain accessor pair with no change event, unlike the property setters.
     */
    public TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * Same field as getId.
     */
    public ID<POType.Component.TaskAction> getTaskActionId() {
        return taskActionId;
    }

    /**
     * Every property setter in this class follows this order: read the old value, store the new
     * one, then fire the change with both. Because the change fires after the store, a listener
     * that calls the getter sees the new value.
     */
    public void setTaskActionId(ID<POType.Component.TaskAction> newValue) {
        ID<POType.Component.TaskAction> oldValue = this.taskActionId;
        this.taskActionId = newValue;
        firePropertyChange(PROPERTY_TASK_ACTION_ID, oldValue, newValue);
    }

    public Boolean getCanChangeDueDate() {
        return canChangeDueDate;
    }

    /**
     * Accepts null, true or false. Switching the flag off does not clear any of the due-date
     * fields.
     */
    public void setCanChangeDueDate(Boolean newValue) {
        Boolean oldValue = this.canChangeDueDate;
        this.canChangeDueDate = newValue;
        firePropertyChange(PROPERTY_CAN_CHANGE_DUE_DATE, oldValue, newValue);
    }

    public BigDecimal getDueInOption() {
        return dueInOption;
    }

    /**
     * Accepts any BigDecimal, including values outside the OPTION_DUE_IN_ codes. BigDecimal equals
     * also compares scale, so a stored 2.0 is not equal to OPTION_DUE_IN_DAYS.
     */
    public void setDueInOption(BigDecimal newValue) {
        BigDecimal oldValue = this.dueInOption;
        this.dueInOption = newValue;
        firePropertyChange(PROPERTY_DUE_IN_OPTION, oldValue, newValue);
    }

    public String getDueDateIncrData() {
        return dueDateIncrData;
    }

    /**
     * Stored as free text; nothing here parses it or checks that it fits dueDateIncrType.
     */
    public void setDueDateIncrData(String newValue) {
        String oldValue = this.dueDateIncrData;
        this.dueDateIncrData = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_INCR_DATA, oldValue, newValue);
    }

    public BigDecimal getDueDateIncrType() {
        return dueDateIncrType;
    }

    /**
     * No check here ties this type code to dueDateIncrData or to any constant.
     */
    public void setDueDateIncrType(BigDecimal newValue) {
        BigDecimal oldValue = this.dueDateIncrType;
        this.dueDateIncrType = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_INCR_TYPE, oldValue, newValue);
    }

    public String getDueDateFixedData() {
        return dueDateFixedData;
    }

    /**
     * dueDateFixedData and dueDateSpecificDateJs are separate free strings. The class keeps both
     * whichever dueInOption is set, and changing the option clears neither.
     */
    public void setDueDateFixedData(String newValue) {
        String oldValue = this.dueDateFixedData;
        this.dueDateFixedData = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_FIXED_DATA, oldValue, newValue);
    }

    public String getDueDateSpecificDateJs() {
        return dueDateSpecificDateJs;
    }

    /**
     * Like the other script fields, this text is only stored and carried here; nothing in this
     * class runs or checks it.
     */
    public void setDueDateSpecificDateJs(String newValue) {
        String oldValue = this.dueDateSpecificDateJs;
        this.dueDateSpecificDateJs = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS, oldValue, newValue);
    }

    public Boolean getIsPriorityActive() {
        return isPriorityActive;
    }

    /**
     * As with the other flags, switching priority off leaves priorityOption, newPriorityId and
     * newPriorityScript as they were.
     */
    public void setIsPriorityActive(Boolean newValue) {
        Boolean oldValue = this.isPriorityActive;
        this.isPriorityActive = newValue;
        firePropertyChange(PROPERTY_IS_PRIORITY_ACTIVE, oldValue, newValue);
    }

    public BigDecimal getPriorityOption() {
        return priorityOption;
    }

    /**
     * Holds whichever number is given, matched or not to OPTION_NEW_PRIORITY_CHOICE or
     * OPTION_NEW_PRIORITY_SCRIPT.
     */
    public void setPriorityOption(BigDecimal newValue) {
        BigDecimal oldValue = this.priorityOption;
        this.priorityOption = newValue;
        firePropertyChange(PROPERTY_PRIORITY_OPTION, oldValue, newValue);
    }

    public ID<POType.Priority> getNewPriorityId() {
        return newPriorityId;
    }

    /**
     * The only setting that is an ID. export writes it through ID.toExternalString, and overlay
     * reads it through ID.fromExternalString.
     */
    public void setNewPriorityId(ID<POType.Priority> newValue) {
        ID<POType.Priority> oldValue = this.newPriorityId;
        this.newPriorityId = newValue;
        firePropertyChange(PROPERTY_NEW_PRIORITY_ID, oldValue, newValue);
    }

    public String getNewPriorityScript() {
        return newPriorityScript;
    }

    /**
     * Kept alongside newPriorityId; setting one does not clear the other.
     */
    public void setNewPriorityScript(String newValue) {
        String oldValue = this.newPriorityScript;
        this.newPriorityScript = newValue;
        firePropertyChange(PROPERTY_NEW_PRIORITY_SCRIPT, oldValue, newValue);
    }

    public Boolean getIsChangeStatusActive() {
        return isChangeStatusActive;
    }

    /**
     * Flag for the status change; it does not clear the status fields when turned off.
     */
    public void setIsChangeStatusActive(Boolean newValue) {
        Boolean oldValue = this.isChangeStatusActive;
        this.isChangeStatusActive = newValue;
        firePropertyChange(PROPERTY_IS_CHANGE_STATUS_ACTIVE, oldValue, newValue);
    }

    public BigDecimal getNewStatusOption() {
        return newStatusOption;
    }

    /**
     * The status option sits beside a single String, newStatus, which is used whichever option is
     * set; there is no separate status script field.
     */
    public void setNewStatusOption(BigDecimal newValue) {
        BigDecimal oldValue = this.newStatusOption;
        this.newStatusOption = newValue;
        firePropertyChange(PROPERTY_NEW_STATUS_OPTION, oldValue, newValue);
    }

    public String getNewStatus() {
        return newStatus;
    }

    /**
     * Plain text, stored and exported as given.
     */
    public void setNewStatus(String newValue) {
        String oldValue = this.newStatus;
        this.newStatus = newValue;
        firePropertyChange(PROPERTY_NEW_STATUS, oldValue, newValue);
    }

    public Boolean getIsNarrativeActive() {
        return isNarrativeActive;
    }

    /**
     * Narrative and subject each pair a flag and an option code with one script string. The option
     * is a BigDecimal with no constants of its own in this class.
     */
    public void setIsNarrativeActive(Boolean newValue) {
        Boolean oldValue = this.isNarrativeActive;
        this.isNarrativeActive = newValue;
        firePropertyChange(PROPERTY_IS_NARRATIVE_ACTIVE, oldValue, newValue);
    }

    public BigDecimal getNarrativeOption() {
        return narrativeOption;
    }

    /**
     * Accepts any code; nothing here relates it to the OPTION_ constants.
     */
    public void setNarrativeOption(BigDecimal newValue) {
        BigDecimal oldValue = this.narrativeOption;
        this.narrativeOption = newValue;
        firePropertyChange(PROPERTY_NARRATIVE_OPTION, oldValue, newValue);
    }

    public String getNarrativeScript() {
        return narrativeScript;
    }

    /**
     * Script text, carried as is by export and overlay.
     */
    public void setNarrativeScript(String newValue) {
        String oldValue = this.narrativeScript;
        this.narrativeScript = newValue;
        firePropertyChange(PROPERTY_NARRATIVE_SCRIPT, oldValue, newValue);
    }

    public Boolean getIsSubjectActive() {
        return isSubjectActive;
    }

    /**
     * Subject flag, independent of the narrative one.
     */
    public void setIsSubjectActive(Boolean newValue) {
        Boolean oldValue = this.isSubjectActive;
        this.isSubjectActive = newValue;
        firePropertyChange(PROPERTY_IS_SUBJECT_ACTIVE, oldValue, newValue);
    }

    public BigDecimal getSubjectOption() {
        return subjectOption;
    }

    /**
     * Same shape as narrativeOption.
     */
    public void setSubjectOption(BigDecimal newValue) {
        BigDecimal oldValue = this.subjectOption;
        this.subjectOption = newValue;
        firePropertyChange(PROPERTY_SUBJECT_OPTION, oldValue, newValue);
    }

    public String getSubjectScript() {
        return subjectScript;
    }

    /**
     * Script text for the subject, carried as is.
     */
    public void setSubjectScript(String newValue) {
        String oldValue = this.subjectScript;
        this.subjectScript = newValue;
        firePropertyChange(PROPERTY_SUBJECT_SCRIPT, oldValue, newValue);
    }

    public Boolean getIsReassignActive() {
        return isReassignActive;
    }

    /**
     * Reassignment flag. Leaving it false or null does not clear reassignTo.
     */
    public void setIsReassignActive(Boolean newValue) {
        Boolean oldValue = this.isReassignActive;
        this.isReassignActive = newValue;
        firePropertyChange(PROPERTY_IS_REASSIGN_ACTIVE, oldValue, newValue);
    }

    public String getReassignTo() {
        return reassignTo;
    }

    /**
     * A plain String with no ID type, so export writes it with String.valueOf rather than the
     * external ID form.
     */
    public void setReassignTo(String newValue) {
        String oldValue = this.reassignTo;
        this.reassignTo = newValue;
        firePropertyChange(PROPERTY_REASSIGN_TO, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Fires a change like any other property. null is accepted, and export then writes no guid
     * element.
     */
    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    /**
     * Written by toXML and copied by clonePO, but neither exported nor read by overlay.
     */
    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    /**
     * Kept as given. toXML writes it, export does not.
     */
    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    /**
     * Same handling as lastModified: in toXML and clonePO, absent from export and overlay.
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Starts from the base class's collection and appends this class's 26 names, so base names
     * come first. A property added here also needs a branch in getPropertyValue and
     * setPropertyValue and a line in toXML to stay consistent.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TASK_ACTION_ID);
        result.add(PROPERTY_CAN_CHANGE_DUE_DATE);
        result.add(PROPERTY_DUE_IN_OPTION);
        result.add(PROPERTY_DUE_DATE_INCR_DATA);
        result.add(PROPERTY_DUE_DATE_INCR_TYPE);
        result.add(PROPERTY_DUE_DATE_FIXED_DATA);
        result.add(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS);
        result.add(PROPERTY_IS_PRIORITY_ACTIVE);
        result.add(PROPERTY_PRIORITY_OPTION);
        result.add(PROPERTY_NEW_PRIORITY_ID);
        result.add(PROPERTY_NEW_PRIORITY_SCRIPT);
        result.add(PROPERTY_IS_CHANGE_STATUS_ACTIVE);
        result.add(PROPERTY_NEW_STATUS_OPTION);
        result.add(PROPERTY_NEW_STATUS);
        result.add(PROPERTY_IS_NARRATIVE_ACTIVE);
        result.add(PROPERTY_NARRATIVE_OPTION);
        result.add(PROPERTY_NARRATIVE_SCRIPT);
        result.add(PROPERTY_IS_SUBJECT_ACTIVE);
        result.add(PROPERTY_SUBJECT_OPTION);
        result.add(PROPERTY_SUBJECT_SCRIPT);
        result.add(PROPERTY_IS_REASSIGN_ACTIVE);
        result.add(PROPERTY_REASSIGN_TO);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // Names are tested one by one with the constant on the left of equals. A null name
        // therefore matches none of them and falls through to the base class.
        if (PROPERTY_TASK_ACTION_ID.equals(propertyName)) {
            return taskActionId;
        }
        if (PROPERTY_CAN_CHANGE_DUE_DATE.equals(propertyName)) {
            return canChangeDueDate;
        }
        if (PROPERTY_DUE_IN_OPTION.equals(propertyName)) {
            return dueInOption;
        }
        if (PROPERTY_DUE_DATE_INCR_DATA.equals(propertyName)) {
            return dueDateIncrData;
        }
        if (PROPERTY_DUE_DATE_INCR_TYPE.equals(propertyName)) {
            return dueDateIncrType;
        }
        if (PROPERTY_DUE_DATE_FIXED_DATA.equals(propertyName)) {
            return dueDateFixedData;
        }
        if (PROPERTY_DUE_DATE_SPECIFIC_DATE_JS.equals(propertyName)) {
            return dueDateSpecificDateJs;
        }
        if (PROPERTY_IS_PRIORITY_ACTIVE.equals(propertyName)) {
            return isPriorityActive;
        }
        if (PROPERTY_PRIORITY_OPTION.equals(propertyName)) {
            return priorityOption;
        }
        if (PROPERTY_NEW_PRIORITY_ID.equals(propertyName)) {
            return newPriorityId;
        }
        if (PROPERTY_NEW_PRIORITY_SCRIPT.equals(propertyName)) {
            return newPriorityScript;
        }
        if (PROPERTY_IS_CHANGE_STATUS_ACTIVE.equals(propertyName)) {
            return isChangeStatusActive;
        }
        if (PROPERTY_NEW_STATUS_OPTION.equals(propertyName)) {
            return newStatusOption;
        }
        if (PROPERTY_NEW_STATUS.equals(propertyName)) {
            return newStatus;
        }
        if (PROPERTY_IS_NARRATIVE_ACTIVE.equals(propertyName)) {
            return isNarrativeActive;
        }
        if (PROPERTY_NARRATIVE_OPTION.equals(propertyName)) {
            return narrativeOption;
        }
        if (PROPERTY_NARRATIVE_SCRIPT.equals(propertyName)) {
            return narrativeScript;
        }
        if (PROPERTY_IS_SUBJECT_ACTIVE.equals(propertyName)) {
            return isSubjectActive;
        }
        if (PROPERTY_SUBJECT_OPTION.equals(propertyName)) {
            return subjectOption;
        }
        if (PROPERTY_SUBJECT_SCRIPT.equals(propertyName)) {
            return subjectScript;
        }
        if (PROPERTY_IS_REASSIGN_ACTIVE.equals(propertyName)) {
            return isReassignActive;
        }
        if (PROPERTY_REASSIGN_TO.equals(propertyName)) {
            return reassignTo;
        }
        if (PROPERTY_GUID.equals(propertyName)) {
            return guid;
        }
        if (PROPERTY_VERSION_ID.equals(propertyName)) {
            return versionId;
        }
        if (PROPERTY_LAST_MODIFIED.equals(propertyName)) {
            return lastModified;
        }
        if (PROPERTY_LAST_MODIFIED_BY_USER_ID.equals(propertyName)) {
            return lastModifiedByUserId;
        }
        // The base class answers for every name not listed above, including null.
        return super.getPropertyValue(propertyName);
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_TASK_ACTION_ID.equals(propertyName)) {
            // A raw ID cast, which is why this method suppresses unchecked warnings.
            setTaskActionId((ID) propertyValue);
            return true;
        }
        if (PROPERTY_CAN_CHANGE_DUE_DATE.equals(propertyName)) {
            setCanChangeDueDate((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_IN_OPTION.equals(propertyName)) {
            setDueInOption((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_DATE_INCR_DATA.equals(propertyName)) {
            setDueDateIncrData((String) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_DATE_INCR_TYPE.equals(propertyName)) {
            setDueDateIncrType((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_DATE_FIXED_DATA.equals(propertyName)) {
            setDueDateFixedData((String) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_DATE_SPECIFIC_DATE_JS.equals(propertyName)) {
            setDueDateSpecificDateJs((String) propertyValue);
            return true;
        }
        if (PROPERTY_IS_PRIORITY_ACTIVE.equals(propertyName)) {
            setIsPriorityActive((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_PRIORITY_OPTION.equals(propertyName)) {
            setPriorityOption((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_NEW_PRIORITY_ID.equals(propertyName)) {
            setNewPriorityId((ID) propertyValue);
            return true;
        }
        if (PROPERTY_NEW_PRIORITY_SCRIPT.equals(propertyName)) {
            setNewPriorityScript((String) propertyValue);
            return true;
        }
        if (PROPERTY_IS_CHANGE_STATUS_ACTIVE.equals(propertyName)) {
            setIsChangeStatusActive((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_NEW_STATUS_OPTION.equals(propertyName)) {
            setNewStatusOption((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_NEW_STATUS.equals(propertyName)) {
            setNewStatus((String) propertyValue);
            return true;
        }
        if (PROPERTY_IS_NARRATIVE_ACTIVE.equals(propertyName)) {
            setIsNarrativeActive((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_NARRATIVE_OPTION.equals(propertyName)) {
            setNarrativeOption((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_NARRATIVE_SCRIPT.equals(propertyName)) {
            setNarrativeScript((String) propertyValue);
            return true;
        }
        if (PROPERTY_IS_SUBJECT_ACTIVE.equals(propertyName)) {
            setIsSubjectActive((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_SUBJECT_OPTION.equals(propertyName)) {
            setSubjectOption((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_SUBJECT_SCRIPT.equals(propertyName)) {
            setSubjectScript((String) propertyValue);
            return true;
        }
        if (PROPERTY_IS_REASSIGN_ACTIVE.equals(propertyName)) {
            setIsReassignActive((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_REASSIGN_TO.equals(propertyName)) {
            setReassignTo((String) propertyValue);
            return true;
        }
        if (PROPERTY_GUID.equals(propertyName)) {
            setGuid((String) propertyValue);
            return true;
        }
        if (PROPERTY_VERSION_ID.equals(propertyName)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (PROPERTY_LAST_MODIFIED.equals(propertyName)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        if (PROPERTY_LAST_MODIFIED_BY_USER_ID.equals(propertyName)) {
            setLastModifiedByUserId((ID) propertyValue);
            return true;
        }
        // Names not handled here go to the base class, and its boolean result is returned
        // unchanged.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void toXML(Element root) {
        // Writes one child per own property, in the same order as getPropertyNames, passing every
        // field to createElementWithContent whatever its value.
        root.addContent(createElementWithContent(PROPERTY_TASK_ACTION_ID, taskActionId));
        root.addContent(createElementWithContent(PROPERTY_CAN_CHANGE_DUE_DATE, canChangeDueDate));
        root.addContent(createElementWithContent(PROPERTY_DUE_IN_OPTION, dueInOption));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_INCR_DATA, dueDateIncrData));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_INCR_TYPE, dueDateIncrType));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_FIXED_DATA, dueDateFixedData));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS, dueDateSpecificDateJs));
        root.addContent(createElementWithContent(PROPERTY_IS_PRIORITY_ACTIVE, isPriorityActive));
        root.addContent(createElementWithContent(PROPERTY_PRIORITY_OPTION, priorityOption));
        root.addContent(createElementWithContent(PROPERTY_NEW_PRIORITY_ID, newPriorityId));
        root.addContent(createElementWithContent(PROPERTY_NEW_PRIORITY_SCRIPT, newPriorityScript));
        root.addContent(createElementWithContent(PROPERTY_IS_CHANGE_STATUS_ACTIVE, isChangeStatusActive));
        root.addContent(createElementWithContent(PROPERTY_NEW_STATUS_OPTION, newStatusOption));
        root.addContent(createElementWithContent(PROPERTY_NEW_STATUS, newStatus));
        root.addContent(createElementWithContent(PROPERTY_IS_NARRATIVE_ACTIVE, isNarrativeActive));
        root.addContent(createElementWithContent(PROPERTY_NARRATIVE_OPTION, narrativeOption));
        root.addContent(createElementWithContent(PROPERTY_NARRATIVE_SCRIPT, narrativeScript));
        root.addContent(createElementWithContent(PROPERTY_IS_SUBJECT_ACTIVE, isSubjectActive));
        root.addContent(createElementWithContent(PROPERTY_SUBJECT_OPTION, subjectOption));
        root.addContent(createElementWithContent(PROPERTY_SUBJECT_SCRIPT, subjectScript));
        root.addContent(createElementWithContent(PROPERTY_IS_REASSIGN_ACTIVE, isReassignActive));
        root.addContent(createElementWithContent(PROPERTY_REASSIGN_TO, reassignTo));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        // Base content follows this class's elements, so a reader that relies on order sees this
        // class's properties first.
        super.toXML(root);
    }

    /** Writes the settings (and rows) for export; ids and references in their external form. */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Each setting is written only when it is non-null, so a missing element stands for null.
        // Booleans and decimals are turned to text with String.valueOf; for example, a dueInOption
        // of BigDecimal.valueOf(2) gives the text "2".
        if (canChangeDueDate != null) {
            element.addContent(new Element(PROPERTY_CAN_CHANGE_DUE_DATE).setText(String.valueOf(canChangeDueDate)));
        }
        if (dueInOption != null) {
            element.addContent(new Element(PROPERTY_DUE_IN_OPTION).setText(String.valueOf(dueInOption)));
        }
        if (dueDateIncrData != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_INCR_DATA).setText(String.valueOf(dueDateIncrData)));
        }
        if (dueDateIncrType != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_INCR_TYPE).setText(String.valueOf(dueDateIncrType)));
        }
        if (dueDateFixedData != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_FIXED_DATA).setText(String.valueOf(dueDateFixedData)));
        }
        if (dueDateSpecificDateJs != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS).setText(String.valueOf(dueDateSpecificDateJs)));
        }
        if (isPriorityActive != null) {
            element.addContent(new Element(PROPERTY_IS_PRIORITY_ACTIVE).setText(String.valueOf(isPriorityActive)));
        }
        if (priorityOption != null) {
            element.addContent(new Element(PROPERTY_PRIORITY_OPTION).setText(String.valueOf(priorityOption)));
        }
        if (newPriorityId != null) {
            // The external string form is what overlay later parses with ID.fromExternalString.
            element.addContent(new Element(PROPERTY_NEW_PRIORITY_ID).setText(ID.toExternalString(newPriorityId)));
        }
        if (newPriorityScript != null) {
            element.addContent(new Element(PROPERTY_NEW_PRIORITY_SCRIPT).setText(String.valueOf(newPriorityScript)));
        }
        if (isChangeStatusActive != null) {
            element.addContent(new Element(PROPERTY_IS_CHANGE_STATUS_ACTIVE).setText(String.valueOf(isChangeStatusActive)));
        }
        if (newStatusOption != null) {
            element.addContent(new Element(PROPERTY_NEW_STATUS_OPTION).setText(String.valueOf(newStatusOption)));
        }
        if (newStatus != null) {
            element.addContent(new Element(PROPERTY_NEW_STATUS).setText(String.valueOf(newStatus)));
        }
        if (isNarrativeActive != null) {
            element.addContent(new Element(PROPERTY_IS_NARRATIVE_ACTIVE).setText(String.valueOf(isNarrativeActive)));
        }
        if (narrativeOption != null) {
            element.addContent(new Element(PROPERTY_NARRATIVE_OPTION).setText(String.valueOf(narrativeOption)));
        }
        if (narrativeScript != null) {
            element.addContent(new Element(PROPERTY_NARRATIVE_SCRIPT).setText(String.valueOf(narrativeScript)));
        }
        if (isSubjectActive != null) {
            element.addContent(new Element(PROPERTY_IS_SUBJECT_ACTIVE).setText(String.valueOf(isSubjectActive)));
        }
        if (subjectOption != null) {
            element.addContent(new Element(PROPERTY_SUBJECT_OPTION).setText(String.valueOf(subjectOption)));
        }
        if (subjectScript != null) {
            element.addContent(new Element(PROPERTY_SUBJECT_SCRIPT).setText(String.valueOf(subjectScript)));
        }
        if (isReassignActive != null) {
            element.addContent(new Element(PROPERTY_IS_REASSIGN_ACTIVE).setText(String.valueOf(isReassignActive)));
        }
        if (reassignTo != null) {
            element.addContent(new Element(PROPERTY_REASSIGN_TO).setText(String.valueOf(reassignTo)));
        }
        // The guid is the last element written. taskActionId, versionId, versionSummaryId,
        // lastModified and lastModifiedByUserId are never exported.
        if (guid != null) {
            element.addContent(new Element(PROPERTY_GUID).setText(String.valueOf(guid)));
        }
    }

    /** Reads the settings (and rows) written by export. */
    @SuppressWarnings("unchecked")
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Only elements that are present are applied. A missing element leaves the current value,
        // so overlaying keeps what the target already holds for anything export left out, nulls
        // included, instead of clearing it.
        Element child;
        child = element.getChild(PROPERTY_CAN_CHANGE_DUE_DATE);
        if (child != null) {
            // Boolean.valueOf gives true only for "true" in any letter case. Any other text, such
            // as "yes" or an empty element, gives false.
            setCanChangeDueDate(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_DUE_IN_OPTION);
        if (child != null) {
            // new BigDecimal needs numeric text: "2" gives 2, while empty or non-numeric text
            // throws NumberFormatException, which is not an ExportImportException.
            setDueInOption(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_DUE_DATE_INCR_DATA);
        if (child != null) {
            setDueDateIncrData(child.getText());
        }
        child = element.getChild(PROPERTY_DUE_DATE_INCR_TYPE);
        if (child != null) {
            setDueDateIncrType(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_DUE_DATE_FIXED_DATA);
        if (child != null) {
            setDueDateFixedData(child.getText());
        }
        child = element.getChild(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS);
        if (child != null) {
            setDueDateSpecificDateJs(child.getText());
        }
        child = element.getChild(PROPERTY_IS_PRIORITY_ACTIVE);
        if (child != null) {
            setIsPriorityActive(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_PRIORITY_OPTION);
        if (child != null) {
            setPriorityOption(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_NEW_PRIORITY_ID);
        if (child != null) {
            // An unchecked cast of the parsed ID to a priority ID, the reason this method
            // suppresses warnings.
            setNewPriorityId((ID<POType.Priority>) ID.fromExternalString(child.getText()));
        }
        child = element.getChild(PROPERTY_NEW_PRIORITY_SCRIPT);
        if (child != null) {
            setNewPriorityScript(child.getText());
        }
        child = element.getChild(PROPERTY_IS_CHANGE_STATUS_ACTIVE);
        if (child != null) {
            setIsChangeStatusActive(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_NEW_STATUS_OPTION);
        if (child != null) {
            setNewStatusOption(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_NEW_STATUS);
        if (child != null) {
            setNewStatus(child.getText());
        }
        child = element.getChild(PROPERTY_IS_NARRATIVE_ACTIVE);
        if (child != null) {
            setIsNarrativeActive(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_NARRATIVE_OPTION);
        if (child != null) {
            setNarrativeOption(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_NARRATIVE_SCRIPT);
        if (child != null) {
            setNarrativeScript(child.getText());
        }
        child = element.getChild(PROPERTY_IS_SUBJECT_ACTIVE);
        if (child != null) {
            setIsSubjectActive(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_SUBJECT_OPTION);
        if (child != null) {
            setSubjectOption(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_SUBJECT_SCRIPT);
        if (child != null) {
            setSubjectScript(child.getText());
        }
        child = element.getChild(PROPERTY_IS_REASSIGN_ACTIVE);
        if (child != null) {
            setIsReassignActive(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_REASSIGN_TO);
        if (child != null) {
            setReassignTo(child.getText());
        }
        child = element.getChild(PROPERTY_GUID);
        if (child != null) {
            // The exported guid replaces the one generated at construction, so the imported object
            // keeps the source object's guid.
            setGuid(child.getText());
        }
    }

    /**
     * Adds nothing to the list; none of this component's settings is reported as a dependency.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * Changes no reference and always returns false.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /** A copy with the same settings and a new guid; the id is not copied. */
    public AbstractPO clonePO() throws AlraNoException {
        TaskAction cloning = new TaskAction();
        // The versioning context is taken over before any setting is copied. Each setter below
        // fires its change event on the copy.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setCanChangeDueDate(this.canChangeDueDate);
        cloning.setDueInOption(this.dueInOption);
        cloning.setDueDateIncrData(this.dueDateIncrData);
        cloning.setDueDateIncrType(this.dueDateIncrType);
        cloning.setDueDateFixedData(this.dueDateFixedData);
        cloning.setDueDateSpecificDateJs(this.dueDateSpecificDateJs);
        cloning.setIsPriorityActive(this.isPriorityActive);
        cloning.setPriorityOption(this.priorityOption);
        cloning.setNewPriorityId(this.newPriorityId);
        cloning.setNewPriorityScript(this.newPriorityScript);
        cloning.setIsChangeStatusActive(this.isChangeStatusActive);
        cloning.setNewStatusOption(this.newStatusOption);
        cloning.setNewStatus(this.newStatus);
        cloning.setIsNarrativeActive(this.isNarrativeActive);
        cloning.setNarrativeOption(this.narrativeOption);
        cloning.setNarrativeScript(this.narrativeScript);
        cloning.setIsSubjectActive(this.isSubjectActive);
        cloning.setSubjectOption(this.subjectOption);
        cloning.setSubjectScript(this.subjectScript);
        cloning.setIsReassignActive(this.isReassignActive);
        cloning.setReassignTo(this.reassignTo);
        // The version and modification stamps are copied unchanged. versionSummaryId and
        // allModifications are not copied.
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // The copy is marked RECORD_STATE_NEW once all settings are in place.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /** The one way out of the component; its label comes from the component configuration. */
    public static final String END_STATE_ID = "Out";

    /**
     * Same lookup as the other components, under the name "TaskAction". A null EndStateName label
     * falls back to "Out", giving the single-element list EndState("Out", "Out").
     */
    public List<EndState> getEndStates() throws AlraNoException {
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("TaskAction").getParameterValue("EndStateName");
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }


    /** the modifications the editor shows for this component, in display order (not stored) */
    protected transient List<?> allModifications;

    /**
     * Returns the list as held: null until it is set, and null again after deserialization because
     * the field is transient. It has no property name and is not exported or cloned.
     */
    public List<?> getAllModifications() {
        return allModifications;
    }

    /**
     * Keeps the caller's list itself, with no copy and no change event.
     */
    public void setAllModifications(List<?> allModifications) {
        this.allModifications = allModifications;
    }

}
