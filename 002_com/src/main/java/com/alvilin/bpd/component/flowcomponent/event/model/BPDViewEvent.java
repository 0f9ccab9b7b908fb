/*
 * Editor-facing view of an event component: the event's actions as view actions, name visibility,
 * and setters for the close-task and repeatable flags.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.view.BPDViewBeanProperties;

import java.util.List;

/**
 * The event component as the editor sees it.
 */
public interface BPDViewEvent extends BPDEvent, BPDViewBeanProperties {

    List<BPDViewEventAction> getEventActions();

    Boolean getNameVisible();

    void setNameVisible(Boolean nameVisible);

    void setDoCloseTask(Boolean doCloseTask);

    void setRepeatable(Boolean repeatable);
}
