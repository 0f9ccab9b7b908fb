/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.alvilin.core.config.server;

public class JSMappingsConfig implements java.io.Serializable {
}
