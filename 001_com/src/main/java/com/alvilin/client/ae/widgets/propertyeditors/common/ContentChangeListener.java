package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.annotation.UIThread;

/**
 * A listener that is notified when the content of a combo has changed.
 */
public interface ContentChangeListener
{
    /**
     * Called when the keys and values for the combo have changed.
     */
    @UIThread
    void contentChanged();

}
