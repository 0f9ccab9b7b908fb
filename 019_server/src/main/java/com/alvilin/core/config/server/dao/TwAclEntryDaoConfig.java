/*
 * Declares a serializable class that has no state or members.
 */
package com.alvilin.core.config.server.dao;

public class TwAclEntryDaoConfig implements java.io.Serializable {
}
