package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A search saved on the server under a name, as the search API lists it.
 */
public class SavedSearch implements Serializable {

    /**
     * Clients and server must agree on this value to exchange the object.
     */
    private static final long serialVersionUID = 1L;
}
