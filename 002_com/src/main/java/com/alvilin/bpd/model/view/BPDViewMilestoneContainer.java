/*
 * Declares how a container lists its milestones and creates them, named with a width or at default
 * width, with or without an index.
 */
package com.alvilin.bpd.model.view;

import java.util.List;

/**
 * What holds milestones: a pool.
 */
public interface BPDViewMilestoneContainer {

    List getMilestones();

    BPDViewMilestone createMilestone(String name, int width);

    BPDViewMilestone createMilestone(String name, int width, int index);

    BPDViewMilestone createDefaultWidthMilestone();

    BPDViewMilestone createDefaultWidthMilestone(int index);
}
