package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

/**
 * TaskAssignmentTeamImpl - Stores AssignToTeam properties.
 */
public class TaskAssignmentTeamImpl extends TaskAssignmentTeamImplAG implements TaskAssignmentTeam
{
    /**
     * Part of the serialized form; change it only when that form changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ELEMENT_NAME of this bean
     */
    public static final String ELEMENT_NAME = "TaskAssignmentTeam";
    /**
     * Back reference to the owning activity; getDiagram depends on it being set.
     */
    private BPDActivityImpl activity;

    /**
     * Constructor
     */
    public TaskAssignmentTeamImpl(BPDObjectIdImpl bPDObjectIdImplArg, BPDActivityImpl activity)
    {
        // The id object is passed to the generated base, which keeps the team properties.
        super(bPDObjectIdImplArg);
        this.activity = activity;
    }

    /**
     * Return the ELEMENT_NAME of this bean
     *
     * @return the ELEMENT_NAME of this bean
     */
    @Override
    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    /**
     * Parent's Diagram
     */
    @Override
    public BpmnBusinessProcessDiagram getDiagram()
    {
        // Throws NullPointerException when no activity has been set.
        return getActivity().getDiagram();
    }

    /**
     * The activity this is attached to
     *
     * @return the activity
     */
    public BPDActivityImpl getActivity()
    {
        return activity;
    }

    /**
     * The activity this is attached to
     *
     * @param activity the activity to set
     */
    public void setActivity(BPDActivityImpl activity)
    {
        // Must be set again after cloning or moving the object, or getDiagram uses the old owner.
        this.activity = activity;
    }
}
