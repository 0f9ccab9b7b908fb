/*
 * Serializable class with no fields or methods, so it holds no settings.
 */
package com.alvilin.core.config.server;

public class BPDEngineSystemLaneUsers implements java.io.Serializable {
}
