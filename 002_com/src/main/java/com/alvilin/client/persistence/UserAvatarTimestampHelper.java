package com.alvilin.client.persistence;

/**
 * Holds two timestamp values: one used for the default avatars of users that
 * do not have an avatar image, and a last-avatar timestamp value.
 */
public class UserAvatarTimestampHelper {
	/**
	 * Shared mutable values; any code can reassign them, affecting all users.
	 */
	public static String defaultAvatarTimestamp = "946681200000";
	public static String lastAvatarTimestamp = "888888888888";
}
