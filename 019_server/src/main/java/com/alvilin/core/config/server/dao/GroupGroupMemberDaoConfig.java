/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.alvilin.core.config.server.dao;

public class GroupGroupMemberDaoConfig implements java.io.Serializable {
}
