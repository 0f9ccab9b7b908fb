package com.alvilin.client.ae;

/**
 * Listener for user login events
 */
public interface UserLoginListener {
	
	/**
	 * Called when a user logs in. The caller's threading is not set by this interface.
	 */
	public void onUserLogin();

}
