package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.view.BPDViewBeanProperties;

/**
 * An action of an event as the editor sees it.
 */
public interface BPDViewEventAction extends BPDEventAction, BPDViewBeanProperties {

    /**
     * Lets the editor change which kind of action this is.
     */
    void setActionType(Integer actionType);
}
