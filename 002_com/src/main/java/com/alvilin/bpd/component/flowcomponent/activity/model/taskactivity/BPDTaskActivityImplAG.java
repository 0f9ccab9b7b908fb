/*
 * Holds the task-implementation settings of an activity as bean properties, where each setter
 * stores the new value and fires a property change carrying the old one. Scalar settings are
 * reached by name through getPropertyNames, getPropertyValue and setPropertyValue, and are written
 * to and read from same-named XML child elements by propertiesToXML and propertiesFromXML. The
 * parameter mappings, routing policy and team objects are not written there. Instead,
 * visitChildren passes them to a visitor, either from memory or from an Element, and in the
 * Element case they are restored through abstract createForRestore factories that subclasses
 * supply. References to other persisted objects are reported by internalFindDependencies and
 * rewritten by updateExternalDependencies. clone copies the child objects deeply.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Collection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * TaskActivity: the task implementation of an activity. It names the service run for the task, whom the task is
 * sent to and how it is routed, its subject, narrative, priority and due date, the schedules its
 * due date is worked out in, and the mappings of the process variables to the service parameters.
 **/
public abstract class BPDTaskActivityImplAG extends BPDAbstractActivityImplementation implements Cloneable, Serializable {

    /**
     * Reference to a persisted process. Besides being a named property, it is reported as a
     * dependency and is swapped in place when a dependency update maps it to a new reference.
     */
    protected Reference<POType.TWProcess> attachedActivityId;
    protected String sendTo;
    protected String sendToAdHocUserGroupVariableBinding;
    /**
     * Integer codes such as this one, taskRouting and the various Type fields are stored as given;
     * nothing in this class checks their range or ties a code to its matching value or expression
     * field.
     */
    protected Integer sendToType;
    protected Integer taskRouting;
    /**
     * The priority is kept three ways (an id, a type code and an expression), each as a separate
     * property. This class neither chooses between them nor keeps them consistent.
     */
    protected ID<POType.Priority> priority;
    protected Integer priorityType;
    protected String priorityExpression;
    protected String subject;
    protected String narrative;
    protected String[] attachmentFileNames;
    protected Boolean forceSend;
    /**
     * The due-date settings are five independent properties. Each is serialized only when non-null
     * and is never derived from the others here.
     */
    protected Integer dueDateType;
    protected String dueDateTime;
    protected String dueDateTimeTOD;
    protected Integer dueDateTimeResolution;
    protected String dueDateCustom;
    /**
     * Time schedule, time zone and holiday schedule each come as a value, a type code and an
     * expression. These are the schedules that the due date is worked out in.
     */
    protected String timeSchedule;
    protected Integer timeScheduleType;
    protected String timeScheduleExpression;
    protected String timeZone;
    protected Integer timeZoneType;
    protected String timeZoneExpression;
    protected String holidaySchedule;
    protected Integer holidayScheduleType;
    protected String holidayScheduleExpression;

