/*
 * Declares the priority settings of a task activity: a type code, a priority reference and an
 * expression String, each as a get/set pair.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public interface PriorityInterface
{
    /**
     * Priority Type Options.
     */
    public static final Integer PRIORITY_TYPE_USE_PRIORITY = 0;
    /**
     * Boxed Integer codes, so compare them with equals, not ==.
     */
    public static final Integer PRIORITY_TYPE_USE_EXPRESSION = 1;

    /***************************************************************************
     *
     *  Extracted property - priorityType
     *
     *  Integer
     *
     **************************************************************************/
    public abstract Integer getPriorityType();

    /**
     * Takes PRIORITY_TYPE_USE_PRIORITY (0) or PRIORITY_TYPE_USE_EXPRESSION (1).
     */
    public abstract void setPriorityType(Integer priorityType);

    /***************************************************************************
     *
     *  Extracted property - priority
     *
     *  ID<Priority>
     *
     **************************************************************************/
    public abstract ID<POType.Priority> getPriority();

    /**
     * Typed by POType.Priority, so only a priority ID fits here.
     */
    public abstract void setPriority(ID<POType.Priority> priority);

    /***************************************************************************
     *
     *  Extracted property - priorityExpression
     *
     *  String
     *
     **************************************************************************/
    public abstract String getPriorityExpression();

    /**
     * Plain String, stored next to the type code and the priority ID.
     */
    public abstract void setPriorityExpression(String priorityExpression);
}
