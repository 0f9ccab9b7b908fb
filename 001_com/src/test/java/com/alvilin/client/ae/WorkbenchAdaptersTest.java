/*
 * Loads the adapter table from the XML file into a map from class name to adapter class name, then
 * checks two entries: one by comparing names, one by creating the adapter and asking it for a
 * label.
 */
package com.alvilin.client.ae;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.client.persistence.UserAttributeDefValue;
import com.alvilin.client.persistence.UserAttributeDefinition;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.model.IWorkbenchAdapter;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The core plug-in's WorkbenchAdapters.xml, which AEWorkbenchAdapterFactory reads: it names the
 * adapter of each class by its exact name, so the classes that the views list need an entry of
 * their own.
 */
public class WorkbenchAdaptersTest
{
    private static Map<String, String> adapters() throws Exception
    {
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds 001_com.
        Element root = new SAXBuilder().build(new File("001_com/src/main/resources/plugins/alrano.ae.core/WorkbenchAdapters.xml")).getRootElement();
        Map<String, String> adapters = new HashMap<String, String>();
        // Each child element maps its class attribute to its workbenchAdapter attribute; a class
        // listed twice keeps the last entry.
        for (Element adapter : (List<Element>) root.getChildren())
            adapters.put(adapter.getAttributeValue("class"), adapter.getAttributeValue("workbenchAdapter"));
        return adapters;
    }

    @Test
    public void inputAndOutputVariablesHaveTheAdapterOfPrivateOnes() throws Exception
    {
        Map<String, String> adapters = adapters();
        assertEquals(adapters.get(BPDLocalVariableImpl.class.getName()), adapters.get(BPDParameterImpl.class.getName()));
    }

    @Test
    public void aUserAttributeValueIsLabelledWithItsValue() throws Exception
    {
        UserAttributeDefValue value = new UserAttributeDefinition().addUserAttributeDefValue();
        value.setValue("EMEA");
        // The adapter class is loaded by name and created through its public no-argument
        // constructor, so the entry must name an instantiable class.
        IWorkbenchAdapter adapter = (IWorkbenchAdapter) Class.forName(adapters().get(UserAttributeDefValue.class.getName())).newInstance();
        assertEquals("EMEA", adapter.getLabel(value));
    }
}
