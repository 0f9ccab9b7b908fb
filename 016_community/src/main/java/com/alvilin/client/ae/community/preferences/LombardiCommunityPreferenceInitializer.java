/*
 * Registers the fallback wiki URL as the default for the shared preference key. Until the user
 * saves their own value, the menu action and the preference page both see this default, and
 * setDefault leaves any stored value in place.
 */
package com.alvilin.client.ae.community.preferences;

import com.alvilin.client.ae.community.LombardiCommunityPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class LombardiCommunityPreferenceInitializer extends
		AbstractPreferenceInitializer {

	private static final String DEFAULT_URL = "http://support.wiki.example";

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = LombardiCommunityPlugin.getDefault().getPreferenceStore();
	    store.setDefault(LombardiCommunityPreferenceConstants.URL, DEFAULT_URL);
	}

}
