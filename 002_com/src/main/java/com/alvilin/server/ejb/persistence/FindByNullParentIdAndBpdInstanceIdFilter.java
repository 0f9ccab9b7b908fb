package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds objects without a parent ID that belong to the given BPD instance.
 */
public class FindByNullParentIdAndBpdInstanceIdFilter extends AbstractFindByIdFilter<ID<?>> {

    /**
     * Extends AbstractFindByIdFilter, where the ID held is the BPD instance ID, not a parent ID.
     */
    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";
    private static final long serialVersionUID = 1L;

    public FindByNullParentIdAndBpdInstanceIdFilter(ID<POType.BPDInstance> bpdInstanceID) {
        super(bpdInstanceID);
    }

    @Override
    public String toString() {
        // The class name comes from getClass, so a subclass prints its own name.
        return this.getClass().getName() + "(id=" + getId() + ")";
    }
}
