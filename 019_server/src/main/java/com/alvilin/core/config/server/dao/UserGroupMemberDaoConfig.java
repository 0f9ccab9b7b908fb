/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.alvilin.core.config.server.dao;

public class UserGroupMemberDaoConfig implements java.io.Serializable {
}
