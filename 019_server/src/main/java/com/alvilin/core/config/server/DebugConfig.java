/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.alvilin.core.config.server;

public class DebugConfig implements java.io.Serializable {
}
