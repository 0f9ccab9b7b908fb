/*
 * Singleton factory for extended property sets, where each versioning context is expected to hold
 * at most one set. create gives a new set named "Extended Properties". find loads all sets in a
 * context and returns the only one, returns null when there is none, and fails when there are
 * several. findByNameAll queries sets by name without a versioning context.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.List;

public class ExtendedPropertySetFactory extends AbstractLibraryPOFactory<POType.ExtendedPropertySet, ExtendedPropertySet> {

    private static ExtendedPropertySetFactory instance = new ExtendedPropertySetFactory();

    public static ExtendedPropertySetFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.ExtendedPropertySet getPOType() {
        return POType.ExtendedPropertySet;
    }

    public ExtendedPropertySet create() {
        ExtendedPropertySet envVars = new ExtendedPropertySet();
        envVars.setName("Extended Properties");
        return envVars;
    }

    public ExtendedPropertySet createExtendedPropertySet() {
        return create();
    }


    public ExtendedPropertySet find(VersioningContext ctx) throws AlraNoRuntimeException {
        List<ExtendedPropertySet> sets;
        try {
            // The checked AlraNoException from the base lookup is rethrown unchecked, which
            // matches this method's declared AlraNoRuntimeException.
            sets = super.findAll(ctx);
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        // Two or more sets in one context are treated as a broken state: a result of 2 throws,
        // with the count in the message, rather than one being picked.
        if (sets.size() > 1) {
            throw new AlraNoRuntimeException("Illegal state. Found " + sets.size() + " EnvironmentVariableSet objects, No more than one should exist.");
        }
        if (sets.size() == 0) {
            // An empty result is not an error, so callers must handle null, for example by calling
            // create and saving the new set.
            return null;
        }
        return sets.get(0);
    }

    public List<ExtendedPropertySet> findByNameAll(String name) throws Exception {
        PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
        // Same pattern as ExtendedPropertyFactory.findByNameAll: a new delegate for each call, and
        // no versioning context.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByNameFilter(name));
    }
}
