package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A task as the search API returns it.
 */
public class Task implements Serializable {

    /**
     * Clients and server must agree on this value to exchange the object.
     */
    private static final long serialVersionUID = 1L;
}
