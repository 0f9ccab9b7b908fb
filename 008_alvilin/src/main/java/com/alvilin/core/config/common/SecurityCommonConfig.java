/*
 * Serializable class with no fields or methods; it carries no settings of its own.
 */
package com.alvilin.core.config.common;

public class SecurityCommonConfig implements java.io.Serializable {
}
