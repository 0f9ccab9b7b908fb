/*
 * Serializable class with no fields or methods, so it holds no settings.
 */
package com.alvilin.core.config.common;

public class JavascriptRunmode implements java.io.Serializable {
}
