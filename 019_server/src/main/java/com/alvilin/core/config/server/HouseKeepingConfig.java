/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.alvilin.core.config.server;

public class HouseKeepingConfig implements java.io.Serializable {
}
