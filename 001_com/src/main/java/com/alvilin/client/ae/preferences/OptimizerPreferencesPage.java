/*
 * Preference page for Optimizer settings, bound to the plugin's preference store. It builds a
 * one-column radio group for the KPI threshold source, then a text label, then two checkboxes that
 * control whether simulation times include days and seconds. Each field editor reads and writes
 * its own key from OptimizerPreferenceConstants, and the Optimizer initializer supplies the
 * defaults those keys show until the user changes them.
 */
package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class OptimizerPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    public OptimizerPreferencesPage()
    {
        super(FieldEditorPreferencePage.GRID);
        setPreferenceStore(AEPlugin.getAEPlugin().getPreferenceStore());
        setDescription(AEMessages.getString("preferences.optimizer.description", null));
    }

    @Override
    protected void createFieldEditors()
    {
        Composite parent = getFieldEditorParent();

        			// The second element of each pair is the stored value, so the key holds either
        			// "latest" or "tracked". numColumns 1 stacks the two choices vertically, and
        			// the final true puts them inside a titled group.
        			RadioGroupFieldEditor thresholdFieldEditor = new RadioGroupFieldEditor(
                    OptimizerPreferenceConstants.KPI_THRESHOLDS,
                    "When visualizing against KPI threshold values",
                        1,
                        new String[][] { { "Use the KPI threshold values from the latest version of the Process App/Toolkit", OptimizerPreferenceConstants.KPI_THRESHOLD_VALUE_LATEST},
                                         { "Used the KPI threshold values from the actual version of the Process App/Toolkit", OptimizerPreferenceConstants.KPI_THRESHOLD_VALUE_TRACKED } },
                        parent, true);
			addField(thresholdFieldEditor);
        // Controls appear in creation order, so placing the label here puts it between the radio
        // group and the two checkboxes.
        createLabel(parent, "When specifying simulation times:");

        // A BooleanFieldEditor stores true when checked, so by the initializer's defaults this box
        // starts checked and the seconds box starts unchecked.
        BooleanFieldEditor daysFieldEditor = new BooleanFieldEditor(OptimizerPreferenceConstants.SPECIFY_DAYS,
            "Include Days",
            parent);
        addField(daysFieldEditor);
        BooleanFieldEditor secondsFieldEditor = new BooleanFieldEditor(OptimizerPreferenceConstants.SPECIFY_SECONDS,
            "Include Seconds",
            parent);
        addField(secondsFieldEditor);
        parent.layout();
    }

    @Override
    public void init(IWorkbench workbench)
    {
    }

    /**
     * Builds a plain left-aligned label that spans two grid columns and fills horizontally; the
     * label is returned, but createFieldEditors does not use the return value.
     */
    private Label createLabel(Composite parent, String value)
    {
        Label label = new Label(parent, SWT.LEFT);
        label.setText(value);
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = SWT.FILL;

        label.setLayoutData(gd);
        return label;
    }
}
