package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * The rows that a search of the search API finds.
 */
public class QueryResult implements Serializable {

    /**
     * Clients and server must agree on this value to exchange the object.
     */
    private static final long serialVersionUID = 1L;
}
