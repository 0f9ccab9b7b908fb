/*
 * Declares a serializable class that has no state or members.
 */
package com.alvilin.core.config.server;

public class WebImagesConfig implements java.io.Serializable {
}
