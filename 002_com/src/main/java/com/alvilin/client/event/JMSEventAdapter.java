package com.alvilin.client.event;

import com.alvilin.core.AlraNoException;

/**
 * Sends the events on the clients' JMS topic, the one JMSEventSubscriber listens to.
 */
public class JMSEventAdapter implements EventAdapter {

    /**
     * JNDI names of the topic and its connection factory; they must match those the subscriber
     * uses.
     */
    private final BaseJMSEventPublisher publisher = new BaseJMSEventPublisher("jms/TWClientTopic", "jms/TWClientConnectionFactory");

    public void sendEvent(DistributedEvent event) throws AlraNoException {
        publisher.send(event);
    }
}
