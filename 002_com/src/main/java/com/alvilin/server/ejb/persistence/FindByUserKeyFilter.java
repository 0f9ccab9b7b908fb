/*
 * Carries a user id and a string key together as one Filter. Both values are read back through
 * getters and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the entry of a user under a key.
 */
public class FindByUserKeyFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final ID<POType.User> userId;
    private final String key;

    /**
     * The user id comes first and the key second. Neither is checked, so a null prints as "null".
     */
    public FindByUserKeyFilter(ID<POType.User> userId, String key) {
        this.userId = userId;
        this.key = key;
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    public String getKey() {
        return key;
    }

    public String toString() {
        return "FindByUserKeyFilter(userId=" + userId + ", key=" + key + ")";
    }
}
