/*
 * Root preference page that only shows a description and adds no field editors, so it reads or
 * writes no values of its own, though it is bound to the plugin's preference store.
 */
package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The root preference page for Designer settings
 */
public class AlraNoPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    public AlraNoPreferencePage()
    {
        // GRID lays out each field editor's label and control in columns of a grid.
        super(FieldEditorPreferencePage.GRID);
        setPreferenceStore(AEPlugin.getAEPlugin().getPreferenceStore());
        setDescription("This category controls settings for the Lombardi platform.");
    }

    @Override
    protected void createFieldEditors()
    {
    }

    @Override
    public void init(IWorkbench workbench)
    {
    }
}
