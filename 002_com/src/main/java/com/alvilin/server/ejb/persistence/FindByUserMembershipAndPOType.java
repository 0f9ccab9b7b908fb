package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the entries on objects of one type that apply to a user, directly or through his groups.
 */
public class FindByUserMembershipAndPOType implements Filter {

    private static final long serialVersionUID = 1L;

    private final ID<POType.User> userId;
    private final POType type;

    /**
     * The match covers entries granted to the user directly or through group membership. The raw
     * POType narrows them to objects of one type.
     */
    public FindByUserMembershipAndPOType(ID<POType.User> userId, POType type) {
        this.userId = userId;
        this.type = type;
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    public POType getType() {
        return type;
    }

    public String toString() {
        return "FindByUserMembershipAndPOType(userId=" + userId + ", type=" + type + ")";
    }
}
