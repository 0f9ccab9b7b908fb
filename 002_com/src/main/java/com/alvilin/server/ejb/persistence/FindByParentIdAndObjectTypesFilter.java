/*
 * Combines a parent ECM object ID, handed to AbstractFindByIdFilter, with a collection of object
 * types as lookup criteria. toString prints both, reading the parent through getId().
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.ECMObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Collection;

/**
 * Filter object for searching ECMObject rows by object types and a PID of a parent ECMObject
 */

public class FindByParentIdAndObjectTypesFilter extends AbstractFindByIdFilter<ID<?>> {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final Collection<ECMObject.ObjectType> objectTypes;

    public FindByParentIdAndObjectTypesFilter(ID<POType.ECMObject> parentId, Collection<ECMObject.ObjectType> objectTypes) {
        super(parentId);
        // Stored by reference without a null or empty check, so an empty collection passes through
        // unchanged to whatever reads getObjectTypes.
        this.objectTypes = objectTypes;
    }

    public Collection<ECMObject.ObjectType> getObjectTypes() {
        return objectTypes;
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "(id=" + this.getId() + ", objectTypes="
               + this.objectTypes + ")";
    }
}
