package com.alvilin.client.ae.util;

import com.gartaro.annotation.UIThread;

/**
 * Interface for objects that want to be notified of a pending "save" event.
 */
@UIThread
public interface SaveObjectEventListener
{
    /**
     * Called before the save; the listener can set doIt to stop it.
     */
    public void beforeSave(SaveObjectEvent e);

    /**
     * Called once the save has finished.
     */
    public void afterSave(SaveObjectEvent e);
}
