package com.alvilin.client.persistence;

import java.io.Serializable;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A library item that a user marked as a favorite, as the repository services return it.
 */
public class UserFavorite implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both ids are final and set only by the constructor; neither is checked for null.
     */
    private final ID<POType.User> userId;
    private final ID itemId;

    public UserFavorite(ID<POType.User> userId, ID itemId) {
        this.userId = userId;
        this.itemId = itemId;
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    /** @return the id of the favorite library item */
    public ID getItemId() {
        return itemId;
    }

    public String toString() {
        return "UserFavorite(" + userId + ", " + itemId + ")";
    }
}
