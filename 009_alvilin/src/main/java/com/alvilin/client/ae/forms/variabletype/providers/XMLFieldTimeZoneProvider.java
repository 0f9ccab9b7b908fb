/*
 * Supplies combo choices for an XML field's time zone: a null-keyed default, then the client,
 * server and UTC constants from XMLFieldAnnotation, each shown with a readable label.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.xml.XMLFieldAnnotation;

import java.util.ArrayList;
import java.util.List;

public class XMLFieldTimeZoneProvider implements ComboEditorContentProvider {

    private List comboKeys = new ArrayList();
    private List comboValues = new ArrayList();

    public XMLFieldTimeZoneProvider() {
        super();
        add(null, "<default>");
        add(XMLFieldAnnotation.TIME_ZONE_CLIENT, "Client");
        add(XMLFieldAnnotation.TIME_ZONE_SERVER, "Server");
        add(XMLFieldAnnotation.TIME_ZONE_UTC, "UTC");
    }

    /**
     * Each call appends to both lists together, so key i always pairs with label i; index 0, which
     * getDefaultValue returns, is the null default.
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
