package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;

/**
 * Listens for changes to the local status of the client including checked out items, draft saves, etc.
 */
@UIThread
public interface LocalStatusListener
{
    /**
     * Called on the UI thread, as the interface annotation requires.
     */
    void editingStatusChanged();
}
