/*
 * Callback that receives POEvent notifications and is declared to run on the UI thread.
 */
package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.event.POEvent;

public interface POEventListener
{
    @UIThread
    void handlePOEvent(POEvent event);
}
