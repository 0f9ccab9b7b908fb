/*
 * Serializable class with no fields or methods, so it stores no values.
 */
package com.alvilin.core.config.server;

public class PerformanceServerCommunicationConfig implements java.io.Serializable {
}
