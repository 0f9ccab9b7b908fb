/*
 * Supplies combo choices for an XML namespace: a null-keyed default and the XML Schema namespace
 * URI, whose label repeats the URI after a readable name.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public class XMLNamespaceProvider implements ComboEditorContentProvider {

    private static final Category logger = Category.getInstance(XMLNamespaceProvider.class);

    private List comboKeys = new ArrayList();
    private List comboValues = new ArrayList();

    public XMLNamespaceProvider() {
        super();
        add(null, "<default>");
        // The key is the namespace URI string itself, so selecting this entry yields the URI text
        // rather than a constant.
        add("http://www.w3.org/2001/XMLSchema",
            "XML Schema Namespace (http://www.w3.org/2001/XMLSchema)");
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
