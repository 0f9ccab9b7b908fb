package com.alvilin.server.eai.core;

/**
 * Marks a class called by a reflection connector as one of the product's own (internal)
 * connectors rather than a user's.
 */
public interface InternalAlraNoReflectionConnector {
}
