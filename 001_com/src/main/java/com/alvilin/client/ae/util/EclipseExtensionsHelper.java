package com.alvilin.client.ae.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Walks the contributions to an extension point.
 */
public class EclipseExtensionsHelper
{
    /**
     * Hands every configuration element of every extension of the given extension point to the
     * processor, in registry order, and returns the non-null results. An extension point that is
     * not declared gives an empty list.
     */
    public static List<Object> process(String extensionPointId, EclipseExtensionProcessor processor)
    {
        // Never null: an undeclared point and a point without contributions both give an empty
        // list.
        List<Object> results = new ArrayList<Object>();
        IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);
        if (point == null)
        {
            return results;
        }
        IExtension[] extensions = point.getExtensions();
        for (int i = 0; i < extensions.length; i++)
        {
            // Only the top-level elements of each extension are handed over; nested children are
            // left to the processor.
            IConfigurationElement[] members = extensions[i].getConfigurationElements();
            for (int j = 0; j < members.length; j++)
            {
                Object result = processor.process(extensions[i], members[j]);
                // A null result lets the processor skip an element without it reaching the list.
                if (result != null)
                {
                    results.add(result);
                }
            }
        }
        return results;
    }
}
