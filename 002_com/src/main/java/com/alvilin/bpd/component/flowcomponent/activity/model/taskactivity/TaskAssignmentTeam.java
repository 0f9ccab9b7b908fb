/*
 * Declares read access to a team assignment: its assignment-type code, a participant reference and
 * a dynamic team name, plus a public clone. The setters for these properties are on
 * TaskAssignmentTeamImplAG, not on this interface.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * This stores task assignment details to control who will be assigned a task.
 */
public interface TaskAssignmentTeam extends TWModelObject
{
    /**
     * Same string is used by the implementation as the property name, the validator key and the
     * XML element name.
     */
    public static final String PROPERTY_DYNAMIC_TEAM_NAME = "dynamicTeamName";
    /**
     * Default of teamAssignmentType in TaskAssignmentTeamImplAG; it is autoboxed there because the
     * property is an Integer.
     */
    public static final int ASSIGNMENT_TYPE_REFERENCE = 0;
    public static final int ASSIGNMENT_TYPE_DYNAMIC = 1;

    /***************************************************************************
     *
     *  teamRef
     *
     *  Reference&lt;Participant&gt;
     *
     **************************************************************************/
    public Reference<POType.Participant> getTeamRef();

    /***************************************************************************
     *
     *  teamAssignmentType
     *
     *  Integer
     *
     **************************************************************************/
    public Integer getTeamAssignmentType();

    /***************************************************************************
     *
     *  dynamicTeamName
     *
     *  String
     *
     **************************************************************************/
    public String getDynamicTeamName();

    /**
     * Exposes clone publicly on the interface.
     */
    public Object clone() throws CloneNotSupportedException;
}
