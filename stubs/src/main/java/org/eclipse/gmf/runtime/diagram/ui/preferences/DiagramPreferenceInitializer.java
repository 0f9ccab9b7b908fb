// Stand-in for the GMF diagram runtime: initialises the preference defaults of diagrams in the store a subclass gives; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public abstract class DiagramPreferenceInitializer extends AbstractPreferenceInitializer {
    protected abstract IPreferenceStore getPreferenceStore();

    public void initializeDefaultPreferences() {
        IPreferenceStore store = getPreferenceStore();
        store.setDefault("Appearance.showConnectionHandles", true);
        store.setDefault("Appearance.showPopupBars", true);
        store.setDefault("Rulers.gridSpacing", 0.125);
        store.setDefault("Rulers.showGrid", false);
        store.setDefault("Rulers.snapToGrid", true);
    }
}
