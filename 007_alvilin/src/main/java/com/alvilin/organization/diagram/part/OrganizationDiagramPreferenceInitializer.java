/*
 * Sends the inherited diagram preference defaults to the organization editor plugin's own
 * preference store.
 */
package com.alvilin.organization.diagram.part;

import org.eclipse.gmf.runtime.diagram.ui.preferences.DiagramPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class OrganizationDiagramPreferenceInitializer extends DiagramPreferenceInitializer {

    protected IPreferenceStore getPreferenceStore()
    {
        return OrganizationDiagramEditorPlugin.getInstance().getPreferenceStore();
    }

}
