package com.alvilin.server.ejb.persistence;

/**
 * This is the filter to return connected servers to use in PD
 */
public class FindConnectedServersForPD implements Filter {
    private static final long serialVersionUID = 1L;
}
