package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Sets defaults for Appearance preferences.
 */
public class AppearancePreferencesInitializer extends AbstractPreferenceInitializer
{
    public void initializeDefaultPreferences()
    {
        // The default only applies while the user has not stored a value under this key.
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        //BPMN theme is the default
        store.setDefault(AppearancePreferenceConstants.THEME, "bpmn");
        // The read-only decorator of the library shows its suffix and overlay in dark grey.
        store.setDefault("twpref.library.decorator.showimage", true);
        store.setDefault("twpref.library.decorator.showsuffix", true);
        store.setDefault("twpref.library.decorator.fgcolor", "50,50,50");
    }
}
