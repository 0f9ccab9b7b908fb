/*
 * Declares the due-date settings of a task activity as get/set pairs, together with the three
 * Integer codes that dueDateType takes. Every property is a boxed type or a String, so an unset
 * value can be null.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

public interface DueDateInterface
{
    /**
     * Due Date Options.
     */
    public static final Integer DUE_DATE_TYPE_USE_PRIORITY_SETTING = 0;
    /**
     * The codes are boxed Integer objects, so compare them with equals: == on two Integer values
     * compares identity, not value.
     */
    public static final Integer DUE_DATE_TYPE_USE_TIME_CALCULATION = 1;
    public static final Integer DUE_DATE_TYPE_USE_CUSTOM = 2;

    /***************************************************************************
     *
     * Extracted property - dueDateType
     *
     *  Integer
     *
     **************************************************************************/
    public abstract Integer getDueDateType();

    /**
     * Takes one of the DUE_DATE_TYPE_* codes (0, 1 or 2); null is accepted by the signature.
     */
    public abstract void setDueDateType(Integer dueDateType);

    /***************************************************************************
     *
     *  Extracted property - dueDateTime
     *
     *  String
     *
     **************************************************************************/
    public abstract String getDueDateTime();

    /**
     * Stored as a String, not as a parsed time value.
     */
    public abstract void setDueDateTime(String dueDateTime);

    /***************************************************************************
     *
     *  Extracted property - dueDateTimeResolution
     *
     *  Integer
     *
     **************************************************************************/
    public abstract Integer getDueDateTimeResolution();

    /**
     * The property name here is dueDateTimeResolution, while the matching key in
     * BPDViewTaskActivity is "dueDateResolution".
     */
    public abstract void setDueDateTimeResolution(Integer dueDateTimeResolution);

    /***************************************************************************
     *
     *  Extracted property - dueDateTimeTOD
     *
     *  String
     *
     **************************************************************************/
    public abstract String getDueDateTimeTOD();

    public abstract void setDueDateTimeTOD(String dueDateTimeTOD);

    /***************************************************************************
     *
     *  Extracted property - dueDateCustom
     *
     *  String
     *
     **************************************************************************/
    public abstract String getDueDateCustom();

    /**
     * Free-form String, held with the other due-date settings.
     */
    public abstract void setDueDateCustom(String dueDateCustom);
}
