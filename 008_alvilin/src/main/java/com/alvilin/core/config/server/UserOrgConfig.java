package com.alvilin.core.config.server;

/**
 * Serializable class with no fields or methods; it carries no settings of its own.
 */
public class UserOrgConfig implements java.io.Serializable {
}
