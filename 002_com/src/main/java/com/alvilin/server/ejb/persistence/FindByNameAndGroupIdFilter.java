/*
 * Carries a name and a user group id together as one Filter. Both values are read back through
 * getters and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by name within a user group.
 */
public class FindByNameAndGroupIdFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final ID<POType.UserGroup> groupId;

    /**
     * The argument order is name first, then group id. This is the reverse of
     * FindByNameAndBranchIdFilter's constructor, so check the order when switching between the
     * two.
     */
    public FindByNameAndGroupIdFilter(String name, ID<POType.UserGroup> groupId) {
        this.name = name;
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public ID<POType.UserGroup> getGroupId() {
        return groupId;
    }

    public String toString() {
        return "FindByNameAndGroupIdFilter(name=" + name + ", groupId=" + groupId + ")";
    }
}
