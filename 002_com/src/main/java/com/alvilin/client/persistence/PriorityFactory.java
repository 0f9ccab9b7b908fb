/*
 * Creates priority objects and looks them up through the persistence delegate with
 * VersioningContext.none(). getDefault filters on the default flag and findByName filters on the
 * name. Each takes the first match and returns null when the delegate returns null or an empty
 * list.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import java.util.List;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.FindByDefaultFlagFilter;
import com.alvilin.core.AlraNoException;
import com.alvilin.client.persistence.common.ID;

public class PriorityFactory extends AbstractUnversionedPOFactory<POType.Priority, Priority> {

    private static final PriorityFactory instance = new PriorityFactory();

    public static PriorityFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Priority getPOType() {
        return POType.Priority;
    }

    @Override
    public Priority create() {
        return new Priority();
    }

    /**
     * @return the ID of the priority marked as default, or null if none is
     */
    @SuppressWarnings("unchecked")
    public ID<POType.Priority> getDefault() throws AlraNoException {
        List<Priority> found = psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByDefaultFlagFilter());
        // If more than one priority carries the default flag, the first in the delegate's order is
        // used, and only its ID is returned.
        return found == null || found.isEmpty() ? null : found.get(0).getId();
    }

    /**
     * @return the priority with the name, or null if there is none
     */
    @SuppressWarnings("unchecked")
    public Priority findByName(String name) throws AlraNoException {
        List<Priority> found = psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByNameFilter(name));
        // Unlike getDefault, this returns the whole priority object rather than its ID.
        return found == null || found.isEmpty() ? null : found.get(0);
    }
}
