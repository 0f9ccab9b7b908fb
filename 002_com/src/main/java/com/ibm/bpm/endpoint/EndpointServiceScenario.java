package com.ibm.bpm.endpoint;

/**
 * The scenarios for which an endpoint URL of a web application can be configured: a specific one
 * is asked first, then a more general default.
 */
public enum EndpointServiceScenario {
    /** The public documentation site. */
    PUBLIC_KC,
    /** Clients outside the server cell, such as browsers. */
    EXTERNAL_CLIENT
}
