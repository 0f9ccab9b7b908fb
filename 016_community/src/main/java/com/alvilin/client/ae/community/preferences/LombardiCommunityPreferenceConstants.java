package com.alvilin.client.ae.community.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class LombardiCommunityPreferenceConstants {

	/**
	 * This key is shared by the initializer, the preference page and the menu action. Renaming it
	 * orphans values already saved under the old key.
	 */
	public static final String URL = "lombardi.community.prefs.url";
}
