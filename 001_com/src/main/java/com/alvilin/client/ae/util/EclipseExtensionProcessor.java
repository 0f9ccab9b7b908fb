package com.alvilin.client.ae.util;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * Implementations turn one configuration element of an extension into an object.
 */
public interface EclipseExtensionProcessor
{
    /**
     * Processes the given configuration element of the given extension.
     */
    public Object process(IExtension fixScannerExt, IConfigurationElement fixderElement);
}
