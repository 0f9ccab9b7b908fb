/*
 * Supplies a combo box's choices: the keys of the ConnectorWizardLeaves resource bundle, sorted,
 * with an empty entry first that serves as the default at index 0. The list is built once in the
 * constructor.
 */
package com.alvilin.client.ae.forms.reflectionconnector.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;

public class ReflectionConnectorTypeComboContentProvider implements ComboEditorContentProvider
{
    private static final String LEAVES_REGISTRY_NAME = "ConnectorWizardLeaves";
    private static final String DEFAULT_VALUE = "";

    private List<String> values;

    public ReflectionConnectorTypeComboContentProvider()
    {
        //get the leaves from the registry
        ResourceBundle bundle= ResourceBundle.getBundle(LEAVES_REGISTRY_NAME);
        // A TreeSet sorts the keys and drops duplicates; for bundle keys b and a, the values
        // become "", a, b.
        TreeSet<String> keys = new TreeSet<String>();
        for(Enumeration<String> e=bundle.getKeys();e.hasMoreElements();)
        {
            keys.add(e.nextElement());
        }

        values = new ArrayList<String>(keys.size()+1);
        //add a first empty one
        values.add(DEFAULT_VALUE);
        //append all keys
        values.addAll(keys);
    }

    public List getComboKeys()
    {
        return null;
    }

    public List getComboValues()
    {
        return values;
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
