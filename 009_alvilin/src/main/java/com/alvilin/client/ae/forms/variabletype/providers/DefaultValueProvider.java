/*
 * Supplies combo contents holding only a default entry, keyed null and shown as "<default>".
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

public class DefaultValueProvider implements ComboEditorContentProvider {

    private List comboKeys = new ArrayList();
    private List comboValues = new ArrayList();

    public DefaultValueProvider() {
        super();
        add(null, "<default>");
    }

    /**
     * Keys and labels go into parallel lists, so index i of one matches index i of the other; the
     * 0 from getDefaultValue selects the default entry.
     */
    private void add(Object key, String value) {
        comboKeys.add(key);
        comboValues.add(value);
    }

    public List getComboKeys() {
        return comboKeys;
    }

    public List getComboValues() {
        return comboValues;
    }

    public int getDefaultValue() {
        return 0;
    }
}
