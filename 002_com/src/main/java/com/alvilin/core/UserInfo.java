/*
 * Holds a user's id, login name and full name as one serializable value; the constructor sets all
 * three and each getter returns its field unchanged, with nothing derived.
 */
package com.alvilin.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * The identity of a user as the security services hand it out.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID<POType.User> userId;
    private final String username;
    private final String fullname;

    /**
     * No argument is checked, so any of the three may be null.
     */
    public UserInfo(ID<POType.User> userId, String username, String fullname) {
        this.userId = userId;
        this.username = username;
        this.fullname = fullname;
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getFullname() {
        return fullname;
    }
}
