/*
 * Preference page with a single combo field bound to the theme key in the plugin's preference
 * store. As with any field editor page, the combo loads its current value from that store when the
 * page opens and writes the chosen value back when the user applies or presses OK. Only one choice
 * is offered, whose value "bpmn" matches the default set by the appearance initializer.
 */
package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.TWComboFieldEditor;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Allows the user to change the look and feel for Designer.
 */
public class AppearancePreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    public AppearancePreferencesPage()
    {
        super(FieldEditorPreferencePage.GRID);
        setDescription(AEMessages.getString("preferences.appearance.description", null));
        // The store is set in the constructor so that it is already in place when the page later
        // creates its field editors and loads their values.
        setPreferenceStore(AEPlugin.getAEPlugin().getPreferenceStore());
    }

    @Override
    protected void createFieldEditors()
    {
        Composite composite = getFieldEditorParent();
            //Choices are label/value pairs like this { {"one", "1"}, {"two", "2"} };
            String[][] bpmColorTheme = new String[][]{{AEMessages.getString("preferences.appearance.theme.bpmn", null), "bpmn"}};
            // Each pair is label then value, so the label comes from the message bundle while
            // choosing it writes "bpmn" under THEME.
            TWComboFieldEditor oldAppearanceComboField = new TWComboFieldEditor(AppearancePreferenceConstants.THEME,
                AEMessages.getString("preferences.appearance.theme.chooser", null),
                bpmColorTheme, composite);
            addField(oldAppearanceComboField);

        // Recomputes the layout after the combo's controls have been added to the parent.
        composite.layout();
    }

    @Override
    public void init(IWorkbench workbench)
    {
    }
}
