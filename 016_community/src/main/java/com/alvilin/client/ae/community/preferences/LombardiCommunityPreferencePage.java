/*
 * Preference page with a single text field bound to the URL key that the menu action reads. The
 * constructor attaches the plug-in's store before any controls exist, and createFieldEditors then
 * adds the editor. FieldEditorPreferencePage loads, saves and restores defaults for that editor.
 */
package com.alvilin.client.ae.community.preferences;

import com.alvilin.client.ae.community.LombardiCommunityPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LombardiCommunityPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public LombardiCommunityPreferencePage() {
		// GRID lays each editor's label and text box out in aligned columns.
		super(GRID);
		this.setPreferenceStore(LombardiCommunityPlugin.getDefault().getPreferenceStore());
		this.setDescription("This category controls settings for the Documentation Wiki integration.");
	}
	@Override
	public void init(IWorkbench workbench) {
		
	}

	@Override
	protected void createFieldEditors() {
		StringFieldEditor serverNameEditor = new StringFieldEditor(
				LombardiCommunityPreferenceConstants.URL, "Documentation Wiki URL:", this.getFieldEditorParent());
		addField(serverNameEditor);

	}

}
