/*
 * Singleton factory for versioned extended property entities. create returns a new
 * ExtendedProperty with no parent, and findByNameAll asks a freshly obtained persistence services
 * delegate for every entity matching a name filter.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.List;

public class ExtendedPropertyFactory extends AbstractVersionedPOFactory<POType.ExtendedProperty, ExtendedProperty> {

    private static ExtendedPropertyFactory instance = new ExtendedPropertyFactory();

    protected POType.ExtendedProperty getPOType() {
        return POType.ExtendedProperty;
    }

    public ExtendedProperty create() {
        return new ExtendedProperty();
    }

    public ExtendedProperty createExtendedProperty() {
        return create();
    }

    public static ExtendedPropertyFactory getInstance() {
        return instance;
    }

    public List<ExtendedProperty> findByNameAll(String name) throws Exception {
        // A new delegate is obtained on each call rather than using one held by the base factory,
        // and the query always passes VersioningContext.none(), whatever context the caller is
        // working in.
        PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByNameFilter(name));
    }
}
