/*
 * A stored component record that holds scalar send settings, three ordered lists of child rows and
 * a list of parameter mappings, and lets callers edit, serialize, export, import and copy them.
 * Every setter swaps its field and then reports the old and new values through firePropertyChange.
 * The generic getPropertyValue and setPropertyValue pair routes by the PROPERTY_ name constants to
 * those same fields and setters. Child rows are added with their parent set and an added event
 * fired. Removal either only unlists a row or also queues a stored one in removedRows. The
 * callable-mapping calls are forwarded to a lazily built inner adapter bound to this object, while
 * toXML, export, overlay and clonePO walk the settings and the four lists in one fixed order.
 */
package com.alvilin.component.tasksender.persistence;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWProcessCallableMappingAdapter;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.jdom.Element;

/**
 * The send-task component of a service: sends a task (new task, reply, forward, alert, help request) to the addresses in its send-to list, with a due date, priority and attached files, optionally running an attached service.
 */
public class TaskSender extends TWComponentPOImpl<POType.Component.TaskSender>
    implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID, ParameterMappingParent,
        TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> {
    private static final long serialVersionUID = 1L;

    /**
     * Codes for the action field. setAction accepts any BigDecimal, so nothing here limits action
     * to these six values. Compare with compareTo rather than equals when a value may come from
     * overlay, because BigDecimal.equals also compares scale: new BigDecimal("1.0") is not equal
     * to ACTION_NEW_TASK, although compareTo returns 0.
     */
    public static final BigDecimal ACTION_NEW_TASK = BigDecimal.valueOf(1);
    public static final BigDecimal ACTION_REPLY = BigDecimal.valueOf(2);
    public static final BigDecimal ACTION_FORWARD = BigDecimal.valueOf(3);
    public static final BigDecimal ACTION_ALERT = BigDecimal.valueOf(4);
    public static final BigDecimal ACTION_HELP_REQUEST = BigDecimal.valueOf(5);
    public static final BigDecimal ACTION_USER_FORWARD_TASK = BigDecimal.valueOf(6);

    /**
     * These names are shared by the change events, getPropertyNames, getPropertyValue and
     * setPropertyValue, and they are also the element names in toXML, export and overlay. Renaming
     * one changes the XML that is written, and overlay then skips documents that still use the old
     * element name.
     */
    public static final String PROPERTY_TASK_SENDER_ID = "taskSenderId";
    public static final String PROPERTY_ACTION = "action";
    public static final String PROPERTY_SEND_TO_LIST_AS_STRING = "sendToListAsString";
    public static final String PROPERTY_ATTACHED_PROCESS_REF = "attachedProcessRef";
    public static final String PROPERTY_PRIORITY = "priority";
    public static final String PROPERTY_IS_ORIGINAL_DATE_KEPT = "isOriginalDateKept";
    public static final String PROPERTY_IS_IGNORE_EXCEPTION = "isIgnoreException";
    public static final String PROPERTY_IS_SEND_OTHER_TASK = "isSendOtherTask";
    public static final String PROPERTY_DUE_IN_OPTION = "dueInOption";
    public static final String PROPERTY_DUE_DATE_INCR_DATA = "dueDateIncrData";
    public static final String PROPERTY_DUE_DATE_INCR_TYPE = "dueDateIncrType";
    public static final String PROPERTY_DUE_DATE_FIXED_DATA = "dueDateFixedData";
    public static final String PROPERTY_DUE_DATE_SPECIFIC_DATE = "dueDateSpecificDate";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The identity returned by getId. It is written by toXML but never by export, and overlay
     * never sets it, so an imported record keeps the id it already had.
     */
    protected ID<POType.Component.TaskSender> taskSenderId;
    protected BigDecimal action;
    /**
     * The recipients held as one string. This class neither parses nor checks it, and it is kept
     * apart from the rows in taskSenderAddrs.
     */
    protected String sendToListAsString;
    /**
     * The only reference this class reports as a dependency and rewrites in
     * updateExternalDependencies. getProcessRef and getCallableRef both return this field.
     */
    protected Reference<POType.TWProcess> attachedProcessRef;
    /**
     * Exported as an external id string and read back with ID.fromExternalString.
     */
    protected ID<POType.Priority> priority;
    /**
     * The Boolean flags have three states: null stays distinct from false in the field and in
     * toXML, and export shows null by leaving the element out.
     */
    protected Boolean isOriginalDateKept;
    protected Boolean isIgnoreException;
    protected Boolean isSendOtherTask;
    /**
     * The due-date settings are stored as raw values. Nothing in this class reads or interprets
     * them; it only stores, serializes and copies them.
     */
    protected BigDecimal dueInOption;
    protected String dueDateIncrData;
    protected BigDecimal dueDateIncrType;
    protected String dueDateFixedData;
    protected String dueDateSpecificDate;
    /**
     * Set at construction to a new UUID string. overlay overwrites it whenever the exported
     * element has a guid child, so an imported record takes on the source's guid.
     */
    protected String guid = TWUUID.newUUID().toString();
    /**
     * versionId, lastModified and lastModifiedByUserId are written by toXML and copied by clonePO,
     * but export and overlay leave them out.
     */
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected ID<POType.User> lastModifiedByUserId;
    /**
     * This is not a named property. It has no PROPERTY_ constant and fires no change event, and
     * toXML, export, overlay and clonePO all leave it out.
     */
    protected TWUUID versionSummaryId;
    /**
     * The child lists keep their insertion order. The getters return read-only views, so every
     * change must go through the add, unlist and remove methods, which keep the parent links and
     * the events in step.
     */
    protected List<TaskSenderAddr> taskSenderAddrs = new ArrayList<TaskSenderAddr>();
    protected List<TaskSenderFile> taskSenderFiles = new ArrayList<TaskSenderFile>();
    protected List<TaskSenderExcludedVar> taskSenderExcludedVars = new ArrayList<TaskSenderExcludedVar>();
    /** the mappings of the parameters of the attached service */
    protected List<ParameterMapping> parameterMappings = new ArrayList<ParameterMapping>();
    /**
     * Marked transient, so serialization skips it. The TWCallableMapping methods reach it only
     * through getCallableMapping.
     */
    private transient TaskSenderMappingAdapter callableMapping;
    /** stored rows removed since the last save */
    protected List<AbstractPO> removedRows = new ArrayList<AbstractPO>();

    public TaskSender() {
        super();
    }

    public ID<POType.Component.TaskSender> getId() {
        return taskSenderId;
    }

    /**
     * Goes through setTaskSenderId, so setting the id also fires the taskSenderId change event.
     */
    public void setId(ID<POType.Component.TaskSender> id) {
        setTaskSenderId(id);
    }

    public POType getPOType() {
        return POType.Component.TaskSender;
    }

    public TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public ID<POType.Component.TaskSender> getTaskSenderId() {
        return taskSenderId;
    }

    /**
     * Every setter below follows this pattern. The old value is read before the field is
     * overwritten, so the event carries both values. The event fires after the assignment, so a
     * listener that calls the getter sees the new value.
     */
    public void setTaskSenderId(ID<POType.Component.TaskSender> newValue) {
        ID<POType.Component.TaskSender> oldValue = this.taskSenderId;
        this.taskSenderId = newValue;
        firePropertyChange(PROPERTY_TASK_SENDER_ID, oldValue, newValue);
    }

    public BigDecimal getAction() {
        return action;
    }

    public void setAction(BigDecimal newValue) {
        BigDecimal oldValue = this.action;
        this.action = newValue;
        firePropertyChange(PROPERTY_ACTION, oldValue, newValue);
    }

    public String getSendToListAsString() {
        return sendToListAsString;
    }

    public void setSendToListAsString(String newValue) {
        String oldValue = this.sendToListAsString;
        this.sendToListAsString = newValue;
        firePropertyChange(PROPERTY_SEND_TO_LIST_AS_STRING, oldValue, newValue);
    }

    public Reference<POType.TWProcess> getAttachedProcessRef() {
        return attachedProcessRef;
    }

    /**
     * Also reached through setCallableRef and through the inner adapter's setCallableRef, so a
     * change from either path fires this event. It leaves parameterMappings alone, and mappings
     * made for the previous service stay in the list.
     */
    public void setAttachedProcessRef(Reference<POType.TWProcess> newValue) {
        Reference<POType.TWProcess> oldValue = this.attachedProcessRef;
        this.attachedProcessRef = newValue;
        firePropertyChange(PROPERTY_ATTACHED_PROCESS_REF, oldValue, newValue);
    }

    public ID<POType.Priority> getPriority() {
        return priority;
    }

    public void setPriority(ID<POType.Priority> newValue) {
        ID<POType.Priority> oldValue = this.priority;
        this.priority = newValue;
        firePropertyChange(PROPERTY_PRIORITY, oldValue, newValue);
    }

    public Boolean getIsOriginalDateKept() {
        return isOriginalDateKept;
    }

    public void setIsOriginalDateKept(Boolean newValue) {
        Boolean oldValue = this.isOriginalDateKept;
        this.isOriginalDateKept = newValue;
        firePropertyChange(PROPERTY_IS_ORIGINAL_DATE_KEPT, oldValue, newValue);
    }

    public Boolean getIsIgnoreException() {
        return isIgnoreException;
    }

    public void setIsIgnoreException(Boolean newValue) {
        Boolean oldValue = this.isIgnoreException;
        this.isIgnoreException = newValue;
        firePropertyChange(PROPERTY_IS_IGNORE_EXCEPTION, oldValue, newValue);
    }

    public Boolean getIsSendOtherTask() {
        return isSendOtherTask;
    }

    public void setIsSendOtherTask(Boolean newValue) {
        Boolean oldValue = this.isSendOtherTask;
        this.isSendOtherTask = newValue;
        firePropertyChange(PROPERTY_IS_SEND_OTHER_TASK, oldValue, newValue);
    }

    public BigDecimal getDueInOption() {
        return dueInOption;
    }

    public void setDueInOption(BigDecimal newValue) {
        BigDecimal oldValue = this.dueInOption;
        this.dueInOption = newValue;
        firePropertyChange(PROPERTY_DUE_IN_OPTION, oldValue, newValue);
    }

    public String getDueDateIncrData() {
        return dueDateIncrData;
    }

    public void setDueDateIncrData(String newValue) {
        String oldValue = this.dueDateIncrData;
        this.dueDateIncrData = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_INCR_DATA, oldValue, newValue);
    }

    public BigDecimal getDueDateIncrType() {
        return dueDateIncrType;
    }

    public void setDueDateIncrType(BigDecimal newValue) {
        BigDecimal oldValue = this.dueDateIncrType;
        this.dueDateIncrType = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_INCR_TYPE, oldValue, newValue);
    }

    public String getDueDateFixedData() {
        return dueDateFixedData;
    }

    public void setDueDateFixedData(String newValue) {
        String oldValue = this.dueDateFixedData;
        this.dueDateFixedData = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_FIXED_DATA, oldValue, newValue);
    }

    public String getDueDateSpecificDate() {
        return dueDateSpecificDate;
    }

    public void setDueDateSpecificDate(String newValue) {
        String oldValue = this.dueDateSpecificDate;
        this.dueDateSpecificDate = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_SPECIFIC_DATE, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /** the taskSenderAddrs in order, unmodifiable */
    public List<TaskSenderAddr> getTaskSenderAddrs() {
        // The view wraps the live list, so it shows later adds and removes. Adding rows while
        // iterating over it can throw ConcurrentModificationException.
        return Collections.unmodifiableList(taskSenderAddrs);
    }

    /** Adds a new, empty row. */
    public TaskSenderAddr addTaskSenderAddr() {
        // The row is constructed with this object as parent and then passed to the overload, which
        // sets the parent again and fires the added event.
        TaskSenderAddr row = new TaskSenderAddr(this);
        addTaskSenderAddr(row);
        return row;
    }

    public void addTaskSenderAddr(TaskSenderAddr row) {
        // The parent is set before the list add, so the row is already linked when the added event
        // fires. There is no duplicate check, so adding the same row twice lists it twice.
        row.setParent(this);
        taskSenderAddrs.add(row);
        fireObjectAdded(row);
    }

    /** Takes the row out of the list; the row itself stays as it is. */
    public void unlistTaskSenderAddr(TaskSenderAddr row) {
        // List.remove matches by equals and drops only the first match. The removed event fires
        // only when the row was actually found.
        if (taskSenderAddrs.remove(row)) {
            fireObjectRemoved(row);
        }
    }

    /**
     * Removes the row; a row that is already stored is kept among the removed rows, marked
     * removed, so the save deletes it.
     */
    public void removeTaskSenderAddr(TaskSenderAddr row) {
        unlistTaskSenderAddr(row);
        // A row in the new state was never stored, so it is simply dropped. Any other row is
        // switched to the removed state and queued once; the contains check means removing a
        // stored row twice still leaves a single entry in removedRows.
        if (row.getRecordState() != RECORD_STATE_NEW) {
            row.setRecordState(RECORD_STATE_REMOVED);
            if (!removedRows.contains(row)) {
                removedRows.add(row);
            }
        }
    }

    /** the taskSenderFiles in order, unmodifiable */
    public List<TaskSenderFile> getTaskSenderFiles() {
        return Collections.unmodifiableList(taskSenderFiles);
    }

    /** Adds a new, empty row. */
    public TaskSenderFile addTaskSenderFile() {
        // Same steps as addTaskSenderAddr: construct the row with this parent, then attach it and
        // fire the event through the overload.
        TaskSenderFile row = new TaskSenderFile(this);
        addTaskSenderFile(row);
        return row;
    }

    public void addTaskSenderFile(TaskSenderFile row) {
        // The same order applies as for address rows: link the parent, append, then fire the
        // event. No duplicate check is made.
        row.setParent(this);
        taskSenderFiles.add(row);
        fireObjectAdded(row);
    }

    /** Takes the row out of the list; the row itself stays as it is. */
    public void unlistTaskSenderFile(TaskSenderFile row) {
        // The event fires only if the row was in the list. A row that was not listed leaves the
        // list and listeners untouched.
        if (taskSenderFiles.remove(row)) {
            fireObjectRemoved(row);
        }
    }

    /**
     * Removes the row; a row that is already stored is kept among the removed rows, marked
     * removed, so the save deletes it.
     */
    public void removeTaskSenderFile(TaskSenderFile row) {
        unlistTaskSenderFile(row);
        // Same rule as for address rows: a new row is dropped, and a stored row is marked and
        // queued once in removedRows.
        if (row.getRecordState() != RECORD_STATE_NEW) {
            row.setRecordState(RECORD_STATE_REMOVED);
            if (!removedRows.contains(row)) {
                removedRows.add(row);
            }
        }
    }

    /** the taskSenderExcludedVars in order, unmodifiable */
    public List<TaskSenderExcludedVar> getTaskSenderExcludedVars() {
        return Collections.unmodifiableList(taskSenderExcludedVars);
    }

    /** Adds a new, empty row. */
    public TaskSenderExcludedVar addTaskSenderExcludedVar() {
        // Constructed with this parent and attached through the overload, as for the other row
        // kinds.
        TaskSenderExcludedVar row = new TaskSenderExcludedVar(this);
        addTaskSenderExcludedVar(row);
        return row;
    }

    public void addTaskSenderExcludedVar(TaskSenderExcludedVar row) {
        // The parent is linked before the append, so the added event sees the row attached. A
        // repeated add lists the row twice.
        row.setParent(this);
        taskSenderExcludedVars.add(row);
        fireObjectAdded(row);
    }

    /** Takes the row out of the list; the row itself stays as it is. */
    public void unlistTaskSenderExcludedVar(TaskSenderExcludedVar row) {
        // Fires the removed event only when List.remove actually found the row.
        if (taskSenderExcludedVars.remove(row)) {
            fireObjectRemoved(row);
        }
    }

    /**
     * Removes the row; a row that is already stored is kept among the removed rows, marked
     * removed, so the save deletes it.
     */
    public void removeTaskSenderExcludedVar(TaskSenderExcludedVar row) {
        unlistTaskSenderExcludedVar(row);
        // A new row is dropped outright. Any other row is marked removed and queued once, guarded
        // by the contains check.
        if (row.getRecordState() != RECORD_STATE_NEW) {
            row.setRecordState(RECORD_STATE_REMOVED);
            if (!removedRows.contains(row)) {
                removedRows.add(row);
            }
        }
    }

    /** the parameterMappings in order, unmodifiable */
    public List<ParameterMapping> getParameterMappings() {
        return Collections.unmodifiableList(parameterMappings);
    }

    /** Adds a new, empty mapping. */
    public ParameterMapping addParameterMapping() {
        // Unlike the row adders, there is no overload that takes an existing mapping, and no
        // setParent call. A mapping gets its parent only through its constructor, which is why
        // clonePO sets the parent on its copies by hand.
        ParameterMapping mapping = new ParameterMapping(this);
        parameterMappings.add(mapping);
        fireObjectAdded(mapping);
        return mapping;
    }

    /** Takes the mapping out of the list; the mapping itself stays as it is. */
    public void unlistParameterMapping(ParameterMapping mapping) {
        if (parameterMappings.remove(mapping)) {
            fireObjectRemoved(mapping);
        }
    }

    /**
     * Removes the mapping; one that is already stored is kept among the removed rows, marked
     * removed, so the save deletes it.
     */
    public void removeParameterMapping(ParameterMapping mapping) {
        unlistParameterMapping(mapping);
        // Same rule as for the rows: a new mapping is dropped, and a stored one is marked removed
        // and queued once in removedRows.
        if (mapping.getRecordState() != RECORD_STATE_NEW) {
            mapping.setRecordState(RECORD_STATE_REMOVED);
            if (!removedRows.contains(mapping)) {
                removedRows.add(mapping);
            }
        }
    }

    /**
     * Returns the ParameterMapping type code for this kind of owner, as the ParameterMappingParent
     * interface requires.
     */
    public BigDecimal getParentType() {
        return ParameterMapping.TYPE_TASK_SENDER;
    }

    /** The attached service, whose parameters the mappings map. */
    public Reference<POType.TWProcess> getProcessRef() {
        return attachedProcessRef;
    }

    /**
     * Builds the adapter on the first call and caches it. Because the field is transient, a
     * deserialized instance builds a fresh adapter here on its next call.
     */
    private TaskSenderMappingAdapter getCallableMapping() {
        if (callableMapping == null) {
            callableMapping = new TaskSenderMappingAdapter();
        }
        return callableMapping;
    }

    /**
     * Returns the same field as getAttachedProcessRef, so the attached service and the callable
     * target are always one value.
     */
    public Reference<POType.TWProcess> getCallableRef() {
        return attachedProcessRef;
    }

    /**
     * Delegates to setAttachedProcessRef, so the change event fires. Unlike setCallableRefByUser,
     * this call does not go through the adapter.
     */
    public void setCallableRef(Reference<POType.TWProcess> callableRef) {
        setAttachedProcessRef(callableRef);
    }

    public void setCallableRefByUser(Reference<POType.TWProcess> callableRef,
            TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement) {
        // Passes both arguments to the adapter. The adapter overrides setCallableRef to write
        // through setAttachedProcessRef, which is how a ref it sets reaches this object's field.
        getCallableMapping().setCallableRefByUser(callableRef, newElement);
    }

    /**
     * This method and each TWCallableMapping method below only forward their arguments to the
     * cached adapter and return its result. This class adds no checks or state of its own to them.
     */
    public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(
            TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef) {
        return getCallableMapping().createInputParameterMapping(parameter, classRef);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(
            TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef) {
        return getCallableMapping().createOutputParameterMapping(parameter, classRef);
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping(
            TWCallableInputParameter<POType.ProcessParameter> parameter) {
        return getCallableMapping().findInputParameterMapping(parameter);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping(
            TWCallableOutputParameter<POType.ProcessParameter> parameter) {
        return getCallableMapping().findOutputParameterMapping(parameter);
    }

    public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings() {
        return getCallableMapping().getInputParameterMappings();
    }

    public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings() {
        return getCallableMapping().getOutputParameterMappings();
    }

    public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> mappings) {
        getCallableMapping().setInputParameterMappings(mappings);
    }

    public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> mappings) {
        getCallableMapping().setOutputParameterMappings(mappings);
    }

    public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement) {
        getCallableMapping().reflectCurrentState(callableElement);
    }

    /**
     * Two refresh overloads: one works against a given callable element and one takes no
     * arguments. Both only forward to the adapter.
     */
    public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement) {
        getCallableMapping().refreshMappings(callableElement);
    }

    public void refreshMappings() {
        getCallableMapping().refreshMappings();
    }

    /** Maps the parameters of the attached service, in the versioning context of this component. */
    private class TaskSenderMappingAdapter extends TWProcessCallableMappingAdapter {
        /**
         * Hands the enclosing TaskSender to the base adapter, which binds the adapter to this
         * record. The constructor is private, so only getCallableMapping can create one.
         */
        private TaskSenderMappingAdapter() {
            super(TaskSender.this);
        }

        /**
         * Reads the enclosing record's versioning context on every call instead of keeping a copy,
         * so a later setVersioningContext on the record is seen here.
         */
        public VersioningContext getVersioningContext() {
            return TaskSender.this.getVersioningContext();
        }

        /**
         * Sends any write of the callable ref by the base adapter into the enclosing record's
         * field, along with its change event.
         */
        public void setCallableRef(Reference<POType.TWProcess> callableRef) {
            TaskSender.this.setAttachedProcessRef(callableRef);
        }
    }

    /**
     * A read-only view of the rows and mappings queued by the remove methods. Nothing in this
     * class ever empties that list.
     */
    public List<AbstractPO> getRemovedRows() {
        return Collections.unmodifiableList(removedRows);
    }

    public Collection<String> getPropertyNames() {
        // Starts from the superclass's names and appends this class's seventeen. versionSummaryId
        // is not among them.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TASK_SENDER_ID);
        result.add(PROPERTY_ACTION);
        result.add(PROPERTY_SEND_TO_LIST_AS_STRING);
        result.add(PROPERTY_ATTACHED_PROCESS_REF);
        result.add(PROPERTY_PRIORITY);
        result.add(PROPERTY_IS_ORIGINAL_DATE_KEPT);
        result.add(PROPERTY_IS_IGNORE_EXCEPTION);
        result.add(PROPERTY_IS_SEND_OTHER_TASK);
        result.add(PROPERTY_DUE_IN_OPTION);
        result.add(PROPERTY_DUE_DATE_INCR_DATA);
        result.add(PROPERTY_DUE_DATE_INCR_TYPE);
        result.add(PROPERTY_DUE_DATE_FIXED_DATA);
        result.add(PROPERTY_DUE_DATE_SPECIFIC_DATE);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // A linear chain of equals checks with the constant as receiver, so a null name is handled
        // without error. An unknown or null name falls through to the superclass.
        if (PROPERTY_TASK_SENDER_ID.equals(propertyName)) {
            return taskSenderId;
        }
        if (PROPERTY_ACTION.equals(propertyName)) {
            return action;
        }
        if (PROPERTY_SEND_TO_LIST_AS_STRING.equals(propertyName)) {
            return sendToListAsString;
        }
        if (PROPERTY_ATTACHED_PROCESS_REF.equals(propertyName)) {
            return attachedProcessRef;
        }
        if (PROPERTY_PRIORITY.equals(propertyName)) {
            return priority;
        }
        if (PROPERTY_IS_ORIGINAL_DATE_KEPT.equals(propertyName)) {
            return isOriginalDateKept;
        }
        if (PROPERTY_IS_IGNORE_EXCEPTION.equals(propertyName)) {
            return isIgnoreException;
        }
        if (PROPERTY_IS_SEND_OTHER_TASK.equals(propertyName)) {
            return isSendOtherTask;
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
        if (PROPERTY_DUE_DATE_SPECIFIC_DATE.equals(propertyName)) {
            return dueDateSpecificDate;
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
        return super.getPropertyValue(propertyName);
    }

    /**
     * Casts without any type check, so a value of the wrong type throws ClassCastException before
     * the field changes. A null value passes the cast and clears the field. Returns true for every
     * name handled here, and otherwise whatever the superclass returns.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_TASK_SENDER_ID.equals(propertyName)) {
            setTaskSenderId((ID) propertyValue);
            return true;
        }
        if (PROPERTY_ACTION.equals(propertyName)) {
            setAction((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_SEND_TO_LIST_AS_STRING.equals(propertyName)) {
            setSendToListAsString((String) propertyValue);
            return true;
        }
        if (PROPERTY_ATTACHED_PROCESS_REF.equals(propertyName)) {
            setAttachedProcessRef((Reference) propertyValue);
            return true;
        }
        if (PROPERTY_PRIORITY.equals(propertyName)) {
            setPriority((ID) propertyValue);
            return true;
        }
        if (PROPERTY_IS_ORIGINAL_DATE_KEPT.equals(propertyName)) {
            setIsOriginalDateKept((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_IS_IGNORE_EXCEPTION.equals(propertyName)) {
            setIsIgnoreException((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_IS_SEND_OTHER_TASK.equals(propertyName)) {
            setIsSendOtherTask((Boolean) propertyValue);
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
        if (PROPERTY_DUE_DATE_SPECIFIC_DATE.equals(propertyName)) {
            setDueDateSpecificDate((String) propertyValue);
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
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Writes all seventeen scalar properties first, with nulls passed to createElementWithContent
     * as they are. It then writes the lists in the order addresses, files, excluded variables,
     * mappings, one child element per item. versionSummaryId and removedRows are not written.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_TASK_SENDER_ID, taskSenderId));
        root.addContent(createElementWithContent(PROPERTY_ACTION, action));
        root.addContent(createElementWithContent(PROPERTY_SEND_TO_LIST_AS_STRING, sendToListAsString));
        root.addContent(createElementWithContent(PROPERTY_ATTACHED_PROCESS_REF, attachedProcessRef));
        root.addContent(createElementWithContent(PROPERTY_PRIORITY, priority));
        root.addContent(createElementWithContent(PROPERTY_IS_ORIGINAL_DATE_KEPT, isOriginalDateKept));
        root.addContent(createElementWithContent(PROPERTY_IS_IGNORE_EXCEPTION, isIgnoreException));
        root.addContent(createElementWithContent(PROPERTY_IS_SEND_OTHER_TASK, isSendOtherTask));
        root.addContent(createElementWithContent(PROPERTY_DUE_IN_OPTION, dueInOption));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_INCR_DATA, dueDateIncrData));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_INCR_TYPE, dueDateIncrType));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_FIXED_DATA, dueDateFixedData));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_SPECIFIC_DATE, dueDateSpecificDate));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        for (TaskSenderAddr row : taskSenderAddrs) {
            Element child = new Element("taskSenderAddr");
            row.toXML(child);
            root.addContent(child);
        }
        for (TaskSenderFile row : taskSenderFiles) {
            Element child = new Element("taskSenderFile");
            row.toXML(child);
            root.addContent(child);
        }
        for (TaskSenderExcludedVar row : taskSenderExcludedVars) {
            Element child = new Element("taskSenderExcludedVar");
            row.toXML(child);
            root.addContent(child);
        }
        for (ParameterMapping mapping : parameterMappings) {
            Element child = new Element("parameterMapping");
            mapping.toXML(child);
            root.addContent(child);
        }
        // The superclass content is appended after this class's elements, so it comes last in the
        // element.
        super.toXML(root);
    }

    /** Writes the settings (and rows) for export; ids and references in their external form. */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Each scalar is written only when it is non-null, so a missing element on import stands
        // for null. The id, versionId, lastModified and lastModifiedByUserId are never exported.
        if (action != null) {
            element.addContent(new Element(PROPERTY_ACTION).setText(String.valueOf(action)));
        }
        if (sendToListAsString != null) {
            element.addContent(new Element(PROPERTY_SEND_TO_LIST_AS_STRING).setText(String.valueOf(sendToListAsString)));
        }
        if (attachedProcessRef != null) {
            // References and ids are written in their external string forms, which overlay turns
            // back with the matching fromExternalString.
            element.addContent(new Element(PROPERTY_ATTACHED_PROCESS_REF).setText(Reference.toExternalString(attachedProcessRef)));
        }
        if (priority != null) {
            element.addContent(new Element(PROPERTY_PRIORITY).setText(ID.toExternalString(priority)));
        }
        if (isOriginalDateKept != null) {
            element.addContent(new Element(PROPERTY_IS_ORIGINAL_DATE_KEPT).setText(String.valueOf(isOriginalDateKept)));
        }
        if (isIgnoreException != null) {
            element.addContent(new Element(PROPERTY_IS_IGNORE_EXCEPTION).setText(String.valueOf(isIgnoreException)));
        }
        if (isSendOtherTask != null) {
            element.addContent(new Element(PROPERTY_IS_SEND_OTHER_TASK).setText(String.valueOf(isSendOtherTask)));
        }
        if (dueInOption != null) {
            // BigDecimal values go out through String.valueOf, which uses toString and can give
            // scientific notation such as 1E+1. The BigDecimal(String) constructor in overlay
            // reads that form back.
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
        if (dueDateSpecificDate != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_SPECIFIC_DATE).setText(String.valueOf(dueDateSpecificDate)));
        }
        if (guid != null) {
            element.addContent(new Element(PROPERTY_GUID).setText(String.valueOf(guid)));
        }
        // The rows follow the scalars in list order, and overlay appends them in the same order,
        // so the sequence survives a round trip.
        for (TaskSenderAddr row : taskSenderAddrs) {
            Element child = new Element("taskSenderAddr");
            row.export(child, exportImportContext);
            element.addContent(child);
        }
        for (TaskSenderFile row : taskSenderFiles) {
            Element child = new Element("taskSenderFile");
            row.export(child, exportImportContext);
            element.addContent(child);
        }
        for (TaskSenderExcludedVar row : taskSenderExcludedVars) {
            Element child = new Element("taskSenderExcludedVar");
            row.export(child, exportImportContext);
            element.addContent(child);
        }
        for (ParameterMapping mapping : parameterMappings) {
            Element child = new Element("parameterMapping");
            mapping.export(child, exportImportContext);
            element.addContent(child);
        }
    }

    /** Reads the settings (and rows) written by export. */
    @SuppressWarnings("unchecked")
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Sets only the properties whose element is present, and an absent one keeps its current
        // value. Overlaying onto an existing record therefore merges the data rather than
        // replacing it.
        Element child;
        child = element.getChild(PROPERTY_ACTION);
        if (child != null) {
            // new BigDecimal throws NumberFormatException on text that is not a decimal number.
            // Any properties set before that point keep their new values.
            setAction(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_SEND_TO_LIST_AS_STRING);
        if (child != null) {
            setSendToListAsString(child.getText());
        }
        child = element.getChild(PROPERTY_ATTACHED_PROCESS_REF);
        if (child != null) {
            setAttachedProcessRef((Reference<POType.TWProcess>) Reference.fromExternalString(child.getText()));
        }
        child = element.getChild(PROPERTY_PRIORITY);
        if (child != null) {
            setPriority((ID<POType.Priority>) ID.fromExternalString(child.getText()));
        }
        child = element.getChild(PROPERTY_IS_ORIGINAL_DATE_KEPT);
        if (child != null) {
            // Boolean.valueOf gives true only for "true", in any letter case. Any other text, such
            // as "yes", becomes false rather than failing.
            setIsOriginalDateKept(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_IS_IGNORE_EXCEPTION);
        if (child != null) {
            setIsIgnoreException(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_IS_SEND_OTHER_TASK);
        if (child != null) {
            setIsSendOtherTask(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_DUE_IN_OPTION);
        if (child != null) {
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
        child = element.getChild(PROPERTY_DUE_DATE_SPECIFIC_DATE);
        if (child != null) {
            setDueDateSpecificDate(child.getText());
        }
        child = element.getChild(PROPERTY_GUID);
        if (child != null) {
            setGuid(child.getText());
        }
        // The rows are appended after any rows already present, and the lists are not cleared
        // first, so overlaying the same element twice doubles the rows. Each row is attached, with
        // its parent set and event fired, before its own overlay fills it.
        for (Object o : element.getChildren("taskSenderAddr")) {
            TaskSenderAddr row = addTaskSenderAddr();
            row.overlay((Element) o, exportImportContext);
        }
        for (Object o : element.getChildren("taskSenderFile")) {
            TaskSenderFile row = addTaskSenderFile();
            row.overlay((Element) o, exportImportContext);
        }
        for (Object o : element.getChildren("taskSenderExcludedVar")) {
            TaskSenderExcludedVar row = addTaskSenderExcludedVar();
            row.overlay((Element) o, exportImportContext);
        }
        // addParameterMapping constructs each mapping with this object as parent before the
        // mapping's overlay reads its element.
        for (Object o : element.getChildren("parameterMapping")) {
            ParameterMapping mapping = addParameterMapping();
            mapping.overlay((Element) o, exportImportContext);
        }
    }

    /**
     * Adds a dependency for the attached service under location plus the property name, then lets
     * each mapping add its own under a path built from its external id. For example, location "a/"
     * and id X give "a/parameterMapping:X/". The three row lists are not consulted.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (attachedProcessRef != null) {
            l.add(new PODependency(sourceId, location + PROPERTY_ATTACHED_PROCESS_REF, attachedProcessRef));
        }
        for (ParameterMapping mapping : parameterMappings) {
            mapping.internalFindDependencies(sourceId, location + "parameterMapping:" + ID.toExternalString(mapping.getId()) + "/", l);
        }
    }

    /**
     * Replaces the attached ref directly instead of calling setAttachedProcessRef, so no change
     * event fires. The result is true if this ref or any mapping changed. The |= operator keeps
     * calling every mapping even after one returns true, which || would not do.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (attachedProcessRef != null && dependencyUpdates.containsKey(attachedProcessRef)) {
            attachedProcessRef = POType.TWProcess.cast(dependencyUpdates.get(attachedProcessRef));
            rc = true;
        }
        for (ParameterMapping mapping : parameterMappings) {
            rc |= mapping.updateExternalDependencies(dependencyUpdates);
        }
        return rc;
    }

    /** A copy with the same settings and a new guid; the id is not copied. */
    public AbstractPO clonePO() throws AlraNoException {
        // The copy shares this record's versioning context and receives the same value references
        // for every scalar except the id. The setters only assign, so nothing is deep-copied.
        TaskSender cloning = new TaskSender();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setAction(this.action);
        cloning.setSendToListAsString(this.sendToListAsString);
        cloning.setAttachedProcessRef(this.attachedProcessRef);
        cloning.setPriority(this.priority);
        cloning.setIsOriginalDateKept(this.isOriginalDateKept);
        cloning.setIsIgnoreException(this.isIgnoreException);
        cloning.setIsSendOtherTask(this.isSendOtherTask);
        cloning.setDueInOption(this.dueInOption);
        cloning.setDueDateIncrData(this.dueDateIncrData);
        cloning.setDueDateIncrType(this.dueDateIncrType);
        cloning.setDueDateFixedData(this.dueDateFixedData);
        cloning.setDueDateSpecificDate(this.dueDateSpecificDate);
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Each row is cloned through its own clonePO and attached through the adder, which links
        // it to the copy and fires added events on the copy.
        for (TaskSenderAddr row : taskSenderAddrs) {
            TaskSenderAddr copy = (TaskSenderAddr) row.clonePO();
            cloning.addTaskSenderAddr(copy);
        }
        for (TaskSenderFile row : taskSenderFiles) {
            TaskSenderFile copy = (TaskSenderFile) row.clonePO();
            cloning.addTaskSenderFile(copy);
        }
        for (TaskSenderExcludedVar row : taskSenderExcludedVars) {
            TaskSenderExcludedVar copy = (TaskSenderExcludedVar) row.clonePO();
            cloning.addTaskSenderExcludedVar(copy);
        }
        // Mappings are cloned and linked by hand with setParent and a direct list add, so no added
        // event fires for them, unlike for the rows.
        for (ParameterMapping mapping : parameterMappings) {
            ParameterMapping copy = (ParameterMapping) mapping.clonePO();
            copy.setParent(cloning);
            cloning.parameterMappings.add(copy);
        }
        // The copy is marked new only after all its children are attached. The source's
        // removedRows queue is not carried over.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /** The one way out of the component; its label comes from the component configuration. */
    public static final String END_STATE_ID = "Out";

    public List<EndState> getEndStates() throws AlraNoException {
        // Reads the label from the component configuration entry named "TaskSender", under the key
        // "EndStateName", on every call.
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("TaskSender").getParameterValue("EndStateName");
        // When no label is configured, the id "Out" doubles as the label. The list is immutable
        // and always holds exactly one end state.
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }


}
