package com.alvilin.client.ae.office;

import com.alvilin.client.ae.core.TWAbstractPlugin;

import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * The activator of the office plug-in (InfoPath forms and SharePoint collaboration). The core
 * plug-in reaches it through OfficePluginProxy.
 */
public class OfficePlugin extends TWAbstractPlugin
{
    /**
     * Set by the framework's one instantiation of the activator and cleared on stop.
     */
    private static OfficePlugin plugin;

    public OfficePlugin()
    {
        plugin = this;
    }

    public void stop(BundleContext context) throws Exception
    {
        // Cleared before super.stop so getDefault no longer returns a plug-in that is stopping.
        plugin = null;
        super.stop(context);
    }

    /**
     * The shared instance, or null while the plug-in is not active.
     */
    public static OfficePlugin getDefault()
    {
        return plugin;
    }

    protected List getImageLocations()
    {
        return OfficeConstants.ALL_IMAGES;
    }
}
