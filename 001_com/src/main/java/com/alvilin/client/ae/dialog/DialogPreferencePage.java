package com.alvilin.client.ae.dialog;

import com.alvilin.client.ae.AEPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for AlraNo dialogs, backed by the AE plugin preference store.
 */
public class DialogPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Uses the GRID layout and the AE plugin's store. No field editors are created, so the page
	 * shows only its description.
	 */
	public DialogPreferencePage() {
		super(GRID);
		setPreferenceStore(AEPlugin.getAEPlugin().getPreferenceStore());
		setDescription("This preference page turns.");
	}

	/**
	 * No field editors are added.
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}
}
