package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * A model object describing a task activity.
 */
public interface BPDTaskActivity<T extends POType<T>, P extends POType<P>> extends BpmnTaskActivity, TWModelObject
{
    /**
     * getSendToType returns one of these codes to select how the task recipient is chosen.
     */
    Integer SEND_TO_TYPE_CURRENT_LANE_OWNER = 0;
    Integer SEND_TO_TYPE_LANE_PARTICIPANT   = 1;
    Integer SEND_TO_TYPE_ROUTING_POLICY     = 2;
    Integer SEND_TO_TYPE_CUSTOM             = 3;
    Integer SEND_TO_TYPE_AD_HOC_USER_GROUP  = 4;
    //store the info for task's Team IDs
    Integer SEND_TO_TYPE_TEAM     = 5;

    /**
     * Codes for getDueDateType. Custom due dates use the xpath from getDueDateCustom.
     */
    Integer DUE_DATE_TYPE_USE_PRIORITY  = 0;
    Integer DUE_DATE_TYPE_TIME_BASED    = 1;
    Integer DUE_DATE_TYPE_CUSTOM        = 2;

    /**
     * Units for getDueDateTimeResolution. For example, a time of "30" with resolution 1 means 30
     * hours.
     */
    Integer DUE_DATE_INCR_TYPE_MINUTES  = 0;
    Integer DUE_DATE_INCR_TYPE_HOURS    = 1;
    Integer DUE_DATE_INCR_TYPE_DAYS     = 2;

    /**
     * Priority comes either from the priority id or from the priority expression.
     */
    Integer PRIORITY_TYPE_USE_PRIORITY      = 0;
    Integer PRIORITY_TYPE_USE_EXPRESSION    = 1;

    /**
     * Each pair selects between a named setting and an expression field of the same name, such as
     * getTimeScheduleExpression.
     */
    Integer TIME_SCHEDULE_TYPE_USE_TIME_SCHEDULE = 0;
    Integer TIME_SCHEDULE_TYPE_USE_EXPRESSION    = 1;

    Integer TIMEZONE_TYPE_USE_TIMEZONE  = 0;
    Integer TIMEZONE_TYPE_USE_EXPRESSION = 1;

    Integer HOLIDAY_SCHEDULE_TYPE_USE_HOLIDAY_SCHEDULE = 0;
    Integer HOLIDAY_SCHEDULE_TYPE_USE_EXPRESSION        = 1;

    // Task routing
    Integer TASK_ROUTING_NONE           = 0;
    /**
     * Codes for getTaskRouting; 0 means no routing.
     */
    Integer TASK_ROUTING_LOAD_BALANCE   = 1;
    Integer TASK_ROUTING_ROUND_ROBIN    = 2;
    Integer TASK_ROUTING_LAST_USER      = 3;

    /**
     * Get the attached activity id.
     *
     * @return The activity id.
     */
    Reference<T> getAttachedActivityId();

    /**
     * Set the attached activity id.
     *
     * @param attachedActivityId The activity id.
     */
    void setAttachedActivityId(final Reference<T> attachedActivityId);


    /**
     * Get the list of callable parameter bindings between the
     * process level and this activity.
     *
     * @return The parameter mapping.
     */
    BPDParameterMapping<P>[] getInputParameterMapping();


    /**
     * Returns the mapping at the given array index.
     */
    BPDParameterMapping<P> getInputParameterMapping(int index);

    /**
     * @return The parameter mapping.
     */
    BPDParameterMapping<P> [] getOutputParameterMapping();

    BPDParameterMapping<P> getOutputParameterMapping(int index);

    /**
     * Get SendTo
     *
     * @return
     */
    String getSendTo();

    /**
     * Set SendTo
     * @param sendTo
     * @throws BpmnException
     */
    void setSendTo(String sendTo) throws BpmnException;


    /**
     * Returns the name of the user group variable that is bound to this task. The task sent to this task item will
     * go to the user group specified at runtime by the process designated by this variable binding.
     */
    String getSendToAdHocUserGroupVariableBinding();

    /**
     * Sets the name of the user group variable that is bound to this task. The task sent to this task item will
     * go to the user group specified at runtime by the process designated by this variable binding.
     *
     * @param variableBinding identifies the variable to bind.
     */
    void setSendToAdHocUserGroupVariableBinding(String variableBinding) throws BpmnException;

    /**
     * Returns the ID of priority setting assigned to this task activity.
     */
    ID<POType.Priority> getPriority();

    /**
     * Sets the ID of priority setting assigned to this task activity.
     *
     * @param priority specifies the priority id
     */
    void setPriority(ID<POType.Priority> priority) throws BpmnException;

    /**
     * Get the subject.
     */
    String getSubject();

    /**
     * Set the subject.
     *
     * @param subject
     */
    void setSubject(String subject) throws BpmnException;

    /**
     * get narrative.
     */
    String getNarrative();

    /**
     * Set narrative.
     *
     * @param narrative
     */
    void setNarrative(String narrative) throws BpmnException;

    /**
     * Returns the attachment filenames as a String array
     */
    String[] getAttachmentFileNames();

    /**
     * Returns the file name at the given index of the attachment array.
     */
    String getAttachmentFileNames(int i);

    /**
     * Sets the attachment file names in the form of a String array.
     */
    void setAttachmentFileNames(String[] attachmentFileNames) throws BpmnException;

    /**
     * Sets the filename in the specified index.
     */
    void setAttachmentFileNames(int index, String attachmentFileName) throws BpmnException;

    /**
     * Get Force Send
     *
     * @return
     */
    Boolean getForceSend();
    /**
     * Set ForceSend
     *
     * @param close
     * @throws BpmnException
     */
    void setForceSend(Boolean close) throws BpmnException;

