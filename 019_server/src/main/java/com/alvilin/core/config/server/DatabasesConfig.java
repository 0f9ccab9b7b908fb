/*
 * Declares a serializable class that has no state or members.
 */
package com.alvilin.core.config.server;

public class DatabasesConfig implements java.io.Serializable {
}
