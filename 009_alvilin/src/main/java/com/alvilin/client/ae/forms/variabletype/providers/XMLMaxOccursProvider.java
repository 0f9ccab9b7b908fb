/*
 * Supplies combo choices for an XML max-occurs value: a null-keyed default, 1, and
 * Integer.MAX_VALUE shown as "unbounded".
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

public class XMLMaxOccursProvider implements ComboEditorContentProvider {
    private List comboKeys = new ArrayList();
    private List comboValues = new ArrayList();

    public XMLMaxOccursProvider() {
        super();
        add(null, "<default>");
        add(Integer.valueOf(1), "1");
        // The unbounded choice has no separate marker; its key is the largest int value, so a
        // consumer reads it as that number.
        add(Integer.valueOf(Integer.MAX_VALUE), "unbounded");
    }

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
