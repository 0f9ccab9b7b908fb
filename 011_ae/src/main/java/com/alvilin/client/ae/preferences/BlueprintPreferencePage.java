/*
 * Preference page with two text fields bound to the URL and user id keys.
 * FieldEditorPreferencePage loads and saves the fields through the preference store that the
 * constructor assigns.
 */
package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.BlueprintPluginActivator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class BlueprintPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public BlueprintPreferencePage() {
        // GRID puts each field's label and text box in a shared two-column grid.
        super(FieldEditorPreferencePage.GRID);
        // Must be set before createFieldEditors runs, so that the editors bind to the plugin's
        // store and not to a default one.
        setPreferenceStore(BlueprintPluginActivator.getDefault().getPreferenceStore());
        setDescription("This category controls settings for the Blueprint integration.");
    }

    @Override
    protected void createFieldEditors() {
        addField(new StringFieldEditor(BlueprintPreferenceConstants.BLUEPRINT_URL, "Blueprint server URL:", getFieldEditorParent()));
        addField(new StringFieldEditor(BlueprintPreferenceConstants.BLUEPRINT_USERID, "Blueprint userid:", getFieldEditorParent()));
    }

    /**
     * No workbench setup is needed, because the store and description are set in the constructor.
     */
    public void init(IWorkbench workbench) {

    }

}
