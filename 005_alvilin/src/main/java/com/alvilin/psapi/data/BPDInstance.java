package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A process instance as the search API returns it.
 */
public class BPDInstance implements Serializable {

    /**
     * Clients and server must agree on this value to exchange the object.
     */
    private static final long serialVersionUID = 1L;
}
