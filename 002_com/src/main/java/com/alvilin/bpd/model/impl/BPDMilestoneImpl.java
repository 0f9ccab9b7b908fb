package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.bpd.model.view.BPDViewMilestoneContainer;
import com.alvilin.bpd.model.view.BPDViewPool;

import java.io.Serializable;

/**
 * A milestone: a named column of a pool, as wide as its width. The milestones of a pool lie side
 * by side from the left edge in their order.
 */
public class BPDMilestoneImpl extends BPDMilestoneImplAG implements BPDViewMilestone, Serializable {

    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "milestone";

    private BPDMilestoneContainerIface milestoneContainer;

    BPDMilestoneImpl(BPDObjectIdImpl id, BPDMilestoneContainerIface container) {
        super(id);
        this.milestoneContainer = container;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDViewMilestoneContainer getMilestoneContainer() {
        return milestoneContainer;
    }

    public void setMilestoneContainer(BPDViewMilestoneContainer container) {
        Object oldValue = this.milestoneContainer;
        // A container that is not a BPDMilestoneContainerIface throws ClassCastException before
        // the field changes. Null is accepted.
        this.milestoneContainer = (BPDMilestoneContainerIface) container;
        firePropertyChange("milestoneContainer", oldValue, container);
    }

    /**
     * The pool the milestone belongs to, or null while it belongs to none.
     */
    public BPDViewPool getPool() {
        // A container that is not a pool also gives null here, and then getDiagram answers null as
        // well.
        return milestoneContainer instanceof BPDViewPool ? (BPDViewPool) milestoneContainer : null;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        BPDViewPool pool = getPool();
        return pool == null ? null : pool.getDiagram();
    }

    /**
     * The position of the milestone among those of its pool, from 0 at the left; -1 when it belongs
     * to no pool.
     */
    public int getIndex() {
        return milestoneContainer == null ? -1 : milestoneContainer.getIndex(this);
    }

    public void moveLeft() {
        if (milestoneContainer != null) {
            // The index is read before the move so the event carries both positions. At either end
            // of the pool the two can be equal.
            int oldIndex = getIndex();
            milestoneContainer.moveLeft(this);
            firePropertyChange("index", oldIndex, getIndex());
        }
    }

    public void moveRight() {
        if (milestoneContainer != null) {
            int oldIndex = getIndex();
            milestoneContainer.moveRight(this);
            firePropertyChange("index", oldIndex, getIndex());
        }
    }

    /**
     * Takes the milestone out of its pool.
     */
    public void remove() {
        if (milestoneContainer != null) {
            milestoneContainer.remove(this);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // milestoneContainer is not reset, so the copy points at the original's container.
        BPDMilestoneImpl clone = (BPDMilestoneImpl) super.clone();
        // The copy starts without the original's width validator.
        clone.widthValidator = null;
        return clone;
    }
}
