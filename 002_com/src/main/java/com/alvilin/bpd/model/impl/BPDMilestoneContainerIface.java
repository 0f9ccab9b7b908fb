package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.view.BPDViewMilestoneContainer;

/**
 * A container of milestones.
 * 
 */
interface BPDMilestoneContainerIface extends BPDViewMilestoneContainer {

    /**
     * Add a milestone.
     * @param milestone the milestone being added.
     */
    public void add(BPDMilestoneImpl milestone) throws BpmnException;
    
    /**
     * Add a milestone before an existing element.
     * @param milestone the milestone being added.
     * @param position the position to add it to. 
     */
    public void add(BPDMilestoneImpl milestone, BPDMilestoneImpl position) throws BpmnException;
    
    /**
     * Remove the milestone.
     * @param milestone the milestone to be removed.
     */
    public boolean remove(BPDMilestoneImpl milestone);
    
    /**
     * Move this milestone to the left.
     * @param milestone the milestone to be moved. 
     */
    public void moveLeft(BPDMilestoneImpl milestone);
    
    /**
     * Move this milestone to the right.
     * @param milestone the milestone to be moved. 
     */
    public void moveRight(BPDMilestoneImpl milestone);
    
    /**
     * Get the current index of the milestone specified.
     * @param milestone the milestone to check for.
     * @return the index of the milestone.
     */
    public int getIndex(BPDMilestoneImpl milestone);
    
    /**
     * Find the milestone associated with an element id.
     * @param id the id to search for.
     * @return the milestone that contains this element.
     */
    public BPDMilestoneImpl getContainingMilestone(BpmnObjectId id);
}
