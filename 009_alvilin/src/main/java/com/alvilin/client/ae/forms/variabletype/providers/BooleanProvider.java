package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider with a default entry and the static values TRUE and FALSE
 * 
 */
public class BooleanProvider implements ComboEditorContentProvider {

    private List comboKeys = new ArrayList();

    private List comboValues = new ArrayList();

    /**
     * Constructor which populates the keys and values
     */
    public BooleanProvider() {
        super();
        add(null, "<default>");
        add(Boolean.TRUE, "true");
        add(Boolean.FALSE, "false");
    }

    /**
     * Keys and values are added together so index i in one list matches index i in the other.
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

    /**
     * Index 0 is the null "<default>" entry that the constructor adds first.
     */
    public int getDefaultValue() {
        return 0;
    }

}
