/*
 * Supplies combo choices for an XML field's node type: a null-keyed default, then the element and
 * attribute constants from XMLFieldAnnotation with readable labels.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.xml.XMLFieldAnnotation;

import java.util.ArrayList;
import java.util.List;

public class XMLFieldNodeTypeProvider implements ComboEditorContentProvider {

    private List comboKeys = new ArrayList();
    private List comboValues = new ArrayList();

    public XMLFieldNodeTypeProvider() {
        super();
        add(null, "<default>");
        add(XMLFieldAnnotation.NODE_TYPE_ELEMENT, "Element");
        add(XMLFieldAnnotation.NODE_TYPE_ATTRIBUTE, "Attribute");
    }

    /**
     * Each call appends to both lists at once, keeping key i paired with label i; index 0,
     * returned by getDefaultValue, is the null default.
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
