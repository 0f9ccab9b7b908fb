/*
 * Holds where work goes as two read-only sets of user and group IDs, copied once when the object
 * is built, so neither set changes afterwards.
 */
package com.alvilin.core.routing;

import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Where work is routed: the users and the groups a participant resolves to.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Set<ID> userIds;
    private final Set<ID> groupIds;

    public Address(Collection<? extends ID> userIds, Collection<? extends ID> groupIds) {
        // The copy drops duplicates and keeps first-seen order, so users [a, b, a] become [a, b];
        // a null collection throws NullPointerException.
        this.userIds = Collections.unmodifiableSet(new LinkedHashSet<ID>(userIds));
        this.groupIds = Collections.unmodifiableSet(new LinkedHashSet<ID>(groupIds));
    }

    public Set<ID> getUserIds() {
        return userIds;
    }

    public Set<ID> getGroupIds() {
        return groupIds;
    }

    public boolean isEmpty() {
        // An address with groups but no users is not empty.
        return userIds.isEmpty() && groupIds.isEmpty();
    }

    @Override
    public String toString() {
        return "Address[users=" + userIds + ", groups=" + groupIds + "]";
    }
}
