/*
 * Declares a serializable class that has no state or members.
 */
package com.alvilin.core.config.server;

public class SQLWhereConfig implements java.io.Serializable {
}
