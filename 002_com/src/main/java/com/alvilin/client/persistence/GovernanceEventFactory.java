package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.FindByValueFilter;

public class GovernanceEventFactory extends AbstractUnversionedPOFactory<POType.GovernanceEvent, GovernanceEvent> {

    private static final GovernanceEventFactory INSTANCE = new GovernanceEventFactory();

    public static GovernanceEventFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Both constructors pass true to the base factory; the public one takes a caller-supplied
     * delegate.
     */
    protected GovernanceEventFactory() {
        super(true);
    }

    public GovernanceEventFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate, true);
    }

    protected POType.GovernanceEvent getPOType() {
        return POType.GovernanceEvent;
    }

    public GovernanceEvent create() {
        return createGovernanceEvent();
    }

    public GovernanceEvent createGovernanceEvent() {
        return new GovernanceEvent();
    }

    /**
     * Finds GovernanceEvent by name
     * @param eventName name to search on
     * @return single GovernanceEvent that matches the given criteria
     * @throws AlraNoException
     */
    public GovernanceEvent findByEventName(String eventName) throws AlraNoException {
        // Name lookup with no versioning context; the result is cast to GovernanceEvent.
        return (GovernanceEvent)psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByNameFilter(eventName));
    }
    
    /**
     * Finds GovernanceEvent by type
     * @param eventType type to search on
     * @return single GovernanceEvent that matches the given criteria
     * @throws AlraNoException
     */
    public GovernanceEvent findByEventType(Integer eventType) throws AlraNoException {
        // Matches the event type as its decimal text. A null eventType throws NullPointerException
        // when it is unboxed.
        return (GovernanceEvent)psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByValueFilter(Integer.toString(eventType)));
    }
}
