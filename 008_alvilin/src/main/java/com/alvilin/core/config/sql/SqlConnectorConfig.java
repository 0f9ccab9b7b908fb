/*
 * Serializable class with no fields or methods, so it stores no values.
 */
package com.alvilin.core.config.sql;

public class SqlConnectorConfig implements java.io.Serializable {
}
