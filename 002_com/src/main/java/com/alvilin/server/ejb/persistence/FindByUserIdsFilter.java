/*
 * Carries a collection of user ids as a single Filter, so that one filter covers several users.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import java.util.Collection;

/**
 * Selects the entries of any of the given users.
 */
public class FindByUserIdsFilter implements Filter {

    private static final long serialVersionUID = 1L;

    /**
     * The collection is kept by reference, not copied. Later changes the caller makes to it show
     * through getUserIds and toString.
     */
    private final Collection<ID<POType.User>> userIds;

    public FindByUserIdsFilter(Collection<ID<POType.User>> userIds) {
        this.userIds = userIds;
    }

    public Collection<ID<POType.User>> getUserIds() {
        return userIds;
    }

    public String toString() {
        return "FindByUserIdsFilter(userIds=" + userIds + ")";
    }
}
