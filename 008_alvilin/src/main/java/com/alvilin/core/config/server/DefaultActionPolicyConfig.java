/*
 * Serializable class with no fields or methods; it carries no settings of its own.
 */
package com.alvilin.core.config.server;

public class DefaultActionPolicyConfig implements java.io.Serializable {
}
