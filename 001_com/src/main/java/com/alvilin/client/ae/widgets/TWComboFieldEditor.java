package com.alvilin.client.ae.widgets;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A preference field editor that picks one value from a read-only combo. The entries are
 * label/value pairs, e.g. { {"one", "1"}, {"two", "2"} }; the value of the chosen label is stored.
 */
public class TWComboFieldEditor extends ComboFieldEditor
{
    public TWComboFieldEditor(String name, String labelText, String[][] entryNamesAndValues, Composite parent)
    {
        // Each inner array must hold exactly a label and a value; only the value reaches the
        // preference store.
        super(name, labelText, entryNamesAndValues, parent);
    }
}
