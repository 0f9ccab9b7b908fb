package com.alvilin.client.event;

import com.alvilin.expimp.status.StatusObject;

/**
 * Receives what arrives from the server's event topic.
 */
public interface DistributedEventListener {

    /**
     * Called for each message that holds a DistributedEvent.
     */
    void processEvent(DistributedEvent event);

    void handleImportExportEvent(StatusObject statusObject);

    /** A message arrived that holds neither an event nor a status object. */
    void handleMessageNotAnEventError(Object message);

    void handleException(Exception e);

    void jmsConnectionDropped();
}