    /**
     * Get SendToType
     *
     * @return
     */
    Integer getSendToType();
    /**
     * Set SendToType
     *
     * @param sendToType
     * @throws BpmnException
     */
    void setSendToType(Integer sendToType) throws BpmnException;

    /**
     * Get routing type
     * @return
     */
    Integer getTaskRouting();

    /**
     * Set routing type
     * @param taskRouting
     * @throws BpmnException
     */
    void setTaskRouting(final Integer taskRouting)throws BpmnException;

    /**
     * Get dueDateType
     * @return
     */
    Integer getDueDateType();

    /**
     * Set dueDateType
     * @param dueDateType
     * @throws BpmnException
     */
    void setDueDateType(Integer dueDateType) throws BpmnException;

    /**
     * Get dueDateTime the minutes part.
     * @return
     */
    String getDueDateTime();

    /**
     * Set dueDateTime the minutes part.
     * @param dueDateTime
     * @throws BpmnException
     */
    void setDueDateTime(String dueDateTime) throws BpmnException;

    /**
     * Get priorityType type
     * @return
     */
    Integer getPriorityType();

    /**
     * Set priority type
     * @param priorityType
     * @throws BpmnException
     */
    void setPriorityType(Integer priorityType) throws BpmnException;
    /**
     * Get priority expression
     * @return
     */
    String getPriorityExpression();

    /**
     * Set priority expression
     * @param priorityExpression
     * @throws BpmnException
     */
    void setPriorityExpression(String priorityExpression) throws BpmnException;

    /**
     * Get the Duedate time value for the time of the day based duedate
     */
    String getDueDateTimeTOD();

    /**
     * Set DueDateTimeTod
     * @param dueDateTimeTOD
     * @throws BpmnException
     */
    void setDueDateTimeTOD(String dueDateTimeTOD) throws BpmnException;

    /**
     * Get minutes/hours/days resolution
     */
    Integer getDueDateTimeResolution();

    /**
     * Set minutes/hours/days resolution
     * @param dueDateTimeResolution
     * @throws BpmnException
     */
    void setDueDateTimeResolution(Integer dueDateTimeResolution) throws BpmnException;
    /**
     * Get the custom xpath to determine the due date
     */
    String getDueDateCustom();

    /**
     * Set the custom xpath to determine the due date
     * @param dueDateCustom
     * @throws BpmnException
     */
    void setDueDateCustom(String dueDateCustom) throws BpmnException;

    /**
     * Closes the task if the activity is in the same lane
     */
    boolean isCleanExecutionContext();
    /**
     * Some implementations reject this setter; InfoPath form tasks throw IllegalStateException.
     */
    void setCleanExecutionContext(boolean cleanExecutionContext) throws BpmnException;

    //block will true when Task is not effected to Inbox browser and Mail etc
    /**
     * Get noTask
     * @return
     */
    boolean isNoTask();
    /**
     * Set noTask
     * @param noTask
     * @throws BpmnException
     */
    void setNoTask(boolean noTask) throws BpmnException;

    /**
     * Returns true when the Task Activity is defined externally, false otherwise.
     */
    boolean isExternalActivity();

    /**
     * @return The effective routing policy for this task activity.
     */
    TaskRoutingPolicy getRoutingPolicy();

    /**
     * set the effective routing policy for this task activity.
     */
    void setRoutingPolicy(final TaskRoutingPolicy routingPolicy);

    /**
     *  @return The team that performing this task
     */
    TaskAssignmentTeam getTeam();

    /**
     * Set team
     * @param team
     */
    void setTeam(final TaskAssignmentTeam team);

    /**
     * @return The expert team that manage the performing-team of this task
     */
    TaskAssignmentTeamService getExpertTeam();

    /**
     * set the expert team that manage the performing-team of this task
     */
    void setExpertTeam(final TaskAssignmentTeamService expertTeam);

    /**
     * Returns the activity.
     */
    BPDActivityImpl getActivity();


    String getTimeSchedule();

    /**
     * The type fields use the *_USE_* codes above to decide whether the plain value or the
     * expression applies.
     */
    Integer getTimeScheduleType();
    void setTimeScheduleType(final Integer timeScheduleType);

    String getTimeScheduleExpression();

    void setTimeScheduleExpression(final String timeScheduleExpression);

    void setTimeSchedule(final String timeSchedule);

    String getTimeZone();

    Integer getTimeZoneType();
    void setTimeZoneType(final Integer timeZoneType);

    String getTimeZoneExpression();

    void setTimeZoneExpression(final String timeZoneExpression);

    void setTimeZone(final String timeZone);

    String getHolidaySchedule();

    void setHolidaySchedule(final String holidaySchedule);

    Integer getHolidayScheduleType();
    void setHolidayScheduleType(final Integer holidayScheduleType);

    String getHolidayScheduleExpression();

    void setHolidayScheduleExpression(final String holidayScheduleExpression);


    /**
     * A change to the attached participant is reported as the "attachedParticipant" property.
     */
    Reference<POType.Participant> getAttachedParticipant();
    void setAttachedParticipant(final Reference<POType.Participant> attachedParticipantID);

    /**
     * @return The lane access filtering service of this task
     */
    TaskAssignmentTeamService getLaneFilter();

    /**
     * Sets the lane access filtering service of this task
     */
    void setLaneFilter(final TaskAssignmentTeamService laneFilter);

    /**
     * Returns the team access filtering service of this task
     */
    TaskAssignmentTeamService getTeamFilter();

    /**
     * Sets the team access filtering service of this task
     */
    void setTeamFilter(final TaskAssignmentTeamService teamFilter);
}
