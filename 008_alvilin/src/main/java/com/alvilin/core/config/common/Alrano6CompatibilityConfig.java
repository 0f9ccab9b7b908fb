/*
 * An empty serializable bean; it carries no settings of its own.
 */
package com.alvilin.core.config.common;

public class Alrano6CompatibilityConfig implements java.io.Serializable {
}
