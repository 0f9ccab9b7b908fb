/*
 * Singleton factory for event subscription type records that supports only reading. Every create,
 * save and remove overload throws UnsupportedOperationException, so the lookups inherited from
 * AbstractUnversionedPOFactory are the only working path. New types have to come from a database
 * load.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * This is a read only PO.
 */
public class EventSubscriptionTypeFactory extends AbstractUnversionedPOFactory<POType.EventSubscriptionType, EventSubscriptionType> {

    private static final EventSubscriptionTypeFactory instance = new EventSubscriptionTypeFactory();

    public static EventSubscriptionTypeFactory getInstance() {
        return instance;
    }

    protected POType.EventSubscriptionType getPOType() {
        return POType.EventSubscriptionType;
    }

    public EventSubscriptionType create() {
        // Callers get an unchecked exception, not a new object, so any generic code that creates
        // POs through a factory fails for this type.
        throw new UnsupportedOperationException("Read only PO. Create new types through DB Load");
    }

    public void save(EventSubscriptionType po) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    /**
     * All three remove overloads, by object, by list of ids and by single id, fail the same way,
     * so no removal reaches the base factory.
     */
    public void remove(EventSubscriptionType abstractPO) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    public void remove(List<ID<POType.EventSubscriptionType>> ids) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    public void remove(ID<POType.EventSubscriptionType> pk) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }
}
