package com.alvilin.client.persistence.common;

import java.util.EventListener;

/**
 * Told when a model object gains or loses a child object.
 */
public interface TWModelObjectStructureChangeListener extends EventListener {
    /**
     * fireStructureChange calls exactly one of the two methods for each event, chosen by isAdded.
     */
    void objectAdded(TWModelObjectStructureChangeEvent event);

    void objectRemoved(TWModelObjectStructureChangeEvent event);
}
