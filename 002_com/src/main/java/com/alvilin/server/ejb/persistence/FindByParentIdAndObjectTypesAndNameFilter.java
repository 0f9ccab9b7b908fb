/*
 * Combines three lookup criteria: a parent ECM object ID passed to AbstractFindByIdFilter, a
 * collection of object types and a name. Only the constructor sets them. Getters and toString read
 * them back, the parent through the inherited getId().
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.ECMObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Collection;

/**
 * Filter object for searching ECMObject rows by Parent ID, Object types, and name
 */

public class FindByParentIdAndObjectTypesAndNameFilter extends AbstractFindByIdFilter<ID<?>> {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final Collection<ECMObject.ObjectType> objectTypes;
    private final String name;

    public FindByParentIdAndObjectTypesAndNameFilter(ID<POType.ECMObject> parentId, Collection<ECMObject.ObjectType> objectTypes,
                                                     String name) {
        super(parentId);
        // The collection is kept by reference, so any change the caller makes to it afterwards
        // also changes what this filter reports.
        this.objectTypes = objectTypes;
        this.name = name;
    }

    public Collection<ECMObject.ObjectType> getObjectTypes() {
        return objectTypes;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "(id=" + this.getId() + ", objectTypes="
               + this.objectTypes + ", name=" + this.name + ")";
    }
}
