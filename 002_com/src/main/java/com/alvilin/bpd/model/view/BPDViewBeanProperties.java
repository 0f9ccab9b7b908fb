package com.alvilin.bpd.model.view;

import java.beans.PropertyChangeListener;

/**
 * A diagram model object whose property changes can be listened to.
 */
public interface BPDViewBeanProperties {

    /**
     * Listeners hear about property changes of this object.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