    /**
     * Apart from the fields given initializers below, every field starts as null, or false for the
     * primitive noTask, so none of them is written to XML until it is set.
     */
    protected BPDTaskActivityImplAG(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id, activity);
    }


    public Reference<POType.TWProcess> getAttachedActivityId() {
        return attachedActivityId;
    }

    /**
     * Every setter in this class follows the same steps: read the old value, store the new one,
     * then fire a property change under a name string. For the 26 named properties that string
     * must match the one used in getPropertyNames, getPropertyValue, setPropertyValue and the XML
     * element names.
     */
    public void setAttachedActivityId(Reference<POType.TWProcess> attachedActivityId) {
        Object oldValue = this.attachedActivityId;
        this.attachedActivityId = attachedActivityId;
        firePropertyChange("attachedActivityId", oldValue, attachedActivityId);
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        Object oldValue = this.sendTo;
        this.sendTo = sendTo;
        firePropertyChange("sendTo", oldValue, sendTo);
    }

    public String getSendToAdHocUserGroupVariableBinding() {
        return sendToAdHocUserGroupVariableBinding;
    }

    public void setSendToAdHocUserGroupVariableBinding(String sendToAdHocUserGroupVariableBinding) {
        Object oldValue = this.sendToAdHocUserGroupVariableBinding;
        this.sendToAdHocUserGroupVariableBinding = sendToAdHocUserGroupVariableBinding;
        firePropertyChange("sendToAdHocUserGroupVariableBinding", oldValue, sendToAdHocUserGroupVariableBinding);
    }

    public Integer getSendToType() {
        return sendToType;
    }

    public void setSendToType(Integer sendToType) {
        Object oldValue = this.sendToType;
        this.sendToType = sendToType;
        firePropertyChange("sendToType", oldValue, sendToType);
    }

    public Integer getTaskRouting() {
        return taskRouting;
    }

    public void setTaskRouting(Integer taskRouting) {
        Object oldValue = this.taskRouting;
        this.taskRouting = taskRouting;
        firePropertyChange("taskRouting", oldValue, taskRouting);
    }

    public ID<POType.Priority> getPriority() {
        return priority;
    }

    public void setPriority(ID<POType.Priority> priority) {
        Object oldValue = this.priority;
        this.priority = priority;
        firePropertyChange("priority", oldValue, priority);
    }

    public Integer getPriorityType() {
        return priorityType;
    }

    public void setPriorityType(Integer priorityType) {
        Object oldValue = this.priorityType;
        this.priorityType = priorityType;
        firePropertyChange("priorityType", oldValue, priorityType);
    }

    public String getPriorityExpression() {
        return priorityExpression;
    }

    public void setPriorityExpression(String priorityExpression) {
        Object oldValue = this.priorityExpression;
        this.priorityExpression = priorityExpression;
        firePropertyChange("priorityExpression", oldValue, priorityExpression);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        Object oldValue = this.subject;
        this.subject = subject;
        firePropertyChange("subject", oldValue, subject);
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        Object oldValue = this.narrative;
        this.narrative = narrative;
        firePropertyChange("narrative", oldValue, narrative);
    }

    /**
     * Returns the internal array itself. Writing into it changes this object without any property
     * change being fired; setAttachmentFileNames(int, String) is the route that does fire one.
     */
    public String[] getAttachmentFileNames() {
        return attachmentFileNames;
    }

    public void setAttachmentFileNames(String[] attachmentFileNames) {
        Object oldValue = this.attachmentFileNames;
        this.attachmentFileNames = attachmentFileNames;
        firePropertyChange("attachmentFileNames", oldValue, attachmentFileNames);
    }

    public Boolean getForceSend() {
        return forceSend;
    }

    public void setForceSend(Boolean forceSend) {
        Object oldValue = this.forceSend;
        this.forceSend = forceSend;
        firePropertyChange("forceSend", oldValue, forceSend);
    }

    public Integer getDueDateType() {
        return dueDateType;
    }

    public void setDueDateType(Integer dueDateType) {
        Object oldValue = this.dueDateType;
        this.dueDateType = dueDateType;
        firePropertyChange("dueDateType", oldValue, dueDateType);
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(String dueDateTime) {
        Object oldValue = this.dueDateTime;
        this.dueDateTime = dueDateTime;
        firePropertyChange("dueDateTime", oldValue, dueDateTime);
    }

    public String getDueDateTimeTOD() {
        return dueDateTimeTOD;
    }

    public void setDueDateTimeTOD(String dueDateTimeTOD) {
        Object oldValue = this.dueDateTimeTOD;
        this.dueDateTimeTOD = dueDateTimeTOD;
        firePropertyChange("dueDateTimeTOD", oldValue, dueDateTimeTOD);
    }

    public Integer getDueDateTimeResolution() {
        return dueDateTimeResolution;
    }

    public void setDueDateTimeResolution(Integer dueDateTimeResolution) {
        Object oldValue = this.dueDateTimeResolution;
        this.dueDateTimeResolution = dueDateTimeResolution;
        firePropertyChange("dueDateTimeResolution", oldValue, dueDateTimeResolution);
    }

    public String getDueDateCustom() {
        return dueDateCustom;
    }

    public void setDueDateCustom(String dueDateCustom) {
        Object oldValue = this.dueDateCustom;
        this.dueDateCustom = dueDateCustom;
        firePropertyChange("dueDateCustom", oldValue, dueDateCustom);
    }

    public String getTimeSchedule() {
        return timeSchedule;
    }

    public void setTimeSchedule(String timeSchedule) {
        Object oldValue = this.timeSchedule;
        this.timeSchedule = timeSchedule;
        firePropertyChange("timeSchedule", oldValue, timeSchedule);
    }

    public Integer getTimeScheduleType() {
        return timeScheduleType;
    }

    public void setTimeScheduleType(Integer timeScheduleType) {
        Object oldValue = this.timeScheduleType;
        this.timeScheduleType = timeScheduleType;
        firePropertyChange("timeScheduleType", oldValue, timeScheduleType);
    }

    public String getTimeScheduleExpression() {
        return timeScheduleExpression;
    }

    public void setTimeScheduleExpression(String timeScheduleExpression) {
        Object oldValue = this.timeScheduleExpression;
        this.timeScheduleExpression = timeScheduleExpression;
        firePropertyChange("timeScheduleExpression", oldValue, timeScheduleExpression);
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        Object oldValue = this.timeZone;
        this.timeZone = timeZone;
        firePropertyChange("timeZone", oldValue, timeZone);
    }

    public Integer getTimeZoneType() {
        return timeZoneType;
    }

    public void setTimeZoneType(Integer timeZoneType) {
        Object oldValue = this.timeZoneType;
        this.timeZoneType = timeZoneType;
        firePropertyChange("timeZoneType", oldValue, timeZoneType);
    }

    public String getTimeZoneExpression() {
        return timeZoneExpression;
    }

    public void setTimeZoneExpression(String timeZoneExpression) {
        Object oldValue = this.timeZoneExpression;
        this.timeZoneExpression = timeZoneExpression;
        firePropertyChange("timeZoneExpression", oldValue, timeZoneExpression);
    }

    public String getHolidaySchedule() {
        return holidaySchedule;
    }

    public void setHolidaySchedule(String holidaySchedule) {
        Object oldValue = this.holidaySchedule;
        this.holidaySchedule = holidaySchedule;
        firePropertyChange("holidaySchedule", oldValue, holidaySchedule);
    }

    public Integer getHolidayScheduleType() {
        return holidayScheduleType;
    }

    public void setHolidayScheduleType(Integer holidayScheduleType) {
        Object oldValue = this.holidayScheduleType;
        this.holidayScheduleType = holidayScheduleType;
        firePropertyChange("holidayScheduleType", oldValue, holidayScheduleType);
    }

    public String getHolidayScheduleExpression() {
        return holidayScheduleExpression;
    }

    public void setHolidayScheduleExpression(String holidayScheduleExpression) {
        Object oldValue = this.holidayScheduleExpression;
        this.holidayScheduleExpression = holidayScheduleExpression;
        firePropertyChange("holidayScheduleExpression", oldValue, holidayScheduleExpression);
    }

    /**
     * Not among the named properties, so propertiesToXML never writes it. It changes only through
     * its setter, which updateExternalDependencies also uses when a dependency update maps this
     * reference.
     */
    protected Reference<POType.Participant> attachedParticipant;

    /**
     * Boxed and defaulting to FALSE, but the setter accepts null, which is why
     * isCleanExecutionContext reads null as false.
     */
    protected Boolean cleanExecutionContext = Boolean.FALSE;

    /**
     * A primitive that starts as false. It is not in the named property list and is not written by
     * propertiesToXML.
     */
    protected boolean noTask;

    /**
     * Starts as an empty array rather than null because the visit, dependency, update and clone
     * loops read .length with no null check. A null passed to the setter would make those loops
     * throw NullPointerException.
     */
    protected BPDActivityParameterMapping[] inputActivityParameterMapping = new BPDActivityParameterMapping[0];

    protected BPDActivityParameterMapping[] outputActivityParameterMapping = new BPDActivityParameterMapping[0];

    /**
     * The routing policy and the four team objects are child objects. They are visited and cloned
     * but not written by propertiesToXML; their XML form is handled in visitChildren(Element,
     * BPDVisitor).
     */
    protected TaskRoutingPolicy routingPolicy;

    protected TaskAssignmentTeam team;

    protected TaskAssignmentTeamService expertTeam;

    protected TaskAssignmentTeamService laneFilter;

    protected TaskAssignmentTeamService teamFilter;

    /**
     * Throws NullPointerException when no array has been set, and ArrayIndexOutOfBoundsException
     * for an index outside 0 to length minus 1.
     */
    public String getAttachmentFileNames(int i) {
        return attachmentFileNames[i];
    }

    public void setAttachmentFileNames(int index, String attachmentFileName) {
        // The array is changed in place, so without this copy the old and new values in the event
        // would be the same array and listeners could not see the earlier contents. With the names
        // {"a","b"}, setting index 1 to "c" fires old {"a","b"} and new {"a","c"}. Like the read,
        // the write needs a non-null array and an index in range.
        String[] oldValue = attachmentFileNames.clone();
        attachmentFileNames[index] = attachmentFileName;
        firePropertyChange("attachmentFileNames", oldValue, attachmentFileNames);
    }

    public Reference<POType.Participant> getAttachedParticipant() {
        return attachedParticipant;
    }

    public void setAttachedParticipant(Reference<POType.Participant> attachedParticipant) {
        Object oldValue = this.attachedParticipant;
        this.attachedParticipant = attachedParticipant;
        firePropertyChange("attachedParticipant", oldValue, attachedParticipant);
    }

    /**
     * Points the task at the replacement of its attached team.
     */
    protected boolean updateDependencyAttachedParticipant(Reference id) {
        // Casts the raw replacement reference to a participant reference and goes through the
        // setter, so a property change fires. The method always reports true, and
        // updateExternalDependencies ORs that into its result.
        setAttachedParticipant(POType.Participant.cast(id));
        return true;
    }

    /**
     * Whether the task runs its service with a fresh execution context.
     */
    public boolean isCleanExecutionContext() {
        return cleanExecutionContext != null && cleanExecutionContext.booleanValue();
    }

    public void setCleanExecutionContext(Boolean cleanExecutionContext) {
        Boolean oldValue = this.cleanExecutionContext;
        this.cleanExecutionContext = cleanExecutionContext;
        firePropertyChange("cleanExecutionContext", oldValue, cleanExecutionContext);
    }

    /**
     * Whether the activity runs its service as the system, without a task for a user.
     */
    public boolean isNoTask() {
        return noTask;
    }

    /**
     * The body never throws, whatever the value. The event's old and new values are booleans,
     * which get boxed when passed.
     */
    public void setNoTask(boolean noTask) throws BpmnException {
        boolean oldValue = this.noTask;
        this.noTask = noTask;
        firePropertyChange("noTask", oldValue, noTask);
    }

    /**
     * Returns the live array, not a copy. To replace the mappings, go through the protected setter
     * so that a property change fires.
     */
    public BPDActivityParameterMapping[] getInputActivityParameterMapping() {
        return inputActivityParameterMapping;
    }

    /**
     * Replaces the whole array and fires one change with the old and new arrays. The argument must
     * not be null, because later loops over the mappings read its length directly.
     */
    protected void setInputActivityParameterMapping(BPDActivityParameterMapping[] mappings) {
        BPDActivityParameterMapping[] oldValue = this.inputActivityParameterMapping;
        this.inputActivityParameterMapping = mappings;
        firePropertyChange("inputActivityParameterMapping", oldValue, mappings);
    }

    /**
     * Indexed read with no bounds handling: an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public BPDActivityParameterMapping getInputActivityParameterMapping(int index) {
        return inputActivityParameterMapping[index];
    }

    public BPDActivityParameterMapping getOutputActivityParameterMapping(int index) {
        return outputActivityParameterMapping[index];
    }

    public BPDActivityParameterMapping[] getOutputActivityParameterMapping() {
        return outputActivityParameterMapping;
    }

    protected void setOutputActivityParameterMapping(BPDActivityParameterMapping[] mappings) {
        BPDActivityParameterMapping[] oldValue = this.outputActivityParameterMapping;
        this.outputActivityParameterMapping = mappings;
        firePropertyChange("outputActivityParameterMapping", oldValue, mappings);
    }

    public TaskRoutingPolicy getRoutingPolicy() {
        return routingPolicy;
    }

    public void setRoutingPolicy(TaskRoutingPolicy routingPolicy) {
        Object oldValue = this.routingPolicy;
        this.routingPolicy = routingPolicy;
        firePropertyChange("routingPolicy", oldValue, routingPolicy);
    }

    /**
     * Called by visitChildren(Element, BPDVisitor) only when the element has a routingPolicy
     * child. It must return a host that can accept that child element; the team, expert team, lane
     * filter and team filter factories below follow the same rule for their own child names.
     */
    protected abstract BPDVisitorHost createForRestoreRoutingPolicy(Element element) throws BpmnException;

    public TaskAssignmentTeam getTeam() {
        return team;
    }

    public void setTeam(TaskAssignmentTeam team) {
        Object oldValue = this.team;
        this.team = team;
        firePropertyChange("team", oldValue, team);
    }

    protected abstract BPDVisitorHost createForRestoreTeam(Element element) throws BpmnException;

    public TaskAssignmentTeamService getExpertTeam() {
        return expertTeam;
    }

    public void setExpertTeam(TaskAssignmentTeamService expertTeam) {
        Object oldValue = this.expertTeam;
        this.expertTeam = expertTeam;
        firePropertyChange("expertTeam", oldValue, expertTeam);
    }

    protected abstract BPDVisitorHost createForRestoreExpertTeam(Element element) throws BpmnException;

    public TaskAssignmentTeamService getLaneFilter() {
        return laneFilter;
    }

    public void setLaneFilter(TaskAssignmentTeamService laneFilter) {
        Object oldValue = this.laneFilter;
        this.laneFilter = laneFilter;
        firePropertyChange("laneFilter", oldValue, laneFilter);
    }

    protected abstract BPDVisitorHost createForRestoreLaneFilter(Element element) throws BpmnException;

    public TaskAssignmentTeamService getTeamFilter() {
        return teamFilter;
    }

    public void setTeamFilter(TaskAssignmentTeamService teamFilter) {
        Object oldValue = this.teamFilter;
        this.teamFilter = teamFilter;
        firePropertyChange("teamFilter", oldValue, teamFilter);
    }

    protected abstract BPDVisitorHost createForRestoreTeamFilter(Element element) throws BpmnException;

    /**
     * Looks up an existing input mapping by id. A null result makes
     * visitInputActivityParameterMapping(Element, BPDVisitor) create the mapping through
     * createForRestoreInputActivityParameterMapping instead of updating it.
     */
    protected abstract BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId id);

    /**
     * Called after the XML children have been visited, once for each existing input mapping id
     * that no child element named.
     */
    protected abstract void removeInputActivityParameterMapping(BpmnObjectId id);

    protected abstract BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDActivityParameterMapping getOutputActivityParameterMapping(BpmnObjectId id);

    protected abstract void removeOutputActivityParameterMapping(BpmnObjectId id);

    protected abstract BPDVisitorHost createForRestoreOutputActivityParameterMapping(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * Adds 26 names to the collection returned by the parent. attachedParticipant,
     * cleanExecutionContext, noTask, the mappings, the routing policy and the teams are left out,
     * so generic property access and XML writing do not see them.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("attachedActivityId");
        result.add("sendTo");
        result.add("sendToAdHocUserGroupVariableBinding");
        result.add("sendToType");
        result.add("taskRouting");
        result.add("priority");
        result.add("priorityType");
        result.add("priorityExpression");
        result.add("subject");
        result.add("narrative");
        result.add("attachmentFileNames");
        result.add("forceSend");
        result.add("dueDateType");
        result.add("dueDateTime");
        result.add("dueDateTimeTOD");
        result.add("dueDateTimeResolution");
        result.add("dueDateCustom");
        result.add("timeSchedule");
        result.add("timeScheduleType");
        result.add("timeScheduleExpression");
        result.add("timeZone");
        result.add("timeZoneType");
        result.add("timeZoneExpression");
        result.add("holidaySchedule");
        result.add("holidayScheduleType");
        result.add("holidayScheduleExpression");
        return result;
    }

    /**
     * Matches the name against each property in turn and returns that property's getter result.
     * Any other name, including null, fails every equals test and falls through to the parent
     * class.
     */
    public Object getPropertyValue(String propertyName) {
        if ("attachedActivityId".equals(propertyName)) {
            return getAttachedActivityId();
        }
        if ("sendTo".equals(propertyName)) {
            return getSendTo();
        }
        if ("sendToAdHocUserGroupVariableBinding".equals(propertyName)) {
            return getSendToAdHocUserGroupVariableBinding();
        }
        if ("sendToType".equals(propertyName)) {
            return getSendToType();
        }
        if ("taskRouting".equals(propertyName)) {
            return getTaskRouting();
        }
        if ("priority".equals(propertyName)) {
            return getPriority();
        }
        if ("priorityType".equals(propertyName)) {
            return getPriorityType();
        }
        if ("priorityExpression".equals(propertyName)) {
            return getPriorityExpression();
        }
        if ("subject".equals(propertyName)) {
            return getSubject();
        }
        if ("narrative".equals(propertyName)) {
            return getNarrative();
        }
        if ("attachmentFileNames".equals(propertyName)) {
            return getAttachmentFileNames();
        }
        if ("forceSend".equals(propertyName)) {
            return getForceSend();
        }
        if ("dueDateType".equals(propertyName)) {
            return getDueDateType();
        }
        if ("dueDateTime".equals(propertyName)) {
            return getDueDateTime();
        }
        if ("dueDateTimeTOD".equals(propertyName)) {
            return getDueDateTimeTOD();
        }
        if ("dueDateTimeResolution".equals(propertyName)) {
            return getDueDateTimeResolution();
        }
        if ("dueDateCustom".equals(propertyName)) {
            return getDueDateCustom();
        }
        if ("timeSchedule".equals(propertyName)) {
            return getTimeSchedule();
        }
        if ("timeScheduleType".equals(propertyName)) {
            return getTimeScheduleType();
        }
        if ("timeScheduleExpression".equals(propertyName)) {
            return getTimeScheduleExpression();
        }
        if ("timeZone".equals(propertyName)) {
            return getTimeZone();
        }
        if ("timeZoneType".equals(propertyName)) {
            return getTimeZoneType();
        }
        if ("timeZoneExpression".equals(propertyName)) {
            return getTimeZoneExpression();
        }
        if ("holidaySchedule".equals(propertyName)) {
            return getHolidaySchedule();
        }
        if ("holidayScheduleType".equals(propertyName)) {
            return getHolidayScheduleType();
        }
        if ("holidayScheduleExpression".equals(propertyName)) {
            return getHolidayScheduleExpression();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true once a name is handled here; otherwise the parent's answer is returned. A value
     * of the wrong type for a handled name throws ClassCastException before the setter runs,
     * leaving the field unchanged.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("attachedActivityId".equals(propertyName)) {
            // Only the raw Reference type is checked at run time. The process type parameter is
            // unchecked, and the ID cast for priority below is unchecked in the same way.
            setAttachedActivityId((Reference<POType.TWProcess>) propertyValue);
            return true;
        }
        if ("sendTo".equals(propertyName)) {
            setSendTo((String) propertyValue);
            return true;
        }
        if ("sendToAdHocUserGroupVariableBinding".equals(propertyName)) {
            setSendToAdHocUserGroupVariableBinding((String) propertyValue);
            return true;
        }
        if ("sendToType".equals(propertyName)) {
            setSendToType((Integer) propertyValue);
            return true;
        }
        if ("taskRouting".equals(propertyName)) {
            setTaskRouting((Integer) propertyValue);
            return true;
        }
        if ("priority".equals(propertyName)) {
            setPriority((ID<POType.Priority>) propertyValue);
            return true;
        }
        if ("priorityType".equals(propertyName)) {
            setPriorityType((Integer) propertyValue);
            return true;
        }
        if ("priorityExpression".equals(propertyName)) {
            setPriorityExpression((String) propertyValue);
            return true;
        }
        if ("subject".equals(propertyName)) {
            setSubject((String) propertyValue);
            return true;
        }
        if ("narrative".equals(propertyName)) {
            setNarrative((String) propertyValue);
            return true;
        }
        if ("attachmentFileNames".equals(propertyName)) {
            setAttachmentFileNames((String[]) propertyValue);
            return true;
        }
        if ("forceSend".equals(propertyName)) {
            setForceSend((Boolean) propertyValue);
            return true;
        }
        if ("dueDateType".equals(propertyName)) {
            setDueDateType((Integer) propertyValue);
            return true;
        }
        if ("dueDateTime".equals(propertyName)) {
            setDueDateTime((String) propertyValue);
            return true;
        }
        if ("dueDateTimeTOD".equals(propertyName)) {
            setDueDateTimeTOD((String) propertyValue);
            return true;
        }
        if ("dueDateTimeResolution".equals(propertyName)) {
            setDueDateTimeResolution((Integer) propertyValue);
            return true;
        }
        if ("dueDateCustom".equals(propertyName)) {
            setDueDateCustom((String) propertyValue);
            return true;
        }
        if ("timeSchedule".equals(propertyName)) {
            setTimeSchedule((String) propertyValue);
            return true;
        }
        if ("timeScheduleType".equals(propertyName)) {
            setTimeScheduleType((Integer) propertyValue);
            return true;
        }
        if ("timeScheduleExpression".equals(propertyName)) {
            setTimeScheduleExpression((String) propertyValue);
            return true;
        }
        if ("timeZone".equals(propertyName)) {
            setTimeZone((String) propertyValue);
            return true;
        }
        if ("timeZoneType".equals(propertyName)) {
            setTimeZoneType((Integer) propertyValue);
            return true;
        }
        if ("timeZoneExpression".equals(propertyName)) {
            setTimeZoneExpression((String) propertyValue);
            return true;
        }
        if ("holidaySchedule".equals(propertyName)) {
            setHolidaySchedule((String) propertyValue);
            return true;
        }
        if ("holidayScheduleType".equals(propertyName)) {
            setHolidayScheduleType((Integer) propertyValue);
            return true;
        }
        if ("holidayScheduleExpression".equals(propertyName)) {
            setHolidayScheduleExpression((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Writes one child element per non-null property, named after the property, after the parent's
     * properties. A null field leaves no element, and propertiesFromXML then leaves the field as
     * it already is rather than clearing it.
     */
    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (attachedActivityId != null) {
            Element child = new Element("attachedActivityId");
            XMLHelper.toXML(child, attachedActivityId);
            element.addContent(child);
        }
        if (sendTo != null) {
            Element child = new Element("sendTo");
            XMLHelper.toXML(child, sendTo);
            element.addContent(child);
        }
        if (sendToAdHocUserGroupVariableBinding != null) {
            Element child = new Element("sendToAdHocUserGroupVariableBinding");
            XMLHelper.toXML(child, sendToAdHocUserGroupVariableBinding);
            element.addContent(child);
        }
        if (sendToType != null) {
            Element child = new Element("sendToType");
            XMLHelper.toXML(child, sendToType);
            element.addContent(child);
        }
        if (taskRouting != null) {
            Element child = new Element("taskRouting");
            XMLHelper.toXML(child, taskRouting);
            element.addContent(child);
        }
        if (priority != null) {
            Element child = new Element("priority");
            XMLHelper.toXML(child, priority);
            element.addContent(child);
        }
        if (priorityType != null) {
            Element child = new Element("priorityType");
            XMLHelper.toXML(child, priorityType);
            element.addContent(child);
        }
        if (priorityExpression != null) {
            Element child = new Element("priorityExpression");
            XMLHelper.toXML(child, priorityExpression);
            element.addContent(child);
        }
        if (subject != null) {
            Element child = new Element("subject");
            XMLHelper.toXML(child, subject);
            element.addContent(child);
        }
        if (narrative != null) {
            Element child = new Element("narrative");
            XMLHelper.toXML(child, narrative);
            element.addContent(child);
        }
        if (attachmentFileNames != null) {
            Element child = new Element("attachmentFileNames");
            XMLHelper.toXML(child, attachmentFileNames);
            element.addContent(child);
        }
        if (forceSend != null) {
            Element child = new Element("forceSend");
            XMLHelper.toXML(child, forceSend);
            element.addContent(child);
        }
        if (dueDateType != null) {
            Element child = new Element("dueDateType");
            XMLHelper.toXML(child, dueDateType);
            element.addContent(child);
        }
        if (dueDateTime != null) {
            Element child = new Element("dueDateTime");
            XMLHelper.toXML(child, dueDateTime);
            element.addContent(child);
        }
        if (dueDateTimeTOD != null) {
            Element child = new Element("dueDateTimeTOD");
            XMLHelper.toXML(child, dueDateTimeTOD);
            element.addContent(child);
        }
        if (dueDateTimeResolution != null) {
            Element child = new Element("dueDateTimeResolution");
            XMLHelper.toXML(child, dueDateTimeResolution);
            element.addContent(child);
        }
        if (dueDateCustom != null) {
            Element child = new Element("dueDateCustom");
            XMLHelper.toXML(child, dueDateCustom);
            element.addContent(child);
        }
        if (timeSchedule != null) {
            Element child = new Element("timeSchedule");
            XMLHelper.toXML(child, timeSchedule);
            element.addContent(child);
        }
        if (timeScheduleType != null) {
            Element child = new Element("timeScheduleType");
            XMLHelper.toXML(child, timeScheduleType);
            element.addContent(child);
        }
        if (timeScheduleExpression != null) {
            Element child = new Element("timeScheduleExpression");
            XMLHelper.toXML(child, timeScheduleExpression);
            element.addContent(child);
        }
        if (timeZone != null) {
            Element child = new Element("timeZone");
            XMLHelper.toXML(child, timeZone);
            element.addContent(child);
        }
        if (timeZoneType != null) {
            Element child = new Element("timeZoneType");
            XMLHelper.toXML(child, timeZoneType);
            element.addContent(child);
        }
        if (timeZoneExpression != null) {
            Element child = new Element("timeZoneExpression");
            XMLHelper.toXML(child, timeZoneExpression);
            element.addContent(child);
        }
        if (holidaySchedule != null) {
            Element child = new Element("holidaySchedule");
            XMLHelper.toXML(child, holidaySchedule);
            element.addContent(child);
        }
        if (holidayScheduleType != null) {
            Element child = new Element("holidayScheduleType");
            XMLHelper.toXML(child, holidayScheduleType);
            element.addContent(child);
        }
        if (holidayScheduleExpression != null) {
            Element child = new Element("holidayScheduleExpression");
            XMLHelper.toXML(child, holidayScheduleExpression);
            element.addContent(child);
        }
    }

    /**
     * Reads each named child element after the parent's properties. A missing child is skipped, so
     * a field keeps its current value; loading into an object that already holds settings does not
     * reset the ones absent from the XML.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child;
        child = element.getChild("attachedActivityId");
        if (child != null) {
            // References and ids are rebuilt with their persistence type (process here, priority
            // below), so the typed getters can return them directly.
            attachedActivityId = XMLHelper.referenceFromXML(POType.TWProcess, child);
        }
        child = element.getChild("sendTo");
        if (child != null) {
            sendTo = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sendToAdHocUserGroupVariableBinding");
        if (child != null) {
            sendToAdHocUserGroupVariableBinding = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sendToType");
        if (child != null) {
            sendToType = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("taskRouting");
        if (child != null) {
            taskRouting = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("priority");
        if (child != null) {
            priority = XMLHelper.idFromXML(POType.Priority, child);
        }
        child = element.getChild("priorityType");
        if (child != null) {
            priorityType = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("priorityExpression");
        if (child != null) {
            priorityExpression = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("subject");
        if (child != null) {
            subject = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("narrative");
        if (child != null) {
            narrative = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("attachmentFileNames");
        if (child != null) {
            attachmentFileNames = XMLHelper.stringArrayFromXML(child);
        }
        child = element.getChild("forceSend");
        if (child != null) {
            forceSend = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("dueDateType");
        if (child != null) {
            dueDateType = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("dueDateTime");
        if (child != null) {
            dueDateTime = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("dueDateTimeTOD");
        if (child != null) {
            dueDateTimeTOD = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("dueDateTimeResolution");
        if (child != null) {
            dueDateTimeResolution = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("dueDateCustom");
        if (child != null) {
            dueDateCustom = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("timeSchedule");
        if (child != null) {
            timeSchedule = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("timeScheduleType");
        if (child != null) {
            timeScheduleType = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("timeScheduleExpression");
        if (child != null) {
            timeScheduleExpression = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("timeZone");
        if (child != null) {
            timeZone = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("timeZoneType");
        if (child != null) {
            timeZoneType = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("timeZoneExpression");
        if (child != null) {
            timeZoneExpression = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("holidaySchedule");
        if (child != null) {
            holidaySchedule = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("holidayScheduleType");
        if (child != null) {
            holidayScheduleType = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("holidayScheduleExpression");
        if (child != null) {
            holidayScheduleExpression = XMLHelper.stringFromXML(child);
        }
    }

    /**
     * The parameter mappings, then the routing policy and the teams.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        // The parent's children come first. Each accept call below passes a label that matches the
        // element name read back by visitChildren(Element, BPDVisitor), so the two methods must be
        // changed together.
        super.visitChildren(visitor);
        visitInputActivityParameterMapping(visitor);
        visitOutputActivityParameterMapping(visitor);
        // Each child is cast to BPDVisitorHost, so every routing policy and team object stored in
        // these fields must implement it, or ClassCastException follows. Null fields are simply
        // skipped.
        if (routingPolicy != null) {
            ((BPDVisitorHost) routingPolicy).accept("routingPolicy", visitor);
        }
        if (team != null) {
            ((BPDVisitorHost) team).accept("team", visitor);
        }
        if (expertTeam != null) {
            ((BPDVisitorHost) expertTeam).accept("expertTeam", visitor);
        }
        if (laneFilter != null) {
            ((BPDVisitorHost) laneFilter).accept("laneFilter", visitor);
        }
        if (teamFilter != null) {
            ((BPDVisitorHost) teamFilter).accept("teamFilter", visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        visitInputActivityParameterMapping(element, visitor);
        visitOutputActivityParameterMapping(element, visitor);
        // Only the first child element with each name is used, through getChild.
        Element routingPolicyElement = element.getChild("routingPolicy");
        if (routingPolicyElement != null) {
            // The visitor's parent element points at the child while it is restored, then goes
            // back to this activity's element so the next sibling is handled against the right
            // parent. If accept throws, the reset does not happen.
            visitor.setParentElement(routingPolicyElement);
            createForRestoreRoutingPolicy(routingPolicyElement).accept(routingPolicyElement, visitor);
            visitor.setParentElement(element);
        }
        Element teamElement = element.getChild("team");
        if (teamElement != null) {
            visitor.setParentElement(teamElement);
            createForRestoreTeam(teamElement).accept(teamElement, visitor);
            visitor.setParentElement(element);
        }
        Element expertTeamElement = element.getChild("expertTeam");
        if (expertTeamElement != null) {
            visitor.setParentElement(expertTeamElement);
            createForRestoreExpertTeam(expertTeamElement).accept(expertTeamElement, visitor);
            visitor.setParentElement(element);
        }
        Element laneFilterElement = element.getChild("laneFilter");
        if (laneFilterElement != null) {
            visitor.setParentElement(laneFilterElement);
            createForRestoreLaneFilter(laneFilterElement).accept(laneFilterElement, visitor);
            visitor.setParentElement(element);
        }
        Element teamFilterElement = element.getChild("teamFilter");
        if (teamFilterElement != null) {
            visitor.setParentElement(teamFilterElement);
            createForRestoreTeamFilter(teamFilterElement).accept(teamFilterElement, visitor);
            visitor.setParentElement(element);
        }
    }

    /**
     * Each mapping is cast to BPDVisitorHost and visited in array order under the label
     * inputActivityParameterMapping.
     */
    protected void visitInputActivityParameterMapping(BPDVisitor visitor) throws BpmnException {
        BPDActivityParameterMapping[] value = getInputActivityParameterMapping();
        for (int i = 0; i < value.length; i++) {
            ((BPDVisitorHost) value[i]).accept("inputActivityParameterMapping", visitor);
        }
    }

    /**
     * Mappings named in the element are updated or created; when the element names any, the
     * others are removed.
     */
    protected void visitInputActivityParameterMapping(Element element, BPDVisitor visitor) throws BpmnException {
        // Collects the ids of all current input mappings. Every id that an XML child matches is
        // removed from this set, so whatever is left at the end is a mapping the XML no longer
        // names.
        Set existingIds = getIdsOfExistingObjects(Arrays.asList(getInputActivityParameterMapping()));
        List children = element.getChildren("inputActivityParameterMapping");
        // With no matching child elements, nothing is visited and no mapping is removed. An
        // element without mappings therefore leaves the existing ones as they are.
        if (!children.isEmpty()) {
            for (int i = 0; i < children.size(); i++) {
                Element child = (Element) children.get(i);
                visitor.setParentElement(child);
                // The id comes from the child element, or a new one is made. For example, with
                // existing mappings A and B and children naming A and C: A is updated in place, C
                // is created, and B is left in the set.
                BPDObjectIdImpl objectId = getOrCreateObjectId(child);
                BPDActivityParameterMapping mapping = getInputActivityParameterMapping((BpmnObjectId) objectId);
                if (mapping != null) {
                    existingIds.remove(mapping.getBpmnId());
                    ((BPDVisitorHost) mapping).accept(child, visitor);
                } else {
                    createForRestoreInputActivityParameterMapping(objectId, child).accept(child, visitor);
                }
            }
            // Removal waits until the loop is over, so the lookups made by id during the loop
            // still see every original mapping. Continuing the example, B is removed here.
            for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
                removeInputActivityParameterMapping((BpmnObjectId) iterator.next());
            }
            // Puts the visitor's parent back to the activity element after the per-child settings
            // made in the loop; this step runs only when there were children.
            visitor.setParentElement(element);
        }
    }

    protected void visitOutputActivityParameterMapping(BPDVisitor visitor) throws BpmnException {
        BPDActivityParameterMapping[] value = getOutputActivityParameterMapping();
        for (int i = 0; i < value.length; i++) {
            ((BPDVisitorHost) value[i]).accept("outputActivityParameterMapping", visitor);
        }
    }

    /**
     * Mappings named in the element are updated or created; when the element names any, the
     * others are removed.
     */
    protected void visitOutputActivityParameterMapping(Element element, BPDVisitor visitor) throws BpmnException {
        // The same update, create and remove steps as for input mappings, applied to the output
        // mappings with their own lookup, factory and remove methods.
        Set existingIds = getIdsOfExistingObjects(Arrays.asList(getOutputActivityParameterMapping()));
        List children = element.getChildren("outputActivityParameterMapping");
        if (!children.isEmpty()) {
            for (int i = 0; i < children.size(); i++) {
                Element child = (Element) children.get(i);
                visitor.setParentElement(child);
                BPDObjectIdImpl objectId = getOrCreateObjectId(child);
                BPDActivityParameterMapping mapping = getOutputActivityParameterMapping((BpmnObjectId) objectId);
                if (mapping != null) {
                    existingIds.remove(mapping.getBpmnId());
                    ((BPDVisitorHost) mapping).accept(child, visitor);
                } else {
                    createForRestoreOutputActivityParameterMapping(objectId, child).accept(child, visitor);
                }
            }
            for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
                removeOutputActivityParameterMapping((BpmnObjectId) iterator.next());
            }
            visitor.setParentElement(element);
        }
    }

    /**
     * Appends one dependency for each non-null attached reference, with the property name added to
     * location. With location "x/", the entry becomes "x/attachedActivityId", and each mapping is
     * asked for its own dependencies under "x/inputActivityParameterMapping/" or
     * "x/outputActivityParameterMapping/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (attachedActivityId != null) {
            l.add(new PODependency(sourceId, location + "attachedActivityId", attachedActivityId));
        }
        if (attachedParticipant != null) {
            l.add(new PODependency(sourceId, location + "attachedParticipant", attachedParticipant));
        }
        for (int i = 0; i < inputActivityParameterMapping.length; i++) {
            inputActivityParameterMapping[i].internalFindDependencies(sourceId, location + "inputActivityParameterMapping/", l);
        }
        for (int i = 0; i < outputActivityParameterMapping.length; i++) {
            outputActivityParameterMapping[i].internalFindDependencies(sourceId, location + "outputActivityParameterMapping/", l);
        }
    }

    /**
     * Returns true when the parent or any step here changed a reference. The |= steps keep a true
     * once it is found, and every mapping is still asked to update even after an earlier change.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (attachedActivityId != null && dependencyUpdates.containsKey(attachedActivityId)) {
            // Assigned directly, so unlike attachedParticipant no property change is fired for
            // this replacement.
            attachedActivityId = POType.TWProcess.cast(dependencyUpdates.get(attachedActivityId));
            rc = true;
        }
        if (attachedParticipant != null && dependencyUpdates.containsKey(attachedParticipant)) {
            rc |= updateDependencyAttachedParticipant(dependencyUpdates.get(attachedParticipant));
        }
        for (int i = 0; i < inputActivityParameterMapping.length; i++) {
            rc |= inputActivityParameterMapping[i].updateExternalDependencies(dependencyUpdates);
        }
        for (int i = 0; i < outputActivityParameterMapping.length; i++) {
            rc |= outputActivityParameterMapping[i].updateExternalDependencies(dependencyUpdates);
        }
        return rc;
    }

    /**
     * The clone holds clones of the parameter mappings, of the routing policy and of the teams.
     */
    public Object clone() throws CloneNotSupportedException {
        // The parent's clone is taken first. New arrays are then built so that the clone and the
        // original never share the mapping arrays.
        BPDTaskActivityImplAG clone = (BPDTaskActivityImplAG) super.clone();
        clone.inputActivityParameterMapping = new BPDActivityParameterMapping[inputActivityParameterMapping.length];
        for (int i = 0; i < inputActivityParameterMapping.length; i++) {
            // Each mapping is cast to BPDBeanPropertiesImpl to call its clone, so every mapping
            // and every non-null routing or team object must be of that type, or
            // ClassCastException is thrown.
            clone.inputActivityParameterMapping[i] = (BPDActivityParameterMapping) ((BPDBeanPropertiesImpl) inputActivityParameterMapping[i]).clone();
        }
        clone.outputActivityParameterMapping = new BPDActivityParameterMapping[outputActivityParameterMapping.length];
        for (int i = 0; i < outputActivityParameterMapping.length; i++) {
            clone.outputActivityParameterMapping[i] = (BPDActivityParameterMapping) ((BPDBeanPropertiesImpl) outputActivityParameterMapping[i]).clone();
        }
        if (routingPolicy != null) {
            clone.routingPolicy = (TaskRoutingPolicy) ((BPDBeanPropertiesImpl) routingPolicy).clone();
        }
        if (team != null) {
            clone.team = (TaskAssignmentTeam) ((BPDBeanPropertiesImpl) team).clone();
        }
        if (expertTeam != null) {
            clone.expertTeam = (TaskAssignmentTeamService) ((BPDBeanPropertiesImpl) expertTeam).clone();
        }
        if (laneFilter != null) {
            clone.laneFilter = (TaskAssignmentTeamService) ((BPDBeanPropertiesImpl) laneFilter).clone();
        }
        if (teamFilter != null) {
            clone.teamFilter = (TaskAssignmentTeamService) ((BPDBeanPropertiesImpl) teamFilter).clone();
        }
        return clone;
    }
}
