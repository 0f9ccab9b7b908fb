/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.alvilin.core.config.server;

public class SLAProcessingConfig implements java.io.Serializable {
}
