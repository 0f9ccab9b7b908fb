package com.alvilin.bpd.model.view;

public interface BPDViewMilestoneContainer {
}
