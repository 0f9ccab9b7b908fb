/*
 * Builds, once per process through getInstance, a table from class names to workbench adapter
 * objects, read from the WorkbenchAdapters.xml resource of the alrano.ae.core bundle. Each child
 * of the XML root gives a class attribute and a workbenchAdapter attribute; the adapter class is
 * created by reflection with its no-argument constructor and stored under the class name.
 * getWorkbenchAdapter then looks up an object's class by its fully qualified name and returns null
 * for classes not listed.
 */
package com.alvilin.client.ae;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.osgi.framework.Bundle;

public class AEWorkbenchAdapterFactory
{
    private static AEWorkbenchAdapterFactory        factoryInstance;
    private HashMap                                 adapterClasses = new HashMap();

    public static AEWorkbenchAdapterFactory getInstance()
    {
        if (factoryInstance == null)
            factoryInstance = new AEWorkbenchAdapterFactory();
        return factoryInstance;
    }

    private static Element getElementFromResource(final Reader reader)
        throws Exception
    {
        SAXBuilder    builder = new SAXBuilder();
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return  builder.build(reader).getRootElement();
    }

    private AEWorkbenchAdapterFactory()
    {
        try
        {
            Bundle bundle = Platform.getBundle("alrano.ae.core");
            URL    url = Platform.find(bundle, new Path("WorkbenchAdapters.xml"));
            // Platform.find gives a bundle-relative URL, and resolve turns it into one whose
            // stream openStream can read.
            url = Platform.resolve(url);
            Reader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            Element rootElement = getElementFromResource(reader);
            List adapters = rootElement.getChildren();
            Iterator iter = adapters.iterator();
            while (iter.hasNext())
            {
                Element adapter = (Element)iter.next();
                // A later entry with the same class attribute replaces the adapter stored by an
                // earlier one.
                adapterClasses.put(adapter.getAttributeValue("class"),
                        Class.forName(adapter.getAttributeValue("workbenchAdapter")).newInstance());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public IWorkbenchAdapter getWorkbenchAdapter( Class klass )
    {
        // Only an exact name match is found, so a subclass of a listed class gets null.
        return (IWorkbenchAdapter)adapterClasses.get(klass.getName());
    }
}
