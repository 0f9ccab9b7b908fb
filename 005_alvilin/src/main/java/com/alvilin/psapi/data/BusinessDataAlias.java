package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A searchable business data variable (its alias) as the search API lists it.
 */
public class BusinessDataAlias implements Serializable {

    /**
     * Clients and server must agree on this value to exchange the object.
     */
    private static final long serialVersionUID = 1L;
}
