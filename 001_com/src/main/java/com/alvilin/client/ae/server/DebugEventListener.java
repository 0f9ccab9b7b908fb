package com.alvilin.client.ae.server;

import com.alvilin.client.event.DebugEvent;

/**
 *  Listens for Debug events from the server.
 */
public interface DebugEventListener
{
     /**
     * Handles a debug event.
     *
     * @param debugEvent  debugEvent to process.
     */
    void handleDebugEvent(DebugEvent debugEvent);
}
