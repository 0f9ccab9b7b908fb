/*
 * Declares a serializable class that has no state or members.
 */
package com.alvilin.core.config.server;

public class ShowXMLMetaDataConfig implements java.io.Serializable {
}
