package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A process definition (BPD) as the search API returns it.
 */
public class BPD implements Serializable {

    /**
     * Clients and server must agree on this value to exchange the object.
     */
    private static final long serialVersionUID = 1L;
}
