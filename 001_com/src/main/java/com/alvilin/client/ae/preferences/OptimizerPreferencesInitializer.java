/*
 * Registers default Optimizer preference values in the plugin's preference store: days are
 * included, seconds are not, and KPI thresholds come from the latest version.
 */
package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Sets defaults for Optimizer preferences
 */
public class OptimizerPreferencesInitializer extends AbstractPreferenceInitializer
{
    public OptimizerPreferencesInitializer() {}

    @Override
    public void initializeDefaultPreferences()
    {
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        // setDefault only sets the fallback value, so a value the user has saved still takes
        // priority, and Restore Defaults on the page returns to these values.
        store.setDefault(OptimizerPreferenceConstants.SPECIFY_DAYS, true);
        store.setDefault(OptimizerPreferenceConstants.SPECIFY_SECONDS, false);
        store.setDefault(OptimizerPreferenceConstants.KPI_THRESHOLDS, OptimizerPreferenceConstants.KPI_THRESHOLD_VALUE_LATEST);
    }
}
