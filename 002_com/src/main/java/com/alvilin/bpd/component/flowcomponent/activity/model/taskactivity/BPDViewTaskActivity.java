/*
 * Declares the property-name keys that a view task activity adds to its BPDTaskActivity parent,
 * for priority, due date, calendar, send-to target, input and output parameter mappings, attached
 * activity and participant, time schedule, time zone, holiday schedule, team filters, subject and
 * narrative. Schedule, time zone and holiday settings each come as three keys: the value, a "Type"
 * key and an "Expression" key. The interface declares no methods of its own.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.client.persistence.common.POType;

public interface BPDViewTaskActivity<T extends POType<T>, P extends POType<P>> extends BPDTaskActivity<T, P>
{
    /***************************************************************************
     * Properties
     **************************************************************************/
    public static final String PROPERTY_PRIORITY_TYPE = "priorityType";

    /**
     * The key string is "priority", not "priorityId". With "priorityType" and "priorityExpression"
     * it matches the property names of the getters and setters in PriorityInterface.
     */
    public static final String PROPERTY_PRIORITY_ID = "priority";

    public static final String PROPERTY_PRIORITY_CUSTOM_EXPRESSION = "priorityExpression";

    public static final String PROPERTY_CALENDAR_TYPE = "calendarType";

    /**
     * "dueDateType" and "dueDateCustom" match the property names in DueDateInterface, whose type
     * property takes the DUE_DATE_TYPE_* codes.
     */
    public static final String PROPERTY_DUE_DATE_TYPE = "dueDateType";

    public static final String PROPERTY_DUE_DATE_RESOLUTION = "dueDateResolution";

    public static final String PROPERTY_DUE_DATE_MINUTES = "dueDateMinutes";

    public static final String PROPERTY_DUE_DATE_TIME = "dueDateTime";

    public static final String PROPERTY_DUE_DATE_CUSTOM = "dueDateCustom";

    public static final String PROPERTY_SEND_TO = "sendTo";

    public static final String PROPERTY_SEND_TO_TYPE = "sendToType";

    public static final String PROPERTY_INPUT_ACTIVITY_PARAMETER_MAPPING = "inputActivityParameterMapping";

    public static final String PROPERTY_OUTPUT_ACTIVITY_PARAMETER_MAPPING = "outputActivityParameterMapping";

    public static final String PROPERTY_ATTACHED_ACTIVITY_ID = "attachedActivityId";

    public static final String PROPERTY_TIME_SCHEDULE = "timeSchedule";

    public static final String PROPERTY_TIME_SCHEDULE_TYPE = "timeScheduleType";

    public static final String PROPERTY_TIME_SCHEDULE_EXPRESSION = "timeScheduleExpression";

    /**
     * Like the schedule and holiday groups, the time zone has a value key, a "Type" key and an
     * "Expression" key.
     */
    public static final String PROPERTY_TIMEZONE = "timeZone";
    
    public static final String PROPERTY_TIMEZONE_TYPE = "timeZoneType";

    public static final String PROPERTY_TIMEZONE_EXPRESSION = "timeZoneExpression";
    
    public static final String PROPERTY_HOLIDAY_SCHEDULE = "holidaySchedule";

    public static final String PROPERTY_HOLIDAY_SCHEDULE_TYPE = "holidayScheduleType";

    public static final String PROPERTY_HOLIDAY_SCHEDULE_EXPRESSION = "holidayScheduleExpression";

    public static final String PROPERTY_ATTACHED_PARTICIPANT = "attachedParticipant";

    /**
     * The 'send to assigned team' activity to assign to a team using a snapshot
     * holding team expression.
     */
    public static final String PROPERTY_TEAM_LANE_FILTER_ACTIVITY = "laneFilter";

    /**
     * A 'send to assigned team' activity to assign to a team using a global team
     * assignment mapping (aka a global team expression).
     */
    public static final String PROPERTY_SEND_TO_TEAM_FILTER_ACTIVITY = "teamFilter";

    public static final String PROPERTY_SUBJECT = "subject";

    public static final String PROPERTY_NARRATIVE = "narrative";
}
