/*
 * Supplies combo choices for an XML min-occurs value: a null-keyed default followed by the
 * integers 0 and 1, each labelled with its digit.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

public class XMLMinOccursProvider implements ComboEditorContentProvider {

    private List comboKeys = new ArrayList();
    private List comboValues = new ArrayList();

    public XMLMinOccursProvider() {
        super();
        add(null, "<default>");
        add(Integer.valueOf(0), "0");
        add(Integer.valueOf(1), "1");
    }

    /**
     * Keys and labels are appended together, so position i in one list matches position i in the
     * other.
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
