/*
 * Keeps milestones in a list whose position is their left-to-right order. add and removeMilestone
 * also set or clear each milestone's link back to its owner, so the list and the links stay in
 * step. Lookup and removal match by BPMN id, and moves swap a milestone with its neighbour.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ordered milestones of a pool, leftmost first. A cloned container holds clones of the
 * milestones.
 */
class MilestoneContainer implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Apart from clone, which replaces it, only add, removeMilestone, moveLeft and moveRight
     * change this list.
     */
    private ArrayList<BPDMilestoneImpl> milestones = new ArrayList<BPDMilestoneImpl>();

    /**
     * Inserts the milestone at the index (clamped to the list) and makes the container its owner.
     */
    void add(BPDMilestoneContainerIface container, BPDMilestoneImpl milestone, int index) {
        // Clamping means add never throws for a bad index: with three milestones, index -2 inserts
        // first and index 7 appends at position 3.
        if (index < 0) {
            index = 0;
        }
        if (index > milestones.size()) {
            index = milestones.size();
        }
        milestones.add(index, milestone);
        // The owner recorded is the container argument, not this list object.
        milestone.setMilestoneContainer(container);
    }

    /**
     * Linear search that returns the first milestone with an equal id, or null when none has it.
     */
    BPDMilestoneImpl getMilestone(BpmnObjectId id) {
        for (BPDMilestoneImpl milestone : milestones) {
            if (milestone.getBpmnId().equals(id)) {
                return milestone;
            }
        }
        return null;
    }

    List<BPDMilestoneImpl> getMilestones() {
        return Collections.unmodifiableList(milestones);
    }

    /**
     * @return false when no milestone has the id
     */
    boolean removeMilestone(BpmnObjectId id) {
        // Indexed loop so that removing by position is safe; it stops right after the first match.
        for (int i = 0; i < milestones.size(); i++) {
            BPDMilestoneImpl milestone = milestones.get(i);
            if (milestone.getBpmnId().equals(id)) {
                milestones.remove(i);
                // Clearing the owner keeps a removed milestone from pointing at a container that
                // no longer lists it.
                milestone.setMilestoneContainer(null);
                return true;
            }
        }
        return false;
    }

    int getIndex(BPDMilestoneImpl milestone) {
        return milestones.indexOf(milestone);
    }

    void moveLeft(BPDMilestoneImpl milestone) {
        int index = milestones.indexOf(milestone);
        if (index > 0) {
            Collections.swap(milestones, index, index - 1);
        }
    }

    /**
     * For the last of three milestones the index is 2, and 2 < 2 fails, so nothing moves; an
     * unknown milestone gives -1 and is ignored.
     */
    void moveRight(BPDMilestoneImpl milestone) {
        int index = milestones.indexOf(milestone);
        if (index >= 0 && index < milestones.size() - 1) {
            Collections.swap(milestones, index, index + 1);
        }
    }

    int size() {
        return milestones.size();
    }

    protected Object clone() throws CloneNotSupportedException {
        MilestoneContainer clone = (MilestoneContainer) super.clone();
        // super.clone copies only the field reference, so without a new list both containers would
        // share one.
        clone.milestones = new ArrayList<BPDMilestoneImpl>(milestones.size());
        for (BPDMilestoneImpl milestone : milestones) {
            clone.milestones.add((BPDMilestoneImpl) milestone.clone());
        }
        return clone;
    }
}
