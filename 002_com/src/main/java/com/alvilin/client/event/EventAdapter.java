package com.alvilin.client.event;

import com.alvilin.core.AlraNoException;

/**
 * Sends distributed events to the clients. The registry holds the one in use.
 */
public interface EventAdapter {

    /**
     * Send failures reach the caller as AlraNoException.
     */
    void sendEvent(DistributedEvent event) throws AlraNoException;
}
