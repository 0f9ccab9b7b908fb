/*
 * Pairs a parent ECM object ID, passed to the AbstractFindByIdFilter superclass, with a collection
 * of authored object ID strings. toString reads the parent back through the inherited getId().
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Collection;

/**
 * Filter object for searching ECMObject rows by a list of authoredObjectId's and a PID of a parent ECMObject
 *
 */

public class FindByParentIdAndAuthoredObjectIdsFilter extends AbstractFindByIdFilter<ID<?>> {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final Collection<String> authoredObjectIds;

    public FindByParentIdAndAuthoredObjectIdsFilter(ID<POType.ECMObject> parentId, Collection<String> authoredObjectIds) {
        super(parentId);
        // Keeps the caller's collection reference, so later changes to that collection show
        // through getAuthoredObjectIds.
        this.authoredObjectIds = authoredObjectIds;
    }

    public Collection<String> getAuthoredObjectIds() {
        return authoredObjectIds;
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "(id=" + this.getId() + ", authoredObjectIds=" + this.authoredObjectIds + ")";
    }
}
