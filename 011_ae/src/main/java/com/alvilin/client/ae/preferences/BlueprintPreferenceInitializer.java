/*
 * Supplies default values for the two keys in the plugin's preference store. setDefault only sets
 * defaults, so a value the user has saved still wins.
 */
package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.BlueprintPluginActivator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class BlueprintPreferenceInitializer extends AbstractPreferenceInitializer {

    @Override
    public void initializeDefaultPreferences() {

        IPreferenceStore store = BlueprintPluginActivator.getDefault().getPreferenceStore();

        // This default must parse as a URL, because the subscription model's constructor builds a
        // URL from this key and fails otherwise.
        store.setDefault(BlueprintPreferenceConstants.BLUEPRINT_URL, "https://modeler.example");
        store.setDefault(BlueprintPreferenceConstants.BLUEPRINT_USERID, "name@example.com");

    }

}
