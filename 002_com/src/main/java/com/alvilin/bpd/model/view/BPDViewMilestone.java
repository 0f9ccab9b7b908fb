package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDMilestone;

/**
 * A milestone as the editor sees it.
 */
public interface BPDViewMilestone extends BPDViewObject, BPDMilestone {

    void setWidth(int width);

    BPDViewMilestoneContainer getMilestoneContainer();

    /**
     * Changes the milestone's place among its container's milestones.
     */
    void moveLeft();

    void moveRight();

    void remove();
}
