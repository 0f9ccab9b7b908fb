/*
 * Serializable class with no fields or methods, so it stores no values.
 */
package com.alvilin.core.config.common;

public class ProcessServerIdConfig implements java.io.Serializable {
}
