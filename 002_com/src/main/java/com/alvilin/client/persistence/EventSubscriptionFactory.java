package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class EventSubscriptionFactory extends AbstractLibraryPOFactory<
    POType.EventSubscription, EventSubscription> {
    /**
     * The constructor is private, so this is the only instance.
     */
    static EventSubscriptionFactory factory = new EventSubscriptionFactory();

    private EventSubscriptionFactory()
    {}

    /**
     * Return the lone instance of EventSubscriptionFactory
     */
    public static EventSubscriptionFactory getInstance()
    {
        return factory;
    }

    /**
     * Return the PO Type
     */
    protected POType.EventSubscription getPOType()
    {
        return POType.EventSubscription;
    }

    /**
     * Return a newly created object
     */
    public EventSubscription createEventSubscription()
    {
        return create();
    }

    /**
     * Return a newly created object
     */
    public EventSubscription create()
    {
        return createEventSubscription(true);
    }

    /**
     * Return a newly created object
     */
    public EventSubscription createEventSubscription(boolean generateGuid)
    {
        EventSubscription scenario = new EventSubscription();
        
        if (generateGuid)
        {
            scenario.setGuid(GUID.generateGUID());
        }

        return scenario;
    }
}
