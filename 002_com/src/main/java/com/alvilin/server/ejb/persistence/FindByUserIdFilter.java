/*
 * Hands a user id to AbstractFindByIdFilter. Only the constructor's ID<POType.User> parameter
 * limits callers to user ids.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by the id of a user.
 */
public class FindByUserIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    public FindByUserIdFilter(ID<POType.User> userId) {
        super(userId);
    }
}
