/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.alvilin.core.config.server;

public class ConnectionConfig implements java.io.Serializable {
}
