package com.alvilin.client.persistence;

/**
 * The owner of the variables, parameters and links of a service.
 */
public interface TWProcessDetails {
}
