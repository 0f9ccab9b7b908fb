package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by the id of a user group.
 */
public class FindByGroupIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    /**
     * Accepts only user group ids, though the stored type is ID<?>.
     */
    public FindByGroupIdFilter(ID<POType.UserGroup> groupId) {
        super(groupId);
    }
}
