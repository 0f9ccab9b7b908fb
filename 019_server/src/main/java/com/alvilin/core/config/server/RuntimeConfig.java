/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.alvilin.core.config.server;

public class RuntimeConfig implements java.io.Serializable {
}
