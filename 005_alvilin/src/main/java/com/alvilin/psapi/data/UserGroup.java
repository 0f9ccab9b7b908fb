package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A user group as the user and group API returns it.
 */
public class UserGroup implements Serializable {

    /**
     * Clients and server must agree on this value to exchange the object.
     */
    private static final long serialVersionUID = 1L;
}
