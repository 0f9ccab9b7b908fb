package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * The order in which the search API sorts the tasks it returns.
 */
public class ColumnSorter implements Serializable {

    /**
     * Clients and server must agree on this value to exchange the object.
     */
    private static final long serialVersionUID = 1L;
}
